/*
 * Base activity that sets up a support toolbar, swaps BaseFragment instances into the container
 * returned by getContentId, passes options-menu callbacks to an optional MenuManager, and can wrap
 * its context with a locale before creation. Permission results for IPFR_PERMISSIONS_REQUEST_CODE
 * are sent to the fragment whose tag is stored in ipFileResolverFragmentTag. For that to happen,
 * isIpFileResolverCalledFromFragment and the tag must be set before the result arrives.
 */
package com.veldedex.framework.core.view

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import com.veldedex.framework.core.R
import com.veldedex.framework.core.util.Keyboard
import com.veldedex.framework.core.util.LocaleHelper
import com.veldedex.framework.core.view.menumanager.MenuManager
import com.veldedex.framework.core.view.messagedialog.MessageDialog
import java.util.Random

/**
 * Subclasses supply getContentId, the container view id that every fragment transaction in this
 * class replaces into.
 */
abstract class BaseAppCompatActivity : AppCompatActivity() {

    /**
     * Left null, the menu callbacks below fall through to the AppCompatActivity defaults only.
     */
    protected var menuManager: MenuManager? = null
    /**
     * Read in attachBaseContext, before onCreate; null keeps the context given by the system.
     */
    protected open var defaultLocale: String? = null
    /**
     * Read together with the tag below when a permission result comes back, to pick which fragment
     * gets the callback.
     */
    internal var isIpFileResolverCalledFromFragment = false
    internal var ipFileResolverFragmentTag: String? = null

    protected abstract fun getContentId(): Int

    fun setContentViewWithToolbar(
        layoutId: Int,
        toolbarId: Int,
        title: String,
        addBackButton: Boolean
    ) {


        // The layout must be set before the toolbar can be found in it, and setSupportActionBar
        // must run before the title and up button are set, since supportActionBar stays null until
        // then.
        setContentView(layoutId)

        val myToolbar = findViewById<Toolbar>(toolbarId)
        setSupportActionBar(myToolbar)
        setToolbarTitle(title)

        supportActionBar?.setDisplayHomeAsUpEnabled(addBackButton)


    }

    /**
     * Sets no title, unlike setContentViewWithToolbar.
     */
    fun setFragmentContentViewWithToolbar(savedInstance: Bundle?, layoutId: Int, toolbarId: Int, addBackButton: Boolean, fragment: BaseFragment, tag: String) {

        setContentView(layoutId)

        val myToolbar = findViewById<Toolbar>(toolbarId)
        setSupportActionBar(myToolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(addBackButton)

        // After recreation the FragmentManager restores the fragment on its own, so adding it
        // again would stack a second copy in the container.
        if (savedInstance == null) {
            openFirstFragment(fragment, tag)
        }

    }

    /**
     * Replaces without a back-stack entry, so Back does not return to an empty container.
     */
    fun openFirstFragment(fragment: BaseFragment, fragmentTag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(getContentId(), fragment, fragmentTag).commit()
    }

    /**
     * Hides the keyboard first, then records the replace under fragmentTag so Back pops back to
     * the previous fragment.
     */
    fun openFragmentWithBackStack(fragment: BaseFragment, fragmentTag: String) {

        Keyboard.hideKeyboard(this)


        val transaction = supportFragmentManager.beginTransaction()
        transaction
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(getContentId(), fragment, fragmentTag)
            .addToBackStack(fragmentTag).commit()
    }

    /**
     * Same as openFragmentWithBackStack but with no back-stack entry, so Back skips past this
     * fragment.
     */
    fun openFragment(fragment: BaseFragment, fragmentTag: String) {

        Keyboard.hideKeyboard(this)


        val transaction = supportFragmentManager.beginTransaction()
        transaction
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(getContentId(), fragment, fragmentTag).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        menuManager?.onCreateOptionsMenu(menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        // The toolbar up arrow acts as Back, and the item is still passed on below afterwards.
        when (item.itemId) {

            android.R.id.home -> this.onBackPressed()
        }

        // When a menu manager is set, it alone decides the result
        return menuManager?.onOptionsItemSelected(item) ?: super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {

        menuManager?.onPrepareOptionsMenu(menu)

        return super.onPrepareOptionsMenu(menu)
    }

    protected fun showToastLong(message: String) {
        BaseFragmentHelper(this).showToastLong(message, this)
    }

    protected fun setToolbarTitle(title: String) {
        supportActionBar?.setTitle(title)
    }

    /**
     * Plain replace with no transition, keyboard hiding or back stack.
     */
    protected fun openNavFragment(fragment: BaseFragment, fragmentTag: String) {
        supportFragmentManager.beginTransaction().replace(getContentId(), fragment, fragmentTag).commit()
    }


    override fun attachBaseContext(base: Context) {

        // super.attachBaseContext is called once in either branch, with the base context wrapped
        // by LocaleHelper only when a locale is set.
        defaultLocale?.let {
            super.attachBaseContext(LocaleHelper.onAttach(base, it))
        } ?: run {
            super.attachBaseContext(base)
        }
    }

    protected fun showSnackbarLong(resString: Int) {
        BaseFragmentHelper(this).showSnackbarLong(resString, this)
    }

    protected fun showSnackbarLong(text: CharSequence) {
        BaseFragmentHelper(this).showSnackbarLong(text, this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any other request code is handled only by super.
        when (requestCode) {
            IPFR_PERMISSIONS_REQUEST_CODE -> handleIPFRPermissionsResult(grantResults)
        }
    }

    private fun handleIPFRPermissionsResult(grantResults: IntArray) {
        // An interrupted request gives no results and is dropped. Otherwise only the first grant
        // result decides the outcome, so the IP file resolver request is treated as a single
        // permission.
        if (grantResults.isEmpty()) return
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isIpFileResolverCalledFromFragment) {
                if (ipFileResolverFragmentTag != null) {
                    // Finds the fragment that asked by its stored tag and tells it the permission
                    // was granted.
                    val currentFragment = supportFragmentManager.findFragmentByTag(ipFileResolverFragmentTag!!) as BaseFragment
                    currentFragment.onIpFileResolverPermissionsSuccess()
                }
            } else {
                throw Exception("IP File Resolver from activity not suppported yet")
            }
        } else {
            // Permission denied: explain and let the user request it again
            MessageDialog.showDialog(
                supportFragmentManager,
                getString(R.string.permisos),
                null,
                getString(R.string.permisos_messages),
                getString(R.string.dar_permisos)
            ) {

                // The closing lambda asks the same fragment to request the permissions again.
                if (isIpFileResolverCalledFromFragment) {
                    if (ipFileResolverFragmentTag != null) {
                        val currentFragment = supportFragmentManager.findFragmentByTag(ipFileResolverFragmentTag!!) as BaseFragment
                        currentFragment.performRequestIpFileResolverPermissions()
                    }
                } else {
                    throw Exception("IP File Resolver from activity not suppported yet")
                }
            }
        }
    }

    companion object {

        /**
         * Must match the code used when the permission is requested, or the result is never routed
         * to handleIPFRPermissionsResult.
         */
        const val IPFR_PERMISSIONS_REQUEST_CODE = 1001
        val random = Random()
    }

}
