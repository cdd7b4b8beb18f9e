/*
 * Wraps the drawer library's AccountHeaderBuilder in a fluent builder that takes this module's
 * user wrappers instead of library profiles. The caller sets the activity, user and listener in
 * any order, then calls build, which produces an AccountHeaderNavigationDrawer for
 * NavigationDrawerBuilder.withAccountHeader. Profile changes made in the header are turned back
 * into UserNavigationDrawer objects before they reach the caller's listener.
 */
package com.veldedex.framework.ui.view.navigationdrawer

import android.app.Activity
import android.view.View
import com.mikepenz.materialdrawer.AccountHeader
import com.mikepenz.materialdrawer.AccountHeaderBuilder
import com.mikepenz.materialdrawer.model.interfaces.IProfile

class AccountHeaderNavigationDrawerBuilder {

    private val accountHeaderBuilder = AccountHeaderBuilder()
    /**
     * Counts users passed to addUser, so that a second call can be rejected.
     */
    private var usersAdded = 0

    /**
     * The flag is inverted: true turns off the profile selection list when only one profile
     * exists.
     */
    private fun isForSingleUser(isForSingleUser: Boolean): AccountHeaderNavigationDrawerBuilder {
        accountHeaderBuilder.apply {
            withSelectionListEnabledForSingleProfile(!isForSingleUser)
        }
        return this
    }

    fun withActivity(activity: Activity): AccountHeaderNavigationDrawerBuilder {
        accountHeaderBuilder.apply {
            withActivity(activity)
        }
        return this
    }

    /**
     * Maps each wrapper to its library profile: UserNavigationDrawer gives profileDrawerItem and
     * UserSettingsNavigationDrawer gives profileSettingsDrawerItem. Any other type is skipped
     * without an error.
     */
    private fun addUsers(vararg userNavigationDrawers: IUserNavigationDrawer): AccountHeaderNavigationDrawerBuilder {
        accountHeaderBuilder.apply {
            val profiles:ArrayList<IProfile<*>> = ArrayList()
            userNavigationDrawers.forEach {
                if(it is UserNavigationDrawer) profiles.add(it.profileDrawerItem)
                else if(it is UserSettingsNavigationDrawer) profiles.add(it.profileSettingsDrawerItem)
            }
            withProfiles(profiles)
        }
        return this
    }

    /**
     * Accepts exactly one UserNavigationDrawer. A first call adds its profile and sets usersAdded
     * to 1, a second call throws, and any other IUserNavigationDrawer type throws immediately.
     */
    fun addUser(userNavigationDrawer: IUserNavigationDrawer): AccountHeaderNavigationDrawerBuilder {
        if(userNavigationDrawer is UserNavigationDrawer) {
            if(usersAdded == 0){
                accountHeaderBuilder.addProfiles(userNavigationDrawer.profileDrawerItem)
                usersAdded++
            } else {
                throw Exception("Multi logged users is not supported yet")
            }
        } else {
            throw Exception("Type not supported")
        }
        return this
    }

    fun setAccountHeaderInteractionListener(interactionListener: OnAccountHeaderInteractionListener):
            AccountHeaderNavigationDrawerBuilder {
        accountHeaderBuilder.apply {
            // Copies email, name, icon and identifier from the library profile into a fresh
            // UserNavigationDrawer, so the caller never handles library types. A null email or
            // name becomes the text "null" through the string template. The listener's Boolean
            // return value is passed straight back to the library.
            withOnAccountHeaderListener(object: AccountHeader.OnAccountHeaderListener{
                override fun onProfileChanged(view: View?, profile: IProfile<*>, current: Boolean): Boolean {
                    val userNavigationDrawer = UserNavigationDrawer()
                        .withEmail("${profile.email}")
                        .withName("${profile.name}")
                        .withIcon(profile.icon?.icon)
                        .withIdentifier(profile.identifier)
                    return interactionListener.onUserChanged(view,userNavigationDrawer,current)
                }
            })
        }
        return this
    }

    /**
     * The single-profile setting is applied just before the library build, so it takes effect no
     * matter which other methods were called first.
     */
    fun build(): AccountHeaderNavigationDrawer {
        val accountHeaderNavigationDrawer = AccountHeaderNavigationDrawer()
        accountHeaderBuilder.apply {
            isForSingleUser(true)
            accountHeaderNavigationDrawer.apply {
                accountHeader = accountHeaderBuilder.build()
            }
        }
        return accountHeaderNavigationDrawer
    }

    interface OnAccountHeaderInteractionListener {
        fun onUserChanged(view: View?, userNavigationDrawer: UserNavigationDrawer, current: Boolean): Boolean
    }
}
