/*
 * Wraps a show/hide password field, inflated from its own layout into this frame, so a screen can
 * treat it as one view while most calls reach the inner field. Each constructor runs the
 * superclass constructor and then setConfiguration. That method inflates the layout, finds the
 * field, applies the font and replays any background or click listener captured before the field
 * existed. Nearly every public method forwards to the field, so text, focus, listeners, padding
 * and enabled state are the field's own, while visibility and id stay with the frame. Instance
 * state is saved and restored through WrapperSavedState, with the frame's default dispatch passed
 * in.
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
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.veldedex.framework.ui.R;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.veldedex.framework.ui.util.WrapperSavedState;

public class PasswordEditTextStroke extends FrameLayout {

    /**
     * Assigned only in setConfiguration and never reassigned afterwards; it is null only while the
     * superclass constructor runs, which is the window the null checks in setBackground and
     * setOnClickListener cover.
     */
    private ShowHidePasswordEditText edtPassword;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before edtPassword exists; the values wait here until setConfiguration hands
     * them on. These fields have no initializers, so what the constructor stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;

    public PasswordEditTextStroke(Context context) {
        super(context);
        // Finishing with setConfiguration means the field exists before any outside caller can
        // reach the forwarding methods.
        setConfiguration();
    }

    public PasswordEditTextStroke(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public PasswordEditTextStroke(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With assertions disabled, the Java default, a null inflater passes this line and fails
        // at inflate with a NullPointerException.
        assert li != null;
        // Attaching to this frame makes the layout's views children of the wrapper, which the
        // findViewById on the next step relies on.
        li.inflate(R.layout.edittext_password_stroke, this, true);

        // The field must be assigned before the replay below; while it is still null,
        // setBackground and setOnClickListener would only store the values again and nothing would
        // reach the field.
        edtPassword = findViewById(R.id.edt_password_control);

        // The layout editor preview skips font loading and keeps the layout's default typeface.
        if (!isInEditMode()) {
            Typeface typeFace = ResourcesCompat.getFont(getContext(), R.font.circular_std_medium);
            edtPassword.setTypeface(typeFace);

        }
        // Null here means the superclass constructor stored nothing, so the field keeps the
        // background from its layout and gets no click listener from this step.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    public void setHint(String hint) {
        edtPassword.setHint(hint);
    }

    public void setText(String text) {
        edtPassword.setText(text);
    }

    public String getText() {
        return edtPassword.getText().toString();
    }

    public void setEnabled(boolean enabled) {
        // The background is reset on every call, whichever branch runs, so a drawable given
        // earlier through setBackground or setBackgroundResource is replaced.
        edtPassword.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_edittext, null));
        if (enabled) {
            edtPassword.setTextColor(getResources().getColor(R.color.colorGrisTexto));
        } else {
            // Disabling clears every compound drawable. Enabling again puts back only the field's
            // show/hide icon.
            edtPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            edtPassword.setTextColor(getResources().getColor(R.color.colorGrisDisabled));
        }
        edtPassword.setHintTextColor(getResources().getColor(R.color.colorGrisHintTexto));
        // Only the field is enabled or disabled; super.setEnabled is not called, so the frame
        // keeps its own flag while isEnabled reports the field's.
        edtPassword.setEnabled(enabled);
    }

    public int length() {
        return edtPassword.length();
    }

    public boolean isEnabled() {
        return edtPassword.isEnabled();
    }

    public void setTextSize(int size) {
        // TextView.setTextSize with a single number uses scaled pixels, so 16 means 16sp.
        edtPassword.setTextSize(size);
    }

    public void setMaxLines(int lines) {
        edtPassword.setMaxLines(lines);
    }

    public void setInputType(int type) {
        edtPassword.setInputType(type);
    }

    public void setMaxLength(int maxLength) {
        // The whole filter array is replaced, so any filter set on the field earlier is dropped;
        // with maxLength 4, typing or setting "12345" keeps "1234".
        edtPassword.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxLength)
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment(int textAlignment) {
        edtPassword.setTextAlignment(textAlignment);
    }

    public void append(CharSequence text, int start, int end) {
        edtPassword.append(text, start, end);
    }

    public void append(CharSequence text) {
        edtPassword.append(text);
    }

    public void setSelection(int index) {
        // The index is a character offset in the current text and must lie between 0 and length().
        edtPassword.setSelection(index);
    }

    public void setSelection(int start, int stop) {
        edtPassword.setSelection(start, stop);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        edtPassword.setNextClusterForwardId(nextClusterForwardId);
    }

    public void setNextFocusDownId(int nextFocusDownId) {
        edtPassword.setNextFocusDownId(nextFocusDownId);
    }

    public void setNextFocusForwardId(int nextFocusForwardId) {
        edtPassword.setNextFocusForwardId(nextFocusForwardId);
    }

    public void setNextFocusLeftId(int nextFocusLeftId) {
        edtPassword.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setNextFocusRightId(int nextFocusRightId) {
        edtPassword.setNextFocusRightId(nextFocusRightId);
    }

    public void setNextFocusUpId(int nextFocusUpId) {
        edtPassword.setNextFocusUpId(nextFocusUpId);
    }

    /////////////////////
    ///  View Methods ///
    /////////////////////

    public void setOnClickListener(OnClickListener listener) {
        // Before the field exists the listener is held for setConfiguration; afterwards it goes to
        // the field, and the frame itself never gets a click listener.
        if (edtPassword == null) clickListenerFromLayout = listener;
        else edtPassword.setOnClickListener(listener);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Focus belongs to the field, so the listener receives the field, not this frame, as its
        // view argument.
        edtPassword.setOnFocusChangeListener(listener);
    }

    public void clearFocus() {
        edtPassword.clearFocus();
    }

    public boolean hasFocus() {
        return edtPassword.hasFocus();
    }

    public OnFocusChangeListener getOnFocusChangeListener() {
        return edtPassword.getOnFocusChangeListener();
    }

    public boolean hasOnClickListeners() {
        return edtPassword.hasOnClickListeners();
    }

    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        edtPassword.setOnLongClickListener(l);
    }

    public void setOnKeyListener(OnKeyListener l) {
        edtPassword.setOnKeyListener(l);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(OnTouchListener l) {
        edtPassword.setOnTouchListener(l);
    }

    public boolean hasFocusable() {
        return edtPassword.hasFocusable();
    }

    public boolean isFocused() {
        return edtPassword.isFocused();
    }

    public int getNextFocusLeftId() {
        return edtPassword.getNextFocusLeftId();
    }

    public int getNextFocusRightId() {
        return edtPassword.getNextFocusRightId();
    }

    public int getNextFocusUpId() {
        return edtPassword.getNextFocusUpId();
    }

    public int getNextFocusDownId() {
        return edtPassword.getNextFocusDownId();
    }

    public int getNextFocusForwardId() {
        return edtPassword.getNextFocusForwardId();
    }

    public int getVisibility() {
        // Unlike the forwards around it, visibility is read from the frame; hiding the frame hides
        // the field as its child.
        return super.getVisibility();
    }

    public boolean isClickable() {
        return edtPassword.isClickable();
    }

    public void setClickable(boolean clickable) {
        edtPassword.setClickable(clickable);
    }

    public boolean isLongClickable() {
        return edtPassword.isLongClickable();
    }

    public void setLongClickable(boolean longClickable) {
        edtPassword.setLongClickable(longClickable);
    }

    public boolean isPressed() {
        return edtPassword.isPressed();
    }

    public boolean isSaveEnabled() {
        return edtPassword.isSaveEnabled();
    }

    public void setSaveEnabled(boolean enabled) {
        edtPassword.setSaveEnabled(enabled);
    }

    public boolean isInTouchMode() {
        return edtPassword.isInTouchMode();
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Keys offered to the wrapper before the input method sees them are handled as if offered
        // to the field, and the return value is the field's answer.
        return edtPassword.onKeyPreIme(keyCode, event);
    }

    public void setBackgroundColor(int color) {
        edtPassword.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid) {
        edtPassword.setBackgroundResource(resid);
    }

    public void setBackground(Drawable background) {
        // Before construction finishes the drawable is held for setConfiguration; after that it
        // replaces the field's background until the next setEnabled call resets it.
        if (edtPassword == null) backgroundFromLayout = background;
        else edtPassword.setBackground(background);
    }

    public Drawable getBackground() {
        // Reads the field's background, so it reflects the reset done by setEnabled rather than
        // any drawable of the frame.
        return edtPassword.getBackground();
    }

    public void setPaddingRelative(int start, int top, int end, int bottom) {
        edtPassword.setPaddingRelative(start, top, end, bottom);
    }

    public int getPaddingTop() {
        // Padding set through setPaddingRelative lands on the field, so these getters read the
        // field's padding, not the frame's.
        return edtPassword.getPaddingTop();
    }

    public int getPaddingBottom() {
        return edtPassword.getPaddingBottom();
    }

    public int getPaddingLeft() {
        return edtPassword.getPaddingLeft();
    }

    public int getPaddingRight() {
        return edtPassword.getPaddingRight();
    }

    public void setSelected(boolean selected) {
        edtPassword.setSelected(selected);
    }

    public boolean isSelected() {
        return edtPassword.isSelected();
    }

    public void setActivated(boolean activated) {
        edtPassword.setActivated(activated);
    }

    public boolean isActivated() {
        return edtPassword.isActivated();
    }

    public View getRootView() {
        // The field sits inside this frame, so its root is the same root the frame would report.
        return edtPassword.getRootView();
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
