/*
 * Wraps a plain EditText, inflated from its own layout into this frame, and adds a validation look
 * on top of it. A caller-supplied listener maps the current text to a state, and performValidation
 * turns that state into a background stroke and a right-hand icon. Validation runs when
 * performValidation is called directly, on each text change once addTextChangedForValidation is
 * called, and on focus loss once addOnFocusChangeForValidation is called; every path reads
 * editTextValidatorInteractionListener. Construction inflates the layout, finds the field and
 * replays any background or click listener captured during the superclass constructor. Most other
 * methods forward to the field, while visibility and id stay with the frame.
 */
package com.veldedex.framework.ui.view.edittexts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.veldedex.framework.ui.R;
import com.veldedex.framework.ui.util.WrapperSavedState;

public class PrimaryEditText extends FrameLayout {

    /**
     * Package-private, so classes in this package can reach the inner EditText directly; it is
     * assigned only in setConfiguration and is null only while the superclass constructor runs.
     */
    EditText edtPrimary;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before edtPrimary exists; the values wait here until setConfiguration hands
     * them on. These fields have no initializers, so what the constructor stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;

    public PrimaryEditText(Context context) {
        super(context);
        setConfiguration();
    }

    public PrimaryEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public PrimaryEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert li != null;
        // Attaching to this frame makes the inflated views its children, so findViewById on the
        // next line can find the field.
        li.inflate(R.layout.edittext_primary_stroke, this, true);

