/*
 * Returns a new Calendar in the default time zone set to this Date's instant.
 */
package com.veldedex.framework.core.util

import java.util.Calendar
import java.util.Date

fun Date.toCalendar(): Calendar {
    return Calendar.getInstance().apply { time = this@toCalendar }
}
