/*
 * Puts one SwitchMaterial from R.layout.switch_green inside a FrameLayout and routes the wrapper's
 * public View calls to that switch; the frame keeps only its own id. Every constructor calls super
 * and then setConfiguration, which inflates, looks up the switch and hands on the background or
 * click listener that the superclass constructor could only park. Before that lookup
 * switchMaterial is null, and only setBackground and setOnClickListener cope with that. Saving and
 * restoring state pass through WrapperSavedState, which is given the superclass dispatch as a
 * callback.
 */
package com.veldedex.framework.ui.view.switches;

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

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.veldedex.framework.ui.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.veldedex.framework.ui.util.WrapperSavedState;

/**
 * Container that inflates R.layout.switch_green into itself and forwards text, checked state,
 * focus, listeners, background and padding to the inner SwitchMaterial. The overridden View
 * methods act on the switch, so the FrameLayout's own values for those properties stay as the
 * superclass set them.
 */
public class SwitchGreen extends FrameLayout {
    /**
     * Package-private, so classes in this package can use the switch directly; it stays null until
     * setConfiguration fills it.
     */
    SwitchMaterial switchMaterial;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before switchMaterial exists; the values wait here until setConfiguration
     * hands them on. These fields have no initializers, so what the constructor stores in them is
     * kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;

    public SwitchGreen(@NonNull Context context) {
        super(context);
        setConfiguration();
    }

    public SwitchGreen(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes such as android:background and android:onClick are applied inside super(...),
        // so setConfiguration must follow it to pick up what was parked.
        setConfiguration();
    }

    public SwitchGreen(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this frame with attachToRoot true adds the inflated views as its children, with
        // layout params generated by this FrameLayout.
        li.inflate(R.layout.switch_green, this, true);

        // Searches this frame's subtree, which now holds the inflated layout; without a view whose
        // id is switchPrimary the field stays null and every forwarding call throws
        // NullPointerException.
        switchMaterial = findViewById(R.id.switchPrimary);
        // Running after the lookup lets the overrides see a non-null switch and forward the parked
        // value rather than store it again; null fields mean nothing arrived and are skipped.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    public void setText(String text) {
        switchMaterial.setText(text);
    }

    public void setTextSize(int size) {
        // TextView.setTextSize(float) reads the widened value as scaled pixels, so 14 gives 14sp.
        switchMaterial.setTextSize(size);
    }

    public String getText() {
        return switchMaterial.getText().toString();
    }

