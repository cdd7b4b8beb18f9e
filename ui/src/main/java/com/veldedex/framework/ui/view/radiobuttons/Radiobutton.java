/*
 * Wraps an Android RadioButton, inflated from R.layout.radiobutton, inside a FrameLayout so it can
 * sit in layouts as one custom view. Each constructor inflates the layout, finds the inner button
 * and then replays any background or click listener that arrived while the superclass constructor
 * ran. After that, nearly every getter and setter forwards to radioBtn, while id and visibility
 * stay on the frame itself. Saving and restoring instance state both go through WrapperSavedState,
 * which is handed the frame's default dispatch as a callback.
 */
package com.veldedex.framework.ui.view.radiobuttons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.veldedex.framework.ui.R;
import com.veldedex.framework.ui.util.WrapperSavedState;

public class Radiobutton extends FrameLayout {
    /**
     * Inner button found in setConfiguration. It is null only while the superclass constructor
     * runs, which is why setBackground and setOnClickListener test it. It is package-private, so
     * classes in this package can reach it directly.
     */
    RadioButton radioBtn;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before radioBtn exists; the values wait here until setConfiguration hands
     * them on. These fields have no initializers, so what the constructor stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;
    /**
     * Each constructor lets the superclass apply layout attributes first, through the overridden
     * setters below, and only then calls setConfiguration, so any buffered values are already
     * stored when the replay runs.
     */
    public Radiobutton(Context context) {
        super(context);
        setConfiguration();
    }

