/*
 * Helpers shared by the widget tests: placing a view on a real activity, reading colours and
 * drawables from resources, and tapping the end icon of a text field.
 */
package com.veldedex.framework.ui

import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Places a widget on a screen of an AppCompatActivity (the test manifest gives it a MaterialComponents theme). */
fun <V : View> onScreen(create: (AppCompatActivity) -> V): V {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val view = create(activity)
    activity.setContentView(view)
    // Drains the main looper so layout and other queued work finish before the caller inspects the
    // view.
    shadowOf(Looper.getMainLooper()).idle()
    return view
}

fun View.color(id: Int) = ContextCompat.getColor(context, id)

/** True when the drawable was loaded from that resource. */
fun View.isDrawable(drawable: Drawable?, id: Int) =
    drawable != null && drawable.constantState == ContextCompat.getDrawable(context, id)!!.constantState

/**
 * Slot 2 of left, top, right and bottom is the right one.
 */
fun TextView.endIcon(): Drawable? = compoundDrawables[2]

/** A finger lifted on the icon at the end of a text field. */
fun TextView.tapEndIcon() {
    val now = SystemClock.uptimeMillis()
    // One pixel left of the right padding falls in the end icon's hit zone (x at least width minus
    // right padding minus icon width) for any icon at least one pixel wide.
    val x = (width - paddingRight - 1).toFloat()
    val y = height / 2f
    dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
    dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
}
