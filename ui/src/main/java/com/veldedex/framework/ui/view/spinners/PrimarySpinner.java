/*
 * Wraps a MaterialSpinner, inflated from R.layout.spinner_primary, inside a FrameLayout so it can
 * be used as one custom view. Each constructor inflates the layout, finds the spinner and sets a
 * custom font, except in the layout editor. It then attaches a five-item default adapter and
 * replays any background or click listener that came in during superclass construction. After
 * setup, most calls forward to spnPrimary, while id and visibility stay on the frame. Instance
 * state passes through WrapperSavedState.
 */
package com.veldedex.framework.ui.view.spinners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.veldedex.framework.ui.R;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.veldedex.framework.ui.util.WrapperSavedState;

public class PrimarySpinner extends FrameLayout {
    /**
     * Inner spinner assigned in setConfiguration. It is null only during the superclass
     * constructor, and setBackground and setOnClickListener check for that case. It is
     * package-private, so classes in this package can reach it directly.
     */
    MaterialSpinner spnPrimary;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before spnPrimary exists; the values wait here until setConfiguration hands
     * them on. These fields have no initializers, so what the constructor stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;

    /**
     * Each constructor lets the superclass apply layout attributes through the overridden setters
     * before setConfiguration builds the inner view, so any buffered values are stored when the
     * replay happens.
     */
    public PrimarySpinner(Context context) {
        super(context);
        setConfiguration();
    }