    public boolean isChecked() {
        return switchMaterial.isChecked();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment(int textAlignment){
        switchMaterial.setTextAlignment(textAlignment);
    }

    /**
     * As with the next-focus setters below, the id lands on the inner switch and the getters read
     * it from there.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(@IdRes int nextClusterForwardId){
        switchMaterial.setNextClusterForwardId(nextClusterForwardId);
    }

    public void setNextFocusDownId(@IdRes int nextFocusDownId){
        switchMaterial.setNextFocusDownId(nextFocusDownId);
    }

    public void setNextFocusForwardId(@IdRes int nextFocusForwardId){
        switchMaterial.setNextFocusForwardId(nextFocusForwardId);
    }

    public void setNextFocusLeftId(@IdRes int nextFocusLeftId){
        switchMaterial.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setNextFocusRightId(@IdRes int nextFocusRightId){
        switchMaterial.setNextFocusRightId(nextFocusRightId);
    }

    public void setNextFocusUpId(@IdRes int nextFocusUpId){
        switchMaterial.setNextFocusUpId(nextFocusUpId);
    }

    /**
     * Only the switch is shown or hidden; the frame's own flag keeps its value, and getVisibility
     * reads the switch, so both calls agree.
     */
    public void setVisibility(int visibility){
        switchMaterial.setVisibility(visibility);
    }

    public int getVisibility(){
        return switchMaterial.getVisibility();
    }

    /**
     * Because of the lower-case p this does not override View.setPadding, so setPadding on the
     * wrapper still pads the frame, while the padding getters read the switch.
     */
    public void setpadding(int left, int top, int right, int bottom){
        switchMaterial.setPadding(left, top, right, bottom);
    }

    /**
     * CompoundButton calls the OnCheckedChangeListener only on a real change, so setChecked(false)
     * on an unchecked switch fires nothing.
     */
    public void setChecked(boolean checkable){
        switchMaterial.setChecked(checkable);
    }
    /**
     * Accepts View.FOCUSABLE, NOT_FOCUSABLE or FOCUSABLE_AUTO, which exist from API 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setFocusable(int focusable){
        switchMaterial.setFocusable(focusable);
    }

    public void setPressed(boolean pressed){
        switchMaterial.setPressed(pressed);
    }

    public void setFocusable(boolean focusable){
        switchMaterial.setFocusable(focusable);
    }

    public void setEnabled(boolean value){
        switchMaterial.setEnabled(value);
    }

    public boolean isEnabled(){
        return switchMaterial.isEnabled();
    }

    /**
     * The buttonView the listener receives is the inner SwitchMaterial, not this wrapper.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
        switchMaterial.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setOnClickListener(@Nullable OnClickListener listener) {
        // While the switch is still missing, the listener waits in clickListenerFromLayout until
        // setConfiguration forwards it; after that, onClick receives the SwitchMaterial as its
        // View.
        if (switchMaterial == null) clickListenerFromLayout = listener;
        else switchMaterial.setOnClickListener(listener);
    }

    public void setOnFocusChangeListener(@Nullable OnFocusChangeListener listener){
        switchMaterial.setOnFocusChangeListener(listener);
    }

    public void clearFocus(){
        switchMaterial.clearFocus();
    }

    public boolean hasFocus(){
        return switchMaterial.hasFocus();
    }

    public View.OnFocusChangeListener getOnFocusChangeListener(){
        return switchMaterial.getOnFocusChangeListener();
    }

    public boolean hasOnClickListeners(){
        return switchMaterial.hasOnClickListeners();
    }

    public void setOnLongClickListener(@Nullable View.OnLongClickListener l){
        switchMaterial.setOnLongClickListener(l);

    }

    public void setOnKeyListener(@Nullable View.OnKeyListener l){
        switchMaterial.setOnKeyListener(l);
    }

    public void setOnTouchListener(@Nullable View.OnTouchListener l){
        switchMaterial.setOnTouchListener(l);
    }

    public boolean hasFocusable(){
        return switchMaterial.hasFocusable();
    }

    public boolean isFocused(){
        return switchMaterial.isFocused();
    }

    public int getNextFocusLeftId(){
        return switchMaterial.getNextFocusLeftId();
    }

    public int getNextFocusRightId(){
        return switchMaterial.getNextFocusRightId();
    }

    public int getNextFocusUpId(){
        return switchMaterial.getNextFocusUpId();
    }

    public int getNextFocusDownId(){
        return switchMaterial.getNextFocusDownId();
    }

    public int getNextFocusForwardId(){
        return switchMaterial.getNextFocusForwardId();
    }

    public boolean isClickable(){
        return switchMaterial.isClickable();
    }

    public void setClickable(boolean clickable){
        switchMaterial.setClickable(clickable);
    }

    public boolean isLongClickable(){
        return switchMaterial.isLongClickable();
    }

    public void setLongClickable(boolean longClickable){
        switchMaterial.setLongClickable(longClickable);
    }

    public boolean isPressed(){
        return switchMaterial.isPressed();
    }

    public boolean isSaveEnabled(){
        return switchMaterial.isSaveEnabled();
    }

    /**
     * Only the switch's flag changes, so false keeps its checked state out of saved state and the
     * frame's own flag is left alone.
     */
    public void setSaveEnabled(boolean enabled){
        switchMaterial.setSaveEnabled(enabled);
    }

    public boolean isInTouchMode(){
        return switchMaterial.isInTouchMode();
    }

    /**
     * The switch's result is returned as is, so true means it consumed the key before the input
     * method handled it.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event){
        return switchMaterial.onKeyPreIme(keyCode, event);
    }

    public void setBackgroundColor(@ColorInt int color){
        switchMaterial.setBackgroundColor(color);
    }

    public void setBackgroundResource(@DrawableRes int resid){
        switchMaterial.setBackgroundResource(resid);
    }

    public void setBackground(@Nullable Drawable background){
        // Same parking as setOnClickListener; the layout's android:background ends up on the
        // switch, and the frame draws none of it.
        if (switchMaterial == null) backgroundFromLayout = background;
        else switchMaterial.setBackground(background);
    }

    public void setBackgroundDrawable(@Nullable Drawable background){
        switchMaterial.setBackgroundDrawable(background);
    }

    public Drawable getBackground(){
        return switchMaterial.getBackground();
    }

    public void setPaddingRelative(int start, int top, int end, int bottom){
        switchMaterial.setPaddingRelative(start, top, end, bottom);
    }

    /**
     * Reads the switch's padding, which setpadding and setPaddingRelative set.
     */
    public int getPaddingTop(){
        return switchMaterial.getPaddingTop();
    }

    public int getPaddingBottom(){
        return switchMaterial.getPaddingBottom();
    }

    public int getPaddingLeft(){
        return switchMaterial.getPaddingLeft();
    }

    public int getPaddingRight(){
        return switchMaterial.getPaddingRight();
    }

    public void setSelected(boolean selected){
        switchMaterial.setSelected(selected);
    }

    public boolean isSelected(){
        return switchMaterial.isSelected();
    }

    public void setActivated(boolean activated){
        switchMaterial.setActivated(activated);
    }

    public boolean isActivated(){
        return switchMaterial.isActivated();
    }

    /**
     * The switch is a child of this frame, so when attached it has the same root as the frame.
     */
    public View getRootView(){
        return switchMaterial.getRootView();
    }

    /**
     * The id is this frame's own, so layout rules and findViewById with it reach this wrapper. The
     * inner view keeps the id from its layout.
     */
    public void setId(@IdRes int id){
        super.setId(id);
    }

    public int getId(){
        // This is the frame's id; the switch keeps switchPrimary.
        return super.getId();
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // FrameLayout's dispatch is handed over as a method reference, so any call
        // WrapperSavedState makes to it runs the usual pass over this frame and its children.
        WrapperSavedState.save(this, container, super::dispatchSaveInstanceState);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Mirrors the save side through the same helper, with the superclass restore passed in.
        WrapperSavedState.restore(this, container, super::dispatchRestoreInstanceState);
    }
}
