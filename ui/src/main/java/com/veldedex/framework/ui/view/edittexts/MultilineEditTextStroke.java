/*
 * Builds a bordered multiline text field by inflating edittext_multiline_stroke into this frame
 * and passing text, focus, click, selection, padding and background calls on to the EditText found
 * there. Each constructor ends with setConfiguration, and the forwarding methods rely on it having
 * run because they use the inner field directly. Validation is driven from outside: a caller sets
 * editTextValidatorInteractionListener, then calls addTextChangedForValidation or
 * addOnFocusChangeForValidation. Each trigger calls performValidation, which turns the listener's
 * verdict into one of four icon and stroke looks. Id and visibility stay on the frame itself, and
 * saved state goes through WrapperSavedState.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.veldedex.framework.ui.R;
import com.veldedex.framework.ui.util.WrapperSavedState;

/**
 * Wraps an EditText inflated from edittext_multiline_stroke. Nearly every method forwards to that
 * inner field, so state such as padding, background, focus and click handling is the inner
 * field's, not this frame's.
 */
public class MultilineEditTextStroke extends FrameLayout {

    /**
     * Set once in setConfiguration and null only while the FrameLayout super constructor runs;
     * setBackground and setOnClickListener use that null to choose between storing and forwarding.
     */
    EditText edtMultilinePrimary;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before edtMultilinePrimary exists; the values wait here until
     * setConfiguration hands them on. These fields have no initializers, so what the constructor
     * stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;

    /**
     * Must be set before performValidation runs, whether it is called directly or by the watchers
     * added below; validate is called on it without a null check, so an unset listener throws
     * NullPointerException.
     */
    public EditTextValidatorInteractionListener editTextValidatorInteractionListener;

    public MultilineEditTextStroke(Context context) {
        super(context);
        setConfiguration();
    }

