/*
 * Wraps a MaterialButton, inflated from button_primary into this FrameLayout, so it can be used as
 * a single primary-action view. Each constructor runs the superclass constructor first and then
 * setConfiguration. setConfiguration inflates the layout, keeps the inner button in btnPrimary and
 * replays any background or click listener captured while that field was still null. Nearly every
 * public method overrides a View method and forwards it to the inner button, so enabled,
 * visibility, focus, padding and listener state are read from and written to the child, not the
 * frame. setEnabled also recolours the button for its enabled and disabled looks, while setId and
 * getId stay on the frame.
 */
package com.veldedex.framework.ui.view.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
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
import androidx.core.view.ViewCompat;

import com.veldedex.framework.ui.R;
import com.google.android.material.button.MaterialButton;

public class PrimaryButton extends FrameLayout {

    /**
     * Assigned once in setConfiguration and null before that. Of the forwarding methods, only
     * setBackground and setOnClickListener check for null; the others expect construction to have
     * finished.
     */
    MaterialButton btnPrimary;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before btnPrimary exists; the values wait here until setConfiguration hands
     * them on. These fields have no initializers, so what the constructor stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;

    public PrimaryButton(Context context) {
        super(context);
        setConfiguration();
    }

    public PrimaryButton(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        setConfiguration();
    }

    public PrimaryButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    private void setConfiguration(){
        // Inflating with attachToRoot true adds the layout's views as children of this frame, so
        // the findViewById below searches this wrapper's own subtree.
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.button_primary, this, true);

