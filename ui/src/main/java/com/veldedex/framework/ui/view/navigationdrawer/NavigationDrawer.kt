/*
 * Holds the built library Drawer and pushes changes from a primary item, such as a new badge, back
 * into the drawer.
 */
package com.veldedex.framework.ui.view.navigationdrawer

import com.mikepenz.materialdrawer.Drawer

class NavigationDrawer {
    internal var drawer: Drawer? = null

    fun updateDrawerItem(primaryNavigationDrawerItem: PrimaryNavigationDrawerItem) {
        drawer?.updateItem(primaryNavigationDrawerItem.primaryDrawerItem)
    }
}
