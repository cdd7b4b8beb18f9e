/*
 * Wraps an EditText from R.layout.edittext_multiline in a FrameLayout and adds visual validation
 * on top of plain forwarding. Each constructor runs setConfiguration, which inflates the layout,
 * stores the inner field and replays a background or click listener captured during View
 * construction. A caller sets editTextValidatorInteractionListener, then performValidation maps
 * the validate result for the current text to a style: check icon, close icon, warning stroke or
 * the normal look. addTextChangedForValidation and addOnFocusChangeForValidation hook that call to
 * typing and to loss of focus, and each style step does nothing while the inner field is disabled.
 */
package com.veldedex.framework.ui.view.edittexts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.veldedex.framework.ui.R;
import com.veldedex.framework.ui.util.WrapperSavedState;

/**
 * Wraps an EditText from R.layout.edittext_multiline. Many View methods are overridden to forward
 * to it, so a caller asking this frame gets the inner field's padding, focus, background and click
 * state.
 */
public class MultilineEditText extends FrameLayout {

    /**
     * Null until setConfiguration runs; setBackground and setOnClickListener check it, while every
     * other method that uses it dereferences it directly, so those must not run before inflation.
     */
    EditText edtMultilinePrimary;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before edtMultilinePrimary exists; the values wait here until
     * setConfiguration hands them on. These fields have no initializers, so what the constructor
     * stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;
    Boolean stroke;
    /**
     * Must be set before performValidation or either validation hook fires; a null listener throws
     * NullPointerException at the validate call.
     */
    public EditTextValidatorInteractionListener editTextValidatorInteractionListener;

    public MultilineEditText(@NonNull Context context) {
        super(context);
        setConfiguration();
    }

