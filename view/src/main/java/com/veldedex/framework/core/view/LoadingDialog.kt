/*
 * Shows an alert dialog with a custom layout holding a title and a message, for use while work is
 * in progress.
 */
package com.veldedex.framework.core.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.veldedex.framework.core.R

class LoadingDialog: DialogFragment(){

    companion object {
        const val TAG = "LoadingDialog"
    }

    var title: String? = null
    var message: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Fields still null when the dialog is created are filled with the default strings and
        // kept, so title and message must be set before the dialog is shown.
        if (title == null) {
            title = getString(R.string.loading)
        }

        if (message == null) {
            message = getString(R.string.wait_moment)
        }

        val dialogBuilder = AlertDialog.Builder(context!!)
        dialogBuilder.setCancelable(false)

        // Inflated with no parent because the builder attaches the view through setView.
        val layoutView = LayoutInflater.from(context!!).inflate(
            R.layout.layout_loading_dialog,
            null
        )

        layoutView.findViewById<TextView>(R.id.textView_title).apply {
            text = title
        }
        layoutView.findViewById<TextView>(R.id.textView_message).apply {
            text = message
        }

        dialogBuilder.setView(layoutView)
        return dialogBuilder.create()
    }

}
