/*
 * Keeps the account header built by AccountHeaderNavigationDrawerBuilder and replaces the profile
 * at slot 0 with a new logged user; before build it does nothing.
 */
package com.veldedex.framework.ui.view.navigationdrawer

import com.mikepenz.materialdrawer.AccountHeader

class AccountHeaderNavigationDrawer  {
    internal var accountHeader: AccountHeader? = null
    fun setLoggedUser(userNavigationDrawer: UserNavigationDrawer){
        accountHeader?.run {
            removeProfile(0)
            addProfile(userNavigationDrawer.profileDrawerItem,0)
        }
    }
}
