/*
 * Turns a failed Outcome into a user message and picks which callback runs, and shows toasts and
 * snackbars on a given activity's UI thread. handleFailureActionOutcome uses getErrorMessage for
 * its text. Both snackbar overloads end in performShowSnackbar, which colors the text before
 * showing it. A null activity makes every show method do nothing.
 */
package com.veldedex.framework.core.view

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import com.veldedex.framework.core.R
import com.veldedex.framework.core.domain.NetworkError
import com.veldedex.framework.core.util.ColorHelper
import com.veldedex.framework.core.util.Outcome
import com.google.android.material.snackbar.Snackbar

class BaseFragmentHelper(private val context: Context) {


    fun handleFailureActionOutcome(
        outcome: Outcome.Failure<Any>,
        errorConnectionHandler: () -> Unit,
        failureOutcomeHandler: (() -> Unit)? = null
    ) {
        // Computed before the branch, so it is also built for ConnectionError, where the early
        // return leaves it unused.
        val errorMessage = getErrorMessage(outcome)
        var isFailureOutcomeHandlerAvailable = false
        // RequestError and ServerError allow the failure handler. ConnectionError calls the
        // connection handler instead, which tells the user itself. Other errors only show a message.
        when (outcome.e) {
            is NetworkError.RequestError -> {
                isFailureOutcomeHandlerAvailable = true
            }
            is NetworkError.ConnectionError -> {
                errorConnectionHandler()
                return
            }
            is NetworkError.ServerError -> {
                isFailureOutcomeHandlerAvailable = true
            }
            is NetworkError.IPFileResolverError -> {}
        }

        // A null message, meaning an error type outside the four handled below, skips the toast.
        // IPFileResolverError gets a toast but no failure handler.
        errorMessage?.apply {
            Toast.makeText(context, this, Toast.LENGTH_LONG).show()
        }

        if (isFailureOutcomeHandlerAvailable && failureOutcomeHandler != null) {
            failureOutcomeHandler()
        }
    }

    fun getErrorMessage(outcome: Outcome.Failure<Any>): String? {
        return when (outcome.e) {
            is NetworkError.RequestError -> {
                // Only request errors carry text from the failure itself. The other errors map to
                // fixed string resources.
                cleanRequestError(outcome.e.errorMessage)
            }
            is NetworkError.ConnectionError -> {
                context.getString(R.string.message_internet_connection)
            }
            is NetworkError.ServerError -> {
                context.getString(R.string.message_server_error)
            }
            is NetworkError.IPFileResolverError -> {
                // The filename from the error is formatted into the resource string.
                context.getString(R.string.ip_file_resolver_not_found, outcome.e.filename)
            }

            else -> null
        }
    }

    fun showToastLong(message: String, activity: BaseAppCompatActivity?) {
        activity?.apply {
            runOnUiThread {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    fun showSnackbarLong(resString: Int, activity: BaseAppCompatActivity?) {
        activity?.apply {
            runOnUiThread {
                val snackbar = Snackbar.make(
                    findViewById(android.R.id.content),
                    resString,
                    Snackbar.LENGTH_LONG
                )
                performShowSnackbar(snackbar, this)
            }
        }
    }

    fun showSnackbarLong(text: CharSequence, activity: BaseAppCompatActivity?) {
        activity?.apply {
            runOnUiThread {
                val snackbar = Snackbar.make(
                    findViewById(android.R.id.content),
                    text,
                    Snackbar.LENGTH_LONG
                )
                performShowSnackbar(snackbar, this)
            }
        }
    }

    fun performShowSnackbar(snackbar: Snackbar, activity: BaseAppCompatActivity) {
        // Colors the snackbar's text view, found by its id, with the value of the
        // snackBarTextColor theme attribute as given by ColorHelper.
        val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(
            ColorHelper.getColor(R.attr.snackBarTextColor, activity)
        )
        snackbar.show()
    }

    // Keeps the trimmed text after the first "|" separator, if there is one
    private fun cleanRequestError(errorMessage: String): String {
        val errors = errorMessage.split("|")
        // Only the part between the first and second separators is kept, so "a | b | c" gives "b".
        // Text without "|" comes back whole and untrimmed.
        return if (errors.size > 1) errors[1].trim() else errorMessage
    }
}
