/*
 * Adapts the library's SectionDrawerItem, a titled group heading, to the NavigationDrawerItem
 * interface, supporting an identifier and a name but no icon.
 */
package com.veldedex.framework.ui.view.navigationdrawer

import android.graphics.drawable.Drawable
import com.mikepenz.materialdrawer.model.SectionDrawerItem

class SectionHeaderNavigationDrawerItem: NavigationDrawerItem<SectionHeaderNavigationDrawerItem> {

    /**
     * NavigationDrawerBuilder reads this field when unwrapping items. Clicks on a section header
     * make that builder's click listener throw.
     */
    internal val sectionDrawerItem = SectionDrawerItem()


    override fun withIdentifier(identifier: Long): SectionHeaderNavigationDrawerItem {
        sectionDrawerItem.apply {
            withIdentifier(identifier)
        }
        return this
    }

    override fun withName(name: String): SectionHeaderNavigationDrawerItem {
        sectionDrawerItem.apply {
            withName(name)
        }
        return this
    }

    override fun withIcon(icon: Drawable): SectionHeaderNavigationDrawerItem {
        // A section header shows only text, so setting an icon always throws.
        throw Exception("icon not supported in section header")
    }

    override fun getIdentifier(): Long {
        return sectionDrawerItem.identifier
    }

}
