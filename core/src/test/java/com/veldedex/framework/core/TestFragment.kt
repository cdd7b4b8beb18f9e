/*
 * Counts how often BaseFragment's connection-error and failure handlers run while still calling
 * through to them. Also gives tests public one-line entry points to the base's snackbar, toast,
 * toolbar, fragment-opening and permission helpers.
 */
package com.veldedex.framework.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.veldedex.framework.core.util.Outcome
import com.veldedex.framework.core.view.BaseFragment

/** An app's fragment: a text field, and calls into BaseFragment's protected helpers. */
open class TestFragment : BaseFragment() {

    var connectionErrors = 0
    var failures = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        EditText(requireContext())

    override fun handleErrorConnection() {
        // The count goes up first, and then the base behaviour still runs.
        connectionErrors++
        super.handleErrorConnection()
    }

    override fun failureOutcomeHandler() {
        failures++
        super.failureOutcomeHandler()
    }

    fun fail(outcome: Outcome.Failure<Any>) = handleFailureActionOutcome(outcome)
    fun snackbar(text: String) = showSnackbarLong(text)
    fun toast(text: String) = showToastLong(text)
    fun title(title: String) = setToolbarTitle(title)
    fun open(fragment: BaseFragment, tag: String) = openFragment(fragment, tag)
    fun openWithBackStack(fragment: BaseFragment, tag: String) = openFragmentWithBackStack(fragment, tag)
    /**
     * The fragment must have been added with a tag; an untagged fragment throws here.
     */
    fun askForStorage(onSuccess: () -> Unit) = requestIpFileResolverPermissions(tag!!, onSuccess)
}
