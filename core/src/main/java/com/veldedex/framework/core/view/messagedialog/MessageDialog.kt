/*
 * Builds and shows dialogs from the afollestad material-dialogs library, all through one
 * DialogFragment. The companion functions create an instance and write texts, flags, the icon id
 * and Calendar values into its arguments Bundle. They set callbacks and the item list directly on
 * its fields, then show it under a shared tag. When the framework asks for the dialog,
 * onCreateDialog wraps a MaterialDialog and runs every setter in a fixed order, and each setter
 * reads its own key and does nothing when that key or flag is absent. Each companion function
 * raises at most one of the list, radio, checkbox-list, input and picker flags, so one content
 * type is chosen per dialog.
 */
package com.veldedex.framework.core.view.messagedialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.checkbox.checkBoxPrompt
import com.afollestad.materialdialogs.datetime.dateTimePicker
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.datetime.timePicker
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.getInputLayout
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.veldedex.framework.core.R
import com.veldedex.framework.core.util.ColorHelper
import java.util.ArrayList
import java.util.Calendar

/**
 * The companion functions configure an instance before it is shown, so the fields below must be
 * set before onCreateDialog runs.
 */
class MessageDialog : DialogFragment() {

    /**
     * Created in onCreateDialog; the input and picker setters store back whatever their extension
     * call returns, so later steps use this field and not a stale local.
     */
    private var materialDialog: MaterialDialog? = null
    /**
     * Callbacks are plain fields set by the companion before show, while texts and flags travel in
     * arguments; a null callback means the matching control calls nothing.
     */
    private var okAction: (() -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null
    private var checkboxAction: ((isChecked: Boolean) -> Unit)? = null
    /**
     * Shared by the plain list and the radio-button list; it receives the chosen index together
     * with that item's text.
     */
    private var listAction: ((index: Int, text: String) -> Unit)? = null
    private var multipleListAction: ((indexesSelected: List<Int>, textsSelected: List<String>) -> Unit)? = null
    private var inputAction: ((text: String) -> Unit)? = null
    /**
     * Used by all three pickers (date, time and date-time), which each pass back the chosen
     * Calendar.
     */
    private var datePickerAction: ((datetime: Calendar) -> Unit)? = null
    /**
     * Items for any of the three list styles; each list setter does nothing while this is null.
     */
    private var list: List<String>? = null

    /**
     * Setters run in a fixed order and each checks its own key, so a flag no companion function
     * set leaves that setter inert; show returns the MaterialDialog, which is itself the Dialog
     * handed to the fragment.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        materialDialog = MaterialDialog(requireActivity())
        setTitle()
        setIcon()
        setMessage()
        setAceptarButton()
        setCancelButtonIfNeeded()
        setCheckbox()
        setList()
        setRadioButtonList()
        setCheckboxList()
        setInputText()
        setDatePicker()
        setTimePicker()
        setDateTimePicker()
        return materialDialog!!.show { }
    }

    /**
     * A missing or null TITLE_ARG leaves the dialog without a title, as with the picker dialogs,
     * which never write one.
     */
    private fun setTitle() {
        arguments?.getString(TITLE_ARG)?.let { title ->
            materialDialog?.title(text = title)
        }
    }

    /**
     * getInt returns 0 for a missing key, so a dialog created with a null icon, or any picker
     * dialog, gets no icon.
     */
    private fun setIcon() {
        // Only positive resource ids are treated as an icon
        arguments?.getInt(ICON_ARG)?.let { icon ->
            if (icon > 0) {
                materialDialog?.icon(res = icon)
            }
        }
    }

    /**
     * List dialogs store a null message, so they show no message text.
     */
    private fun setMessage() {
        arguments?.getString(MESSAGE_ARG)?.let { message ->
            materialDialog?.message(text = message)
        }
    }

    /**
     * A null OK_NAME_ARG falls back to the aceptar string resource; createBaseDialogWithCancel
     * stores null when no text is given, so showDialogWithCancelButtonAction without texts shows
     * that default label. Every dialog gets this positive button, pickers included.
     */
    private fun setAceptarButton() {
        val textButton = arguments?.getString(OK_NAME_ARG) ?: getString(R.string.aceptar)
        // Without an action the button only dismisses the dialog
        okAction?.let {
            materialDialog?.positiveButton(text = textButton, click = { it() })
        } ?: materialDialog?.positiveButton(text = textButton)
    }

    /**
     * Comparing with true covers both a null Bundle and a missing key, which getBoolean reads as
     * false; showRadioButtonListDialog writes false here to drop the button that
     * createBaseDialogWithCancel turned on.
     */
    private fun setCancelButtonIfNeeded() {
        if (arguments?.getBoolean(CANCEL_BUTTON_ARG) == true) {
            val textButton = arguments?.getString(CANCEL_NAME_ARG) ?: getString(R.string.cancelar)
            cancelAction?.let {
                materialDialog?.negativeButton(text = textButton, click = { it() })
            } ?: materialDialog?.negativeButton(text = textButton)
        }
    }

    /**
     * checkboxAction may be null, in which case the prompt is added with no toggle callback.
     */
    private fun setCheckbox() {
        arguments?.getString(CHECKBOX_TEXT_ARG)?.let { text ->
            materialDialog?.checkBoxPrompt(text = text, onToggle = checkboxAction)
        }
    }

    private fun setList() {
        val isForList = arguments?.getBoolean(LIST_ARG) ?: false
        if (isForList) {
            list?.let {
                // The library hands each item back as a CharSequence; the cast to String holds
                // because the items come from this List<String>.
                materialDialog?.listItems(items = it) { _, index, texto ->
                    listAction?.let { it1 -> it1(index, texto as String) }
                }
            }
        }
    }

    private fun setRadioButtonList() {
        val isForRadioButton = arguments?.getBoolean(RADIO_BUTTON_LIST_ARG) ?: false
        if (isForRadioButton) {
            list?.let {
                // Becomes -1 when the caller gave no selectedIndex; otherwise the stored index is
                // used, e.g. 2 preselects the third row.
                val initialSelection = arguments?.getInt(INDEX_SELECTED_ARG, -1) ?: -1
                materialDialog?.listItemsSingleChoice(items = it, initialSelection = initialSelection) { _, index, texto ->
                    listAction?.let { it1 -> it1(index, texto as String) }
                }
            }
        }
    }

    private fun setCheckboxList() {
        val isForCheckboxList = arguments?.getBoolean(CHECKBOX_LIST_ARG) ?: false
        if (isForCheckboxList) {
            list?.let {
                // A missing list becomes empty, so no row starts checked; e.g. a stored [0, 2]
                // becomes IntArray [0, 2] and checks the first and third rows.
                val indexesSelected = arguments?.getIntegerArrayList(INDEXES_SELECTED_ARG) ?: arrayListOf()
                materialDialog?.listItemsMultiChoice(items = it, initialSelection = indexesSelected.toIntArray()) { _, indexes, textos ->
                    @Suppress("UNCHECKED_CAST")
                    multipleListAction?.let { it1 -> it1(indexes.toList(), textos as List<String>) }
                }
            }
        }
    }

    private fun setInputText() {
        val isForInputText = arguments?.getBoolean(INPUT_ARG) ?: false
        if (isForInputText) {
            // The result is written back so the styling below reaches the dialog that holds the
            // input field; getInputLayout and getInputField depend on input() having added it
            // first. The CAP_WORDS flag asks the keyboard to capitalise each word.
            materialDialog = materialDialog?.input(hint = arguments?.getString(HINT_ARG),
                    prefill = arguments?.getString(INPUT_TEXT_ARG),
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS) { materialDialog, text ->
                inputAction?.let { it(text.toString()) }
            }
            // The accent value colours both the box stroke and the text cursor, while the tint
            // value fills the box background.
            val cursorColor = ColorHelper.getThemeAccentColor(requireContext())
            val backgroundColor = ColorHelper.getThemeTintColor(requireContext())
            materialDialog!!.getInputLayout().setBoxBackgroundColor(backgroundColor)
            materialDialog!!.getInputLayout().setBoxStrokeColor(cursorColor)
            // All four corners of the input box get a radius of 5.
            materialDialog!!.getInputLayout().setBoxCornerRadii(5F, 5F, 5F, 5F)
            ColorHelper.setCursorColor(materialDialog!!.getInputField(), cursorColor)
        }
    }

    private fun setDatePicker() {
        val isForDatePicker = arguments?.getBoolean(DATE_PICKER_ARG) ?: false
        if (isForDatePicker) {
            // as? turns a missing or non-Calendar value into null, which datePicker receives as no
            // bound or no preset date.
            val minDate = arguments?.getSerializable(MIN_DATE_ARG) as? Calendar
            val maxDate = arguments?.getSerializable(MAX_DATE_ARG) as? Calendar
            val currentDate = arguments?.getSerializable(CURRENT_DATE_ARG) as? Calendar
            materialDialog = materialDialog?.datePicker(minDate, maxDate, currentDate) { _, datetime ->
                datePickerAction?.let { it(datetime) }
            }
        }
    }

    private fun setTimePicker() {
        val isForTimePicker = arguments?.getBoolean(TIME_PICKER_ARG) ?: false
        if (isForTimePicker) {
            // Reads the same CURRENT_DATE_ARG key the date pickers use; a missing 24-hour flag
            // reads as false, giving the 12-hour view.
            val currentTime = arguments?.getSerializable(CURRENT_DATE_ARG) as? Calendar
            materialDialog = materialDialog?.timePicker(currentTime, show24HoursView = arguments?.getBoolean(SHOW_24_HOURS_ARG) ?: false) { _, datetime ->
                datePickerAction?.let { it(datetime) }
            }
        }
    }

    private fun setDateTimePicker() {
        val isForDateTimePicker = arguments?.getBoolean(DATE_TIME_PICKER_ARG) ?: false
        if (isForDateTimePicker) {
            val show24HoursView = arguments?.getBoolean(SHOW_24_HOURS_ARG) ?: false
            val currentTime = arguments?.getSerializable(CURRENT_DATE_ARG) as? Calendar
            // Defaults to true when the key is absent, matching the default of
            // showDateTimePickerDialog, which always writes the key.
            val autoFlipToTime = arguments?.getBoolean(AUTO_FLIP_TIME_ARG, true) ?: true
            materialDialog = materialDialog?.dateTimePicker(currentDateTime = currentTime, show24HoursView = show24HoursView,
                    autoFlipToTime = autoFlipToTime) { _, datetime ->
                datePickerAction?.let { it(datetime) }
            }
        }
    }

    companion object {

        /**
         * Every dialog from this companion is shown under this one tag.
         */
        private const val TAG = "MESSAGE_DIALOG"
        /**
         * Argument keys written by the companion functions and read back by the setters; a writer
         * and its setter must use the same key.
         */
        private const val TITLE_ARG = "TITLE_ARG"
        private const val ICON_ARG = "ICON_ARG"
        private const val MESSAGE_ARG = "MESSAGE_ARG"
        private const val OK_NAME_ARG = "OK_NAME_ARG"
        private const val CANCEL_NAME_ARG = "CANCEL_NAME_ARG"
        private const val CANCEL_BUTTON_ARG = "CANCEL_BUTTON_ARG"
        private const val CHECKBOX_TEXT_ARG = "CHECKBOX_TEXT_ARG"
        /**
         * Holds one preselected row for the radio list, while INDEXES_SELECTED_ARG holds several
         * for the checkbox list.
         */
        private const val INDEX_SELECTED_ARG = "INDEX_SELECTED_ARG"
        private const val INDEXES_SELECTED_ARG = "INDEXES_SELECTED_ARG"
        private const val LIST_ARG = "LIST_ARG"
        private const val RADIO_BUTTON_LIST_ARG = "RADIO_BUTTON_LIST_ARG"
        private const val CHECKBOX_LIST_ARG = "CHECKBOX_LIST_ARG"
        private const val INPUT_ARG = "INPUT_ARG"
        private const val HINT_ARG = "HINT_ARG"
        private const val INPUT_TEXT_ARG = "INPUT_TEXT_ARG"
        private const val DATE_PICKER_ARG = "DATE_PICKER_ARG"
        private const val TIME_PICKER_ARG = "TIME_PICKER_ARG"
        private const val DATE_TIME_PICKER_ARG = "DATE_TIME_PICKER_ARG"
        private const val MIN_DATE_ARG = "MIN_DATE_ARG"
        private const val MAX_DATE_ARG = "MAX_DATE_ARG"
        /**
         * Shared by the date, time and date-time pickers as the preset value.
         */
        private const val CURRENT_DATE_ARG = "CURRENT_DATE_ARG"
        private const val SHOW_24_HOURS_ARG = "SHOW_24_HOURS_ARG"
        private const val AUTO_FLIP_TIME_ARG = "AUTO_FLIP_TIME_ARG"

        /**
         * Produces a non-cancelable dialog with one default-labelled button that only dismisses.
         */
        @JvmStatic
        fun showDialog(fragmentManager: FragmentManager, title: String, @DrawableRes icon: Int?, message: String) {
            showDialogWithAction(fragmentManager = fragmentManager, title = title, icon = icon,
                    message = message, okAction = null)
        }

        /**
         * OK_NAME_ARG is written into the Bundle that createBaseDialog attached, after creation
         * but before show, so setAceptarButton reads the custom label.
         */
        @JvmStatic
        fun showDialog(fragmentManager: FragmentManager, title: String, @DrawableRes icon: Int?, message: String,
                       okButtonText: String, okAction: (() -> Unit)?) {
            val dialog = createBaseDialog(title = title, icon = icon, message = message,
                    okAction = okAction)
            dialog.arguments?.putString(OK_NAME_ARG, okButtonText)
            dialog.show(fragmentManager, TAG)
        }

        @JvmStatic
        fun showDialogWithAction(fragmentManager: FragmentManager, title: String,
                                 @DrawableRes icon: Int?, message: String, okAction: (() -> Unit)?) {
            val dialog = createBaseDialog(title = title, icon = icon, message = message,
                    okAction = okAction)
            dialog.show(fragmentManager, TAG)
        }

        /**
         * Adds a default-labelled cancel button with no action; only the ok button runs a
         * callback.
         */
        @JvmStatic
        fun showDialogWithCancelButton(fragmentManager: FragmentManager, title: String,
                                       @DrawableRes icon: Int?, message: String, okAction: (() -> Unit)?) {
            showDialogWithCancelButtonAction(fragmentManager = fragmentManager,
                    title = title, icon = icon, message = message, okAction = okAction,
                    cancelAction = null)
        }

        /**
         * Null button texts make the setters fall back to the aceptar and cancelar string
         * resources.
         */
        @JvmStatic
        fun showDialogWithCancelButtonAction(fragmentManager: FragmentManager, title: String,
                                             @DrawableRes icon: Int?, message: String, okAction: (() -> Unit)?,
                                             cancelAction: (() -> Unit)?) {
            val dialog = createBaseDialogWithCancel(title = title, icon = icon, message = message,
                    okButtonText = null, cancelButtonText = null,
                    okAction = okAction, cancelAction = cancelAction)
            dialog.show(fragmentManager, TAG)
        }

        @JvmStatic
        fun showDialogWithCancelButtonAction(fragmentManager: FragmentManager, title: String,
                                             @DrawableRes icon: Int?, message: String, okButtonText: String,
                                             cancelButtonText: String, okAction: (() -> Unit)?, cancelAction: (() -> Unit)?) {
            val dialog = createBaseDialogWithCancel(title = title, icon = icon, message = message,
                    okButtonText = okButtonText, cancelButtonText = cancelButtonText,
                    okAction = okAction, cancelAction = cancelAction)
            dialog.show(fragmentManager, TAG)
        }

        /**
         * Shows both buttons plus a checkbox prompt labelled checkboxTitle; the checkbox callback
         * is stored separately from the two button actions.
         */
        @JvmStatic
        fun showDialogWithCheckbox(fragmentManager: FragmentManager, title: String,
                                   @DrawableRes icon: Int?, message: String, checkboxTitle: String,
                                   okAction: (() -> Unit)?, cancelAction: (() -> Unit)?, checkboxAction: ((isChecked: Boolean) -> Unit)?) {
            val dialog = createBaseDialogWithCancel(title = title, icon = icon, message = message,
                    okButtonText = null, cancelButtonText = null,
                    okAction = okAction, cancelAction = cancelAction)
            dialog.arguments?.putString(CHECKBOX_TEXT_ARG, checkboxTitle)
            dialog.checkboxAction = checkboxAction
            dialog.show(fragmentManager, TAG)
        }

        /**
         * Plain tappable list with both buttons; neither button has an action, so choices reach
         * the caller only through listAction.
         */
        @JvmStatic
        fun showListDialogOptional(fragmentManager: FragmentManager, title: String,
                                   @DrawableRes icon: Int?, okButtonText: String?, cancelButtonText: String?,
                                   list: List<String>, listAction: ((index: Int, text: String) -> Unit)) {
            val dialog = createBaseDialogList(title = title, icon = icon,
                    okButtonText = okButtonText, cancelButtonText = cancelButtonText, list = list,
                    listAction = listAction)
            dialog.arguments?.putBoolean(LIST_ARG, true)
            dialog.show(fragmentManager, TAG)
        }

        /**
         * Only the ok button remains because CANCEL_BUTTON_ARG is overwritten to false after the
         * base builder set it true; a null selectedIndex leaves INDEX_SELECTED_ARG unset, so the
         * setter falls back to -1.
         */
        @JvmStatic
        fun showRadioButtonListDialog(fragmentManager: FragmentManager, title: String,
                                      @DrawableRes icon: Int?, okButtonText: String?,
                                      list: List<String>, selectedIndex: Int?, listAction: ((index: Int, text: String) -> Unit)) {
            val dialog = createBaseDialogList(title = title, icon = icon,
                    okButtonText = okButtonText, cancelButtonText = null, list = list,
                    listAction = listAction)
            dialog.arguments?.putBoolean(RADIO_BUTTON_LIST_ARG, true)
            dialog.arguments?.putBoolean(CANCEL_BUTTON_ARG, false)
            selectedIndex?.let { dialog.arguments?.putInt(INDEX_SELECTED_ARG, it) }
            dialog.show(fragmentManager, TAG)
        }

        /**
         * Shows a cancel button with its default label and no button actions; a null
         * indexesSelected leaves nothing preselected.
         */
        @JvmStatic
        fun showCheckboxListDialog(fragmentManager: FragmentManager, title: String,
                                   @DrawableRes icon: Int?, okButtonText: String?,
                                   list: List<String>, indexesSelected: ArrayList<Int>?, listAction: ((indexesSelected: List<Int>, textsSelected: List<String>) -> Unit)) {
            val dialog = createBaseDialogWithCancel(title = title, icon = icon, message = null,
                    okButtonText = okButtonText, cancelButtonText = null,
                    okAction = null, cancelAction = null)
            dialog.list = list
            dialog.multipleListAction = listAction
            dialog.arguments?.putBoolean(CHECKBOX_LIST_ARG, true)
            dialog.arguments?.putBoolean(CANCEL_BUTTON_ARG, true)
            indexesSelected?.let { dialog.arguments?.putIntegerArrayList(INDEXES_SELECTED_ARG, indexesSelected) }
            dialog.show(fragmentManager, TAG)
        }

        /**
         * Title, icon, message and button texts come from the builder, with null texts falling
         * back to the default labels; hint and prefill are stored only when present, and the typed
         * text reaches inputAction.
         */
        @JvmStatic
        fun showInputDialog(inputMessageDialogBuilder: InputMessageDialogBuilder) {
            val dialog = createBaseDialogWithCancel(title = inputMessageDialogBuilder.title,
                    icon = inputMessageDialogBuilder.icon, message = inputMessageDialogBuilder.message,
                    okButtonText = inputMessageDialogBuilder.okButtonText,
                    cancelButtonText = inputMessageDialogBuilder.cancelButtonText,
                    okAction = null, cancelAction = null)
            inputMessageDialogBuilder.hint?.let { dialog.arguments?.putString(HINT_ARG, it) }
            inputMessageDialogBuilder.inputText?.let { dialog.arguments?.putString(INPUT_TEXT_ARG, it) }
            dialog.arguments?.putBoolean(INPUT_ARG, true)
            dialog.inputAction = inputMessageDialogBuilder.inputAction
            dialog.show(inputMessageDialogBuilder.fragmentManager, TAG)
        }

        @JvmStatic
        fun showDatePickerDialog(fragmentManager: FragmentManager, minDate: Calendar? = null,
                                 maxDate: Calendar? = null, currentDate: Calendar? = null,
                                 datePickerAction: ((datetime: Calendar) -> Unit)) {
            // This dialog is not made through createBaseDialog. It has no title or message, keeps
            // the default cancelable behaviour, shows the default aceptar label and has no cancel
            // button.
            val dialog = MessageDialog()
            dialog.arguments = Bundle()
            dialog.arguments?.putBoolean(DATE_PICKER_ARG, true)
            dialog.datePickerAction = datePickerAction
            minDate?.let { dialog.arguments?.putSerializable(MIN_DATE_ARG, minDate) }
            maxDate?.let { dialog.arguments?.putSerializable(MAX_DATE_ARG, maxDate) }
            currentDate?.let { dialog.arguments?.putSerializable(CURRENT_DATE_ARG, currentDate) }
            dialog.show(fragmentManager, TAG)
        }

        /**
         * Like the date picker it skips createBaseDialog, so it stays cancelable and has no title,
         * icon or cancel button; the 24-hour flag is always written.
         */
        @JvmStatic
        fun showTimePickerDialog(fragmentManager: FragmentManager, currentTime: Calendar? = null,
                                 show24HoursView: Boolean, datePickerAction: ((datetime: Calendar) -> Unit)) {
            val dialog = MessageDialog()
            dialog.arguments = Bundle()
            dialog.arguments?.putBoolean(TIME_PICKER_ARG, true)
            dialog.arguments?.putBoolean(SHOW_24_HOURS_ARG, show24HoursView)
            dialog.datePickerAction = datePickerAction
            currentTime?.let { dialog.arguments?.putSerializable(CURRENT_DATE_ARG, currentTime) }
            dialog.show(fragmentManager, TAG)
        }

        /**
         * Writes CURRENT_DATE_ARG even when it is null, which the setter reads back as null;
         * dateTimePickerAction may be null, and then choosing a value calls nothing.
         */
        @JvmStatic
        fun showDateTimePickerDialog(fragmentManager: FragmentManager, currentDateTime: Calendar? = null,
                                     show24HoursView: Boolean = false, autoFlipToTime: Boolean = true, dateTimePickerAction: ((datetime: Calendar) -> Unit)? = null) {
            val dialog = MessageDialog()
            dialog.arguments = Bundle()
            dialog.arguments?.putBoolean(DATE_TIME_PICKER_ARG, true)
            dialog.arguments?.putBoolean(SHOW_24_HOURS_ARG, show24HoursView)
            dialog.arguments?.putBoolean(AUTO_FLIP_TIME_ARG, autoFlipToTime)
            dialog.arguments?.putSerializable(CURRENT_DATE_ARG, currentDateTime)
            dialog.datePickerAction = dateTimePickerAction
            dialog.show(fragmentManager, TAG)
        }

        /**
         * Every button-style dialog starts here. Setting isCancelable to false stops back presses
         * and outside touches from closing it, so one of its buttons has to. A null icon leaves
         * ICON_ARG unset and a null message is stored as null, and each setter skips those.
         */
        private fun createBaseDialog(title: String, @DrawableRes icon: Int?, message: String?,
                                     okAction: (() -> Unit)?): MessageDialog {
            val dialog = MessageDialog()
            val args = Bundle()
            args.putString(TITLE_ARG, title)
            icon?.let { args.putInt(ICON_ARG, icon) }
            args.putString(MESSAGE_ARG, message)
            dialog.arguments = args
            dialog.okAction = okAction
            dialog.isCancelable = false
            return dialog
        }

        /**
         * Null button texts are stored explicitly, so the setters fall back to the default labels
         * instead of keeping an earlier value.
         */
        private fun createBaseDialogWithCancel(title: String, @DrawableRes icon: Int?,
                                               message: String?, okButtonText: String?, cancelButtonText: String?,
                                               okAction: (() -> Unit)?, cancelAction: (() -> Unit)?): MessageDialog {
            val dialog = createBaseDialog(title = title, icon = icon, message = message,
                    okAction = okAction)
            dialog.arguments?.putBoolean(CANCEL_BUTTON_ARG, true)
            dialog.arguments?.putString(OK_NAME_ARG, okButtonText)
            dialog.arguments?.putString(CANCEL_NAME_ARG, cancelButtonText)
            dialog.cancelAction = cancelAction
            return dialog
        }

        /**
         * List dialogs get no message and no button actions; the item list and its callback go
         * into fields rather than the Bundle.
         */
        private fun createBaseDialogList(title: String, @DrawableRes icon: Int?,
                                         okButtonText: String?, cancelButtonText: String?, list: List<String>,
                                         listAction: (index: Int, text: String) -> Unit): MessageDialog {
            val dialog = createBaseDialogWithCancel(title = title, icon = icon, message = null,
                    okButtonText = okButtonText, cancelButtonText = cancelButtonText,
                    okAction = null, cancelAction = null)
            dialog.list = list
            dialog.listAction = listAction
            return dialog
        }
    }
}
