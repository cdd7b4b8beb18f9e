/*
 * Robolectric tests that every wrapper acts like a single view toward its layout and parent.
 * Attributes given to the wrapper must reach the inner control, id and visibility must stay on the
 * wrapper, and two wrappers of one kind must keep separate saved states. Each Wrapper entry pairs
 * a constructor with the id of the inner view to check.
 */
package com.veldedex.framework.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jaredrummler.materialspinner.MaterialSpinner
import com.veldedex.framework.ui.view.buttons.FloatingAction
import com.veldedex.framework.ui.view.buttons.OutlineButton
import com.veldedex.framework.ui.view.buttons.PrimaryButton
import com.veldedex.framework.ui.view.buttons.TextButton
import com.veldedex.framework.ui.view.checkboxes.Checkbox
import com.veldedex.framework.ui.view.edittexts.ClearableEditText
import com.veldedex.framework.ui.view.edittexts.MultilineEditText
import com.veldedex.framework.ui.view.edittexts.MultilineEditTextStroke
import com.veldedex.framework.ui.view.edittexts.PasswordEditText
import com.veldedex.framework.ui.view.edittexts.PasswordEditTextStroke
import com.veldedex.framework.ui.view.edittexts.PrimaryEditText
import com.veldedex.framework.ui.view.edittexts.PrimaryEditTextStroke
import com.veldedex.framework.ui.view.edittexts.TextInputEditText
import com.veldedex.framework.ui.view.edittexts.TextInputMultiLineEditText
import com.veldedex.framework.ui.view.edittexts.TextInputPasswordEditText
import com.veldedex.framework.ui.view.radiobuttons.Radiobutton
import com.veldedex.framework.ui.view.spinners.PrimarySpinner
import com.veldedex.framework.ui.view.spinners.PrimarySpinnerStroke
import com.veldedex.framework.ui.view.switches.SwitchBlue
import com.veldedex.framework.ui.view.switches.SwitchGreen
import com.veldedex.framework.ui.view.textviews.TextviewLabel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** An app's screen whose layout names a click handler, as android:onClick does. */
class SaveActivity : AppCompatActivity() {
    /**
     * Counts calls that reach the activity through android:onClick from any wrapper's inner view.
     */
    var saves = 0
    fun onSave(view: View) {
        saves++
    }
}

/** A wrapper of the ui part, built from a layout's attributes, and the id of the view it wraps. */
private class Wrapper(val create: (Context, AttributeSet?) -> View, val inner: Int, val takesBackground: Boolean = true)

@RunWith(RobolectricTestRunner::class)
class WrapperViewsTest {

    /**
     * Each test has one activity, so saves grows across every wrapper in the click test.
     */
    private val activity = Robolectric.buildActivity(SaveActivity::class.java).setup().get()

    /**
     * Wrappers whose inner view holds a value that saved state must bring back.
     */
    private val stateful = listOf(
        Wrapper(::PrimaryEditText, R.id.edt_primary_control),
        Wrapper(::PrimaryEditTextStroke, R.id.edt_primary_control),
        Wrapper(::MultilineEditText, R.id.edt_primary_multiline_contr),
        Wrapper(::MultilineEditTextStroke, R.id.edt_primary_multiline_contr),
        Wrapper(::PasswordEditText, R.id.edt_password_control),
        Wrapper(::PasswordEditTextStroke, R.id.edt_password_control),
        Wrapper(::TextInputEditText, R.id.textInputEditTextControl),
        Wrapper(::TextInputMultiLineEditText, R.id.edt_primary_multiline_contr),
        Wrapper(::TextInputPasswordEditText, R.id.txt_password_control),
        Wrapper(::ClearableEditText, R.id.etd_clearable_control, takesBackground = false),
        Wrapper(::Radiobutton, R.id.radio),
        Wrapper(::SwitchBlue, R.id.switchPrimary),
        Wrapper(::SwitchGreen, R.id.switchPrimary),
        Wrapper(::PrimarySpinner, R.id.spinner1),
        Wrapper(::PrimarySpinnerStroke, R.id.spinner_stroke)
    )
    /**
     * Buttons and the label, checked for attributes, id and visibility but not for saved state.
     */
    private val others = listOf(
        Wrapper(::PrimaryButton, R.id.btn_primary_control),
        Wrapper(::OutlineButton, R.id.btn_primary_outline_control),
        Wrapper(::TextButton, R.id.btn_text_control),
        // A FloatingActionButton keeps its own background and ignores any other.
        Wrapper(::FloatingAction, R.id.floating_action_button, takesBackground = false),
        Wrapper(::TextviewLabel, R.id.txt_title_azul_control)
    )

