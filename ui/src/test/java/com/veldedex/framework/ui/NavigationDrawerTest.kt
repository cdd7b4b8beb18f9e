/*
 * Robolectric tests for the navigation drawer builders, which wrap the MaterialDrawer library.
 * Each test builds a drawer on an activity with a support toolbar and drains the main looper so
 * the drawer's views exist. It then checks the library objects the wrappers turn into, the text
 * actually shown in the view tree, and the wrappers handed back to the listeners.
 */
package com.veldedex.framework.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.mikepenz.materialdrawer.model.SectionDrawerItem
import com.veldedex.framework.ui.view.navigationdrawer.AccountHeaderNavigationDrawerBuilder
import com.veldedex.framework.ui.view.navigationdrawer.DividerPrimaryNavigationDrawerItem
import com.veldedex.framework.ui.view.navigationdrawer.NavigationDrawerBuilder
import com.veldedex.framework.ui.view.navigationdrawer.NavigationDrawerItem
import com.veldedex.framework.ui.view.navigationdrawer.PrimaryNavigationDrawerItem
import com.veldedex.framework.ui.view.navigationdrawer.SecondaryNavigationDrawerItem
import com.veldedex.framework.ui.view.navigationdrawer.SectionHeaderNavigationDrawerItem
import com.veldedex.framework.ui.view.navigationdrawer.UserNavigationDrawer
import com.veldedex.framework.ui.view.navigationdrawer.UserSettingsNavigationDrawer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationDrawerTest {

    /**
     * JUnit makes a new instance of the test class for each test, so every test gets its own
     * activity and toolbar.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val toolbar = Toolbar(activity).also {
        activity.setContentView(FrameLayout(activity).apply { addView(it) })
        activity.setSupportActionBar(it)
    }

    /**
     * Depth-first search for the first TextView showing exactly that text. It returns null when
     * none does, which is how the tests prove a name or badge is gone.
     */
    private fun View.findText(text: String): TextView? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
        return null
    }

    /**
     * Runs everything queued on the Robolectric main looper, so work the drawer posts after a
     * build or an update is done before the views are searched.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun drawerHoldsItsItemsAndHandsBackClickedWrappers() {
        val clicked = mutableListOf<NavigationDrawerItem<*>>()
        val primary = PrimaryNavigationDrawerItem().withIdentifier(1).withName("Inicio")
            .withIcon(ColorDrawable(Color.BLUE)).withBadge("3")
        val navigationDrawer = NavigationDrawerBuilder().withActivity(activity).withToolbar(toolbar)
            .addNavigationDrawerItems(primary, DividerPrimaryNavigationDrawerItem(),
                SectionHeaderNavigationDrawerItem().withName("Más"),
                SecondaryNavigationDrawerItem().withIdentifier(2).withName("Ajustes"))
            .withInteractionListener(object : NavigationDrawerBuilder.OnNavigationDrawerInteractionListener {
                override fun onItemClick(view: View?, position: Int, navigationDrawerItem: NavigationDrawerItem<*>): Boolean {
                    clicked.add(navigationDrawerItem)
                    return false
                }
            })
            .build()
        idle()
        val drawer = navigationDrawer.drawer!!
        // The four wrappers become the library's items in the order they were given.
        assertEquals(listOf(PrimaryDrawerItem::class, DividerDrawerItem::class, SectionDrawerItem::class, SecondaryDrawerItem::class),
            drawer.drawerItems.map { it::class })
        // DrawerLayout has no getter for its scrim colour, so the private field is read by
        // reflection to check that the builder set colorGrisSombreado.
        val scrim = DrawerLayout::class.java.getDeclaredField("mScrimColor").apply { isAccessible = true }
        assertEquals(activity.getColor(R.color.colorGrisSombreado), scrim.getInt(drawer.drawerLayout))

        // setSelection with true fires the listener as a tap would. Ids 1 and 2 pick the primary
        // and secondary items, and the listener receives the project's wrappers, which expose the
        // library item they hold.
        drawer.setSelection(1L, true)
        drawer.setSelection(2L, true)
        assertTrue(clicked[0] is PrimaryNavigationDrawerItem)
        assertTrue(clicked[1] is SecondaryNavigationDrawerItem)
        assertEquals(listOf(1L, 2L), clicked.map { it.getIdentifier() })
        assertEquals("Inicio", (clicked[0] as PrimaryNavigationDrawerItem).primaryDrawerItem.name.toString())
        assertEquals("Ajustes", (clicked[1] as SecondaryNavigationDrawerItem).secondaryDrawerItem.name.toString())

        assertNotNull(drawer.drawerLayout.findText("3"))
        // withName and withBadge change primary in place, as the null badge check below shows.
        // updateDrawerItem is therefore given the same wrapper with new values, and the shown list
        // must follow them.
        navigationDrawer.updateDrawerItem(primary.withName("Portada").withBadge("5"))
        idle()
        assertNotNull(drawer.drawerLayout.findText("Portada"))
        assertNotNull(drawer.drawerLayout.findText("5"))
        navigationDrawer.updateDrawerItem(primary.withBadge(null))
        idle()
        // Clearing the badge empties the library item's badge and removes 5 from the view tree.
        assertNull(primary.primaryDrawerItem.badge)
        assertNull(drawer.drawerLayout.findText("5"))
    }

    @Test
    fun accountHeaderShowsTheLoggedUserAndTakesOnlyOne() {
        val builder = AccountHeaderNavigationDrawerBuilder().withActivity(activity)
            .addUser(UserNavigationDrawer().withIdentifier(1).withName("Ana").withEmail("ana@correo.mx"))
            .setAccountHeaderInteractionListener(object : AccountHeaderNavigationDrawerBuilder.OnAccountHeaderInteractionListener {
                override fun onUserChanged(view: View?, userNavigationDrawer: UserNavigationDrawer, current: Boolean) = false
            })
        // The header already holds a user, so a second one throws, whether it is a plain user or a
        // settings entry.
        assertThrows(Exception::class.java) { builder.addUser(UserNavigationDrawer().withName("Luis")) }
        assertThrows(Exception::class.java) { builder.addUser(UserSettingsNavigationDrawer().withName("Ajustes")) }
        val header = builder.build()
        // The header's view is searched only after the header is attached to a built drawer and
        // the looper is drained.
        NavigationDrawerBuilder().withActivity(activity).withToolbar(toolbar).withAccountHeader(header).build()
        idle()
        val view = header.accountHeader!!.view
        assertNotNull(view.findText("Ana"))
        assertNotNull(view.findText("ana@correo.mx"))

        header.setLoggedUser(UserNavigationDrawer().withIdentifier(2).withName("Luis").withEmail("luis@correo.mx"))
        idle()
        // setLoggedUser redraws the view already held, which now shows the new name and email.
        assertNotNull(view.findText("Luis"))
        assertNotNull(view.findText("luis@correo.mx"))
    }
}
