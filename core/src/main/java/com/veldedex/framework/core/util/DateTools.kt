/*
 * Converts between date strings, Date and Calendar values using fixed patterns with hyphen and
 * colon separators. The Date overload of dateToHumanReadableDate formats to yyyy-MM-dd and feeds
 * the String overload. That overload splits the parts and has getFormattedDate render them in the
 * default locale's date style.
 */
package com.veldedex.framework.core.util

import android.annotation.SuppressLint
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateTools {

    @SuppressLint("SimpleDateFormat")
    fun dateToHumanReadableDate(date: Date): String {
        //Año-mes-dia
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val stringDate = simpleDateFormat.format(date)
        return dateToHumanReadableDate(stringDate)
    }


    fun dateToHumanReadableDate(date: String): String {
        val dateStrArray = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val year = Integer.valueOf(dateStrArray[0])
        // Calendar months are zero-based, so a month part of 03 becomes 2.
        val month = Integer.valueOf(dateStrArray[1]) - 1
        val day = Integer.valueOf(dateStrArray[2])
        return getFormattedDate(year, month, day)
    }


    fun yyyyMMddToDate(yyyyMMdd: String): Date? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // An unparseable string throws ParseException.
        return simpleDateFormat.parse(yyyyMMdd)
    }

    fun hhmmss24ToCalendar(hhmmss: String): Calendar {
        val hour = hhmmss.split(":".toRegex())
            .dropLastWhile { it.isEmpty() }.toTypedArray()
        // Only hour, minute and second are set, so the date and milliseconds keep the current
        // time's values.
        val c = Calendar.getInstance()
        c[Calendar.HOUR_OF_DAY] = hour[0].toInt()
        c.set(Calendar.MINUTE, hour[1].toInt())
        c[Calendar.SECOND] = hour[2].toInt()
        return c
    }

    fun stringDateTimeToCalendar(yyyyMMddHHmmss: String): Calendar {
        val c = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // A null parse result falls back to the current time, while an unparseable string throws
        // ParseException.
        val date = dateFormat.parse(yyyyMMddHHmmss) ?: Date()
        c.setTime(date)
        return c
    }

    private fun getFormattedDate(year: Int, month: Int, day: Int): String {
        val c = Calendar.getInstance()
        // set(year, month, day) leaves the time of day at the current time, and only the date part
        // is formatted.
        c.set(year, month, day)
        val dateFormat = DateFormat.getDateInstance()
        return dateFormat.format(c.time)
    }


}
