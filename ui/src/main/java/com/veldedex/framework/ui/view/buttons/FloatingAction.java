/*
 * Builds a floating action button as a child of a FrameLayout and sends the View API through that
 * child. Each constructor runs the FrameLayout constructor first and only then setConfiguration.
 * setConfiguration inflates the child, stores it in floatingActionButton, tints its icon, and
 * replays any background or click listener that arrived while the superclass was still being
 * built. After that, most public methods are a single call on the child, and the only state they
 * share is that field. Only setBackground and setOnClickListener check the field for null, so any
 * other method called before setConfiguration finishes throws NullPointerException.
 */
package com.veldedex.framework.ui.view.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.veldedex.framework.ui.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Wraps a FloatingActionButton inflated from R.layout.button_floating and forwards view state and
 * listeners to it. Enabled, visibility, focus, background and padding set through these
 * methods land on the inner button, not on this FrameLayout.
 */
public class FloatingAction extends FrameLayout {

    /**
     * Assigned once in setConfiguration and not reassigned. It is null while the FrameLayout
     * constructor runs, and that is the window the two buffering methods test for.
     */
    FloatingActionButton floatingActionButton;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before floatingActionButton exists; the values wait here until
     * setConfiguration hands them on. These fields have no initializers, so what the constructor
     * stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;

    public FloatingAction(@NonNull Context context) {
        super(context);
        this.setConfiguration();
    }

    public FloatingAction(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setConfiguration();
    }

    public FloatingAction(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setConfiguration();
    }

    /**
     * Inflates button_floating with attachToRoot true, so its root becomes a child of this frame,
     * then finds the button by id. The assignment casts the found view to FloatingActionButton,
     * and a missing id leaves the field null so the next line throws.
     */
    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        li.inflate(R.layout.button_floating, this, true);
        this.floatingActionButton = this.findViewById(R.id.floating_action_button);
        // setColorFilter on the image view tints the icon drawable with opaque white, so the icon
        // shows white whatever colour it was drawn in.
        this.floatingActionButton.setColorFilter(Color.WHITE);
        // Long clicks start off; setLongClickable(true) or setOnLongClickListener turns them back
        // on, since View.setOnLongClickListener marks the view long-clickable.
        this.floatingActionButton.setLongClickable(false);
        // The field is set by now, so this call takes the forwarding branch and passes the stored
        // drawable to the button. The replay has to come after the lookup, or it would only store
        // the value again.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    /**
     * Only the inner button's state changes; this frame's own enabled flag keeps whatever it had,
     * and isEnabled below reads the button, not the frame.
     */
    public void setEnabled(boolean enabled){
        this.floatingActionButton.setEnabled(enabled);
    }

    public boolean isEnabled(){
        return this.floatingActionButton.isEnabled();
    }

    /**
     * Hides or shows only the button. The frame keeps its own visibility and stays in the
     * hierarchy, while getVisibility reports the button's value.
     */
    public void setVisibility(int visibility) {
        this.floatingActionButton.setVisibility(visibility);
    }

    public void setRippleColor(ColorStateList colorStateList) {
        this.floatingActionButton.setRippleColor(colorStateList);
    }

    /**
     * Needs API level O or later, like the View method it calls, so callers on older devices must
     * check Build.VERSION first.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        this.floatingActionButton.setNextClusterForwardId(nextClusterForwardId);
    }

    /**
     * Focus search runs from the inner button, since that is the view that takes focus; passing
     * View.NO_ID restores the default search.
     */
    public void setNextFocusDownId(int nextFocusDownId) {
        this.floatingActionButton.setNextFocusDownId(nextFocusDownId);
    }

    public void setNextFocusForwardId(int nextFocusForwardId) {
        this.floatingActionButton.setNextFocusForwardId(nextFocusForwardId);
    }

    public void setNextFocusLeftId(int nextFocusLeftId) {
        this.floatingActionButton.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setNextFocusRightId(int nextFocusRightId) {
        this.floatingActionButton.setNextFocusRightId(nextFocusRightId);
    }

    public void setNextFocusUpId(int nextFocusUpId) {
        this.floatingActionButton.setNextFocusUpId(nextFocusUpId);
    }

    public void setPressed(boolean pressed) {
        this.floatingActionButton.setPressed(pressed);
    }

    public void setFocusable(boolean focusable) {
        this.floatingActionButton.setFocusable(focusable);
    }

    /**
     * Once construction is done, the listener goes straight to the button. View.setOnClickListener
     * also marks it clickable, so attaching a listener turns clicks back on after
     * setClickable(false).
     */
    public void setOnClickListener(OnClickListener l) {
        if (this.floatingActionButton == null) clickListenerFromLayout = l;
        else this.floatingActionButton.setOnClickListener(l);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.floatingActionButton.setOnFocusChangeListener(l);
    }

    public void clearFocus() {
        this.floatingActionButton.clearFocus();
    }

    public boolean hasFocus() {
        return this.floatingActionButton.hasFocus();
    }

    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return this.floatingActionButton.getOnFocusChangeListener();
    }

