/*
 * Resolves theme color attributes to color ints and tints an EditText's text cursor. The accent
 * and tint getters pick the platform attribute on Lollipop and later. On older releases they look
 * up an app-defined attribute by name, and both pass the id to getColor. setCursorColor uses the
 * public cursor drawable API on Q and later and reflection on older releases, and both paths tint
 * through setColorFilter.
 */
package com.veldedex.framework.core.util

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import java.lang.reflect.Field

object ColorHelper {

    /**
     * Obtiene el color accent para el theme
     *
     * @param context Contexto
     * @return Valor entero del color
     */
    fun getThemeAccentColor(context: Context): Int {
        val accentAttribute =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                android.R.attr.colorAccent
            else
                context.resources.getIdentifier("colorAccent", "attr", context.packageName)
        return getColor(accentAttribute, context)
    }

    /**
     * Obtiene el color tint para el theme
     *
     * @param context Contexto
     * @return Valor entero del color
     */
    fun getThemeTintColor(context: Context): Int {
        val tintAttribute =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                android.R.attr.tint
            else
                context.resources.getIdentifier("tint", "attr", context.packageName)
        return getColor(tintAttribute, context)
    }

    /**
     * Obtiene el color para el ID enviado
     *
     * @param attribute Atributo del color
     * @param context   Contexto
     * @return Valor entero del color
     */
    fun getColor(attribute: Int, context: Context): Int {
        val typedValue = TypedValue()
        // The boolean that resolveAttribute returns is not checked, so for an unresolved attribute
        // the result is the untouched data of the new TypedValue. With resolveRefs set to true,
        // references are followed to the final value.
        context.theme.resolveAttribute(attribute, typedValue, true)
        return typedValue.data
    }

    internal fun setCursorColor(editText: EditText, @ColorInt color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val drawable = editText.textCursorDrawable!!
            setColorFilter(drawable, color)
            // Assigning the tinted drawable back makes the cursor use it.
            editText.textCursorDrawable = drawable
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            var f: Field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            // This is the resource id of the cursor drawable, read from the TextView's private
            // field.
            val mCursorDrawableRes = f.getInt(editText)
            f = TextView::class.java.getDeclaredField("mEditor")
            f.isAccessible = true
            val editor = f.get(editText)
            val drawable = ContextCompat.getDrawable(editText.context, mCursorDrawableRes)!!
            setColorFilter(drawable, color)
            // The editor's mCursorDrawable field takes an array of two drawables, and the same
            // tinted instance fills both slots.
            val drawables = arrayOf(drawable, drawable)
            f = editor.javaClass.getDeclaredField("mCursorDrawable")
            f.isAccessible = true
            f.set(editor, drawables)
        }
    }

    /**
     * SRC_IN keeps the drawable's alpha shape and replaces its colors with color. From Q the
     * BlendModeColorFilter form is used, and before that the PorterDuff overload.
     */
    private fun setColorFilter(drawable: Drawable, @ColorInt color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

}
