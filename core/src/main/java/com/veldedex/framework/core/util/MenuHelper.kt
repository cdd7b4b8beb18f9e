package com.veldedex.framework.core.util

import android.content.Context
import android.view.Menu
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.drawable.DrawableCompat

object MenuHelper {

    /**
     * Setea tint a todos los items del menu
     *
     * @param menu    Menu a setear el tint
     * @param context Contexto
     */
    fun setTintToMenuItems(menu: Menu, context: Context) {
        setColorToMenuItems(menu, ColorHelper.getThemeTintColor(context))
    }

    /**
     * Setea acento a todos los items del menu
     *
     * @param menu    Menu a setear el tint
     * @param context Contexto
     */
    fun setAccentToMenuItems(menu: Menu, context: Context) {
        setColorToMenuItems(menu, ColorHelper.getThemeAccentColor(context))
    }

    /**
     * Cambia el color a los items del menu
     *
     * @param menu  Menu a cambiar los items
     * @param color Color a settear
     */
    private fun setColorToMenuItems(menu: Menu, color: Int) {
        // This is a process-wide static flag, so enabling it here affects all later vector
        // inflation.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            // Items without an icon are skipped
            menuItem.icon?.let { DrawableCompat.setTint(it, color) }
        }
    }

}