        btnPrimary = findViewById(R.id.btn_primary_control);
        // Long clicks start off disabled on the inner button; setLongClickable and
        // setOnLongClickListener below can turn them back on.
        btnPrimary.setLongClickable(false);
        // Calling the overrides again now that btnPrimary is set moves the values captured during
        // the superclass constructor onto the inner button. The override never passed them to the
        // frame, so the frame has no background from the layout.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    public void setText(String text){
        btnPrimary.setText(text);
    }

    /**
     * Both branches replace the inner button's background tint and text colour, so a tint given
     * earlier through setBackgroundTintList is overwritten here. Only the disabled branch sets the
     * stroke width; enabling leaves it at its current value. The frame's own enabled flag is not
     * changed, and isEnabled reads the child's flag.
     */
    public void setEnabled(boolean enabled){
        if(enabled){
            ViewCompat.setBackgroundTintList(btnPrimary, ContextCompat.getColorStateList(getContext(), R.color.colorAzulDark));
            btnPrimary.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlanco));
        }else{
            ViewCompat.setBackgroundTintList(btnPrimary, ContextCompat.getColorStateList(getContext(), R.color.colorGris));
            btnPrimary.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGrisDisabled));
            btnPrimary.setStrokeWidth(0);
        }
        btnPrimary.setEnabled(enabled);
    }

    public boolean isEnabled(){
        return btnPrimary.isEnabled();
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels, so 16 gives 16sp, not 16
     * pixels.
     */
    public void setTextSize(int size){
        btnPrimary.setTextSize(size);
    }

    /**
     * Only the inner button's visibility changes; the frame's own visibility flag is never set
     * here, and getVisibility reports the child's value.
     */
    public void setVisibility(int visibility){
        btnPrimary.setVisibility(visibility);
    }

    /**
     * The lowercase name means this does not override View.setPadding: setPadding still pads the
     * frame, while this method pads the inner button.
     */
    public void setpadding(int left, int top, int right, int bottom){
        btnPrimary.setPadding(left, top, right, bottom);
    }

    public void setTextAlignment(int textAligment){
        btnPrimary.setTextAlignment(textAligment);
    }

    public void setTextAllCaps(boolean textAllCaps){
        btnPrimary.setAllCaps(textAllCaps);
    }

    public void setIcon(Drawable icon) {
        btnPrimary.setIcon(icon);
    }

    public void setIconGravity(int iconGravity) {
        btnPrimary.setIconGravity(iconGravity);
    }

    public void setIconPadding(int iconPading) {
        btnPrimary.setIconPadding(iconPading);
    }

    public void setIconResource(int iconResourcesId) {
        btnPrimary.setIconResource(iconResourcesId);
    }

    public void setIconSize(int iconSize) {
        btnPrimary.setIconSize(iconSize);
    }

    public void setIconTint(ColorStateList colorStateList) {
        btnPrimary.setIconTint(colorStateList);
    }

    public void setIconTintMode(PorterDuff.Mode iconTintMode) {
        btnPrimary.setIconTintMode(iconTintMode);
    }

    public void setIconTintResource(int iconTintResource) {
        btnPrimary.setIconTintResource(iconTintResource);
    }

    public void setRippleColor(ColorStateList colorStateList) {
        btnPrimary.setRippleColor(colorStateList);
    }

    /**
     * TextView.getText does not return null, and toString yields a plain String, so any spans on
     * the text are dropped.
     */
    public String getText() {
        return btnPrimary.getText().toString();
    }

    public void setCheckable(boolean checkable) {
        btnPrimary.setCheckable(checkable);
    }

    public void setPressed(boolean pressed) {
        btnPrimary.setPressed(pressed);
    }

    public void setFocusable(boolean focusable) {
        btnPrimary.setFocusable(focusable);
    }

    public void setError(CharSequence charSequence) {
        btnPrimary.setError(charSequence);
    }

    public void setError(CharSequence charSequence, Drawable icon) {
        btnPrimary.setError(charSequence, icon);
    }

    /**
     * View.setNextClusterForwardId exists only from API 26, so callers on older versions must
     * check Build.VERSION.SDK_INT first.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        btnPrimary.setNextClusterForwardId(nextClusterForwardId);
    }

    /**
     * These focus ids are stored on the inner button, so they steer focus moves that start from
     * the inner button.
     */
    public void setNextFocusDownId(int nextFocusDownId) {
        btnPrimary.setNextFocusDownId(nextFocusDownId);
    }

    public void setNextFocusForwardId(int nextFocusForwardId) {
        btnPrimary.setNextFocusForwardId(nextFocusForwardId);
    }

    public void setNextFocusLeftId(int nextFocusLeftId) {
        btnPrimary.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setNextFocusRightId(int nextFocusRightId) {
        btnPrimary.setNextFocusRightId(nextFocusRightId);
    }

    public void setNextFocusUpId(int nextFocusUpId) {
        btnPrimary.setNextFocusUpId(nextFocusUpId);
    }

    /**
     * While the superclass constructor runs, btnPrimary is null and the listener is only stored.
     * After that it goes straight to the inner button, which receives the touches. Passing null
     * removes the inner listener, but View leaves the button clickable.
     */
    public void setOnClickListener(OnClickListener listener) {
        if (btnPrimary == null) clickListenerFromLayout = listener;
        else btnPrimary.setOnClickListener(listener);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        btnPrimary.setOnFocusChangeListener(listener);
    }

    public void clearFocus() {
        btnPrimary.clearFocus();
    }

    public boolean hasFocus() {
        return btnPrimary.hasFocus();
    }

    public OnFocusChangeListener getOnFocusChangeListener() {
        return btnPrimary.getOnFocusChangeListener();
    }

    public boolean hasOnClickListeners() {
        return btnPrimary.hasOnClickListeners();
    }

    /**
     * View.setOnLongClickListener makes the inner button long-clickable again when a listener is
     * set, undoing the setLongClickable(false) from setConfiguration.
     */
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        btnPrimary.setOnLongClickListener(l);
    }

    public void setOnKeyListener(OnKeyListener l) {
        btnPrimary.setOnKeyListener(l);
    }

    public void setOnTouchListener(OnTouchListener l) {
        btnPrimary.setOnTouchListener(l);
    }

    public boolean hasFocusable() {
        return btnPrimary.hasFocusable();
    }

    public boolean isFocused() {
        return btnPrimary.isFocused();
    }

    public int getNextFocusLeftId() {
        return btnPrimary.getNextFocusLeftId();
    }

    public int getNextFocusRightId() {
        return btnPrimary.getNextFocusRightId();
    }

    public int getNextFocusUpId() {
        return btnPrimary.getNextFocusUpId();
    }

    public int getNextFocusDownId() {
        return btnPrimary.getNextFocusDownId();
    }

    public int getNextFocusForwardId() {
        return btnPrimary.getNextFocusForwardId();
    }

    public int getVisibility() {
        return btnPrimary.getVisibility();
    }

    /**
     * Clickability belongs to the inner button; the frame's own clickable flag is left as it is.
     */
    public boolean isClickable() { return btnPrimary.isClickable(); }

    public void setClickable(boolean clickable) { btnPrimary.setClickable(clickable); }

    public boolean isLongClickable() { return btnPrimary.isLongClickable(); }

    public void setLongClickable(boolean longClickable) { btnPrimary.setLongClickable(longClickable); }

    public boolean isPressed(){ return btnPrimary.isPressed(); }

    public boolean isSaveEnabled(){ return btnPrimary.isSaveEnabled(); }

    public void setSaveEnabled(boolean enabled){ btnPrimary.setSaveEnabled(enabled); }

    /**
     * Touch mode is held for the whole window, so the child returns the same answer the frame
     * would.
     */
    public boolean isInTouchMode(){ return btnPrimary.isInTouchMode(); }

    public boolean onKeyPreIme(int keyCode, KeyEvent event){ return btnPrimary.onKeyPreIme(keyCode, event); }

    public void setBackgroundColor(int color){
        btnPrimary.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid){ btnPrimary.setBackgroundResource(resid); }

    public void setBackground(Drawable background){ if (btnPrimary == null) backgroundFromLayout = background; else btnPrimary.setBackground(background); }

    /**
     * The next setEnabled call replaces this tint with its own colours.
     */
    public void setBackgroundTintList(@Nullable ColorStateList tint){
        btnPrimary.setBackgroundTintList(tint);
    }

    @Nullable
    public ColorStateList getBackgroundTintList(){ return btnPrimary.getBackgroundTintList(); }

    public void setPaddingRelative(int start, int top, int end, int bottom){ btnPrimary.setPaddingRelative(start, top, end, bottom); }

    /**
     * These padding values come from the inner button. They reflect setpadding and
     * setPaddingRelative, but not View.setPadding on the frame.
     */
    public int getPaddingTop(){ return btnPrimary.getPaddingTop(); }

    public int getPaddingBottom(){ return btnPrimary.getPaddingBottom(); }

    public int getPaddingLeft(){ return btnPrimary.getPaddingLeft(); }

    public int getPaddingRight(){ return btnPrimary.getPaddingRight(); }

    public void setSelected(boolean selected){ btnPrimary.setSelected(selected);}

    public boolean isSelected(){ return btnPrimary.isSelected(); }

    public void setActivated(boolean activated){ btnPrimary.setActivated(activated); }

    public boolean isActivated(){ return btnPrimary.isActivated(); }

    /**
     * The inner button sits inside this frame's subtree, so the root found from it is the same
     * root the frame has.
     */
    public View getRootView(){ return btnPrimary.getRootView(); }

    /**
     * The id is this frame's own, so layout rules and findViewById with it reach this wrapper. The
     * inner view keeps the id from its layout.
     */
    public void setId(int id){ super.setId(id); }

    /**
     * Returns the frame's id, as set through setId, not the inner button's layout id.
     */
    public int getId(){ return super.getId(); }
}
