/*
 * Wraps a MaterialButton, inflated from button_text into this FrameLayout, as a text-style button.
 * Construction runs the FrameLayout constructor and then setConfiguration. setConfiguration
 * inflates the layout, stores the inner button in btnText and replays any background or click
 * listener that arrived while btnText was still null. The public methods override View methods or
 * add text helpers and pass each call to the inner button. As a result, enabled, visibility,
 * focus, padding and listener state all live on the child, and only setId and getId act on the
 * frame.
 */
package com.veldedex.framework.ui.view.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.veldedex.framework.ui.R;
import com.google.android.material.button.MaterialButton;

public class TextButton extends FrameLayout {

    /**
     * Assigned once in setConfiguration. Until then only setBackground and setOnClickListener
     * tolerate it being null; the other forwarding methods expect a fully constructed wrapper.
     */
    MaterialButton btnText;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before btnText exists; the values wait here until setConfiguration hands them
     * on. These fields have no initializers, so what the constructor stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;

    public TextButton(Context context) {
        super(context);
        setConfiguration();
    }

    public TextButton(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        setConfiguration();
    }

    public TextButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    private void setConfiguration(){
        // With attachToRoot true the inflated views become children of this frame, which lets the
        // next findViewById locate the inner button.
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.button_text, this, true);

