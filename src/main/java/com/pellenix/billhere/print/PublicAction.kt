package com.pellenix.billhere.print

import android.content.Context
import print.Print

/**
 * Runs around each print job: the printer is reset to its default modes before, and the port is
 * flushed and closed after, so the next job opens a fresh connection.
 */
class PublicAction(val context: Context) {

    fun BeforePrintAction() {
        Print.Initialize()
    }

    fun AfterPrintAction() {
        Print.PortClose()
    }
}
