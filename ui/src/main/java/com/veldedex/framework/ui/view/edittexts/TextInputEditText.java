/*
 * Wraps a Material TextInputLayout and its TextInputEditText, which are inflated together into
 * this frame, and splits forwarded calls between them. Text, selection, focus, listener and
 * appearance calls go to the edit text, while counter, error, floating-hint and next-cluster calls
 * go to the layout. Each constructor runs setConfiguration, which must find both inner views
 * before any forwarder that reads them can be used; setBackground and setOnClickListener instead
 * hold values that arrive earlier. Visibility and id stay on the frame itself, and instance state
 * is saved and restored through WrapperSavedState.
 */
package com.veldedex.framework.ui.view.edittexts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.veldedex.framework.ui.R;
import com.google.android.material.textfield.TextInputLayout;
import com.veldedex.framework.ui.util.WrapperSavedState;

import java.util.Objects;

public class TextInputEditText extends FrameLayout {

    // Views
    TextInputLayout textInputLayout;
    /**
     * Written with its full name because this class has the same simple name; without the package,
     * the type would mean this wrapper.
     */
    com.google.android.material.textfield.TextInputEditText textInputEditTxt;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before textInputEditTxt exists; the values wait here until setConfiguration
     * hands them on. These fields have no initializers, so what the constructor stores in them is
     * kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;

    // Constructors
    public TextInputEditText(Context context) {
        super(context);

        // Each constructor ends here, so both inner views are found before any caller can reach
        // the forwarders.
        this.setConfiguration();
    }