    public PrimarySpinner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public PrimarySpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();

    }

    /**
     * Inflates with attachToRoot true, making the layout's views children of this frame, and then
     * finds the spinner by R.id.spinner1. The spinner is assigned before the replays at the end,
     * so they forward to it instead of storing the values again.
     */
    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.spinner_primary, this, true);
        spnPrimary = findViewById(R.id.spinner1);

        // Five fixed labels give the spinner entries from the start. Each row is drawn with the
        // support dropdown item layout, and callers supply their own list through setAdapter.
        String[] spinnerItems = new String[]{"Item 11", "Item 12", "Item 13", "Item 14", "Item 15"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.support_simple_spinner_dropdown_item,
                spinnerItems);
        // The font is loaded only outside the layout editor preview, where isInEditMode is false.
        // In the preview the spinner keeps its default typeface.
        if (!isInEditMode()) {
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.circular_std_medium);
            spnPrimary.setTypeface(typeface);
        }
        spnPrimary.setAdapter(arrayAdapter);
        // A null stored value means the layout set no background or onClick, and that value is
        // skipped.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    /**
     * Id and visibility are read from the frame, not the spinner. setId further down writes the
     * same frame id.
     */
    public int getId() {
        return super.getId();
    }

    public String getText() {
        return spnPrimary.getText().toString();
    }

    /**
     * The enabled flag changes only on the spinner. isEnabled below reads the spinner too, so the
     * two calls agree.
     */
    public void setEnabled(boolean enabled) {
        spnPrimary.setEnabled(enabled);
    }

    /**
     * Counts the characters of the displayed text; for example, a label of "Item 11" gives 7.
     */
    public int length() {
        return spnPrimary.getText().toString().length();
    }

    public boolean isEnabled() {
        return spnPrimary.isEnabled();
    }

    /**
     * Passes the position to the library's setSelectedIndex; getSelectedIndex reads the spinner's
     * current index back.
     */
    public void setSelection(int position) {
        spnPrimary.setSelectedIndex(position);
    }


    /**
     * Takes a raw ArrayAdapter, so lists of any element type are accepted. The adapter replaces
     * the five-item default set in setConfiguration.
     */
    public void setAdapter(ArrayAdapter adapter) {
        spnPrimary.setAdapter(adapter);
    }

    public int getSelectedIndex() {
        return spnPrimary.getSelectedIndex();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment(int value) {
        spnPrimary.setTextAlignment(value);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        spnPrimary.setNextClusterForwardId(nextClusterForwardId);
    }

    /**
     * Maps onto setAllCaps of the inner spinner.
     */
    public void setTextAllCaps(boolean textAllCaps) {
        spnPrimary.setAllCaps(textAllCaps);
    }

    public void setNextFocusDownId(int nextFocusDownId) {
        spnPrimary.setNextFocusDownId(nextFocusDownId);
    }

    public void setNextFocusForwardId(int nextFocusForwardId) {
        spnPrimary.setNextFocusForwardId(nextFocusForwardId);
    }

    public void setNextFocusLeftId(int nextFocusLeftId) {
        spnPrimary.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setNextFocusRightId(int nextFocusRightId) {
        spnPrimary.setNextFocusRightId(nextFocusRightId);
    }

    public void setNextFocusUpId(int nextFocusUpId) {
        spnPrimary.setNextFocusUpId(nextFocusUpId);
    }

    /**
     * The annotation silences lint's accessibility check for touch listeners. The listener itself
     * is attached to the inner spinner.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(OnTouchListener listener) {
        spnPrimary.setOnTouchListener(listener);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        spnPrimary.setOnFocusChangeListener(listener);
    }

    /**
     * During construction the listener is only stored for setConfiguration; afterwards it is
     * attached to the spinner, where hasOnClickListeners looks for it.
     */
    public void setOnClickListener(OnClickListener listener) {
        if (spnPrimary == null) clickListenerFromLayout = listener;
        else spnPrimary.setOnClickListener(listener);
    }

    /**
     * Selection callbacks come from the library's listener type, attached to the inner spinner.
     */
    public void setOnItemSelectedListener(MaterialSpinner.OnItemSelectedListener onItemSelectedListener) {
        spnPrimary.setOnItemSelectedListener(onItemSelectedListener);
    }

    public void clearFocus() {
        spnPrimary.clearFocus();
    }

    public boolean hasFocus() {
        return spnPrimary.hasFocus();
    }

    public OnFocusChangeListener getOnFocusChangeListener() {
        return spnPrimary.getOnFocusChangeListener();
    }

    public boolean hasOnClickListeners() {
        return spnPrimary.hasOnClickListeners();
    }

    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        spnPrimary.setOnLongClickListener(l);
    }

    public void setOnKeyListener(OnKeyListener l) {
        spnPrimary.setOnKeyListener(l);
    }

    public boolean hasFocusable() {
        return spnPrimary.hasFocusable();
    }

    public boolean isFocused() {
        return spnPrimary.isFocused();
    }

    public int getNextFocusLeftId() {
        return spnPrimary.getNextFocusLeftId();
    }

    public int getNextFocusRightId() {
        return spnPrimary.getNextFocusRightId();
    }

    public int getNextFocusUpId() {
        return spnPrimary.getNextFocusUpId();
    }

    public int getNextFocusDownId() {
        return spnPrimary.getNextFocusDownId();
    }

    public int getNextFocusForwardId() {
        return spnPrimary.getNextFocusForwardId();
    }

    /**
     * Reports this frame's own visibility, which setVisibility sets.
     */
    public int getVisibility() {
        return super.getVisibility();
    }

    public boolean isClickable() {
        return spnPrimary.isClickable();
    }

    public void setClickable(boolean clickable) {
        spnPrimary.setClickable(clickable);
    }

    public boolean isLongClickable() {
        return spnPrimary.isLongClickable();
    }

    public void setLongClickable(boolean longClickable) {
        spnPrimary.setLongClickable(longClickable);
    }

    public boolean isPressed() {
        return spnPrimary.isPressed();
    }

    public boolean isSaveEnabled() {
        return spnPrimary.isSaveEnabled();
    }

    public void setSaveEnabled(boolean enabled) {
        spnPrimary.setSaveEnabled(enabled);
    }

    public boolean isInTouchMode() {
        return spnPrimary.isInTouchMode();
    }

    /**
     * Returns the spinner's result, so true marks the key as handled before an input method
     * receives it.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return spnPrimary.onKeyPreIme(keyCode, event);
    }

    public void setBackgroundColor(int color) {
        spnPrimary.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid) {
        spnPrimary.setBackgroundResource(resid);
    }

    /**
     * Follows the same deferral as setOnClickListener. After construction the drawable styles the
     * spinner, and getBackground reads it back from there.
     */
    public void setBackground(Drawable background) {
        if (spnPrimary == null) backgroundFromLayout = background;
        else spnPrimary.setBackground(background);
    }

    public Drawable getBackground() {
        return spnPrimary.getBackground();
    }

    /**
     * Pads the spinner, not the frame, and the padding getters below read the same spinner values.
     */
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        spnPrimary.setPaddingRelative(start, top, end, bottom);
    }

    public int getPaddingTop() {
        return spnPrimary.getPaddingTop();
    }

    public int getPaddingBottom() {
        return spnPrimary.getPaddingBottom();
    }

    public int getPaddingLeft() {
        return spnPrimary.getPaddingLeft();
    }

    public int getPaddingRight() {
        return spnPrimary.getPaddingRight();
    }

    public void setSelected(boolean selected) {
        spnPrimary.setSelected(selected);
    }

    public boolean isSelected() {
        return spnPrimary.isSelected();
    }

    public void setActivated(boolean activated) {
        spnPrimary.setActivated(activated);
    }

    public boolean isActivated() {
        return spnPrimary.isActivated();
    }

    /**
     * The spinner is a child of this frame, so its root is the frame's root as well.
     */
    public View getRootView() {
        return spnPrimary.getRootView();
    }


    /**
     * The id is this frame's own, so layout rules and findViewById with it reach this wrapper. The
     * inner view keeps the id from its layout.
     */
    public void setId(int id) {
        super.setId(id);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Hands this frame, the container and the default ViewGroup dispatch to WrapperSavedState.
        // The restore method below makes the matching call to WrapperSavedState.restore.
        WrapperSavedState.save(this, container, super::dispatchSaveInstanceState);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        WrapperSavedState.restore(this, container, super::dispatchRestoreInstanceState);
    }
}
