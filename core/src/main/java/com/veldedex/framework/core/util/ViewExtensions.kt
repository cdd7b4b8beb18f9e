/*
 * View styling helpers, each guarded by an API-level check, so each does nothing on older Android
 * versions.
 */
package com.veldedex.framework.core.util

import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

fun View.setDefaultForegroundSelectableItemBackground(){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val typedValue = TypedValue()
        // With resolveRefs true, typedValue.resourceId holds the drawable resource for the theme's
        // selectable-item background.
        context?.theme?.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        context?.let {
            // View.foreground can only be set from API 23, which the M check covers.
            foreground = ContextCompat.getDrawable(it, typedValue.resourceId)
        }
    }
}

fun TextView.setTextAppearanceMaterialTitle() {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // The framework's Material large text appearance
        TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Large)
    }
}

fun TextView.setTransparentBackgroundTint() {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        // Resources.getColorStateList(int, Theme) exists from API 23, so this tint is only applied
        // there.
        this.backgroundTintList = context.resources.getColorStateList(android.R.color.transparent, null)
}
