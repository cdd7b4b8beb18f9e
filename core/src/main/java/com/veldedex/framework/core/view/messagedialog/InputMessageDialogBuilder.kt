/*
 * Gathers, through setters, the settings of a message dialog with a text input into internal
 * fields, which code in the same module can read. Each setter overwrites the stored value, so the
 * last call wins.
 */
package com.veldedex.framework.core.view.messagedialog

import androidx.fragment.app.FragmentManager

class InputMessageDialogBuilder {

    /**
     * Being lateinit, reading title before setTitle runs throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var title: String
    internal var icon: Int? = null
    internal var message: String? = null
    internal var okButtonText: String? = null
    internal var cancelButtonText: String? = null
    /**
     * Also lateinit, so setFragmentManager must be called before this is read.
     */
    internal lateinit var fragmentManager: FragmentManager

    internal var hint: String? = null
    internal var inputText: String? = null
    /**
     * Stays null unless setInputAction supplies a callback that takes a String.
     */
    internal var inputAction: ((String) -> Unit)? = null

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * Passing null clears an icon that was set earlier, and the same holds for every nullable
     * setter.
     */
    fun setIcon(icon: Int?) {
        this.icon = icon
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun setOkButtonText(okButtonText: String?) {
        this.okButtonText = okButtonText
    }

    fun setCancelButtonText(cancelButtonText: String?) {
        this.cancelButtonText = cancelButtonText
    }

    fun setHint(hint: String?) {
        this.hint = hint
    }

    fun setInputText(inputText: String?) {
        this.inputText = inputText
    }

    fun setInputAction(inputAction: ((String) -> Unit)?) {
        this.inputAction = inputAction
    }
}