    @Test
    fun wrappersTakeBackgroundAndClickHandlerFromTheirLayout() {
        // The same attributes go to each constructor, as a layout inflater would pass them.
        val attributes = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.background, "#ff0000")
            .addAttribute(android.R.attr.onClick, "onSave")
            .build()
        (stateful + others).forEachIndexed { index, wrapper ->
            val inner = wrapper.create(activity, attributes).findViewById<View>(wrapper.inner)
            inner.performClick()
            // The counter is shared, so the wrapper at index 2 must bring it to 3, which shows
            // each wrapper passed the handler on exactly once.
            assertEquals(index + 1, activity.saves)
            // ColorDrawable's colour includes alpha, and #ff0000 parses to opaque red, which
            // equals Color.RED.
            if (wrapper.takesBackground) assertEquals(Color.RED, (inner.background as ColorDrawable).color)
        }
    }

    @Test
    fun parentsSeeTheWrappersOwnIdAndVisibility() {
        (stateful + others).forEach { wrapper ->
            val parent = LinearLayout(activity)
            val view = wrapper.create(activity, null).also { parent.addView(it) }
            view.id = 42
            // The id is set on the wrapper after it is added, and the parent finds the wrapper
            // itself under that id, so the id stays on the wrapper.
            assertSame(view, parent.findViewById(42))
            assertEquals(42, view.id)
            view.visibility = View.GONE
            // Visibility, too, reads back from the wrapper as it was set.
            assertEquals(View.GONE, view.visibility)
        }
        listOf(TextInputEditText(activity), TextInputMultiLineEditText(activity), TextInputPasswordEditText(activity)).forEach {
            it.setNextFocusDownId(7)
            // The text input wrappers keep the focus target id they are given.
            assertEquals(7, it.nextFocusDownId)
        }
    }

    @Test
    fun twoWrappersOfAKindKeepTheirOwnStateThroughRecreation() {
        (stateful + Wrapper(::Checkbox, R.id.checkbox)).forEach { wrapper ->
            fun screen() = LinearLayout(activity).apply {
                // Two wrappers of the same kind get ids 1 and 2. Their inner views share one id,
                // so only the wrappers' ids keep their states apart.
                for (id in 1..2) addView(wrapper.create(activity, null).also { it.id = id })
            }
            fun LinearLayout.inner(index: Int): View = getChildAt(index).findViewById(wrapper.inner)
            val state = SparseArray<Parcelable>()
            screen().apply {
                for (index in 0..1) inner(index).give(index)
                // The first screen is saved into state, and a second one built from scratch
                // restores it, as a recreated activity would.
                saveHierarchyState(state)
            }
            val recreated = screen().apply { restoreHierarchyState(state) }
            // Each inner view must read back its own index; states saved under one shared key
            // would give the same value twice.
            assertEquals(listOf(0, 1), listOf(0, 1).map { recreated.inner(it).value() })
        }
    }

    /**
     * Puts index 0 or 1 into the view: unchecked or checked, a spinner position, or the text texto
     * 0 or texto 1.
     */
    private fun View.give(index: Int) = when (this) {
        is CompoundButton -> isChecked = index == 1
        is MaterialSpinner -> selectedIndex = index
        else -> (this as TextView).text = "texto $index"
    }

    /**
     * Reverses give. Text without the texto prefix and a number gives null, which fails the
     * comparison.
     */
    private fun View.value(): Int? = when (this) {
        is CompoundButton -> if (isChecked) 1 else 0
        is MaterialSpinner -> selectedIndex
        else -> (this as TextView).text.toString().removePrefix("texto ").toIntOrNull()
    }
}
