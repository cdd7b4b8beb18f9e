/*
 * Lists the four outcomes a validator can report for an edit text value.
 */
package com.veldedex.framework.ui.view.edittexts

enum class EditTextPrimaryValidationState {
    NORMAL, SUCCESS, INVALID, WARNING
}
