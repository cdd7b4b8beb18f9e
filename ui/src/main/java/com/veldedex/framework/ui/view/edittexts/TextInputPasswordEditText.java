/*
 * Wraps a TextInputLayout and its password TextInputEditText in one FrameLayout. Each constructor
 * lets the FrameLayout constructor finish first. setConfiguration then inflates the password
 * layout into this frame, finds both inner views, applies a font resource outside the layout
 * editor, and replays any background or click listener the View constructor handed in early. Most
 * public methods forward in one line: text, selection, focus, click, padding and background calls
 * go to the inner field, while hint, counter, error and cluster calls go to the TextInputLayout.
 * Visibility and id stay on the frame, and saved state passes through WrapperSavedState.
 */
package com.veldedex.framework.ui.view.edittexts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.veldedex.framework.ui.R;
import com.google.android.material.textfield.TextInputLayout;
import com.veldedex.framework.ui.util.WrapperSavedState;

import java.util.Objects;

/**
 * Compound view that inflates a password layout and forwards most View and text calls to the inner
 * TextInputEditText or its TextInputLayout instead of to this frame. setEnabled and the padding
 * getters therefore act on the inner field.
 */
public class TextInputPasswordEditText extends FrameLayout {

    /**
     * Inner password field that receives most forwarded calls. It stays null until
     * setConfiguration has run, which the checks in setBackground and setOnClickListener depend
     * on.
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
    /**
     * Found in the same inflated layout; it takes the counter, error, hint and cluster calls.
     */
    TextInputLayout textInputLayout;


    public TextInputPasswordEditText(Context context) {
        super(context);
        // The inner views exist only after super returns. Of the forwarding overrides, only
        // setBackground and setOnClickListener survive a call from inside super, because they park
        // their argument.
        setConfiguration();
    }

