/*
 * Exposes an adapter's long-clicked position, which can be set or null, and its title.
 */
package com.veldedex.framework.core.view.list

interface ActionModeRecyclerAdapterInteractionListener {
    fun getLongClickItemTitle(): String?
    fun getLongClickPosition(): Int?
    fun setLongClickPosition(position: Int?)
}
