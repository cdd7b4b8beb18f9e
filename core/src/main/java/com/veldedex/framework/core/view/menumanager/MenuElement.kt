/*
 * Mutable menu entry with an optional order and click callback.
 */
package com.veldedex.framework.core.view.menumanager

class MenuElement {
    var id: Int = 0
    var title: String = ""
    var isVisible: Boolean = true
    var order: Int? = null
    var handler: (() -> Unit)? = null
}
