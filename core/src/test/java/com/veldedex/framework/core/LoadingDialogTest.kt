/*
 * Checks LoadingDialog under Robolectric in two cases. Shown with nothing set, it displays its
 * default title and message and ignores Back. With a title and message set before show, those
 * replace the defaults. Each show is followed by idling the main looper, because the fragment
 * transaction and the dialog's creation only run there.
 */
package com.veldedex.framework.core

import android.os.Looper
import android.widget.TextView
import com.veldedex.framework.core.view.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoadingDialogTest {

    @Test
    fun showsDefaultsAndCallersOwnTitleAndMessage() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()

        val dialog = LoadingDialog()
        dialog.show(activity.supportFragmentManager, LoadingDialog.TAG)
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment's dialog exists once the idle above has run the show transaction, and the
        // assertions read its views by id.
        val shown = dialog.dialog!!
        assertEquals("Cargando", shown.findViewById<TextView>(R.id.textView_title).text.toString())
        assertEquals("Espera un momento…", shown.findViewById<TextView>(R.id.textView_message).text.toString())
        // Back does not dismiss it; only the caller does.
        shown.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown.isShowing)
        dialog.dismiss()

        // These are set before show, and the assertions below expect them in place of the
        // defaults.
        val own = LoadingDialog().apply { title = "Enviando"; message = "Un segundo" }
        own.show(activity.supportFragmentManager, LoadingDialog.TAG)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Enviando", own.dialog!!.findViewById<TextView>(R.id.textView_title).text.toString())
        assertEquals("Un segundo", own.dialog!!.findViewById<TextView>(R.id.textView_message).text.toString())
    }
}
