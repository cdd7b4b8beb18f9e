/*
 * Sets the content view with the toolbar, adds ItemsFragment under the tag items, and shows
 * app_name as the toolbar title.
 */
package com.veldedex.framework.example

import android.os.Bundle
import com.veldedex.framework.core.view.BaseAppCompatActivity

/** One screen: the ui part's toolbar as the action bar, and the item list below it. */
class MainActivity : BaseAppCompatActivity() {

    override fun getContentId(): Int = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentContentViewWithToolbar(savedInstanceState, R.layout.activity_main, R.id.toolbar, false,
            ItemsFragment(), "items")
        // ExampleAppTest expects this title on the support action bar.
        setToolbarTitle(getString(R.string.app_name))
    }
}