    public MultilineEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public MultilineEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this frame. The
     * replays come after the lookup, so setBackground and setOnClickListener take their forwarding
     * branches; a background from android:background therefore lands on the inner field and
     * replaces whatever background it was inflated with.
     */
    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.edittext_multiline, this, true);
        edtMultilinePrimary = findViewById(R.id.edt_primary_multiline_contr);
        stroke = true;
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    public void setHint(String text){
        edtMultilinePrimary.setHint(text);
    }

    public void setText(String text){
        edtMultilinePrimary.setText(text);
    }

    public String getText(){
        return edtMultilinePrimary.getText().toString();
    }

    /**
     * Overrides View.setEnabled without calling super, so only the inner field changes. Enabling
     * puts back round_edittext_v1, the same drawable setNormal uses, which wipes any validation
     * stroke; disabling clears all compound drawables, including a check or close icon left by
     * validation.
     */
    public void setEnabled(boolean enable) {

        if(enable){
            edtMultilinePrimary.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.round_edittext_v1, null));
            edtMultilinePrimary.setTextColor(getResources().getColor(R.color.colorGrisTexto));
        }else{
            edtMultilinePrimary.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.round_text_primary_disabled, null));
            edtMultilinePrimary.setTextColor(getResources().getColor(R.color.colorGrisDisabled));
            edtMultilinePrimary.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);

        }
        edtMultilinePrimary.setHintTextColor(getResources().getColor(R.color.colorGrisHintTexto));
        edtMultilinePrimary.setEnabled(enable);
    }

    public int length(){
        return edtMultilinePrimary.length();
    }

    public boolean isEnabled(){
        return edtMultilinePrimary.isEnabled();
    }

    public void setTextSize(int size){
        edtMultilinePrimary.setTextSize(size);
    }

    public void setMaxLines(int maxLines){
        edtMultilinePrimary.setMaxLines(maxLines);
    }

    public void setMinLines(int minLines){
        edtMultilinePrimary.setMinLines(minLines);
    }

    public void setInputType(int type) {
        edtMultilinePrimary.setInputType(type);
    }

    /**
     * Builds a one-element array holding only a LengthFilter; with maxLength 200 the filter cuts
     * any edit that would take the text past 200 characters.
     */
    public void setMaxLength(int maxLength){
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        edtMultilinePrimary.setFilters(fArray);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment(int textAlignment){
        edtMultilinePrimary.setTextAlignment(textAlignment);
    }

    public void append(CharSequence text, int start, int end) {
        edtMultilinePrimary.append(text,start,end);
    }

    public void append(CharSequence text) {
        edtMultilinePrimary.append(text);
    }

    public void setSelection(int index) {
        edtMultilinePrimary.setSelection(index);
    }

    public void setSelection(int start, int stop) {
        edtMultilinePrimary.setSelection(start, stop);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        edtMultilinePrimary.setNextClusterForwardId(nextClusterForwardId);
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

    /**
     * The isEnabled guard keeps the disabled background and empty icons that setEnabled(false)
     * applied; the check icon goes in the right slot, the third of
     * setCompoundDrawablesWithIntrinsicBounds' left, top, right, bottom.
     */
    private void setSuccess() {
        if (edtMultilinePrimary.isEnabled()){
            edtMultilinePrimary.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_green, null), null);
            edtMultilinePrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_text_stroke_success, null));
        }
    }

    private void setInvalid() {
        if (edtMultilinePrimary.isEnabled()){
            edtMultilinePrimary.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_close_red, null), null);
            edtMultilinePrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_text_stroke_invalid, null));
        }
    }

    /**
     * Unlike success and invalid, the warning style shows no icon: it clears any icon first, then
     * applies the warning stroke.
     */
    private void setWarning() {
        if (edtMultilinePrimary.isEnabled()){
            edtMultilinePrimary.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            edtMultilinePrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_text_stroke_warning, null));
        }

    }

    /**
     * Public, so callers can drop a validation style without running validate; like the other
     * style steps it does nothing while the inner field is disabled.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setNormal() {
        if (edtMultilinePrimary.isEnabled()){
            edtMultilinePrimary.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            edtMultilinePrimary.setBackground(getResources().getDrawable(R.drawable.round_edittext_v1));
        }
    }

    /**
     * Validates the inner field's current text and picks the style from the result: INVALID, for
     * instance, puts the red close icon on the right and the invalid stroke as background. A null
     * result throws NullPointerException, as any switch on a null enum does, and a result no case
     * names leaves the style unchanged.
     */
    public void performValidation(){
        switch (editTextValidatorInteractionListener.validate(edtMultilinePrimary.getText().toString())){
            case SUCCESS:
                setSuccess();
                break;

            case INVALID:
                setInvalid();
                break;

            case WARNING:
                setWarning();
                break;

            case NORMAL:
                setNormal();
                break;
        }
    }

    /**
     * Each call adds another TextWatcher, so calling it twice runs validation twice per edit. It
     * validates in onTextChanged, on every change to the text while the inner field is enabled, so
     * setText on this wrapper triggers it too.
     */
    public void addTextChangedForValidation(){
        edtMultilinePrimary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtMultilinePrimary.isEnabled())
                    performValidation();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Uses the inner field's single focus-change slot: it replaces a listener set earlier through
     * setOnFocusChangeListener, and a later setOnFocusChangeListener call removes this validation.
     * Validation runs only when focus is lost, so when focus leaves an enabled field holding
     * invalid text, the invalid style appears at that moment.
     */
    public void addOnFocusChangeForValidation(){
        edtMultilinePrimary.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (edtMultilinePrimary.isEnabled()){
                    if (!hasFocus){
                        performValidation();
                    }
                }
            }
        });
    }

    public void addTextChangedListener(TextWatcher textWatcher){
        edtMultilinePrimary.addTextChangedListener(textWatcher);
    }

    /**
     * Once the inner field exists, clicks are registered on it rather than on this frame, which is
     * the branch the replay in setConfiguration takes.
     */
    public void setOnClickListener(OnClickListener onClickListener){
        if (edtMultilinePrimary == null) clickListenerFromLayout = onClickListener;
        else edtMultilinePrimary.setOnClickListener(onClickListener);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener){
        edtMultilinePrimary.setOnFocusChangeListener(listener);
    }

    /**
     * Clears focus on the inner field only; hasFocus and isFocused below read the inner field too,
     * not this frame.
     */
    public void clearFocus(){
        edtMultilinePrimary.clearFocus();
    }

    public boolean hasFocus(){
        return edtMultilinePrimary.hasFocus();
    }

    public OnFocusChangeListener getOnFocusChangeListener(){
        return edtMultilinePrimary.getOnFocusChangeListener();
    }

    public boolean hasOnClickListeners(){
        return edtMultilinePrimary.hasOnClickListeners();
    }

    public void setOnLongClickListener(@Nullable OnLongClickListener l){
        edtMultilinePrimary.setOnLongClickListener(l);
    }

    public void setOnKeyListener(OnKeyListener onKeyListener){
        edtMultilinePrimary.setOnKeyListener(onKeyListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(OnTouchListener onTouchListener){
        edtMultilinePrimary.setOnTouchListener(onTouchListener);
    }

    public boolean hasFocusable(){
        return edtMultilinePrimary.hasFocusable();
    }

    public boolean isFocused() {
        return edtMultilinePrimary.isFocused();
    }

    public int getNextFocusLeftId(){
        return edtMultilinePrimary.getNextFocusLeftId();
    }

    public int getNextFocusRightId(){
        return edtMultilinePrimary.getNextFocusRightId();
    }

    public int getNextFocusUpId(){
        return edtMultilinePrimary.getNextFocusUpId();
    }

    public int getNextFocusDownId(){
        return edtMultilinePrimary.getNextFocusDownId();
    }

    public int getNextFocusForwardId(){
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

    public void setClickable(boolean clickable){
        edtMultilinePrimary.setClickable(clickable);
    }

    public boolean isLongClickable(){
        return edtMultilinePrimary.isLongClickable();
    }

    public void setLongClickable(boolean longClickable){
        edtMultilinePrimary.setLongClickable(longClickable);
    }

    public boolean isPressed(){
        return edtMultilinePrimary.isPressed();
    }

    /**
     * The save flag read and set here is the inner field's; this frame's own flag is untouched.
     */
    public boolean isSaveEnabled(){
        return edtMultilinePrimary.isSaveEnabled();
    }

    public void setSaveEnabled(boolean saveEnabled){
        edtMultilinePrimary.setSaveEnabled(saveEnabled);
    }

    public boolean isInTouchMode(){
        return edtMultilinePrimary.isInTouchMode();
    }

    /**
     * Hands the key to the inner field's onKeyPreIme and returns its result instead of running
     * this frame's own handling.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event){
        return edtMultilinePrimary.onKeyPreIme(keyCode, event);
    }

    public void setBackgroundColor(int color){
        edtMultilinePrimary.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid){
        edtMultilinePrimary.setBackgroundResource(resid);
    }

    /**
     * After inflation the drawable goes to the inner field, where a later setEnabled call or
     * validation style replaces it.
     */
    public void setBackground(Drawable background){
        if (edtMultilinePrimary == null) backgroundFromLayout = background;
        else edtMultilinePrimary.setBackground(background);
    }

    /**
     * Returns the inner field's background, so after setInvalid, for example, this is the invalid
     * stroke drawable rather than the frame's.
     */
    public Drawable getBackground() {
        return edtMultilinePrimary.getBackground();
    }

    /**
     * These padding methods use the inner field: a value set through setPaddingRelative is what
     * the getters below report, while padding given to this frame by other means is not.
     */
    public void setPaddingRelative(int start, int top, int end, int bottom){
        edtMultilinePrimary.setPaddingRelative(start, top, end, bottom);
    }

    public int getPaddingTop(){
        return edtMultilinePrimary.getPaddingTop();
    }

    public int getPaddingBottom(){
        return edtMultilinePrimary.getPaddingBottom();
    }

    public int getPaddingLeft(){
        return edtMultilinePrimary.getPaddingLeft();
    }

    public int getPaddingRight(){
        return edtMultilinePrimary.getPaddingRight();
    }

    /**
     * Selected and activated states are set and read on the inner field only.
     */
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

    /**
     * The inner field sits inside this frame, so its root view is the same as the frame's.
     */
    public View getRootView(){
        return edtMultilinePrimary.getRootView();
    }

    /**
     * The id is this frame's own, so layout rules and findViewById with it reach this wrapper. The
     * inner view keeps the id from its layout.
     */
    public void setId(int id){
        super.setId(id);
    }

    public int getId(){
        return super.getId();
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Routes saving through WrapperSavedState.save with FrameLayout's own dispatch step;
        // restore below uses WrapperSavedState.restore the same way, so the two must change
        // together.
        WrapperSavedState.save(this, container, super::dispatchSaveInstanceState);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        WrapperSavedState.restore(this, container, super::dispatchRestoreInstanceState);
    }
}
