package com.veldedex.framework.core.view.menumanager

import android.view.Menu
import android.view.MenuItem
import androidx.core.view.MenuCompat

/**
 * To use MenuManager follow these lines
 * ```
 * fun onCreateOptionsMenu(menu: Menu?): Boolean {
 *     menuManager.onCreateOptionsMenu(menu)
 *     return true
 * }
 * fun onPrepareOptionsMenu(menu: Menu?): Boolean {
 *     menuManager.onPrepareOptionsMenu(menu)
 *     return super.onPrepareOptionsMenu(menu)
 * }
 * fun onOptionsItemSelected(item: MenuItem?): Boolean {
 *     return when (item?.itemId) {
 *         R.id.your_menu_id -> {
 *             // do something
 *         }
 *         else -> {
 *             menuManager.onOptionsItemSelected(item)
 *         }
 *     }
 *
 *     return super.onOptionsItemSelected(item)
 * }
 * ```
 * You can add a menu element to the first group o a new menu group with customizable item id
 * ```
 * menuManager.addMenuElement(MenuElement().apply {
 * id = R.id.your_menu_id
 * title = "your_menu_title"
 * order = "your_order_position" --> (Optional parameter)
 * handler = { // do something when the menu is selected})
 * ```
 *
 */
class MenuManager {

    private val menuGroups by lazy { arrayListOf<MenuGroup>() }

    fun addMenuElement(menuElement: MenuElement) {
        // The default group is created on the first element only. Elements always join the first
        // group, which may be one added by addMenuGroup.
        if (menuGroups.size == 0) {
            menuGroups.add(MenuGroup(DEFAULT_GROUP_ID))
        }

        menuGroups.first().addMenuElement(menuElement)
    }

    fun addMenuGroup(menuGroup: MenuGroup) {
        menuGroups.add(menuGroup)
    }

    internal fun onCreateOptionsMenu(menu: Menu?) {
        // Groups and elements are added in insertion order. With a null menu nothing is added.
        iterateMenuElements { menuGroup, menuElement ->
            menu?.add(
                    menuGroup.id,
                    menuElement.id,
                    menuElement.order ?: DEFAULT_ORDER,
                    menuElement.title
            )
        }

        // Dividers only make sense between two or more groups.
        if (menu != null && menuGroups.size > 1) {
            MenuCompat.setGroupDividerEnabled(menu, true)
        }
    }

    internal fun onOptionsItemSelected(item: MenuItem): Boolean {
        var isItemSelected = false
        // Every element with a matching id runs its handler. A match returns true even when its
        // handler is null.
        iterateMenuElements { _, menuElement ->

            if (menuElement.id == item.itemId) {
                isItemSelected = true
                menuElement.handler?.invoke()
            }
        }
        return isItemSelected
    }

    internal fun onPrepareOptionsMenu(menu: Menu?) {
        // Runs on every prepare, so changes to isVisible take effect the next time the menu is
        // shown.
        iterateMenuElements { _, menuElement ->
            menu?.findItem(menuElement.id)
                    ?.isVisible = menuElement.isVisible
        }
    }

    private fun iterateMenuElements(handler: (MenuGroup, MenuElement) -> Unit) {
        menuGroups.forEach { menuGroup ->
            menuGroup.menuElements.forEach { menuElement ->
                handler.invoke(menuGroup, menuElement)
            }
        }
    }

    companion object {
        /**
         * 0 matches Menu.NONE.
         */
        private const val DEFAULT_GROUP_ID = 0
        private const val DEFAULT_ORDER = 0
    }
}
