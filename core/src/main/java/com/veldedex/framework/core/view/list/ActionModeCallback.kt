/*
 * Drives a support action mode for list selection. showActionMode either starts a mode through the
 * activity or retitles one that is already running. The framework callbacks inflate the menu, hide
 * and later show an optional floating action button, and pass creation, clicks and destruction on
 * to a listener. The live ActionMode is held only between onCreateActionMode and
 * onDestroyActionMode, and isShowing tracks that span. The showing flag and the title can be saved
 * to a Bundle, and restoring them restarts the mode.
 */
package com.veldedex.framework.core.view.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import com.veldedex.framework.core.util.MenuHelper
import com.veldedex.framework.core.view.BaseAppCompatActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ActionModeCallback(
    actionModeInteractionListener: ActionModeInteractionListener,
    activity: BaseAppCompatActivity,
    menuResId: Int,
    floatingActionButton: FloatingActionButton? = null
) : ActionMode.Callback {
    private val actionModeInteractionListener: ActionModeInteractionListener
    private val activity: BaseAppCompatActivity
    private var title: String? = null
    private val menuResId: Int
    private var isShowing = false
    private var actionMode: ActionMode? = null
    private val floatingActionButton: FloatingActionButton?
    private var isHideOnClick = true

    init {
        this.actionModeInteractionListener = actionModeInteractionListener
        this.activity = activity
        this.menuResId = menuResId
        this.floatingActionButton = floatingActionButton
    }

    fun showActionMode(actionTitle: String?) {
        this.title = actionTitle
        isShowing = true
        // When a mode is already live only its title changes; otherwise the activity starts one,
        // and onCreateActionMode applies the stored title.
        if (actionMode != null) {
            actionMode!!.title = title
        } else {
            activity.startSupportActionMode(this)
        }
        updateActionMode(actionMode)
    }

    fun updateActionMode(actionMode: ActionMode?) {}
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(menuResId, menu)

        MenuHelper.setAccentToMenuItems(menu, activity)

        this.actionMode = mode
        this.actionMode?.title = title
        if (floatingActionButton != null) {
            floatingActionButton.hide()
        }
        actionModeInteractionListener.onActionModeCreated()
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Returning false tells the framework that the menu was not changed.
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val result = actionModeInteractionListener.onActionItemClicked(item.itemId)
        // With hide-on-click on, which is the default, the mode finishes after the listener has
        // run, and that leads to onDestroyActionMode.
        if (isHideOnClick) {
            hideActionMode()
        }
        return result
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Clearing the reference makes a later showActionMode start a new mode instead of
        // retitling a finished one.
        this.actionMode = null
        isShowing = false
        if (floatingActionButton != null) {
            floatingActionButton.show()
        }
        actionModeInteractionListener.onActionModeDestroyed()
    }

    fun hideActionMode() {
        if (actionMode != null) {
            actionMode!!.finish()
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(SHOWING_KEY, isShowing)
        outState.putString(TITLE_KEY, title)
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isShowing = savedInstanceState.getBoolean(SHOWING_KEY)
            title = savedInstanceState.getString(TITLE_KEY)
            // Restarting the mode here rebuilds it after recreation, using the restored title.
            if (isShowing) {
                showActionMode(title)
            }
        }
    }

    fun setHideOnClick(hideOnClick: Boolean) {
        isHideOnClick = hideOnClick
    }

    interface ActionModeInteractionListener {
        fun onActionModeCreated()
        fun onActionItemClicked(itemClicked: Int): Boolean
        fun onActionModeDestroyed()
    }

    companion object {
        private const val SHOWING_KEY = "SHOWING"
        private const val TITLE_KEY = "TITLE"
    }
}
