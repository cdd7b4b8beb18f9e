/*
 * Wraps the library's DrawerBuilder in a fluent builder that accepts this module's item wrappers
 * and listener types. Items are unwrapped to their internal library items when added. Clicks are
 * rewrapped into new NavigationDrawerItem objects before they reach the caller. The account header
 * must already be built when withAccountHeader is called. build creates the library Drawer, then
 * sets its scrim color and elevation, and returns it inside a NavigationDrawer.
 */
package com.veldedex.framework.ui.view.navigationdrawer

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.veldedex.framework.ui.R
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

class NavigationDrawerBuilder {

    private val drawerBuilder = DrawerBuilder()

    fun withActivity(activity: Activity): NavigationDrawerBuilder {
        drawerBuilder.apply {
            withActivity(activity)
        }
        return this
    }

    fun withToolbar(toolbar: Toolbar): NavigationDrawerBuilder {
        drawerBuilder.apply {
            withToolbar(toolbar)
        }
        return this
    }

    fun addNavigationDrawerItems(
        vararg drawerItems: NavigationDrawerItem<*>
    ): NavigationDrawerBuilder {
        drawerBuilder.apply {
            val drawers:ArrayList<IDrawerItem<*>> = ArrayList()
            // Only the four known wrapper types are unwrapped; an item of any other
            // NavigationDrawerItem type is dropped without an error.
            drawerItems.forEach {
                if(it is PrimaryNavigationDrawerItem) drawers.add(it.primaryDrawerItem)
                else if(it is DividerPrimaryNavigationDrawerItem) drawers.add(it.dividerDrawerItem)
                else if(it is SecondaryNavigationDrawerItem) drawers.add(it.secondaryDrawerItem)
                else if(it is SectionHeaderNavigationDrawerItem) drawers.add(it.sectionDrawerItem)
            }
            addDrawerItems(*drawers.toTypedArray())
        }
        return this
    }

    fun withAccountHeader(
        accountHeaderNavigationDrawer: AccountHeaderNavigationDrawer
    ): NavigationDrawerBuilder {
        drawerBuilder.apply {
            // The header must come from AccountHeaderNavigationDrawerBuilder.build; a header that
            // was never built is null and makes the !! throw.
            withAccountHeader(accountHeaderNavigationDrawer.accountHeader!!)
        }
        return this
    }

    fun withInteractionListener(
        interactionListener: OnNavigationDrawerInteractionListener
    ): NavigationDrawerBuilder {
        drawerBuilder.apply {
            withOnDrawerItemClickListener(object: Drawer.OnDrawerItemClickListener{
                override fun onItemClick(
                    view: View?,
                    position: Int,
                    drawerItem: IDrawerItem<*>
                ): Boolean {
                    // Builds a new wrapper that carries only the identifier and name of the
                    // clicked item, not its icon or badge, so callers should tell items apart by
                    // identifier. Clicks on any item that is neither a PrimaryDrawerItem nor a
                    // SecondaryDrawerItem, such as a divider or section header, throw inside the
                    // listener.
                    val navigationDrawerItem: NavigationDrawerItem<*>
                    if(drawerItem is PrimaryDrawerItem){
                        navigationDrawerItem = PrimaryNavigationDrawerItem()
                            .withIdentifier(drawerItem.identifier)
                            .withName("${drawerItem.name}")
                    } else if (drawerItem is SecondaryDrawerItem) {
                        navigationDrawerItem = SecondaryNavigationDrawerItem()
                            .withIdentifier(drawerItem.identifier)
                            .withName("${drawerItem.name}")
                    } else {
                        throw Exception("Unsupported type found")
                    }
                    return interactionListener.onItemClick(
                        view,
                        position,
                        navigationDrawerItem
                    )
                }
            })
        }
        return this
    }

    fun build(): NavigationDrawer {
        val navigationDrawer = NavigationDrawer()
        // The scrim color and elevation are applied after the library build, because the
        // DrawerLayout exists only at that point.
        navigationDrawer.drawer = drawerBuilder.build()
        
        navigationDrawer.drawer?.drawerLayout?.setScrimColor(
            ContextCompat.getColor(
                navigationDrawer.drawer!!.drawerLayout.context,
                R.color.colorGrisSombreado
            )
        )

        // View elevation exists only from API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            navigationDrawer.drawer?.drawerLayout?.elevation = 10F
        }

        return navigationDrawer
    }

    /**
     * Receives the rewrapped item. The Boolean return value is passed back to the library's click
     * listener unchanged.
     */
    interface OnNavigationDrawerInteractionListener {
        fun onItemClick(
            view: View?,
            position: Int,
            navigationDrawerItem: NavigationDrawerItem<*>
        ): Boolean
    }
}
