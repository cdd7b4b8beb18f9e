/*
 * A BaseAppCompatActivity for tests that builds its screen in onCreate from test_activity, using
 * test_toolbar and test_container.
 */
package com.veldedex.framework.core

import android.os.Bundle
import com.veldedex.framework.core.view.BaseAppCompatActivity
import com.veldedex.framework.core.view.BaseFragment
import com.veldedex.framework.core.view.menumanager.MenuManager

/** An app's activity: a toolbar and a container, its first fragment given by the test. */
open class TestActivity : BaseAppCompatActivity() {

    override fun getContentId(): Int = R.id.test_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentContentViewWithToolbar(savedInstanceState, R.layout.test_activity, R.id.test_toolbar,
            true, firstFragment ?: BaseFragment(), "first")
    }

    /**
     * Creates and keeps a MenuManager on the first call if the base class holds none.
     */
    fun menu(): MenuManager = menuManager ?: MenuManager().also { menuManager = it }

    fun snackbar(text: String) = showSnackbarLong(text)

    companion object {
        // Set before the activity is built. When it is null, a plain BaseFragment is added under
        // the tag first.
        var firstFragment: BaseFragment? = null
    }
}
