/*
 * Implementers supply the rule that maps a text value to one validation state.
 */
package com.veldedex.framework.ui.view.edittexts

interface EditTextValidatorInteractionListener {
    fun validate(textValue : String): EditTextPrimaryValidationState
}
