package com.pellenix.billhere.activity

import androidx.appcompat.app.AppCompatActivity

class SalesActivity : AppCompatActivity()
