/*
 * Converts between java.sql.Date and epoch milliseconds, treating null as epoch zero.
 */
package com.pellenix.billhere.utils

import java.sql.Date

class TimeStampConverter {

    fun fromTimestamp(value: Long?): Date {
        return Date(value ?: 0L)
    }

    fun dateToTimestamp(date: Date?): Long {
        return date?.time ?: 0L
    }
}
