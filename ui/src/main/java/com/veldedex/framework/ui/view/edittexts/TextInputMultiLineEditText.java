/*
 * Wraps a TextInputLayout and its multi-line TextInputEditText in one FrameLayout, so a screen
 * works with a single view. Each constructor lets the FrameLayout constructor finish first.
 * setConfiguration then inflates the layout into this frame, looks up the two inner views and
 * replays any background or click listener the View constructor handed in early. Most public
 * methods forward in one line: text, selection, focus, click, padding and background calls reach
 * the inner field, while counter, error, cluster and most hint calls reach the TextInputLayout.
 * Visibility and id stay on the frame itself, and saved state passes through WrapperSavedState.
 */
package com.veldedex.framework.ui.view.edittexts;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.veldedex.framework.ui.R;
import com.google.android.material.textfield.TextInputLayout;
import com.veldedex.framework.ui.util.WrapperSavedState;

import java.util.Objects;

/**
 * Compound view that inflates a layout holding a TextInputLayout and an inner TextInputEditText.
 * Most View and text calls go to one of those two instead of to this frame, so overrides such as
 * setEnabled and the padding getters act on the inner field only.
 */
public class TextInputMultiLineEditText  extends FrameLayout {

    /**
     * Inner field that receives the text, selection, focus, click and background calls. It is null
     * until setConfiguration runs, and the null checks in setBackground and setOnClickListener
     * rely on that.
     */
    com.google.android.material.textfield.TextInputEditText edtMultilinePrimary;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before edtMultilinePrimary exists; the values wait here until
     * setConfiguration hands them on. These fields have no initializers, so what the constructor
     * stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;
    /**
     * Found in the same inflated layout; it takes the counter, error, floating hint and cluster
     * calls.
     */
    TextInputLayout textInputLayout;

    public TextInputMultiLineEditText(Context context) {
        super(context);
        // The inner views are looked up only after super returns. Of the forwarding overrides,
        // only setBackground and setOnClickListener cope with being called from inside super,
        // because they park their argument instead of using the field.
        setConfiguration();
    }

