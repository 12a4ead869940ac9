/*
 * Declares one no-argument callback, so implementers receive no details about what changed.
 */
package com.pellenix.billhere.cart

interface CartChangeListener {
    fun onChange()
}
