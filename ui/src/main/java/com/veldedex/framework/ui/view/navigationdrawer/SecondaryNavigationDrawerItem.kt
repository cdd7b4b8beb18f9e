/*
 * Adapts the library's SecondaryDrawerItem to the NavigationDrawerItem interface, passing
 * identifier, name and icon straight through to the internal item. NavigationDrawerBuilder unwraps
 * that item when building and rewraps clicks on it into a new instance of this class.
 */
package com.veldedex.framework.ui.view.navigationdrawer

import android.graphics.drawable.Drawable
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem

class SecondaryNavigationDrawerItem: NavigationDrawerItem<SecondaryNavigationDrawerItem> {

    internal val secondaryDrawerItem = SecondaryDrawerItem()

    override fun getIdentifier(): Long {
        return secondaryDrawerItem.identifier
    }

    override fun withIdentifier(identifier: Long): SecondaryNavigationDrawerItem {
        secondaryDrawerItem.apply {
            withIdentifier(identifier)
        }
        return this
    }

    override fun withName(name: String): SecondaryNavigationDrawerItem {
        secondaryDrawerItem.apply {
            withName(name)
        }
        return this
    }

    /**
     * Unlike the primary item, the icon is set without a tint color.
     */
    override fun withIcon(icon: Drawable): SecondaryNavigationDrawerItem {
        secondaryDrawerItem.apply {
            withIcon(icon)
        }
        return this
    }

}