    public TextInputMultiLineEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public TextInputMultiLineEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert li != null;
        // attachToRoot is true, so the inflated views become children of this frame and the
        // findViewById calls below can reach them.
        li.inflate(R.layout.textinput_edittext_multiline, this, true);
        edtMultilinePrimary = findViewById(R.id.edt_primary_multiline_contr);
        textInputLayout = findViewById(R.id.textContainer);
        // The inner field is set by now, so these calls take the forwarding branch and apply the
        // parked values to it instead of parking them again.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    public void setHintInputEditTxt(String hint) {
        edtMultilinePrimary.setHint(hint);
    }

    public void setText(String text) {
        edtMultilinePrimary.setText(text);
    }

    public String getText() {
        // getText gives an Editable; requireNonNull turns a null there into a
        // NullPointerException, so a caller gets either a String or an exception, never null.
        return Objects.requireNonNull(edtMultilinePrimary.getText()).toString();
    }

    public void setMaxLine(int value) {
        // Same call as setMaxLines; both set the inner field's line limit.
        edtMultilinePrimary.setMaxLines(value);
    }

    public void setEnabled(boolean enabled) {
        edtMultilinePrimary.setEnabled(enabled);
    }

    public int length() {
        return edtMultilinePrimary.length();
    }

    public boolean isEnabled() {
        return edtMultilinePrimary.isEnabled();
    }

    public void setTextSize(int size) {
        // The one-argument TextView.setTextSize reads the value as scaled pixels, so 16 means
        // 16sp.
        edtMultilinePrimary.setTextSize(size);
    }

    public void setMaxLines(int lines) {
        edtMultilinePrimary.setMaxLines(lines);
    }

    public void setInputType(int type) {
        edtMultilinePrimary.setInputType(type);
    }
    
    public void setMaxLength(int maxLength) {
        // Replaces the field's whole filter array with this one LengthFilter, so any filter set
        // earlier is dropped. With maxLength 5, typing or pasting past five characters in total
        // keeps only what fits.
        edtMultilinePrimary.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setMinLines(int lines) {
        edtMultilinePrimary.setMinLines(lines);
    }

    /**
     * View.setTextAlignment exists from API 17, the level this annotation names.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment(int textAlignment) {
        edtMultilinePrimary.setTextAlignment(textAlignment);
    }

    public void append(CharSequence text, int start, int end){
        // Adds the characters from start up to but not including end, so append("hello", 1, 3)
        // adds "el".
        edtMultilinePrimary.append(text,start,end);
    }

    public void append(CharSequence text){
        edtMultilinePrimary.append(text);
    }

    public void setSelection(int index){
        // The index must lie within 0..length(). For the text "abc", 3 puts the cursor at the end,
        // while 4 throws IndexOutOfBoundsException.
        edtMultilinePrimary.setSelection(index);
    }

    public void setSelection(int start, int stop){
        edtMultilinePrimary.setSelection(start,stop);
    }

    public void setCounterEnabled(Boolean value){
        // The Boolean is unboxed on the call, so passing null throws a NullPointerException.
        textInputLayout.setCounterEnabled(value);
    }

    public void setCounterMaxLength(int value){
        textInputLayout.setCounterMaxLength(value);
    }

    public void setHint(String hint){
        // Sets the TextInputLayout's floating hint, as setHintInputLayout does.
        // setHintInputEditTxt instead puts the hint on the inner field.
        textInputLayout.setHint(hint);
    }

    public void setErrorText(String errorText){
        // Passing null clears the error shown with the field.
        textInputLayout.setError(errorText);
    }

    public CharSequence getError(){
        return textInputLayout.getError();
    }

    public void setErrorEnabled(boolean errorEnabled){
        textInputLayout.setErrorEnabled(errorEnabled);
    }

    public boolean isCounterEnabled(){
        return textInputLayout.isCounterEnabled();
    }

    /**
     * This overload turns the hint on or off, like setHintEnabledInputLayout; it does not set hint
     * text.
     */
    public void setHint(boolean enableHint){
        textInputLayout.setHintEnabled(enableHint);
    }

    public void setErrorTextAppearance(int value){
        textInputLayout.setErrorTextAppearance(value);
    }

    public void setHintAnimationEnabled(boolean value){
        textInputLayout.setHintAnimationEnabled(value);
    }

    /**
     * Same call as setHintAnimationEnabled: it changes the setting and returns nothing.
     */
    public void isHintAnimationEnabled(boolean value){
        textInputLayout.setHintAnimationEnabled(value);
    }

    public void setHintInputLayout(String hint){
        textInputLayout.setHint(hint);
    }

    public void setHintEnabledInputLayout(Boolean hintEnabled){
        // Unboxed like setCounterEnabled, so null throws a NullPointerException.
        textInputLayout.setHintEnabled(hintEnabled);
    }

    public boolean isHintEnabled(){
        return textInputLayout.isHintEnabled();
    }

    public void setHintTextAppearance(int resId){
        textInputLayout.setHintTextAppearance(resId);
    }

    /**
     * Cluster navigation is set on the TextInputLayout, while the other next-focus ids go to the
     * inner field. Keyboard navigation clusters exist from API 26, which the annotation names.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        textInputLayout.setNextClusterForwardId(nextClusterForwardId);
    }

    public void setNextFocusDownId(int nextFocusDownId) {
        edtMultilinePrimary.setNextFocusDownId(nextFocusDownId);
    }

    public void setNextFocusForwardId(int nextFocusForwardId) {
        edtMultilinePrimary.setNextFocusForwardId(nextFocusForwardId);
    }

    public void setNextFocusLeftId(int nextFocusLeftId) {
        edtMultilinePrimary.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setNextFocusRightId(int nextFocusRightId) {
        edtMultilinePrimary.setNextFocusRightId(nextFocusRightId);
    }

    public void setNextFocusUpId(int nextFocusUpId) {
        edtMultilinePrimary.setNextFocusUpId(nextFocusUpId);
    }

    public void setOnClickListener(View.OnClickListener listener){
        // Before setConfiguration the listener is parked; after it, the listener goes to the inner
        // field. This method never puts a listener on the frame itself.
        if (edtMultilinePrimary == null) clickListenerFromLayout = listener;
        else edtMultilinePrimary.setOnClickListener(listener);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener){
        edtMultilinePrimary.setOnFocusChangeListener(listener);
    }

    public void clearFocus(){
        edtMultilinePrimary.clearFocus();
    }
    public boolean hasFocus(){
        return edtMultilinePrimary.hasFocus();
    }
    public OnFocusChangeListener getOnFocusChangeListener(){
        return edtMultilinePrimary.getOnFocusChangeListener();
    }
    /**
     * Reports the inner field's listeners, which matches where setOnClickListener puts them.
     */
    public boolean hasOnClickListeners(){
        return edtMultilinePrimary.hasOnClickListeners();
    }
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l){
        edtMultilinePrimary.setOnLongClickListener(l);
    }
    public void setOnKeyListener(View.OnKeyListener l){
        edtMultilinePrimary.setOnKeyListener(l);
    }
    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(View.OnTouchListener l ){
        edtMultilinePrimary.setOnTouchListener(l);
    }
    public boolean hasFocusable(){
        return edtMultilinePrimary.hasFocusable();
    }
    public boolean isFocused(){
        return edtMultilinePrimary.isFocused();
    }
    public int getNextFocusLeftId() {
        return edtMultilinePrimary.getNextFocusLeftId();
    }
    public int getNextFocusRightId() {
        return edtMultilinePrimary.getNextFocusRightId();
    }
    public int getNextFocusUpId() {
        return edtMultilinePrimary.getNextFocusUpId();
    }
    public int getNextFocusDownId(){
        return edtMultilinePrimary.getNextFocusDownId();
    }
    public int getNextFocusForwardId() {
        return edtMultilinePrimary.getNextFocusForwardId();
    }
    /**
     * Reports this frame's own visibility, which setVisibility sets.
     */
    public int getVisibility() {
        return super.getVisibility();
    }
    public boolean isClickable(){
        return edtMultilinePrimary.isClickable();
    }
    public void setClickable(boolean clickable) {
        edtMultilinePrimary.setClickable(clickable);
    }
    public boolean isLongClickable() {
        return edtMultilinePrimary.isLongClickable();
    }
    public void setLongClickable(boolean longClickable) {
        edtMultilinePrimary.setLongClickable(longClickable);
    }
    public boolean isPressed(){return edtMultilinePrimary.isPressed();
    }
    public boolean isSaveEnabled(){
        return edtMultilinePrimary.isSaveEnabled();
    }
    public void setSaveEnabled(boolean enabled){
        // Changes only the inner field's save flag; this frame's own flag stays as it was.
        edtMultilinePrimary.setSaveEnabled(enabled);
    }
    public boolean isInTouchMode(){
        return edtMultilinePrimary.isInTouchMode();
    }
    public boolean onKeyPreIme (int keyCode, KeyEvent event){
        // Returns the inner field's answer, so true means the field handled the key before the
        // input method saw it.
        return edtMultilinePrimary.onKeyPreIme(keyCode, event);
    }
    public void setBackgroundColor (int color){
        edtMultilinePrimary.setBackgroundColor(color);
    }
    public void setBackgroundResource (int resid){
        edtMultilinePrimary.setBackgroundResource(resid);
    }
    public void setBackground (Drawable background){
        // Same parking rule as setOnClickListener. getBackground, setBackgroundColor and
        // setBackgroundResource use the inner field directly.
        if (edtMultilinePrimary == null) backgroundFromLayout = background;
        else edtMultilinePrimary.setBackground(background);
    }
    public Drawable getBackground (){
        return edtMultilinePrimary.getBackground();
    }
    public void setPaddingRelative (@Px int start, @Px int top, @Px int end, @Px int bottom){
        edtMultilinePrimary.setPaddingRelative(start,top,end,bottom);
    }
    public int getPaddingTop (){
        return edtMultilinePrimary.getPaddingTop();
    }
    public int getPaddingBottom (){
        return edtMultilinePrimary.getPaddingBottom();
    }
    public int getPaddingLeft (){
        return edtMultilinePrimary.getPaddingLeft();
    }
    public int getPaddingRight (){
        return edtMultilinePrimary.getPaddingRight();
    }
    public void setSelected(boolean selected){
        edtMultilinePrimary.setSelected(selected);
    }
    public boolean isSelected(){
        return edtMultilinePrimary.isSelected();
    }
    public void setActivated(boolean activated){
        edtMultilinePrimary.setActivated(activated);
    }
    public boolean isActivated(){
        return edtMultilinePrimary.isActivated();
    }
    public View getRootView(){
        // The inner field sits inside this frame, so its root view is the same one this frame
        // would report.
        return edtMultilinePrimary.getRootView();
    }
    /**
     * The id is this frame's own, so layout rules and findViewById with it reach this wrapper. The
     * inner view keeps the id from its layout.
     */
    public void setId(int id){ super.setId(id); }
    public int getId(){ return super.getId(); }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Saving goes through WrapperSavedState, which gets this frame, the container and the
        // frame's default dispatch as a callback. dispatchRestoreInstanceState mirrors this call,
        // so a change here needs a matching change there.
        WrapperSavedState.save(this, container, super::dispatchSaveInstanceState);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        WrapperSavedState.restore(this, container, super::dispatchRestoreInstanceState);
    }
}