    public MultilineEditTextStroke(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public MultilineEditTextStroke(Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated views become children of this frame, which
        // is why findViewById below can find the inner field.
        li.inflate(R.layout.edittext_multiline_stroke, this, true);

        // Must be assigned before the replay below; if the field were still null, setBackground
        // and setOnClickListener would store the values again instead of passing them on.
        edtMultilinePrimary = findViewById(R.id.edt_primary_multiline_contr);
        // Example: android:background in XML reaches setBackground during super(context, attrs)
        // and lands in backgroundFromLayout. Here it is applied to the inner field, and the frame
        // itself never gets that drawable.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    public void setHint(String hint) {
        edtMultilinePrimary.setHint(hint);
    }

    public void setText(String value) {
        edtMultilinePrimary.setText(value);
    }

    public String getText() {
        return edtMultilinePrimary.getText().toString();
    }

    /**
     * Both states first reset the background to round_edittext, which clears any validation
     * stroke. Disabling also removes the check or cross icon, while enabling keeps whatever icon
     * is there. The frame's own enabled flag is not changed; isEnabled reads the inner field.
     */
    public void setEnabled(boolean enabled) {
        edtMultilinePrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_edittext, null));
        if(enabled) {
            edtMultilinePrimary.setTextColor(getResources().getColor(R.color.colorGrisTexto));
        } else {
            edtMultilinePrimary.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            edtMultilinePrimary.setTextColor(getResources().getColor(R.color.colorGrisDisabled));
        }
        edtMultilinePrimary.setHintTextColor(getResources().getColor(R.color.colorGrisHintTexto));
        // Runs last, once the styling is in place; the validation watchers read this flag and skip
        // their work while the field is disabled.
        edtMultilinePrimary.setEnabled(enabled);
    }

    public int length() {
        return edtMultilinePrimary.length();
    }

    public boolean isEnabled() {
        return edtMultilinePrimary.isEnabled();
    }


    public void setTextSize(int size) {
        // TextView.setTextSize(float) reads the value as scaled pixels, so 14 means 14sp.
        edtMultilinePrimary.setTextSize(size);
    }

    public void setMaxLines(int lines){
        edtMultilinePrimary.setMaxLines(lines);
    }

    public void setMinLines(int lines){
        edtMultilinePrimary.setMinLines(lines);
    }

    public void setInputType(int inputType) {
        edtMultilinePrimary.setInputType(inputType);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with a single LengthFilter, so earlier filters,
        // including an earlier limit, are dropped. Example: after setMaxLength(10), an eleventh
        // typed character is rejected, and setText with 12 characters keeps only the first 10.
        edtMultilinePrimary
                .setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment(int textAlignment) {
        edtMultilinePrimary.setTextAlignment(textAlignment);
    }

    public void append(CharSequence text, int start, int end) {
        edtMultilinePrimary.append(text, start, end);
    }

    public void append(CharSequence text) {
        edtMultilinePrimary.append(text);
    }

    public void setSelection(int index) {
        edtMultilinePrimary.setSelection(index);
    }

    public void setSelection(int start, int stop) {
        edtMultilinePrimary.setSelection(start, stop);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        edtMultilinePrimary.setNextClusterForwardId(nextClusterForwardId);
    }

    public void setNextFocusDownId(@IdRes int id) {
        edtMultilinePrimary.setNextFocusDownId(id);
    }

    public void setNextFocusForwardId(@IdRes int id) {
        edtMultilinePrimary.setNextFocusForwardId(id);
    }

    public void setNextFocusLeftId(@IdRes int id) {
        edtMultilinePrimary.setNextFocusLeftId(id);
    }

    public void setNextFocusRightId(@IdRes int id) {
        edtMultilinePrimary.setNextFocusRightId(id);
    }

    public void setNextFocusUpId(@IdRes int id) {
        edtMultilinePrimary.setNextFocusUpId(id);
    }

    //region Validación
    private void setSuccess() {
        // The third argument is the right-hand slot, so the green check sits at the end of the
        // field; the success stroke then replaces the current background.
        edtMultilinePrimary.setCompoundDrawablesWithIntrinsicBounds(
                null,null
                ,ResourcesCompat.getDrawable(getResources(),R.drawable.ic_check_green,null),
                null);
        edtMultilinePrimary.setBackground(ResourcesCompat.getDrawable(getResources(),
                R.drawable.round_text_stroke_success, null));

    }

    private void setInvalid() {
        // Same layout as setSuccess, with a red cross on the right and the invalid stroke.
        edtMultilinePrimary.setCompoundDrawablesWithIntrinsicBounds(
                null,null
                ,ResourcesCompat.getDrawable(getResources(),R.drawable.ic_close_red,null),
                null);
        edtMultilinePrimary.setBackground(ResourcesCompat.getDrawable(getResources(),
                R.drawable.round_text_stroke_invalid, null));
    }

    private void setWarning() {
        // Shows no icon, so a check or cross left by an earlier verdict is cleared and only the
        // stroke marks the warning.
        edtMultilinePrimary.setCompoundDrawablesWithIntrinsicBounds(
                null,null
                ,null,
                null);
        edtMultilinePrimary.setBackground(ResourcesCompat.getDrawable(getResources(),
                R.drawable.round_text_stroke_warning, null));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setNormal() {
        // Clears the icons and restores round_edittext, the background setEnabled also applies.
        edtMultilinePrimary.setCompoundDrawablesWithIntrinsicBounds(
                null,null
                ,null,
                null);
        edtMultilinePrimary.setBackground(getResources().getDrawable(R.drawable.round_edittext));
    }

    public void performValidation() {
        // Validates the text the field holds now. Example: a verdict of INVALID calls setInvalid,
        // which puts the red cross and the invalid stroke on the field. A null verdict makes the
        // switch throw NullPointerException.
        switch (editTextValidatorInteractionListener.validate(edtMultilinePrimary.getText().toString())) {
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
        }
    }

    public void addTextChangedForValidation() {
        // Each call registers one more watcher, so two calls validate twice per edit.
        // onTextChanged runs after the text has changed, so performValidation reads the new text.
        edtMultilinePrimary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtMultilinePrimary.isEnabled()) {
                    performValidation();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void addOnFocusChangeForValidation() {
        // An EditText keeps only one focus listener, so this replaces any earlier one, and a later
        // setOnFocusChangeListener call removes the validation. Validation runs only when focus
        // leaves an enabled field.
        edtMultilinePrimary.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (edtMultilinePrimary.isEnabled()) {
                    if (!hasFocus) {
                        performValidation();
                    }
                }
            }
        });
    }
    //endregion

    //region Listeners
    public void addTextChangedListener(TextWatcher textWatcher) {
        edtMultilinePrimary.addTextChangedListener(textWatcher);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // After setConfiguration, the listener lives on the inner field, so hasOnClickListeners
        // and isClickable describe that field.
        if (edtMultilinePrimary == null) clickListenerFromLayout = listener;
        else edtMultilinePrimary.setOnClickListener(listener);
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        edtMultilinePrimary.setOnFocusChangeListener(listener);
    }

    public void clearFocus() {
        edtMultilinePrimary.clearFocus();
    }

    public boolean hasFocus() {
        return edtMultilinePrimary.hasFocus();
    }

    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return edtMultilinePrimary.getOnFocusChangeListener();
    }

    public boolean hasOnClickListeners() {
        return edtMultilinePrimary.hasOnClickListeners();
    }

    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        edtMultilinePrimary.setOnLongClickListener(l);
    }

    public void setOnKeyListener(View.OnKeyListener l) {
        edtMultilinePrimary.setOnKeyListener(l);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(View.OnTouchListener l) {
        edtMultilinePrimary.setOnTouchListener(l);
    }

    public boolean hasFocusable() {
        return edtMultilinePrimary.hasFocusable();
    }
    //endregion

    //region Focus
    public boolean isFocused() {
        return edtMultilinePrimary.isFocused();
    }

    public int getNextFocusLeftId() {
        return edtMultilinePrimary.getNextFocusLeftId();
    }


    public int getNextFocusRightId() {
        return edtMultilinePrimary.getNextFocusRightId();
    }


    public int getNextFocusUpId() {
        return edtMultilinePrimary.getNextFocusUpId();
    }


    public int getNextFocusDownId() {
        return edtMultilinePrimary.getNextFocusDownId();
    }

    public int getNextFocusForwardId() {
        return edtMultilinePrimary.getNextFocusForwardId();
    }

    /**
     * Reports this frame's own visibility, which setVisibility sets.
     */
    public int getVisibility() {
        return super.getVisibility();
    }

    public boolean isClickable() {
        return edtMultilinePrimary.isClickable();
    }

    public void setClickable(boolean clickable) {
        edtMultilinePrimary.setClickable(clickable);
    }

    public boolean isLongClickable() {
        return edtMultilinePrimary.isLongClickable();
    }

    public void setLongClickable(boolean longClickable) {
        edtMultilinePrimary.setLongClickable(longClickable);
    }

    public boolean isPressed() {
        return edtMultilinePrimary.isPressed();
    }

    public boolean isSaveEnabled() {
        return edtMultilinePrimary.isSaveEnabled();
    }

    public void setSaveEnabled(boolean enabled) {
        edtMultilinePrimary.setSaveEnabled(enabled);
    }

    public boolean isInTouchMode() {
        return edtMultilinePrimary.isInTouchMode();
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return edtMultilinePrimary.onKeyPreIme(keyCode, event);
    }

    //endregion

    //region Background
    public void setBackgroundColor(int color) {
        // These style the inner field, and a later verdict or setEnabled call replaces the
        // background set here.
        edtMultilinePrimary.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid) {
        edtMultilinePrimary.setBackgroundResource(resid);
    }

    public void setBackground(Drawable background) {
        if (edtMultilinePrimary == null) backgroundFromLayout = background;
        else edtMultilinePrimary.setBackground(background);
    }

    public Drawable getBackground() {
        return edtMultilinePrimary.getBackground();
    }
    //endregion

    //region measures
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        edtMultilinePrimary.setPaddingRelative(start,top,end,bottom);
    }

    /**
     * These getters read the inner field's padding, which setPaddingRelative sets, not the
     * frame's.
     */
    public int getPaddingTop() {
        return edtMultilinePrimary.getPaddingTop();
    }

    public int getPaddingBottom() {
        return edtMultilinePrimary.getPaddingBottom();
    }

    public int getPaddingLeft() {
        return edtMultilinePrimary.getPaddingLeft();
    }

    public int getPaddingRight() {
        return edtMultilinePrimary.getPaddingRight();
    }
    //endregion

    //region Select
    public void setSelected(boolean selected) {
        edtMultilinePrimary.setSelected(selected);
    }

    public  boolean isSelected() {
        return edtMultilinePrimary.isSelected();
    }

    public  void setActivated(boolean activated) {
        edtMultilinePrimary.setActivated(activated);
    }

    public boolean isActivated() {
        return edtMultilinePrimary.isActivated();
    }

    public View getRootView() {
        // The inner field is a child of this frame, so it shares the frame's root view.
        return edtMultilinePrimary.getRootView();
    }
    //endregion

    //region View values
    public void setId(int id) {
        // Unlike most members, the id belongs to the frame, so findViewById from a parent returns
        // this wrapper rather than the inner field.
        super.setId(id);
    }

    public int getId() {
        return super.getId();
    }
    //endregion

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // The frame's default dispatch is passed to WrapperSavedState as a method reference, so
        // that helper decides when the standard per-child save runs.
        WrapperSavedState.save(this, container, super::dispatchSaveInstanceState);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Mirrors the save path, with the same helper and the default restore passed in the same
        // way.
        WrapperSavedState.restore(this, container, super::dispatchRestoreInstanceState);
    }
}