    public Radiobutton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public Radiobutton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this frame, and
     * then looks up the button by R.id.radio. radioBtn is assigned before the two replays, so the
     * setBackground and setOnClickListener calls take their forwarding branch instead of storing
     * the value again. A null stored value means the layout gave none, and nothing is replayed.
     */
    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.radiobutton, this, true);
        radioBtn = findViewById(R.id.radio);
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }
    public void setText(String text) {
        radioBtn.setText(text);
    }

    /**
     * The int widens to the float that TextView.setTextSize takes, read as scaled pixels, so 14
     * gives a 14sp label.
     */
    public void setTextSize(int size) {
        radioBtn.setTextSize(size);
    }

    /**
     * Converts the inner button's CharSequence text to a String, so callers get a copy of the
     * label rather than a live reference to the text.
     */
    public String getText() {
        return radioBtn.getText().toString();
    }

    /**
     * Checked state lives only on the inner button; the frame has none of its own.
     */
    public boolean isChecked() {
        return radioBtn.isChecked();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        radioBtn.setNextClusterForwardId(nextClusterForwardId);
    }

    /**
     * The next-focus setters here and the getters further down all act on the inner button, so a
     * value set through this class is read back through this class and is not held in the frame's
     * own fields.
     */
    public void setNextFocusDownId(int nextFocusDownId) {
        radioBtn.setNextFocusDownId(nextFocusDownId);
    }

    public void setNextFocusForwardId(int nextFocusForwardId) {
        radioBtn.setNextFocusForwardId(nextFocusForwardId);
    }

    public void setNextFocusLeftId(int nextFocusLeftId) {
        radioBtn.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setNextFocusRightId(int nextFocusRightId) {
        radioBtn.setNextFocusRightId(nextFocusRightId);
    }

    public void setNextFocusUpId(int nextFocusUpId) {
        radioBtn.setNextFocusUpId(nextFocusUpId);
    }

    /**
     * Only the inner button is enabled or disabled. isEnabled is not redefined in this class, so
     * it still reports the frame's own flag.
     */
    public void setEnabled(boolean value) {
        radioBtn.setEnabled(value);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment(int textAlignment) {
        radioBtn.setTextAlignment(textAlignment);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        radioBtn.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * During construction the listener is kept for setConfiguration to replay. After that it is
     * attached to the inner button, so clicks on the button reach it and hasOnClickListeners
     * reports it.
     */
    public void setOnClickListener(OnClickListener listener) {
        if (radioBtn == null) clickListenerFromLayout = listener;
        else radioBtn.setOnClickListener(listener);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        radioBtn.setOnFocusChangeListener(listener);
    }

    public void clearFocus() {
        radioBtn.clearFocus();
    }

    public boolean hasFocus() {
        return radioBtn.hasFocus();
    }

    public OnFocusChangeListener getOnFocusChangeListener() {
        return radioBtn.getOnFocusChangeListener();
    }

    public boolean hasOnClickListeners() {
        return radioBtn.hasOnClickListeners();
    }

    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        radioBtn.setOnLongClickListener(l);
    }

    public void setOnKeyListener(OnKeyListener l) {
        radioBtn.setOnKeyListener(l);
    }

    public void setOnTouchListener(OnTouchListener l) {
        radioBtn.setOnTouchListener(l);
    }

    public boolean hasFocusable() {
        return radioBtn.hasFocusable();
    }

    public boolean isFocused() {
        return radioBtn.isFocused();
    }

    public int getNextFocusLeftId() {
        return radioBtn.getNextFocusLeftId();
    }

    public int getNextFocusRightId() {
        return radioBtn.getNextFocusRightId();
    }

    public int getNextFocusUpId() {
        return radioBtn.getNextFocusUpId();
    }

    public int getNextFocusDownId() {
        return radioBtn.getNextFocusDownId();
    }

    public int getNextFocusForwardId() {
        return radioBtn.getNextFocusForwardId();
    }

    /**
     * Reports this frame's own visibility, which setVisibility sets.
     */
    public int getVisibility() {
        return super.getVisibility();
    }

    public boolean isClickable() {
        return radioBtn.isClickable();
    }

    public void setClickable(boolean clickable) {
        radioBtn.setClickable(clickable);
    }

    public boolean isLongClickable() {
        return radioBtn.isLongClickable();
    }

    public void setLongClickable(boolean longClickable) {
        radioBtn.setLongClickable(longClickable);
    }

    public boolean isPressed() {
        return radioBtn.isPressed();
    }

    public boolean isSaveEnabled() {
        return radioBtn.isSaveEnabled();
    }

    public void setSaveEnabled(boolean enabled) {
        radioBtn.setSaveEnabled(enabled);
    }

    public boolean isInTouchMode() {
        return radioBtn.isInTouchMode();
    }

    /**
     * Returns the inner button's answer, so a true result marks the key as handled before an input
     * method sees it.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return radioBtn.onKeyPreIme(keyCode, event);
    }

    public void setBackgroundColor(int color) {
        radioBtn.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid) {
        radioBtn.setBackgroundResource(resid);
    }

    /**
     * Uses the same deferral as setOnClickListener. During construction the drawable is only
     * stored; afterwards it styles the inner button, which is also where getBackground reads from.
     */
    public void setBackground(Drawable background) {
        if (radioBtn == null) backgroundFromLayout = background;
        else radioBtn.setBackground(background);
    }

    /**
     * Goes straight to the inner button, without the construction-time null check that
     * setBackground has.
     */
    public void setBackgroundDrawable(Drawable background) {
        radioBtn.setBackgroundDrawable(background);
    }

    public Drawable getBackground() {
        return radioBtn.getBackground();
    }

    public void setPaddingRelative(int start, int top, int end, int bottom) {
        radioBtn.setPaddingRelative(start, top, end, bottom);
    }

    /**
     * The padding getters read the inner button, which matches setPaddingRelative padding the
     * button rather than the frame.
     */
    public int getPaddingTop() {
        return radioBtn.getPaddingTop();
    }

    public int getPaddingBottom() {
        return radioBtn.getPaddingBottom();
    }

    public int getPaddingLeft() {
        return radioBtn.getPaddingLeft();
    }

    public int getPaddingRight() {
        return radioBtn.getPaddingRight();
    }

    public void setSelected(boolean selected) {
        radioBtn.setSelected(selected);
    }

    public boolean isSelected() {
        return radioBtn.isSelected();
    }

    public void setActivated(boolean activated) {
        radioBtn.setActivated(activated);
    }

    public boolean isActivated() {
        return radioBtn.isActivated();
    }

    /**
     * The inner button is a child of this frame, so its root is the same hierarchy root that the
     * frame has.
     */
    public View getRootView() {
        return radioBtn.getRootView();
    }

    /**
     * The id is this frame's own, so layout rules and findViewById with it reach this wrapper. The
     * inner view keeps the id from its layout.
     */
    public void setId(int id) {
        super.setId(id);
    }

    /**
     * Reads the frame's id, which is the same value setId writes.
     */
    public int getId() {
        return super.getId();
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Hands this frame, the container and the default ViewGroup dispatch to WrapperSavedState.
        // The restore path below passes the matching arguments to WrapperSavedState.restore.
        WrapperSavedState.save(this, container, super::dispatchSaveInstanceState);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        WrapperSavedState.restore(this, container, super::dispatchRestoreInstanceState);
    }
}
