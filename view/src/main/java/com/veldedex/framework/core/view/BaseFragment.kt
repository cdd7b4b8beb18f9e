package com.veldedex.framework.core.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.Menu
import android.view.MenuInflater
import android.widget.Button
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.veldedex.framework.core.R
import com.veldedex.framework.core.util.Keyboard
import com.veldedex.framework.core.util.MenuHelper
import com.veldedex.framework.core.util.Outcome

/**
 * Base of fragments
 *
 * <b>Note:</b> The host activity need to inheritance from BaseAppCompatActivity if not will thrown an
 * error message.
 */
open class BaseFragment : Fragment() {

    /**
     * A subclass gives its confirm button here, so failureOutcomeHandler enables it again.
     */
    protected var okButton: Button? = null
    private var ipFileResolverOnSuccessCallback: (() -> Unit)? = null
    private var ipFileResolverOnErrorCallback: (() -> Unit)? = null

    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs after super.onAttach, so attaching to any host other than BaseAppCompatActivity
        // fails at once instead of at the first helper call.
        if (activity is BaseAppCompatActivity) {
            return
        }
        performThrowInvalidHostActivity()
    }

    @CallSuper
    override fun onStop() {
        // The keyboard is hidden before super.onStop. With a wrong host, super.onStop is never
        // reached because performThrowInvalidHostActivity throws.
        val hostActivity = activity
        if (hostActivity is BaseAppCompatActivity) {
            Keyboard.hideKeyboard(hostActivity)
            super.onStop()
            return
        }
        performThrowInvalidHostActivity()
    }

    protected fun getFragmentByTag(tag: String): BaseFragment? {
        return if (activity is BaseAppCompatActivity) {
            // Returns null when no fragment has this tag or the one found is not a BaseFragment.
            activity?.supportFragmentManager?.findFragmentByTag(tag) as? BaseFragment
        } else {
            performThrowInvalidHostActivity()
            null
        }
    }

    protected fun setToolbarTitle(title: String) {
        val hostActivity = activity
        if (hostActivity is BaseAppCompatActivity) {
            hostActivity.supportActionBar?.run { setTitle(title) }
        } else {
            performThrowInvalidHostActivity()
        }
    }

    protected fun popBackStack() {
        val hostActivity = activity
        if (hostActivity is BaseAppCompatActivity) {
            Keyboard.hideKeyboard(hostActivity)
            hostActivity.supportFragmentManager.popBackStack()
        } else {
            performThrowInvalidHostActivity()
        }
    }

    protected fun showSnackbarLong(@StringRes resString: Int) {
        val hostActivity = activity
        if(hostActivity is BaseAppCompatActivity){
            val fragmentHelper = BaseFragmentHelper(context!!)
            fragmentHelper.showSnackbarLong(resString, hostActivity)
        }else{
            performThrowInvalidHostActivity()
        }
    }

    protected fun showSnackbarLong(text: CharSequence) {
        val hostActivity = activity
        if(hostActivity is BaseAppCompatActivity){
            val fragmentHelper = BaseFragmentHelper(context!!)
            fragmentHelper.showSnackbarLong(text, hostActivity)
        }else{
            performThrowInvalidHostActivity()
        }
    }

    protected fun showToastLong(message: String) {
        val hostActivity = activity
        if(hostActivity is BaseAppCompatActivity){
            val fragmentHelper = BaseFragmentHelper(context!!)
            fragmentHelper.showToastLong(message, hostActivity)
        }else{
            performThrowInvalidHostActivity()
        }
    }

    protected fun openFragmentWithBackStack(fragment: BaseFragment, fragmentTag: String) {
        // This cast throws ClassCastException for a host of another type. When detached, activity
        // is null and the call does nothing.
        val activity: BaseAppCompatActivity? = activity as BaseAppCompatActivity?
        activity?.openFragmentWithBackStack(fragment, fragmentTag)
    }

    protected fun openFragment(fragment: BaseFragment, fragmentTag: String) {
        val activity: BaseAppCompatActivity? = activity as BaseAppCompatActivity?
        activity?.openFragment(fragment, fragmentTag)
    }

    protected fun handleFailureActionOutcome(outcome: Outcome.Failure<Any?>) {
        // Connection errors go to handleErrorConnection. failureOutcomeHandler runs only for
        // request and server errors, as decided in BaseFragmentHelper.
        val connectionError: () -> Unit = { handleErrorConnection() }
        val outcomeError: (() -> Unit)? = { failureOutcomeHandler() }
        BaseFragmentHelper(context!!).handleFailureActionOutcome(outcome, connectionError, outcomeError)
    }

    //region Protected open methods
    protected open fun failureOutcomeHandler() {
        // Posted to the UI thread because it changes view state. It does nothing when the fragment
        // is detached.
        activity?.runOnUiThread { okButton?.isEnabled = true }
    }

    /**
     * Handle error of internet connection , override to customize behavior
     */
    protected open fun handleErrorConnection() {
        val errorMessage = getString(R.string.message_internet_connection)
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
    }

    /**
     * Utils method that obtain the host activity, NullPointerException if is null
     *
     * @throws NullPointerException
     * @return The host activity
     */
    protected fun getHostActivity(): BaseAppCompatActivity {
        //It should not be null, so it is not checked
        return activity as BaseAppCompatActivity
    }

    /**
     * Determines if the back button should be added to the action bar
     *
     * @param addBackButton Determined if the back button will be added
     */
    protected fun addBackButtonOnToolbar(addBackButton: Boolean) {
        // Without this the fragment gets no options menu callbacks, so the up button would not
        // reach it.
        setHasOptionsMenu(true)
        getHostActivity().supportActionBar?.setDisplayHomeAsUpEnabled(addBackButton)
    }

    /**
     * Adds XML menu resource to toolbar and applies tint to menu icons
     *
     * @param menuId The menu resource
     * @param menu The menu container
     * @param inflater The menu inflater
     */
    protected fun setMenu(@MenuRes menuId: Int, menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuId, menu)
        // Tinting must follow inflation so the items exist.
        MenuHelper.setTintToMenuItems(menu, context!!)
    }

    protected fun requestIpFileResolverPermissions(
        fragmentTag: String,
        onSuccess: () -> Unit
    ) {
        // Stored before the check so onIpFileResolverPermissionsSuccess can run it once a later
        // permission grant arrives. A new call replaces any earlier callback.
        this.ipFileResolverOnSuccessCallback = onSuccess

        // Verify if storage permission is granted
        val permission =
            ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE)

        if (permission == PackageManager.PERMISSION_GRANTED) {
            ipFileResolverOnSuccessCallback?.invoke()
        } else {
            val hostActivity = getHostActivity()
            // Set on the host before requesting, so they are in place when the permission result
            // reaches the activity.
            hostActivity.setIpFileResolverCalledFromFragment(true)
            hostActivity.setIpFileResolverFragmentTag(fragmentTag)
            performRequestIpFileResolverPermissions()
        }
    }

    //endregion

    //region Internal methods
    @VisibleForTesting
    internal fun performRequestIpFileResolverPermissions() {
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Requested through the activity, so the result goes to the activity's
        // onRequestPermissionsResult with IPFR_PERMISSIONS_REQUEST_CODE, not to this fragment.
        ActivityCompat.requestPermissions(getHostActivity(), permissions, BaseAppCompatActivity.IPFR_PERMISSIONS_REQUEST_CODE)
    }

    @VisibleForTesting
    internal fun onIpFileResolverPermissionsSuccess() {
        // Runs the callback from the latest requestIpFileResolverPermissions call. It does nothing
        // if none was stored.
        ipFileResolverOnSuccessCallback?.invoke()
    }
    //endregion

    @VisibleForTesting
    internal fun performThrowInvalidHostActivity() {
        // Always throws, so callers never continue past it.
        throw Exception("Host activity need to inheritance from BaseAppCompatActivity")
    }

}
