/*
 * Checks DisclosureIndicator's arrow, MenuHelper's icon tinting, and DateTools' parsing and
 * formatting under Robolectric. TintRecorder stands in for a real icon so the test can read back
 * the tint MenuHelper applies.
 */
package com.veldedex.framework.core

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.widget.PopupMenu
import android.widget.TextView
import com.veldedex.framework.core.util.ColorHelper
import com.veldedex.framework.core.util.DateTools
import com.veldedex.framework.core.util.MenuHelper
import com.veldedex.framework.core.util.toCalendar
import com.veldedex.framework.core.view.DisclosureIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** A menu icon that keeps the tint it is given. */
class TintRecorder : ColorDrawable() {
    var tint: ColorStateList? = null
    /**
     * Stores the tint without calling the base, so the test reads the last value set.
     */
    override fun setTintList(tint: ColorStateList?) {
        this.tint = tint
    }
}

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {

    @Test
    fun disclosureIndicatorShowsItsArrowAndMenuHelperTintsIcons() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val indicator = DisclosureIndicator(activity)
        assertEquals(">", (indicator.getChildAt(0) as TextView).text.toString())

        val menu = PopupMenu(activity, indicator).menu
        val icon = TintRecorder()
        menu.add("Editar").icon = icon
        // An item with no icon is added too, so both helpers must handle a null icon without
        // throwing.
        menu.add("Sin icono")
        MenuHelper.setTintToMenuItems(menu, activity)
        // The tint helper must apply exactly this ARGB value. The accent helper then overwrites it
        // with the theme's colorAccent.
        assertEquals(0xFF112233.toInt(), icon.tint!!.defaultColor)
        MenuHelper.setAccentToMenuItems(menu, activity)
        assertEquals(ColorHelper.getColor(android.R.attr.colorAccent, activity), icon.tint!!.defaultColor)
    }

    @Test
    fun dateToolsReadAndWriteDates() {
        assertEquals("Mar 5, 2020", DateTools.dateToHumanReadableDate("2020-03-05"))
        // Text missing its day part throws IndexOutOfBoundsException rather than returning a
        // fallback.
        assertThrows(IndexOutOfBoundsException::class.java) { DateTools.dateToHumanReadableDate("2020-03") }

        // The string form and the Date form must format to the same text. The test fails here if
        // parsing returns null.
        val date = DateTools.yyyyMMddToDate("2020-03-05")!!
        assertEquals("Mar 5, 2020", DateTools.dateToHumanReadableDate(date))
        val calendar = date.toCalendar()
        assertEquals(listOf(2020, Calendar.MARCH, 5),
            listOf(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]))

        val time = DateTools.hhmmss24ToCalendar("13:45:10")
        assertEquals(listOf(13, 45, 10), listOf(time[Calendar.HOUR_OF_DAY], time[Calendar.MINUTE], time[Calendar.SECOND]))

        val dateTime = DateTools.stringDateTimeToCalendar("2020-03-05 13:45:10")
        assertEquals(listOf(2020, Calendar.MARCH, 5, 13, 45, 10), listOf(dateTime[Calendar.YEAR], dateTime[Calendar.MONTH],
            dateTime[Calendar.DAY_OF_MONTH], dateTime[Calendar.HOUR_OF_DAY], dateTime[Calendar.MINUTE], dateTime[Calendar.SECOND]))
        // Text that does not match the date-time pattern throws ParseException.
        assertThrows(java.text.ParseException::class.java) { DateTools.stringDateTimeToCalendar("ayer") }
    }
}
