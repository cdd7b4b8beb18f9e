/*
 * Builds an outlined Material button inside a FrameLayout and exposes text, icon, error, focus and
 * listener setters that act on that inner button. Each constructor calls the FrameLayout
 * constructor first and then setConfiguration. setConfiguration inflates button_outline, keeps the
 * MaterialButton in btnOutLine, disables long click, and replays any background or click listener
 * buffered during the superclass constructor. Apart from setId and getId, which act on the frame,
 * the public methods pass their arguments to btnOutLine. Only setBackground and setOnClickListener
 * tolerate being called before btnOutLine is set.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.veldedex.framework.ui.R;
import com.google.android.material.button.MaterialButton;

/**
 * The frame adds no drawing or touch handling of its own; taps, focus, pressed and checked state
 * are handled by btnOutLine.
 */
public class OutlineButton extends FrameLayout {

    /**
     * Null only until setConfiguration assigns it in the constructor. Every forwarder except
     * setBackground and setOnClickListener dereferences it without a check.
     */
    MaterialButton btnOutLine;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before btnOutLine exists; the values wait here until setConfiguration hands
     * them on. These fields have no initializers, so what the constructor stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;

    public OutlineButton(@NonNull Context context) {
        super(context);
        this.setConfiguration();
    }

    public OutlineButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setConfiguration();
    }

    public OutlineButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setConfiguration();
    }

    /**
     * Inflates into this layout (attachToRoot true) and then looks up the button. The lookup
     * requires that R.id.btn_primary_outline_control in that layout is a MaterialButton, otherwise
     * it throws ClassCastException.
     */
    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        li.inflate(R.layout.button_outline, this, true);
        this.btnOutLine = this.findViewById(R.id.btn_primary_outline_control);
        // Long click starts disabled; setLongClickable(true) or setOnLongClickListener enables it
        // again.
        this.btnOutLine.setLongClickable(false);
        // Runs after the lookup so that these calls take the forwarding branch and apply the
        // buffered values to btnOutLine.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    /**
     * Replaces the label; getText later returns it as a String through toString.
     */
    public void setText(String text){
        this.btnOutLine.setText(text);
    }

    public void setEnabled(boolean enabled){
        this.btnOutLine.setEnabled(enabled);
    }

    public void setVisibility(int visibility) {
        this.btnOutLine.setVisibility(visibility);
    }

    public boolean isEnabled(){
        return this.btnOutLine.isEnabled();
    }

    /**
     * The int widens to TextView.setTextSize(float), which treats the value as scaled pixels, so
     * 16 means 16sp, not 16 pixels.
     */
    public void setTextSize(int size){
        this.btnOutLine.setTextSize(size);
    }

    /**
     * Sets the inner button's padding in pixels. The frame's own setPadding is separate, and the
     * getPadding methods below report only the inner value.
     */
    public void setpadding(int left, int top, int right, int bottom){
        this.btnOutLine.setPadding(left, top, right, bottom);
    }

    public void setTextAlignment(int textAligment){
        this.btnOutLine.setTextAlignment(textAligment);
    }

    /**
     * Maps to setAllCaps, which changes only how the text is displayed; getText still returns the
     * text as it was set.
     */
    public void setTextAllCaps(boolean textAllCaps){
        this.btnOutLine.setAllCaps(textAllCaps);
    }

    public void setIcon(Drawable icon){
        this.btnOutLine.setIcon(icon);
    }

    /**
     * Takes one of MaterialButton's ICON_GRAVITY constants to choose where the icon sits relative
     * to the text.
     */
    public void setIconGravity(int iconGravity){
        this.btnOutLine.setIconGravity(iconGravity);
    }

    /**
     * Gap between icon and text, in pixels.
     */
    public void setIconPadding(int iconPading){
        this.btnOutLine.setIconPadding(iconPading);
    }

    public void setIconResource(int iconResourcesId){
        this.btnOutLine.setIconResource(iconResourcesId);
    }

    /**
     * Icon size in pixels; MaterialButton uses it for both width and height.
     */
    public void setIconSize(int iconSize){
        this.btnOutLine.setIconSize(iconSize);
    }

    public void setIconTint(ColorStateList colorStateList){
        this.btnOutLine.setIconTint(colorStateList);
    }

    public void setIconTintMode(PorterDuff.Mode iconTintMode){
        this.btnOutLine.setIconTintMode(iconTintMode);
    }

    /**
     * Takes a colour state list resource id, resolved against the button's context, as an
     * alternative to setIconTint.
     */
    public void setIconTintResource(int iconTintResource){
        this.btnOutLine.setIconTintResource(iconTintResource);
    }

    public void setRippleColor(ColorStateList colorStateList){
        this.btnOutLine.setRippleColor(colorStateList);
    }

    /**
     * Returns a String copy of the current text, so any spans or styling in the label are dropped.
     */
    public String getText(){
        return this.btnOutLine.getText().toString();
    }

    /**
     * When checkable, the button toggles its checked state each time it is clicked.
     */
    public void setCheckable(boolean checkable) {
        this.btnOutLine.setCheckable(checkable);
    }

    public void setPressed(boolean pressed) {
        this.btnOutLine.setPressed(pressed);
    }

    public void setFocusable(boolean focusable) {
        this.btnOutLine.setFocusable(focusable);
    }

    /**
     * Passing null clears the error; a non-null message shows TextView's error icon and shows the
     * message in a popup when the button has focus.
     */
    public void setError(CharSequence charSequence){
        this.btnOutLine.setError(charSequence);
    }

    /**
     * The icon replaces the default error icon and needs its bounds set beforehand, because
     * TextView draws it at those bounds.
     */
    public void setError(CharSequence charSequence, Drawable icon){
        this.btnOutLine.setError(charSequence, icon);
    }

    /**
     * Needs API level O or later, like the View method it calls.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        this.btnOutLine.setNextClusterForwardId(nextClusterForwardId);
    }

    /**
     * Focus search starts from btnOutLine, so these ids decide where focus goes next from the
     * inner button; View.NO_ID restores the default search.
     */
    public void setNextFocusDownId(int nextFocusDownId) {
        this.btnOutLine.setNextFocusDownId(nextFocusDownId);
    }

    public void setNextFocusForwardId(int nextFocusForwardId) {
        this.btnOutLine.setNextFocusForwardId(nextFocusForwardId);
    }

    public void setNextFocusLeftId(int nextFocusLeftId) {
        this.btnOutLine.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setNextFocusRightId(int nextFocusRightId) {
        this.btnOutLine.setNextFocusRightId(nextFocusRightId);
    }

    public void setNextFocusUpId(int nextFocusUpId) {
        this.btnOutLine.setNextFocusUpId(nextFocusUpId);
    }

    /**
     * After construction, View.setOnClickListener on btnOutLine also marks it clickable, so a
     * listener turns clicks back on after setClickable(false).
     */
    public void setOnClickListener(OnClickListener l) {
        if (this.btnOutLine == null) clickListenerFromLayout = l;
        else this.btnOutLine.setOnClickListener(l);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.btnOutLine.setOnFocusChangeListener(l);
    }

    public void clearFocus() {
        this.btnOutLine.clearFocus();
    }

    public boolean hasFocus() {
        return this.btnOutLine.hasFocus();
    }

    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return this.btnOutLine.getOnFocusChangeListener();
    }

    public boolean hasOnClickListeners() {
        return this.btnOutLine.hasOnClickListeners();
    }

    /**
     * A non-null listener makes btnOutLine long-clickable again, undoing the false set in
     * setConfiguration.
     */
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        this.btnOutLine.setOnLongClickListener(l);
    }

    public void setOnKeyListener(OnKeyListener l) {
        this.btnOutLine.setOnKeyListener(l);
    }

    public void setOnTouchListener(OnTouchListener l) {
        this.btnOutLine.setOnTouchListener(l);
    }

    public boolean hasFocusable() {
        return this.btnOutLine.hasFocusable();
    }

    public boolean isFocused() {
        return this.btnOutLine.isFocused();
    }

    public int getNextFocusLeftId() {
        return this.btnOutLine.getNextFocusLeftId();
    }

    public int getNextFocusRightId() {
        return this.btnOutLine.getNextFocusRightId();
    }

    public int getNextFocusUpId() {
        return this.btnOutLine.getNextFocusUpId();
    }

    public int getNextFocusDownId() {
        return this.btnOutLine.getNextFocusDownId();
    }

    public int getNextFocusForwardId() {
        return this.btnOutLine.getNextFocusForwardId();
    }

    /**
     * Reports the inner button's visibility; the frame itself may still be VISIBLE while this
     * returns GONE.
     */
    public int getVisibility() {
        return this.btnOutLine.getVisibility();
    }

    public boolean isClickable() {
        return this.btnOutLine.isClickable();
    }

    public void setClickable(boolean clickable) {
        this.btnOutLine.setClickable(clickable);
    }

    public boolean isLongClickable() {
        return this.btnOutLine.isLongClickable();
    }

    public void setLongClickable(boolean longClickable) {
        this.btnOutLine.setLongClickable(longClickable);
    }

    public boolean isPressed() {
        return this.btnOutLine.isPressed();
    }

    public boolean isSaveEnabled() {
        return this.btnOutLine.isSaveEnabled();
    }

    public void setSaveEnabled(boolean enabled) {
        this.btnOutLine.setSaveEnabled(enabled);
    }

    public boolean isInTouchMode() {
        return this.btnOutLine.isInTouchMode();
    }

    /**
     * The answer from btnOutLine is returned as is, so true means it consumed the key before the
     * input method.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return this.btnOutLine.onKeyPreIme(keyCode, event);
    }

    public void setBackgroundColor(int color) {
        this.btnOutLine.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid) {
        this.btnOutLine.setBackgroundResource(resid);
    }

    /**
     * A null background passed during construction is dropped, because setConfiguration only
     * replays non-null values.
     */
    public void setBackground(Drawable background) {
        if (this.btnOutLine == null) backgroundFromLayout = background;
        else this.btnOutLine.setBackground(background);
    }

    public void setBackgroundTintList(@Nullable ColorStateList tint) {
        this.btnOutLine.setBackgroundTintList(tint);
    }

    @Nullable
    public ColorStateList getBackgroundTintList() {
        return this.btnOutLine.getBackgroundTintList();
    }

    /**
     * Start and end follow layout direction, so in a right-to-left layout start becomes the right
     * side. getPaddingLeft and getPaddingRight report the resolved sides.
     */
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        this.btnOutLine.setPaddingRelative(start, top, end, bottom);
    }

    public int getPaddingTop() {
        return this.btnOutLine.getPaddingTop();
    }

    public int getPaddingBottom() {
        return this.btnOutLine.getPaddingBottom();
    }

    public int getPaddingLeft() {
        return this.btnOutLine.getPaddingLeft();
    }

    public int getPaddingRight() {
        return this.btnOutLine.getPaddingRight();
    }

    public void setSelected(boolean selected) {
        this.btnOutLine.setSelected(selected);
    }

    public boolean isSelected() {
        return this.btnOutLine.isSelected();
    }

    public void setActivated(boolean activated) {
        this.btnOutLine.setActivated(activated);
    }

    public boolean isActivated() {
        return this.btnOutLine.isActivated();
    }

    /**
     * btnOutLine sits below this frame, so this is the same root the frame itself would report.
     */
    public View getRootView() {
        return this.btnOutLine.getRootView();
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