        edtPrimary = findViewById(R.id.edt_primary_control);
        // This replay needs edtPrimary assigned first; while it is null, setBackground and
        // setOnClickListener would only store the values again.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    public void setHint(String hint) {
        edtPrimary.setHint(hint);
    }

    public void setText(String text) {
        edtPrimary.setText(text);
    }

    public String getText() {
        return edtPrimary.getText().toString();
    }

    public void setEnabled(boolean enabled) {
        // Each branch sets its own background, which replaces any validation stroke. Enabling does
        // not run validation again, so a field that showed a check or close icon keeps the plain
        // look until the next validation.
        if (enabled) {
            edtPrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_edittext_v1, null));
            edtPrimary.setTextColor(getResources().getColor(R.color.colorGrisTexto));
        } else {
            edtPrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_text_primary_disabled, null));
            edtPrimary.setTextColor(getResources().getColor(R.color.colorGrisDisabled));
            // Clearing the compound drawables removes any validation icon, and the state helpers
            // below do nothing while the field is disabled, so the icon stays off.
            edtPrimary.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        edtPrimary.setHintTextColor(getResources().getColor(R.color.colorGrisHintTexto));
        // super.setEnabled is not called; the enabled flag that the validation paths check is the
        // field's own.
        edtPrimary.setEnabled(enabled);
    }

    public int length() {
        return edtPrimary.length();
    }

    public boolean isEnabled() {
        return edtPrimary.isEnabled();
    }

    public void setTextSize(int size) {
        edtPrimary.setTextSize(size);
    }

    public void setMaxLines(int lines) {
        edtPrimary.setMaxLines(lines);
    }

    public void setMinLines(int lines) {
        edtPrimary.setMinLines(lines);
    }

    public void setInputType(int type) {
        edtPrimary.setInputType(type);
    }

    public void setMaxLength(int maxLength) {
        // The whole filter array is replaced by a single length limit; with maxLength 10, text
        // typed or set beyond 10 characters is cut to the first 10.
        edtPrimary.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxLength)
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment(int textAlignment) {
        edtPrimary.setTextAlignment(textAlignment);
    }

    public void setErrorText(String errorText) {
        // Shows the field's standard error message; passing null clears it.
        edtPrimary.setError(errorText);
    }

    public void append(CharSequence text, int start, int end) {
        edtPrimary.append(text, start, end);
    }

    public void append(CharSequence text) {
        edtPrimary.append(text);
    }

    public void setSelection(int index) {
        edtPrimary.setSelection(index);
    }

    public void setSelection(int start, int stop) {
        edtPrimary.setSelection(start, stop);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        edtPrimary.setNextClusterForwardId(nextClusterForwardId);
    }

    public void setNextFocusDownId(int nextFocusDownId) {
        edtPrimary.setNextFocusDownId(nextFocusDownId);
    }

    public void setNextFocusForwardId(int nextFocusForwardId) {
        edtPrimary.setNextFocusForwardId(nextFocusForwardId);
    }

    public void setNextFocusLeftId(int nextFocusLeftId) {
        edtPrimary.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setNextFocusRightId(int nextFocusRightId) {
        edtPrimary.setNextFocusRightId(nextFocusRightId);
    }

    public void setNextFocusUpId(int nextFocusUpId) {
        edtPrimary.setNextFocusUpId(nextFocusUpId);
    }

    private void setSuccess() {
        // Each state helper first checks the field's enabled flag, so on a disabled field
        // validation leaves the look untouched. Setting all four compound slots at once clears any
        // other compound drawable, and the icon goes in the right-hand slot.
        if (edtPrimary.isEnabled()) {
            edtPrimary.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_green, null),
                    null);
            edtPrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_text_stroke_success, null));
        }
    }

    private void setInvalid() {
        // Same pattern as setSuccess, but with the red close icon and the invalid stroke.
        if (edtPrimary.isEnabled()) {
            edtPrimary.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_close_red, null),
                    null);
            edtPrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_text_stroke_invalid, null));
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setWarning() {
        if (edtPrimary.isEnabled()) {
            // The warning state shows only a stroke; the null drawables remove a check or close
            // icon left by an earlier validation.
            edtPrimary.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null);
            edtPrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_text_stroke_warning, null));
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setNormal() {
        // Public, so callers can reset the look directly; it uses the same background as the
        // enabled branch of setEnabled, so a validated field returns to its plain enabled look.
        if (edtPrimary.isEnabled()) {
            edtPrimary.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null);
            // The drawable is loaded without a theme argument, which the suppression annotation on
            // this method covers.
            edtPrimary.setBackground(getResources().getDrawable(R.drawable.round_edittext_v1));
        }
    }

    /**
     * Nothing in this class assigns it, so the caller must set it before performValidation runs,
     * whether called directly or through the text and focus triggers; otherwise the call throws
     * NullPointerException.
     */
    public EditTextValidatorInteractionListener editTextValidatorInteractionListener;

    public void performValidation() {
        // The field's whole current text is validated on each call; for example, if validate
        // returns INVALID for "ab", an enabled field gets the red close icon and the invalid
        // stroke. A null state would make the switch throw NullPointerException.
        EditTextPrimaryValidationState state = editTextValidatorInteractionListener.validate(edtPrimary.getText().toString());
        switch (state) {
            case SUCCESS:
                setSuccess();
                break;
            case INVALID:
                setInvalid();
                break;
            case WARNING:
                setWarning();
                break;
            case NORMAL:
                setNormal();
                break;
            default:
                // Any other state value leaves the field's look as it was.
                break;
        }
    }

    public void addTextChangedForValidation() {
        // Each call adds another watcher, so calling this twice validates twice per edit.
        // onTextChanged fires after the text has changed, so performValidation reads the new text,
        // and setText and append trigger it as well as typing.
        edtPrimary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This check and the one inside each state helper both skip disabled fields.
                if (edtPrimary.isEnabled()) {
                    performValidation();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void addOnFocusChangeForValidation() {
        // This uses the field's single focus-change slot, so it replaces a listener set through
        // setOnFocusChangeListener, and a later setOnFocusChangeListener call removes this
        // validation.
        edtPrimary.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (edtPrimary.isEnabled()) {
                    // Validation runs only when focus leaves the field; gaining focus does
                    // nothing.
                    if (!hasFocus) {
                        PrimaryEditText.this.performValidation();
                    }
                }
            }
        });
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        // Adds rather than replaces, so the caller's watchers run alongside the validation
        // watcher.
        edtPrimary.addTextChangedListener(textWatcher);
    }

    /////////////////////
    ///  View Methods ///
    /////////////////////

    public void setOnClickListener(OnClickListener listener) {
        // Before the field exists the listener is held for setConfiguration; after that it goes to
        // the field only, never to the frame.
        if (edtPrimary == null) clickListenerFromLayout = listener;
        else edtPrimary.setOnClickListener(listener);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Replaces the focus listener installed by addOnFocusChangeForValidation, if any.
        edtPrimary.setOnFocusChangeListener(listener);
    }

    public void clearFocus() {
        edtPrimary.clearFocus();
    }

    public boolean hasFocus() {
        return edtPrimary.hasFocus();
    }

    public OnFocusChangeListener getOnFocusChangeListener() {
        return edtPrimary.getOnFocusChangeListener();
    }

    public boolean hasOnClickListeners() {
        return edtPrimary.hasOnClickListeners();
    }

    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        edtPrimary.setOnLongClickListener(l);
    }

    public void setOnKeyListener(OnKeyListener l) {
        edtPrimary.setOnKeyListener(l);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(OnTouchListener l) {
        edtPrimary.setOnTouchListener(l);
    }

    public boolean hasFocusable() {
        return edtPrimary.hasFocusable();
    }

    public boolean isFocused() {
        return edtPrimary.isFocused();
    }

    public int getNextFocusLeftId() {
        return edtPrimary.getNextFocusLeftId();
    }

    public int getNextFocusRightId() {
        return edtPrimary.getNextFocusRightId();
    }

    public int getNextFocusUpId() {
        return edtPrimary.getNextFocusUpId();
    }

    public int getNextFocusDownId() {
        return edtPrimary.getNextFocusDownId();
    }

    public int getNextFocusForwardId() {
        return edtPrimary.getNextFocusForwardId();
    }

    public int getVisibility() {
        // Visibility is read from the frame, not the field; hiding the frame hides the field as
        // its child.
        return super.getVisibility();
    }

    public boolean isClickable() {
        return edtPrimary.isClickable();
    }

    public void setClickable(boolean clickable) {
        edtPrimary.setClickable(clickable);
    }

    public boolean isLongClickable() {
        return edtPrimary.isLongClickable();
    }

    public void setLongClickable(boolean longClickable) {
        edtPrimary.setLongClickable(longClickable);
    }

    public boolean isPressed() {
        return edtPrimary.isPressed();
    }

    public boolean isSaveEnabled() {
        return edtPrimary.isSaveEnabled();
    }

    public void setSaveEnabled(boolean enabled) {
        edtPrimary.setSaveEnabled(enabled);
    }

    public boolean isInTouchMode() {
        return edtPrimary.isInTouchMode();
    }

    public void setBackgroundColor(int color) {
        edtPrimary.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid) {
        edtPrimary.setBackgroundResource(resid);
    }

    public void setBackground(Drawable background) {
        // Before construction finishes the drawable is held for setConfiguration; after that it
        // stays on the field until setEnabled, setNormal or a validation state replaces it.
        if (edtPrimary == null) backgroundFromLayout = background;
        else edtPrimary.setBackground(background);
    }

    public Drawable getBackground() {
        // Returns the field's current background, which after validation is the chosen state's
        // stroke drawable.
        return edtPrimary.getBackground();
    }

    public void setPaddingRelative(int start, int top, int end, int bottom) {
        edtPrimary.setPaddingRelative(start, top, end, bottom);
    }

    public int getPaddingTop() {
        // Padding set through setPaddingRelative lands on the field, so these getters read the
        // field's padding, not the frame's.
        return edtPrimary.getPaddingTop();
    }

    public int getPaddingBottom() {
        return edtPrimary.getPaddingBottom();
    }

    public int getPaddingLeft() {
        return edtPrimary.getPaddingLeft();
    }

    public int getPaddingRight() {
        return edtPrimary.getPaddingRight();
    }

    public void setSelected(boolean selected) {
        edtPrimary.setSelected(selected);
    }

    public boolean isSelected() {
        return edtPrimary.isSelected();
    }

    public void setActivated(boolean activated) {
        edtPrimary.setActivated(activated);
    }

    public boolean isActivated() {
        return edtPrimary.isActivated();
    }

    public View getRootView() {
        // The field sits inside this frame, so its root is the same root the frame would report.
        return edtPrimary.getRootView();
    }

    public void setId(int id) {
        // Goes to the frame rather than forwarding, the same way getVisibility does.
        super.setId(id);
    }

    public int getId() {
        return super.getId();
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // FrameLayout's own dispatch is passed as a method reference, so the default saving of the
        // child views happens only when WrapperSavedState calls it.
        WrapperSavedState.save(this, container, super::dispatchSaveInstanceState);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restoring likewise runs the default dispatch only through the reference handed to
        // WrapperSavedState.
        WrapperSavedState.restore(this, container, super::dispatchRestoreInstanceState);
    }
}
