/*
 * Callback that receives a tapped list item's adapter position and its view.
 */
package com.pellenix.billhere.utils

import android.view.View

interface OnItemClickListener {
    fun onItemClicked(position: Int, view: View)
}
