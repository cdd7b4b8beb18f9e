/*
 * Adapts the library's PrimaryDrawerItem to the NavigationDrawerItem interface and adds a badge.
 * Each setter edits the single internal primaryDrawerItem and returns this for chaining.
 * NavigationDrawerBuilder reads the internal item when building, and
 * NavigationDrawer.updateDrawerItem reads it when pushing later changes.
 */
package com.veldedex.framework.ui.view.navigationdrawer

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.veldedex.framework.core.R
import com.mikepenz.materialdrawer.holder.BadgeStyle
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem

class PrimaryNavigationDrawerItem: NavigationDrawerItem<PrimaryNavigationDrawerItem> {

    internal val primaryDrawerItem = PrimaryDrawerItem()

    override fun getIdentifier(): Long {
        return primaryDrawerItem.identifier
    }

    override fun withIdentifier(identifier: Long): PrimaryNavigationDrawerItem {
        primaryDrawerItem.apply {
            withIdentifier(identifier)
        }
        return this
    }

    override fun withName(name: String): PrimaryNavigationDrawerItem {
        primaryDrawerItem.apply {
            withName(name)
        }
        return this
    }

    /**
     * The icon is tinted with a color resource from the core module, not from this UI module.
     */
    override fun withIcon(icon: Drawable): PrimaryNavigationDrawerItem {
        primaryDrawerItem.apply {
            withIcon(icon)?.apply {
                withIconColorRes(R.color.colorAzulDark)
            }
        }
        return this
    }

    /**
     * A non-null badge, for example "3", shows "3" with a red background and white text, then
     * returns at once. A null badge skips that block and clears the badge, so passing null removes
     * a badge set earlier.
     */
    fun withBadge(badge: String?): PrimaryNavigationDrawerItem {
        badge?.run {
            val text: StringHolder = StringHolder(badge)
            primaryDrawerItem.apply {
                withBadge(text)?.apply {
                    withBadgeStyle(BadgeStyle(Color.RED, Color.RED).withTextColor(Color.WHITE))?.let {
                        return this@PrimaryNavigationDrawerItem
                    }
                }
            }
        }

        primaryDrawerItem.apply {
            withBadge(null as StringHolder?)
        }
        return this
    }

}
