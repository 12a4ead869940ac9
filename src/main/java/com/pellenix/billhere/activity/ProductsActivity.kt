package com.pellenix.billhere.activity

import androidx.appcompat.app.AppCompatActivity

class ProductsActivity : AppCompatActivity()
