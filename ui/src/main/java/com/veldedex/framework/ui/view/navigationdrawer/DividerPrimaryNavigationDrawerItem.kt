/*
 * Adapts the library's DividerDrawerItem to the NavigationDrawerItem interface, so a separator can
 * be passed to NavigationDrawerBuilder. Only the identifier can be set; a divider has no name or
 * icon.
 */
package com.veldedex.framework.ui.view.navigationdrawer

import android.graphics.drawable.Drawable
import com.mikepenz.materialdrawer.model.DividerDrawerItem

class DividerPrimaryNavigationDrawerItem: NavigationDrawerItem<DividerPrimaryNavigationDrawerItem> {

    internal val dividerDrawerItem = DividerDrawerItem()

    override fun getIdentifier(): Long {
        return dividerDrawerItem.identifier
    }

    override fun withIdentifier(identifier: Long): DividerPrimaryNavigationDrawerItem {
        dividerDrawerItem.apply {
            this.identifier = identifier
        }
        return this
    }

    /**
     * Both withIcon and withName throw for a divider, so callers must not chain them on this type.
     */
    override fun withIcon(icon: Drawable): DividerPrimaryNavigationDrawerItem {
        throw Exception("Not supported yet")
    }

    override fun withName(name: String): DividerPrimaryNavigationDrawerItem {
        throw Exception("Not supported yet")
    }

}