    public boolean hasOnClickListeners() {
        return this.floatingActionButton.hasOnClickListeners();
    }

    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        this.floatingActionButton.setOnLongClickListener(l);
    }

    public void setOnKeyListener(OnKeyListener l) {
        this.floatingActionButton.setOnKeyListener(l);
    }

    public void setOnTouchListener(OnTouchListener l) {
        this.floatingActionButton.setOnTouchListener(l);
    }

    public boolean hasFocusable() {
        return this.floatingActionButton.hasFocusable();
    }

    public boolean isFocused() {
        return this.floatingActionButton.isFocused();
    }

    public int getNextFocusLeftId() {
        return this.floatingActionButton.getNextFocusLeftId();
    }

    public int getNextFocusRightId() {
        return this.floatingActionButton.getNextFocusRightId();
    }

    public int getNextFocusUpId() {
        return this.floatingActionButton.getNextFocusUpId();
    }

    public int getNextFocusDownId() {
        return this.floatingActionButton.getNextFocusDownId();
    }

    public int getNextFocusForwardId() {
        return this.floatingActionButton.getNextFocusForwardId();
    }

    public int getVisibility() {
        return this.floatingActionButton.getVisibility();
    }

    public boolean isClickable() {
        return this.floatingActionButton.isClickable();
    }

    public void setClickable(boolean clickable) {
        this.floatingActionButton.setClickable(clickable);
    }

    public boolean isLongClickable() {
        return this.floatingActionButton.isLongClickable();
    }

    public void setLongClickable(boolean longClickable) {
        this.floatingActionButton.setLongClickable(longClickable);
    }

    public boolean isPressed() {
        return this.floatingActionButton.isPressed();
    }

    public boolean isSaveEnabled() {
        return this.floatingActionButton.isSaveEnabled();
    }

    public void setSaveEnabled(boolean enabled) {
        this.floatingActionButton.setSaveEnabled(enabled);
    }

    public boolean isInTouchMode() {
        return this.floatingActionButton.isInTouchMode();
    }

    /**
     * The button decides whether the key is consumed before the input method sees it, and its
     * answer is returned unchanged.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return this.floatingActionButton.onKeyPreIme(keyCode, event);
    }

    public void setBackgroundColor(int color) {
        this.floatingActionButton.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid) {
        this.floatingActionButton.setBackgroundResource(resid);
    }

    /**
     * A null background passed during construction is dropped, because setConfiguration only
     * replays non-null values; after construction null reaches the button.
     */
    public void setBackground(Drawable background) {
        if (this.floatingActionButton == null) backgroundFromLayout = background;
        else this.floatingActionButton.setBackground(background);
    }

    /**
     * Unlike setBackground, this has no null check and no buffering, so it only works once
     * construction has finished.
     */
    public void setBackgroundDrawable(Drawable background) {
        this.floatingActionButton.setBackgroundDrawable(background);
    }

    public Drawable getBackground() {
        return this.floatingActionButton.getBackground();
    }

    public void setBackgroundTintList(@Nullable ColorStateList tint) {
        this.floatingActionButton.setBackgroundTintList(tint);
    }

    @Nullable
    public ColorStateList getBackgroundTintList() {
        return this.floatingActionButton.getBackgroundTintList();
    }

    /**
     * These read the inner button's padding; setPadding is not overridden, so padding set on the
     * frame affects its layout but is not what these return.
     */
    public int getPaddingTop() {
        return this.floatingActionButton.getPaddingTop();
    }

    public int getPaddingBottom() {
        return this.floatingActionButton.getPaddingBottom();
    }

    public int getPaddingLeft() {
        return this.floatingActionButton.getPaddingLeft();
    }

    public int getPaddingRight() {
        return this.floatingActionButton.getPaddingRight();
    }

    public void setSelected(boolean selected) {
        this.floatingActionButton.setSelected(selected);
    }

    public boolean isSelected() {
        return this.floatingActionButton.isSelected();
    }

    public void setActivated(boolean activated) {
        this.floatingActionButton.setActivated(activated);
    }

    public boolean isActivated() {
        return this.floatingActionButton.isActivated();
    }

    /**
     * The inner button sits under this frame, so the root found from it is the same one the frame
     * itself would report.
     */
    public View getRootView() {
        return this.floatingActionButton.getRootView();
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
}
