/*
 * Formats money strings to two decimal places and loads text files from assets. The formatting
 * helpers live in the companion object, so they need no instance; asset loading does need one.
 */
package com.pellenix.billhere.utils

import android.content.Context
import java.io.IOException
import java.text.DecimalFormat

class CommonUtils {

    companion object {

        /**
         * Example: price "2.5" with qty 3 gives 7.5, formatted as "7.50". A null or non-numeric
         * price leaves the result at "0.00".
         */
        fun calculateAmount(price: String?, qty: Int): String {
            var result = "0.00"
            try {
                val dec = DecimalFormat("0.00")
                result = dec.format(price!!.toFloat() * qty)
            } catch (ignored: Exception) {

            }
            return result
        }

        fun formatFloat(value: String?): String {
            var result = "0.00"
            try {
                val dec = DecimalFormat("0.00")
                result = dec.format(value!!.toFloat())
            } catch (ignored: Exception) {

            }
            return result
        }
    }

    fun getJsonFromAssets(context: Context, fileName: String): String? {
        return try {
            val stream = context.assets.open(fileName)
            // The buffer size comes from available(), and a single read fills it. The bytes are
            // decoded as UTF-8. An IOException prints its stack trace and returns null.
            val size = stream.available()
            val buffer = ByteArray(size)
            stream.read(buffer)
            stream.close()
            String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            null
        }
    }
}