    public TextInputPasswordEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public TextInputPasswordEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert li != null;
        // attachToRoot is true, so the inflated views become children of this frame and the
        // findViewById calls below can find them.
        li.inflate(R.layout.textinput_edittext_password, this, true);
        textInputEditTxt = findViewById(R.id.txt_password_control);
        textInputLayout = findViewById(R.id.layotTextInput);
        // isInEditMode is true in the layout editor preview, where the font load is skipped. At
        // run time one typeface goes to both views.
        if (!isInEditMode()) {
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.circular_std_medium);
            textInputEditTxt.setTypeface(typeface);
            // The layout draws some text itself, such as the floating hint, so it needs the
            // typeface set separately from the field.
            textInputLayout.setTypeface(typeface);
        }
        // The inner field exists now, so these calls take the forwarding branch and pass the
        // parked values on to it.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    public void setHintInputEditTxt(String hint) {
        textInputEditTxt.setHint(hint);
    }

    public void setText(String text) {
        textInputEditTxt.setText(text);
    }

    /**
     * Objects.requireNonNull below comes from java.util.Objects, available from API 19, the level
     * this annotation names.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String getText() {
        // A null Editable becomes a NullPointerException here, so a caller gets either a String or
        // an exception, never null.
        return Objects.requireNonNull(textInputEditTxt.getText()).toString();
    }

    public void setEnabled(boolean enabled) {
        textInputEditTxt.setEnabled(enabled);
    }

    public int length() {
        return textInputEditTxt.length();
    }

    public boolean isEnabled() {
        return textInputEditTxt.isEnabled();
    }

    public void setTextSize(int size) {
        // The one-argument setTextSize reads the value as scaled pixels, so 14 means 14sp.
        textInputEditTxt.setTextSize(size);
    }

    public void setMaxLines(int lines) {
        textInputEditTxt.setMaxLines(lines);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every filter on the field with one LengthFilter, so earlier filters are lost.
        // With maxLength 8, a ten-character paste keeps only the first eight characters.
        textInputEditTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * View.setTextAlignment exists from API 17, the level this annotation names.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment(int textAlignment) {
        textInputEditTxt.setTextAlignment(textAlignment);
    }

    public void append(CharSequence text, int start, int end) {
        // Appends text[start, end), so append("secret", 0, 3) adds "sec".
        textInputEditTxt.append(text, start, end);
    }

    public void append(CharSequence text) {
        textInputEditTxt.append(text);
    }

    public void setSelection(int index) {
        // The index must lie within 0..length(). With four characters, 4 puts the cursor at the
        // end and 5 throws IndexOutOfBoundsException.
        textInputEditTxt.setSelection(index);
    }

    public void setSelection(int start, int stop) {
        textInputEditTxt.setSelection(start, stop);
    }

    public void setCounterEnabled(Boolean value) {
        // The Boolean is unboxed, so null throws a NullPointerException, as it does in
        // setHintEnabledInputLayout.
        textInputLayout.setCounterEnabled(value);
    }

    public void setCounterMaxLength(int value) {
        textInputLayout.setCounterMaxLength(value);
    }

    public void setErrorText(String errorText) {
        // Passing null clears the error shown with the field.
        textInputLayout.setError(errorText);
    }

    public CharSequence getError() {
        return textInputLayout.getError();
    }

    public void setErrorEnabled(boolean errorEnabled) {
        textInputLayout.setErrorEnabled(errorEnabled);
    }

    public boolean isCounterEnabled() {
        return textInputLayout.isCounterEnabled();
    }

    /**
     * Turns the layout's hint on or off; setHintInputLayout is the method that sets the hint text.
     */
    public void setHint(boolean enableHint) {
        textInputLayout.setHintEnabled(enableHint);
    }

    public void setErrorTextAppearance(int value) {
        textInputLayout.setErrorTextAppearance(value);
    }

    public void setHintAnimationEnabled(boolean value) {
        textInputLayout.setHintAnimationEnabled(value);
    }

    /**
     * Same call as setHintAnimationEnabled: it changes the setting and returns nothing.
     */
    public void isHintAnimationEnabled(boolean value) {
        textInputLayout.setHintAnimationEnabled(value);
    }

    public void setHintInputLayout(String hint) {
        textInputLayout.setHint(hint);
    }

    public void setHintEnabledInputLayout(Boolean hintEnabled) {
        textInputLayout.setHintEnabled(hintEnabled);
    }

    public boolean isHintEnabled() {
        return textInputLayout.isHintEnabled();
    }

    public void setHintTextAppearance(int resId) {
        textInputLayout.setHintTextAppearance(resId);
    }

    /**
     * Unlike the other next-focus ids, which go to the inner field, the cluster id is set on the
     * TextInputLayout. Clusters exist from API 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        textInputLayout.setNextClusterForwardId(nextClusterForwardId);
    }

    public void setNextFocusDownId(int nextFocusDownId) {
        textInputEditTxt.setNextFocusDownId(nextFocusDownId);
    }

    public void setNextFocusForwardId(int nextFocusForwardId) {
        textInputEditTxt.setNextFocusForwardId(nextFocusForwardId);
    }

    public void setNextFocusLeftId(int nextFocusLeftId) {
        textInputEditTxt.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setNextFocusRightId(int nextFocusRightId) {
        textInputEditTxt.setNextFocusRightId(nextFocusRightId);
    }

    public void setNextFocusUpId(int nextFocusUpId) {
        textInputEditTxt.setNextFocusUpId(nextFocusUpId);
    }


    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(OnTouchListener listener) {
        textInputEditTxt.setOnTouchListener(listener);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        textInputEditTxt.setOnFocusChangeListener(listener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Parks the listener while the field is still null, as it is during the View constructor;
        // after that it goes to the inner field, never to this frame.
        if (textInputEditTxt == null) clickListenerFromLayout = listener;
        else textInputEditTxt.setOnClickListener(listener);
    }

    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        textInputEditTxt.setOnKeyListener(onKeyListener);
    }

    public void clearFocus() {
        textInputEditTxt.clearFocus();
    }

    public boolean hasFocus() {
        return textInputEditTxt.hasFocus();
    }

    public OnFocusChangeListener getOnFocusChangeListener() {
        return textInputEditTxt.getOnFocusChangeListener();
    }

    /**
     * Reports the inner field, which is where setOnClickListener puts listeners.
     */
    public boolean hasOnClickListeners() {
        return textInputEditTxt.hasOnClickListeners();
    }

    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        textInputEditTxt.setOnLongClickListener(l);
    }

    public boolean hasFocusable() {
        return textInputEditTxt.hasFocusable();
    }

    public boolean isFocused() {
        return textInputEditTxt.isFocused();
    }

    public int getNextFocusLeftId() {
        return textInputEditTxt.getNextFocusLeftId();
    }

    public int getNextFocusRightId() {
        return textInputEditTxt.getNextFocusRightId();
    }

    public int getNextFocusUpId() {
        return textInputEditTxt.getNextFocusUpId();
    }

    public int getNextFocusDownId() {
        return textInputEditTxt.getNextFocusDownId();
    }

    public int getNextFocusForwardId() {
        return textInputEditTxt.getNextFocusForwardId();
    }

    /**
     * Reports this frame's own visibility, which setVisibility sets.
     */
    public int getVisibility() {
        return super.getVisibility();
    }

    public boolean isClickable() {
        return textInputEditTxt.isClickable();
    }

    public void setClickable(boolean clickable) {
        textInputEditTxt.setClickable(clickable);
    }

    public boolean isLongClickable() {
        return textInputEditTxt.isLongClickable();
    }

    public void setLongClickable(boolean longClickable) {
        textInputEditTxt.setLongClickable(longClickable);
    }

    public boolean isPressed() {
        return textInputEditTxt.isPressed();
    }

    public boolean isSaveEnabled() {
        return textInputEditTxt.isSaveEnabled();
    }

    public void setSaveEnabled(boolean enabled) {
        // Only the inner field's save flag changes; the frame's own flag keeps its value.
        textInputEditTxt.setSaveEnabled(enabled);
    }

    public boolean isInTouchMode() {
        return textInputEditTxt.isInTouchMode();
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Passes on the inner field's result, so true means the key was consumed before the input
        // method got it.
        return textInputEditTxt.onKeyPreIme(keyCode, event);
    }

    public void setBackgroundColor(int color) {
        textInputEditTxt.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid) {
        textInputEditTxt.setBackgroundResource(resid);
    }

    public void setBackground(Drawable background) {
        // Same parking rule as setOnClickListener. getBackground, setBackgroundColor and
        // setBackgroundResource go straight to the inner field.
        if (textInputEditTxt == null) backgroundFromLayout = background;
        else textInputEditTxt.setBackground(background);
    }

    public Drawable getBackground() {
        return textInputEditTxt.getBackground();
    }

    public void setPaddingRelative(@Px int start, @Px int top, @Px int end, @Px int bottom) {
        textInputEditTxt.setPaddingRelative(start, top, end, bottom);
    }

    public int getPaddingTop() {
        return textInputEditTxt.getPaddingTop();
    }

    public int getPaddingBottom() {
        return textInputEditTxt.getPaddingBottom();
    }

    public int getPaddingLeft() {
        return textInputEditTxt.getPaddingLeft();
    }

    public int getPaddingRight() {
        return textInputEditTxt.getPaddingRight();
    }

    public void setSelected(boolean selected) {
        textInputEditTxt.setSelected(selected);
    }

    public boolean isSelected() {
        return textInputEditTxt.isSelected();
    }

    public void setActivated(boolean activated) {
        textInputEditTxt.setActivated(activated);
    }

    public boolean isActivated() {
        return textInputEditTxt.isActivated();
    }

    public View getRootView() {
        // The inner field is a descendant of this frame, so both share one root view.
        return textInputEditTxt.getRootView();
    }

    /**
     * The id is this frame's own, so layout rules and findViewById with it reach this wrapper. The
     * inner view keeps the id from its layout.
     */
    public void setId(int id) {
        super.setId(id);
    }

    public int getId() {
        return super.getId();
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Hands this frame, the container and the frame's default dispatch to WrapperSavedState.
        // The restore override below uses the same helper, so the two must change together.
        WrapperSavedState.save(this, container, super::dispatchSaveInstanceState);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        WrapperSavedState.restore(this, container, super::dispatchRestoreInstanceState);
    }
}