        btnText = findViewById(R.id.btn_text_control);
        // The inner button starts with long clicks disabled; see setOnLongClickListener for how
        // they come back.
        btnText.setLongClickable(false);
        // Now that btnText exists, calling the overrides again sends the stored background and
        // listener to the inner button instead of holding them.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    public void setText(String text){
        btnText.setText(text);
    }

    /**
     * ORing the flag keeps the paint's other flags, so calling this twice has the same effect as
     * calling it once.
     */
    public void addUnderlineText(){
        btnText.setPaintFlags(btnText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * ColorStateList.valueOf gives one colour for every state, so the pressed and focused ripples
     * are all drawn in the transparent colour.
     */
    public void removeColorRipple(){
        btnText.setRippleColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.transparent)));
    }

    /**
     * Only the inner button's enabled flag changes. No tint or text colour is set here, and the
     * frame's own flag is untouched.
     */
    public void setEnabled(boolean enabled){
        btnText.setEnabled(enabled);
    }

    /**
     * The frame's own visibility flag is not changed; getVisibility reports the inner button's
     * value.
     */
    public void setVisibility(int visibility){
        btnText.setVisibility(visibility);
    }

    public boolean isEnabled(){
        return btnText.isEnabled();
    }

    /**
     * TextView.setTextSize(float) reads the number as scaled pixels, for example 14 becomes 14sp.
     */
    public void setTextSize(int size){
        btnText.setTextSize(size);
    }

    /**
     * This does not override View.setPadding, because the name is lowercase. setPadding still pads
     * the frame, while this pads the inner button.
     */
    public void setpadding(int left, int top, int right, int bottom){
        btnText.setPadding(left, top, right, bottom);
    }

    /**
     * TextView.getText does not return null, and toString drops any spans from the text.
     */
    public String getText() {
        return btnText.getText().toString();
    }

    public void setTextAlignment(int textAligment){
        btnText.setTextAlignment(textAligment);
    }

    public void setTextAllCaps(boolean textAllCaps){
        btnText.setAllCaps(textAllCaps);
    }

    public void setIcon(Drawable icon) {
        btnText.setIcon(icon);
    }

    public void setIconGravity(int iconGravity) {
        btnText.setIconGravity(iconGravity);
    }

    public void setIconPadding(int iconPading) {
        btnText.setIconPadding(iconPading);
    }

    public void setIconResource(int iconResourcesId) {
        btnText.setIconResource(iconResourcesId);
    }

    public void setIconSize(int iconSize) {
        btnText.setIconSize(iconSize);
    }

    public void setIconTint(ColorStateList colorStateList) {
        btnText.setIconTint(colorStateList);
    }

    public void setIconTintMode(PorterDuff.Mode iconTintMode) {
        btnText.setIconTintMode(iconTintMode);
    }

    public void setIconTintResource(int iconTintResource) {
        btnText.setIconTintResource(iconTintResource);
    }

    public void setRippleColor(ColorStateList colorStateList) {
        btnText.setRippleColor(colorStateList);
    }

    public void setCheckable(boolean checkable) {
        btnText.setCheckable(checkable);
    }

    public void setPressed(boolean pressed) {
        btnText.setPressed(pressed);
    }

    public void setFocusable(boolean focusable) {
        btnText.setFocusable(focusable);
    }

    public void setError(CharSequence charSequence) {
        btnText.setError(charSequence);
    }

    public void setError(CharSequence charSequence, Drawable icon) {
        btnText.setError(charSequence, icon);
    }

    /**
     * View.setNextClusterForwardId is available only from API 26, so older devices need a
     * Build.VERSION.SDK_INT check before calling it.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        btnText.setNextClusterForwardId(nextClusterForwardId);
    }

    /**
     * These ids are stored on the inner button and guide focus moves that start from it.
     */
    public void setNextFocusDownId(int nextFocusDownId) {
        btnText.setNextFocusDownId(nextFocusDownId);
    }

    public void setNextFocusForwardId(int nextFocusForwardId) {
        btnText.setNextFocusForwardId(nextFocusForwardId);
    }

    public void setNextFocusLeftId(int nextFocusLeftId) {
        btnText.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setNextFocusRightId(int nextFocusRightId) {
        btnText.setNextFocusRightId(nextFocusRightId);
    }

    public void setNextFocusUpId(int nextFocusUpId) {
        btnText.setNextFocusUpId(nextFocusUpId);
    }

    /**
     * A null btnText means the superclass constructor is still running, so the listener waits in
     * clickListenerFromLayout. Afterwards it goes to the inner button. A null listener removes the
     * inner one, but the button stays clickable.
     */
    public void setOnClickListener(OnClickListener listener) {
        if (btnText == null) clickListenerFromLayout = listener;
        else btnText.setOnClickListener(listener);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        btnText.setOnFocusChangeListener(listener);
    }

    public void clearFocus() {
        btnText.clearFocus();
    }

    public boolean hasFocus() {
        return btnText.hasFocus();
    }

    public OnFocusChangeListener getOnFocusChangeListener() {
        return btnText.getOnFocusChangeListener();
    }

    public boolean hasOnClickListeners() {
        return btnText.hasOnClickListeners();
    }

    /**
     * Setting a listener through View makes the inner button long-clickable again, reversing the
     * setLongClickable(false) from setConfiguration.
     */
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        btnText.setOnLongClickListener(l);
    }

    public void setOnKeyListener(OnKeyListener l) {
        btnText.setOnKeyListener(l);
    }

    public void setOnTouchListener(OnTouchListener l) {
        btnText.setOnTouchListener(l);
    }

    public boolean hasFocusable() {
        return btnText.hasFocusable();
    }

    public boolean isFocused() {
        return btnText.isFocused();
    }

    public int getNextFocusLeftId() {
        return btnText.getNextFocusLeftId();
    }

    public int getNextFocusRightId() {
        return btnText.getNextFocusRightId();
    }

    public int getNextFocusUpId() {
        return btnText.getNextFocusUpId();
    }

    public int getNextFocusDownId() {
        return btnText.getNextFocusDownId();
    }

    public int getNextFocusForwardId() {
        return btnText.getNextFocusForwardId();
    }

    public int getVisibility() {
        return btnText.getVisibility();
    }

    /**
     * These read and write the inner button's clickable flag; the frame's own flag stays as it
     * was.
     */
    public boolean isClickable() { return btnText.isClickable(); }

    public void setClickable(boolean clickable) { btnText.setClickable(clickable); }

    public boolean isLongClickable() { return btnText.isLongClickable(); }

    public void setLongClickable(boolean longClickable) { btnText.setLongClickable(longClickable); }

    public boolean isPressed(){ return btnText.isPressed(); }

    public boolean isSaveEnabled(){ return btnText.isSaveEnabled(); }

    public void setSaveEnabled(boolean enabled){ btnText.setSaveEnabled(enabled); }

    /**
     * Touch mode is held for the whole window, so the inner button's answer matches the frame's.
     */
    public boolean isInTouchMode(){ return btnText.isInTouchMode(); }

    public boolean onKeyPreIme(int keyCode, KeyEvent event){ return btnText.onKeyPreIme(keyCode, event); }

    public void setBackgroundColor(int color){
        btnText.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid){ btnText.setBackgroundResource(resid); }

    public void setBackground(Drawable background){ if (btnText == null) backgroundFromLayout = background; else btnText.setBackground(background); }

    public void setBackgroundTintList(@Nullable ColorStateList tint){
        btnText.setBackgroundTintList(tint);
    }

    @Nullable
    public ColorStateList getBackgroundTintList(){ return btnText.getBackgroundTintList(); }

    public void setPaddingRelative(int start, int top, int end, int bottom){ btnText.setPaddingRelative(start, top, end, bottom); }

    /**
     * These values are the inner button's padding: they follow setpadding and setPaddingRelative,
     * not View.setPadding on the frame.
     */
    public int getPaddingTop(){ return btnText.getPaddingTop(); }

    public int getPaddingBottom(){ return btnText.getPaddingBottom(); }

    public int getPaddingLeft(){ return btnText.getPaddingLeft(); }

    public int getPaddingRight(){ return btnText.getPaddingRight(); }

    public void setSelected(boolean selected){ btnText.setSelected(selected);}

    public boolean isSelected(){ return btnText.isSelected(); }

    public void setActivated(boolean activated){ btnText.setActivated(activated); }

    public boolean isActivated(){ return btnText.isActivated(); }

    /**
     * The inner button is a descendant of this frame, so its root view is the frame's root too.
     */
    public View getRootView(){ return btnText.getRootView(); }

    /**
     * The id is this frame's own, so layout rules and findViewById with it reach this wrapper. The
     * inner view keeps the id from its layout.
     */
    public void setId(int id){ super.setId(id); }

    /**
     * Reads the frame's id, as given to setId, rather than the inner button's layout id.
     */
    public int getId(){ return super.getId(); }
}
