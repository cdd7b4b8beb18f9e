/*
 * Builds a password field with a show/hide toggle by inflating edittext_password into this frame
 * and passing text, focus, listener, background and padding calls on to the
 * ShowHidePasswordEditText found there. Each constructor ends with setConfiguration, which also
 * applies the circular_std_medium font when not in the layout editor; the forwarding methods use
 * the inner field directly. There is no validation here, and setEnabled is the only method that
 * styles the field by state. Id and visibility stay on the frame, and saved state passes through
 * WrapperSavedState.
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

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.veldedex.framework.ui.R;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.veldedex.framework.ui.util.WrapperSavedState;

public class PasswordEditText extends FrameLayout {

    /**
     * Null only while the FrameLayout super constructor runs; setBackground and setOnClickListener
     * use that null to choose between storing and forwarding.
     */
    private ShowHidePasswordEditText edtPassword;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before edtPassword exists; the values wait here until setConfiguration hands
     * them on. These fields have no initializers, so what the constructor stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;

    public PasswordEditText(Context context) {
        super(context);
        setConfiguration();
    }

    public PasswordEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public PasswordEditText(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The assert checks only when assertions are enabled; otherwise a null inflater fails at
        // inflate with NullPointerException.
        assert li != null;
        li.inflate(R.layout.edittext_password, this, true);

        // Assigned before the font and replay steps, so those calls reach the inner field instead
        // of the holding fields.
        edtPassword = findViewById(R.id.edt_password_control);

        // isInEditMode is true in the layout editor preview; font loading is skipped there and the
        // field keeps its default typeface.
        if(!isInEditMode()) {
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.circular_std_medium);
            edtPassword.setTypeface(typeface);
        }
        // Replays the android:background and android:onClick values that arrived during the super
        // constructor; now that edtPassword is set, these calls forward instead of storing again.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    public void setHint(String hint) {
        edtPassword.setHint(hint);
    }

    public void setText(String value) {
        edtPassword.setText(value);
    }

    public String getText() {
        return edtPassword.getText().toString();
    }

    /**
     * Each state sets its own background, which replaces one set earlier through setBackground.
     * Disabling removes any compound drawables on the field; enabling puts the show/hide icon back.
     */
    public void setEnabled(boolean enabled) {
        if(enabled) {
            // Enabled uses round_edittext_v1 and disabled uses round_text_primary_disabled,
            // whereas the multiline field uses round_edittext in both states.
            edtPassword.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_edittext_v1, null));
            edtPassword.setTextColor(getResources().getColor(R.color.colorGrisTexto));
        } else {
            edtPassword.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_text_primary_disabled, null));
            edtPassword.setTextColor(getResources().getColor(R.color.colorGrisDisabled));
            edtPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        edtPassword.setHintTextColor(getResources().getColor(R.color.colorGrisHintTexto));
        // Runs after the styling; the frame's own enabled flag is not changed, so isEnabled
        // reports only the inner field.
        edtPassword.setEnabled(enabled);
    }

    public int length() {
        return edtPassword.length();
    }

    public boolean isEnabled() {
        return edtPassword.isEnabled();
    }

    public void setTextSize(int size) {
        // TextView.setTextSize(float) reads the value as scaled pixels, so 16 means 16sp.
        edtPassword.setTextSize(size);
    }

    public void setMaxLines(int lines) {
        edtPassword.setMaxLines(lines);
    }

    public void setInputType(int type) {
        edtPassword.setInputType(type);
    }

    public void setMaxLength(int maxLength) {
        // Drops any other filters on the field and keeps one LengthFilter. Example: after
        // setMaxLength(8), a ninth typed character is rejected.
        edtPassword
                .setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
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
        edtPassword.setSelection(index);
    }

    public void setSelection(int start, int stop) {
        edtPassword.setSelection(start, stop);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        edtPassword.setNextClusterForwardId(nextClusterForwardId);
    }

    public void setNextFocusDownId(@IdRes int id) {
        edtPassword.setNextFocusDownId(id);
    }

    public void setNextFocusForwardId(@IdRes int id) {
        edtPassword.setNextFocusForwardId(id);
    }

    public void setNextFocusLeftId(@IdRes int id) {
        edtPassword.setNextFocusLeftId(id);
    }

    public void setNextFocusRightId(@IdRes int id) {
        edtPassword.setNextFocusRightId(id);
    }

    public void setNextFocusUpId(@IdRes int id) {
        edtPassword.setNextFocusUpId(id);
    }

    //region Listeners
    public void setOnClickListener(View.OnClickListener listener) {
        // Stored until setConfiguration runs, then forwarded, so hasOnClickListeners and
        // isClickable describe the inner field.
        if (edtPassword == null) clickListenerFromLayout = listener;
        else edtPassword.setOnClickListener(listener);
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // The field keeps only one focus listener, so this replaces any earlier one.
        edtPassword.setOnFocusChangeListener(listener);
    }

    public void clearFocus() {
        edtPassword.clearFocus();
    }

    public boolean hasFocus() {
        return edtPassword.hasFocus();
    }

    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return edtPassword.getOnFocusChangeListener();
    }

    public boolean hasOnClickListeners() {
        return edtPassword.hasOnClickListeners();
    }

    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        edtPassword.setOnLongClickListener(l);
    }

    public void setOnKeyListener(View.OnKeyListener l) {
        edtPassword.setOnKeyListener(l);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(View.OnTouchListener l) {
        edtPassword.setOnTouchListener(l);
    }

    public boolean hasFocusable() {
        return edtPassword.hasFocusable();
    }
    //endregion

    //region Focus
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

    /**
     * Reports this frame's own visibility, which setVisibility sets.
     */
    public int getVisibility() {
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
        return edtPassword.onKeyPreIme(keyCode, event);
    }

    //endregion

    //region Background
    public void setBackgroundColor(int color) {
        // Styles the inner field; a later setEnabled call replaces any background set through this
        // group.
        edtPassword.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid) {
        edtPassword.setBackgroundResource(resid);
    }

    public void setBackground(Drawable background) {
        if (edtPassword == null) backgroundFromLayout = background;
        else edtPassword.setBackground(background);
    }

    public Drawable getBackground() {
        return edtPassword.getBackground();
    }
    //endregion

    //region measures
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        edtPassword.setPaddingRelative(start, top, end, bottom);
    }

    public int getPaddingTop() {
        // These getters read the inner field's padding, which setPaddingRelative sets, not the
        // frame's.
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
    //endregion

    //region Select
    public void setSelected(boolean selected) {
        edtPassword.setSelected(selected);
    }

    public  boolean isSelected() {
        return edtPassword.isSelected();
    }

    public  void setActivated(boolean activated) {
        edtPassword.setActivated(activated);
    }

    public boolean isActivated() {
        return edtPassword.isActivated();
    }

    public View getRootView() {
        // The inner field is a child of this frame, so it shares the frame's root view.
        return edtPassword.getRootView();
    }
    //endregion

    //region View values
    public void setId(int id) {
        // The id stays on the frame, so findViewById from a parent returns this wrapper rather
        // than the inner field.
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
