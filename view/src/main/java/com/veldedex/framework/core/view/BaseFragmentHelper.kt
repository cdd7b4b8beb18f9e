/*
 * Turns failure outcomes into user feedback and shows toasts and snackbars on a given activity's
 * UI thread. handleFailureActionOutcome gets a text from getErrorMessage and, by error type,
 * either runs only the connection handler or shows the text as a toast and may then run the
 * failure handler. The snackbar methods build a long snackbar on the activity's content view and
 * hand it to performShowSnackbar, which recolors its text before showing it.
 */
package com.veldedex.framework.core.view

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.veldedex.framework.core.R
import com.veldedex.framework.core.domain.NetworkError
import com.veldedex.framework.core.util.ColorHelper
import com.veldedex.framework.core.util.Outcome
import com.google.android.material.snackbar.Snackbar

class BaseFragmentHelper(private val context: Context) {
    /**
     * Shared handling of failure outcomes for fragments.
     */
    fun handleFailureActionOutcome(
        outcome: Outcome.Failure<Any?>,
        errorConnectionHandler:(() -> Unit),
        failureOutcomeHandler: (() -> Unit)? = null,
    ) {
        val errorMessage = getErrorMessage(outcome)
        var isFailureOutcomeHandlerEnabled = false

        // Only request and server errors enable the failure handler; any other type, such as an IP
        // file resolver error, falls through with the flag false and only gets its toast, if it
        // has a message.
        when (outcome.e) {
            is NetworkError.RequestError -> {
                isFailureOutcomeHandlerEnabled = true
            }
            is NetworkError.ConnectionError -> {
                // Runs instead of the toast below; the handler tells the user itself.
                errorConnectionHandler.invoke()
                return
            }
            is NetworkError.ServerError -> {
                isFailureOutcomeHandlerEnabled = true
            }
        }

        // A null message, from an error type getErrorMessage does not map, shows no toast.
        errorMessage?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }

        // The handler runs after the toast, and only when the caller passed one.
        if (isFailureOutcomeHandlerEnabled && failureOutcomeHandler != null) {
            failureOutcomeHandler.invoke()
        }
    }

    /**
     * Method use to clean the message received by servers. It is only feasible to return a
     * message after the operator "pipe" - "|"
     */
    private fun cleanRequestError(errorMessage: String): String =
        errorMessage.split("|").run {
            // Only the part between the first and second pipe is kept: "E12 | Bad input" gives
            // "Bad input", "a|b|c" gives "b", and a text with no pipe comes back whole and
            // untrimmed.
            if (size > 1) get(1).trim() else errorMessage
        }

    /**
     * Method to handle the error message
     */
    fun getErrorMessage(outcome: Outcome.Failure<Any?>): String? = when (outcome.e) {
        is NetworkError.RequestError -> {
            cleanRequestError(outcome.e.errorMessage)
        }
        is NetworkError.ConnectionError -> {
            context.getString(R.string.message_internet_connection)
        }
        is NetworkError.ServerError -> {
            context.getString(R.string.message_server_error)
        }
        is NetworkError.IPFileResolverError -> {
            context.getString(R.string.ip_file_resolver_not_found, outcome.e.filename)
        }
        else -> {
            null
        }
    }

    /**
     * A null activity shows nothing; otherwise the toast is posted to that activity's UI thread.
     */
    fun showToastLong(message: String, activity: BaseAppCompatActivity?) {
        activity?.runOnUiThread {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    fun showSnackbarLong(@StringRes resString: Int, activity: BaseAppCompatActivity?) {
        activity?.let {
            it.runOnUiThread {
                val snackbar = Snackbar.make(
                    it.findViewById<View>(android.R.id.content),
                    resString,
                    Snackbar.LENGTH_LONG
                )
                performShowSnackbar(snackbar, it)
            }
        }
    }

    fun showSnackbarLong(text: CharSequence, activity: BaseAppCompatActivity?) {
        activity?.let {
            it.runOnUiThread {
                val snackbar = Snackbar.make(
                    it.findViewById<View>(android.R.id.content),
                    text,
                    Snackbar.LENGTH_LONG
                )
                performShowSnackbar(snackbar, it)
            }
        }
    }

    /**
     * Recolors the snackbar's text from the snackBarTextColor theme attribute resolved against the
     * activity, then shows it.
     */
    fun performShowSnackbar(snackbar: Snackbar, activity: BaseAppCompatActivity) {
        snackbar.apply {
            view.findViewById<TextView>(R.id.snackbar_text)
                .setTextColor(ColorHelper.getColor(R.attr.snackBarTextColor, activity))
            show()
        }
    }
}