    public TextInputEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.setConfiguration();
    }

    public TextInputEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setConfiguration();
    }

    // Methods
    private void setConfiguration() {

        final LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert li != null;
        // With attachToRoot true, the layout's views become this frame's children, so the two
        // lookups below search them.
        li.inflate(R.layout.textinput_edittext_primary, this, true);

        // Both lookups must succeed: a missing id leaves that field null, and its forwarders throw
        // NullPointerException.
        textInputEditTxt = this.findViewById(R.id.textInputEditTextControl);
        textInputLayout = this.findViewById(R.id.textInputLayoutControl);
        // Replays values the superclass constructor stored while textInputEditTxt was null; the
        // calls now reach the edit text.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    // Implementación de los 'textInputEditText'
    public void setHintInputEditTxt(String hint) {
        // Sets the hint inside the edit text itself, which is separate from the layout's floating
        // hint that setHintInputLayout sets.
        this.textInputEditTxt.setHint(hint);
    }

    public  void setText(String text) {
        this.textInputEditTxt.setText(text);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String getText(){
        // requireNonNull turns a null Editable into a NullPointerException here, and
        // java.util.Objects is the reason this method is marked for API 19.
        return Objects.requireNonNull(textInputEditTxt.getText()).toString();
    }

    public int length() {
        return this.textInputEditTxt.length();
    }

    public void setEnabled(boolean enabled) {
        // Forwards to the edit text only, with no change to colours or background; isEnabled reads
        // the flag back from the same view.
        this.textInputEditTxt.setEnabled(enabled);
    }

    public boolean isEnabled() {
        return this.textInputEditTxt.isEnabled();
    }

    /**
     * The int is read as scaled pixels: setTextSize(14) gives 14sp.
     */
    public void setTextSize( int size ) { this.textInputEditTxt.setTextSize(size); }
    public void setMaxLines( int lines ) {
        this.textInputEditTxt.setMaxLines(lines);
    }

    public void setInputType(int type) {
        this.textInputEditTxt.setInputType(type);
    }
    public void setMaxLength( int maxLength ) {

        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        // Replaces every existing filter with this single length limit, so input past maxLength is
        // rejected or cut.
        this.textInputEditTxt.setFilters(FilterArray);

    }

    public void append( CharSequence text, int start, int end) {
        this.textInputEditTxt.append(text, start, end);
    }

    public void append( CharSequence text ) {
        this.textInputEditTxt.append(text);
    }

    public void setSelection( int index ) {
        this.textInputEditTxt.setSelection( index );
    }

    public void setSelection( int start, int stop ) {
        this.textInputEditTxt.setSelection( start, stop);
    }

    // Implementacion 'textInputLayout'
    public void setCounterEnabled(Boolean value) {
        // Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed
        // for the layout call.
        this.textInputLayout.setCounterEnabled(value);
    }

    public void setCounterMaxLength(int value) {
        // Sets only the counter's limit and blocks nothing. With a limit of 10 and 12 typed
        // characters, the counter shows 12/10 in its overflow style; setMaxLength is what stops
        // typing.
        this.textInputLayout.setCounterMaxLength(value);
    }

    public void setError(String textError) {
        // Shows the message under the field, and null clears it; setErrorText below makes the same
        // call.
        this.textInputLayout.setError(textError);
    }
    public void setHelperText(String helperText) {
        this.textInputLayout.setHelperText(helperText);
    }
    public void setErrorText( String errorText ) {
        this.textInputLayout.setError(errorText);
    }

    public CharSequence getError() {
        return this.textInputLayout.getError();
    }

    public void setErrorEnabled(boolean errorEnabled) {
        this.textInputLayout.setErrorEnabled(errorEnabled);
    }

    public boolean isCounterEnabled() {
        return this.textInputLayout.isCounterEnabled();
    }

    /**
     * The boolean switches the layout's floating hint on or off, the same as setHintEnabled, and
     * does not set any hint text.
     */
    public void setHint(boolean enableHint) {
        this.textInputLayout.setHintEnabled(enableHint);
    }

    public void setErrorTextAppearance(int value) {
        this.textInputLayout.setErrorTextAppearance(value);
    }

    public void setHintAnimationEnabled(boolean value) {
        this.textInputLayout.setHintAnimationEnabled(value);
    }

    /**
     * Sets the layout's hint animation flag exactly as setHintAnimationEnabled does, and returns
     * nothing.
     */
    public void isHintAnimationEnabled(boolean value) {
        this.textInputLayout.setHintAnimationEnabled(value);
    }

    public void setHintEnabled(boolean value) {
        this.textInputLayout.setHintEnabled(value);
    }

    public boolean isHintEnabled() {
        return this.textInputLayout.isHintEnabled();
    }
    public void setHintTextAppearance(int resId) {this.textInputLayout.setHintTextAppearance(resId);}

    public void setHintInputLayout(String hint) {
        this.textInputLayout.setHint(hint);
    }

    /**
     * A boxed Boolean: null throws NullPointerException when it is unboxed.
     */
    public void setHintEnabledInputLayout(Boolean hintEnabled) {
        this.textInputLayout.setHintEnabled(hintEnabled);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment( int textAlignment ) {this.textInputEditTxt.setTextAlignment(textAlignment);}

    /**
     * Unlike the next-focus setters below, this targets the layout rather than the edit text, and
     * needs API 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId( int nextClusterForwardId ) {this.textInputLayout.setNextClusterForwardId(nextClusterForwardId);}

    public void setNextFocusDownId( int nextFocusDownId ) { this.textInputEditTxt.setNextFocusDownId(nextFocusDownId); }

    public void setNextFocusForwardId( int nextFocusForwardId ) { this.textInputEditTxt.setNextFocusForwardId(nextFocusForwardId); }

    public void setNextFocusLeftId( int nextFocusLeftId ) { this.textInputEditTxt.setNextFocusLeftId(nextFocusLeftId); }

    public void setNextFocusRightId( int nextFocusRightId ) { this.textInputEditTxt.setNextFocusRightId(nextFocusRightId); }

    public void setNextFocusUpId( int nextFocusUpId ) { this.textInputEditTxt.setNextFocusUpId(nextFocusUpId); }

    public void addTextChangedListener(TextWatcher textWatcher) { this.textInputEditTxt.addTextChangedListener(textWatcher); }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) { this.textInputEditTxt.setOnFocusChangeListener(listener); }

    public void setOnClickListener(OnClickListener listener) { if (this.textInputEditTxt == null) clickListenerFromLayout = listener; else this.textInputEditTxt.setOnClickListener(listener); }

    /**
     * Removes a watcher added through addTextChangedListener; it must be the same instance that
     * was added.
     */
    public void removeTextChangedListener(TextWatcher textWatcher ) { this.textInputEditTxt.removeTextChangedListener( textWatcher ); }

    public void clearFocus() { this.textInputEditTxt.clearFocus(); }

    public boolean hasFocus() { return this.textInputEditTxt.hasFocus(); }

    public OnFocusChangeListener getOnFocusChangeListener() { return this.textInputEditTxt.getOnFocusChangeListener(); }

    public boolean hasOnClickListeners() { return this.textInputEditTxt.hasOnClickListeners(); }

    public void setOnLongClickListener(@Nullable OnLongClickListener l) { this.textInputEditTxt.setOnLongClickListener(l); }

    public void setOnKeyListener(OnKeyListener l) { this.textInputEditTxt.setOnKeyListener(l); }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(final OnTouchListener l) { this.textInputEditTxt.setOnTouchListener(l); }

    public boolean hasFocusable() { return this.textInputEditTxt.hasFocusable(); }

    public boolean isFocused() { return this.textInputEditTxt.isFocused(); }

    public int getNextFocusLeftId() {return this.textInputEditTxt.getNextFocusLeftId();}

    public int getNextFocusRightId() {return this.textInputEditTxt.getNextFocusRightId();}

    public int getNextFocusUpId() {return this.textInputEditTxt.getNextFocusUpId();}

    public int getNextFocusDownId() {return this.textInputEditTxt.getNextFocusDownId();}

    public int getNextFocusForwardId() {return this.textInputEditTxt.getNextFocusForwardId();}

    /**
     * Reports this frame's own visibility, which setVisibility sets.
     */
    public int getVisibility() {return super.getVisibility();}

    public boolean isClickable() {return this.textInputEditTxt.isClickable();}

    public void setClickable(boolean clickable) {this.textInputEditTxt.setClickable(clickable);}

    public boolean isLongClickable() {return this.textInputEditTxt.isLongClickable();}

    public void setLongClickable(boolean longClickable) {this.textInputEditTxt.setLongClickable(longClickable);}

    public boolean isPressed() {return this.textInputEditTxt.isPressed();}

    public boolean isSaveEnabled() {return this.textInputEditTxt.isSaveEnabled();}

    public void setSaveEnabled(boolean enabled) {this.textInputEditTxt.setSaveEnabled(enabled);}

    public boolean isInTouchMode() {return this.textInputEditTxt.isInTouchMode();}

    /**
     * Returns the edit text's own handling of a key before the input method sees it; FrameLayout's
     * implementation on this frame is not called.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {return this.textInputEditTxt.onKeyPreIme(keyCode, event);}

    public void setBackgroundColor(int color) {this.textInputEditTxt.setBackgroundColor(color);}

    public void setBackgroundResource(int resid) {this.textInputEditTxt.setBackgroundResource(resid);}

    public void setBackground(Drawable background) {if (this.textInputEditTxt == null) backgroundFromLayout = background; else this.textInputEditTxt.setBackground(background);}

    /**
     * Returns the edit text's drawable, which setBackground, setBackgroundColor and
     * setBackgroundResource all write once setConfiguration has run.
     */
    public Drawable getBackground() {return this.textInputEditTxt.getBackground();}

    public void setPaddingRelative(int start, int top, int end, int bottom) {this.textInputEditTxt.setPaddingRelative(start, top, end, bottom);}

    /**
     * Padding reads come from the edit text, the view setPaddingRelative writes to.
     */
    public int getPaddingTop() {return this.textInputEditTxt.getPaddingTop();}

    public int getPaddingBottom() {return this.textInputEditTxt.getPaddingBottom();}

    public int getPaddingLeft() {return this.textInputEditTxt.getPaddingLeft();}

    public int getPaddingRight() {return this.textInputEditTxt.getPaddingRight();}

    public void setSelected(boolean selected) {this.textInputEditTxt.setSelected(selected);}

    public boolean isSelected() {return this.textInputEditTxt.isSelected();}

    public void setActivated(boolean activated) {this.textInputEditTxt.setActivated(activated);}

    public boolean isActivated() {return this.textInputEditTxt.isActivated();}

    /**
     * The edit text is a descendant of this frame, so its root is also this frame's root.
     */
    public View getRootView() { return this.textInputEditTxt.getRootView(); }

    /**
     * The id is this frame's own, so layout rules and findViewById with it reach this wrapper. The
     * inner view keeps the id from its layout.
     */
    public void setId(int id) { super.setId(id); }

    public int getId() { return super.getId(); }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Passes this view, the container and FrameLayout's own dispatch as a callback to
        // WrapperSavedState, which decides what is saved; restore mirrors it.
        WrapperSavedState.save(this, container, super::dispatchSaveInstanceState);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        WrapperSavedState.restore(this, container, super::dispatchRestoreInstanceState);
    }
}
