/*
 * Wraps one MaterialDrawer profile-setting item and sets its name, identifier and icon through
 * chained calls, each writing into that item and returning this wrapper; unlike the profile
 * wrapper, it offers no email setter and no getters.
 */
package com.veldedex.framework.ui.view.navigationdrawer

import android.graphics.drawable.Drawable

import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem

class UserSettingsNavigationDrawer : IUserNavigationDrawer {

    internal val profileSettingsDrawerItem = ProfileSettingDrawerItem()

    fun withName(name: String): UserSettingsNavigationDrawer {
        profileSettingsDrawerItem.withName(name)
        return this
    }

    fun withIdentifier(identifier: Long): UserSettingsNavigationDrawer {
        profileSettingsDrawerItem.withIdentifier(identifier)
        return this
    }

    fun withIcon(icon: Drawable?): UserSettingsNavigationDrawer {
        profileSettingsDrawerItem.withIcon(icon)
        return this
    }
}
