/*
 * Base fragment that needs its host activity to be a BaseAppCompatActivity, and throws through
 * performThrowInvalidHostActivity when it is not. The type is checked on attach and again by most
 * helpers that reach the activity. Toolbar, back stack and navigation calls go to the host
 * activity, while messages and failure outcomes go through a new BaseFragmentHelper made for each
 * call. The helper calls back into handleErrorConnection or failureOutcomeHandler, so subclasses
 * change failure behavior by overriding those. For the storage permission, a success callback is
 * stored and then runs at once if the permission is already granted, or later through
 * onIpFileResolverPermissionsSuccess.
 */
package com.veldedex.framework.core.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.Menu
import android.view.MenuInflater
import android.widget.Button
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.veldedex.framework.core.R
import com.veldedex.framework.core.util.Keyboard
import com.veldedex.framework.core.util.MenuHelper
import com.veldedex.framework.core.util.Outcome

/***
 * BaseFragment.
 * This fragment only can be used inside of an activity that implements
 * BaseAppCompatActivity
 */
open class BaseFragment : Fragment() {

    /**
     * A subclass gives its confirm button here, so failureOutcomeHandler enables it again.
     */
    protected var okButton: Button? = null
    /**
     * Set by each requestIpFileResolverPermissions call, replacing any earlier callback, and kept
     * so it can still run after the permission result arrives.
     */
    private var ipFileResolverOnSuccessCallback: (() -> Unit)? = null
    private var ipFileResolverOnErrorCallback: (() -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checking at attach makes a wrong host fail at once instead of at the first helper call.
        if (activity !is BaseAppCompatActivity) {
            performThrowInvalidHostActivity()
        }
    }

    override fun onStop() {
        // With a wrong host, the throw takes the place of super.onStop.
        val hostActivity = (activity as? BaseAppCompatActivity)
        hostActivity?.apply {
            Keyboard.hideKeyboard(this)
            super.onStop()
        } ?: kotlin.run {
            performThrowInvalidHostActivity()
        }
    }

    protected fun getFragmentByTag(tag: String): BaseFragment? {
        var baseFragment: BaseFragment? = null
        if (activity is BaseAppCompatActivity) {
            // A fragment found under the tag that is not a BaseFragment gives null, the same as no
            // match.
            baseFragment = activity?.supportFragmentManager?.findFragmentByTag(tag) as? BaseFragment
        } else {
            performThrowInvalidHostActivity()
        }
        return baseFragment
    }

    protected fun setToolbarTitle(title: String) {
        (activity as? BaseAppCompatActivity)?.apply {
            supportActionBar?.title = title
        } ?: kotlin.run {
            performThrowInvalidHostActivity()
        }
    }

    protected fun popBackStack() {
        (activity as? BaseAppCompatActivity)?.apply {
            Keyboard.hideKeyboard(this)
            supportFragmentManager.popBackStack()
        } ?: kotlin.run {
            performThrowInvalidHostActivity()
        }
    }

    protected fun showSnackbarLong(resString: Int) {
        (activity as? BaseAppCompatActivity)?.apply {
            // The !! on context throws if the fragment is not attached.
            BaseFragmentHelper( this@BaseFragment.context!!)
                    .showSnackbarLong(resString, this)
        } ?: kotlin.run {
            performThrowInvalidHostActivity()
        }
    }

    protected fun showSnackbarLong(text: CharSequence) {
        (activity as? BaseAppCompatActivity)?.apply {
            BaseFragmentHelper( this@BaseFragment.context!!)
                    .showSnackbarLong(text, this)
        } ?: kotlin.run {
            performThrowInvalidHostActivity()
        }
    }

    protected fun showToastLong(message: String) {
        (activity as? BaseAppCompatActivity)?.apply {
            BaseFragmentHelper( this@BaseFragment.context!!)
                    .showToastLong(message, this)
        } ?: kotlin.run {
            performThrowInvalidHostActivity()
        }
    }

    protected fun openFragmentWithBackStack(fragment: BaseFragment, fragmentTag: String) {
        (activity as BaseAppCompatActivity?)?.openFragmentWithBackStack(fragment, fragmentTag)
    }

    protected fun openFragment(fragment: BaseFragment, fragmentTag: String) {
        (activity as BaseAppCompatActivity?)?.openFragment(fragment, fragmentTag)
    }

    protected fun handleFailureActionOutcome(outcome: Outcome.Failure<Any>) {
        // The handlers are passed as lambdas, so subclass overrides of both methods are the ones
        // that run.
        BaseFragmentHelper(context!!)
                .handleFailureActionOutcome(
                        outcome,
                        { handleErrorConnection() },
                        { failureOutcomeHandler() }
                )
    }

    protected open fun failureOutcomeHandler() {
        // Posted to the UI thread so the button can be enabled again when the failure arrives on
        // another thread. It does nothing if the fragment has no activity.
        activity?.runOnUiThread {
            okButton?.isEnabled = true
        }
    }

    protected open fun handleErrorConnection() {
        val errorMessage = getString(R.string.message_internet_connection)
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
    }

    protected fun getHostActivity(): BaseAppCompatActivity {
        // Throws if the activity is null or is of another type.
        return (activity as BaseAppCompatActivity)
    }

    protected fun addBackButtonOnToolbar(addBackButton: Boolean) {
        // Turns on menu callbacks for this fragment, which the home-as-up item needs.
        setHasOptionsMenu(true)
        getHostActivity().supportActionBar?.setDisplayHomeAsUpEnabled(addBackButton)
    }

    protected fun setMenu(menuId: Int, menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuId, menu)
        MenuHelper.setTintToMenuItems(menu, this@BaseFragment.context!!)
    }

    protected fun requestIpFileResolverPermissions(fragmentTag: String, onSuccess: () -> Unit) {
        ipFileResolverOnSuccessCallback = onSuccess

        // If the permission is granted, the callback runs at once. Otherwise the tag is stored on
        // the host so that the result can be sent back to this fragment.
        if (ContextCompat.checkSelfPermission(
                this@BaseFragment.context!!,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            getHostActivity().apply {
                isIpFileResolverCalledFromFragment = true
                ipFileResolverFragmentTag = fragmentTag
            }
            performRequestIpFileResolverPermissions()
        } else {
            ipFileResolverOnSuccessCallback?.invoke()
        }
    }

    /***
     * Internal functions
     */
    internal fun performRequestIpFileResolverPermissions(){
        getHostActivity().apply {
            val permissions = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // The request is made on the activity, so the result goes to the activity, not this
            // fragment, under IPFR_PERMISSIONS_REQUEST_CODE.
            ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    BaseAppCompatActivity.IPFR_PERMISSIONS_REQUEST_CODE
            )
        }
    }

    internal fun onIpFileResolverPermissionsSuccess() {
        ipFileResolverOnSuccessCallback?.invoke()
    }

    internal fun performThrowInvalidHostActivity() {
        throw Exception("Host activity need to inheritance from BaseAppCompatActivity")
    }
}
