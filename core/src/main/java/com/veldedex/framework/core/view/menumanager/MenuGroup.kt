/*
 * Holds a group id and, in insertion order, the menu elements added to it.
 */
package com.veldedex.framework.core.view.menumanager

class MenuGroup(val id: Int) {
    private val menuElementsList by lazy { arrayListOf<MenuElement>() }

    val menuElements: List<MenuElement> get() = menuElementsList

    fun addMenuElement(menuElement: MenuElement) {
        menuElementsList.add(menuElement)
    }
}
