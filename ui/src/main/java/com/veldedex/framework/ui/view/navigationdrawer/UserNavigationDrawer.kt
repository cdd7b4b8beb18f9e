/*
 * Holds one MaterialDrawer profile item and fills it through chained setters, each writing into
 * that same item and returning this wrapper, while the getters read its name and email back as
 * strings.
 */
package com.veldedex.framework.ui.view.navigationdrawer

import android.graphics.drawable.Drawable

import com.mikepenz.materialdrawer.model.ProfileDrawerItem

class UserNavigationDrawer : IUserNavigationDrawer {

    internal val profileDrawerItem = ProfileDrawerItem()

    /**
     * Returns whatever the most recent withName call stored in the item.
     */
    fun getName() = profileDrawerItem.name.toString()

    fun getEmail() = profileDrawerItem.email.toString()

    fun withName(name: String): UserNavigationDrawer {
        profileDrawerItem.withName(name)
        return this
    }

    fun withEmail(email: String): UserNavigationDrawer {
        profileDrawerItem.withEmail(email)
        return this
    }

    fun withIcon(drawable: Drawable?): UserNavigationDrawer {
        profileDrawerItem.withIcon(drawable)
        return this
    }

    fun withIdentifier(identifier: Long): UserNavigationDrawer {
        profileDrawerItem.withIdentifier(identifier)
        return this
    }

}
