/*
 * Describes a drawer entry with an identifier, name and icon; each with method returns T, so setup
 * calls can chain.
 */
package com.veldedex.framework.ui.view.navigationdrawer

import android.graphics.drawable.Drawable

interface NavigationDrawerItem<T> {
    fun getIdentifier() : Long
    fun withIdentifier(identifier: Long) : T
    fun withName(name:String) : T
    fun withIcon(icon:Drawable) : T
}
