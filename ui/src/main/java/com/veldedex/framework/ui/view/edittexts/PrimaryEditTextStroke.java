/*
 * Wraps one EditText that is inflated into this frame, and forwards most text, focus, listener and
 * appearance calls to it, so callers treat the frame as the field. Validation runs through an
 * outside listener. performValidation passes the current text to it and maps the returned state to
 * a right-hand icon and a stroke background, and the two add...ForValidation methods trigger that
 * on text edits or on focus loss. Each constructor runs setConfiguration, and the forwarders that
 * read edtPrimary depend on it; only setBackground and setOnClickListener check whether it is set
 * yet. Enabled state lives on the inner field, and setEnabled resets any validation look.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.veldedex.framework.ui.R;
import com.veldedex.framework.ui.util.WrapperSavedState;

public class PrimaryEditTextStroke extends FrameLayout {

    // Views
    EditText edtPrimary;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before edtPrimary exists; the values wait here until setConfiguration hands
     * them on. These fields have no initializers, so what the constructor stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;

    // Interactions
    public EditTextValidatorInteractionListener editTextValidatorInteractionListener;

    // Constructors
    public PrimaryEditTextStroke(Context context) {
        super(context);

        // Each constructor ends here, so the inner field is found before any caller can reach the
        // forwarding methods.
        this.setConfiguration();
    }

    public PrimaryEditTextStroke(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.setConfiguration();
    }

    public PrimaryEditTextStroke(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setConfiguration();
    }

    // Methods
    private void setConfiguration() {

        LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert li != null;
        // With attachToRoot true, the layout's views become children of this frame, which is why
        // findViewById on the next line can find them.
        li.inflate(R.layout.edittext_primary, this, true);

        // If the layout lacks this id, findViewById returns null, and every forwarder that
        // dereferences edtPrimary then throws NullPointerException.
        edtPrimary = this.findViewById(R.id.edt_primary_control);
        // Replays what the superclass constructor routed here while edtPrimary was null; now that
        // it is set, these calls reach the inner field instead of being stored again.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    // Public methods
    public void setHint(String hint) {
        edtPrimary.setHint(hint);
    }

    public void setText(String text) {
        edtPrimary.setText(text);
    }

    public String getText() {
        return edtPrimary.getText().toString();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setEnabled(boolean enabled) {

        // Enabling and disabling both start by restoring the plain rounded background, which wipes
        // any success, invalid or warning stroke left by validation.
        edtPrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_edittext, null));

        if (enabled)
            edtPrimary.setTextColor(getResources().getColor(R.color.colorGrisTexto));
        else {
            // Disabling also removes the check or cross icon; enabling leaves any icon that is
            // already there in place.
            edtPrimary.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            edtPrimary.setTextColor(getResources().getColor(R.color.colorGrisDisabled));
        }

        edtPrimary.setHintTextColor(getResources().getColor(R.color.colorGrisHintTexto));
        // Only the inner field's flag changes, and isEnabled reads it from there, so the
        // validation methods and watchers see this value, not the frame's own flag.
        edtPrimary.setEnabled(enabled);

    }

    public int length() {
        return edtPrimary.length();
    }

    public boolean isEnabled() {
        return edtPrimary.isEnabled();
    }

    /**
     * The int goes to TextView's float overload, which reads it as scaled pixels: setTextSize(16)
     * gives 16sp.
     */
    public void setTextSize( int size ) { edtPrimary.setTextSize(size); }
    public void setMaxLines( int lines ) {
        edtPrimary.setMaxLines(lines);
    }
    public void setMinLines( int lines ) {
        edtPrimary.setMinLines(lines);
    }
    public void setInputType(int type) {
        edtPrimary.setInputType(type);
    }

    public void setMaxLength( int maxLength ) {

        InputFilter[] FilterArray = new InputFilter[1];

        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

        // Replaces the whole filter array, so any earlier filters are dropped. After
        // setMaxLength(5), typing a sixth character is rejected and pasted text is cut to fit.
        edtPrimary.setFilters(FilterArray);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment( int textAlignment ) { edtPrimary.setTextAlignment(textAlignment); }
    public void setErrorText( String errorText ) {
        edtPrimary.setError(errorText);
    }
    public void append( CharSequence text, int start, int end ) {
        edtPrimary.append(text, start, end);
    }
    public void append( CharSequence text ) {
        edtPrimary.append(text);
    }
    public void setSelection( int index ) {
        // The index must lie between 0 and length(); a position past the end of the text makes the
        // inner EditText throw IndexOutOfBoundsException.
        edtPrimary.setSelection( index );
    }
    public void setSelection( int start, int stop ) {
        edtPrimary.setSelection( start, stop );
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId( int nextClusterForwardId ) { edtPrimary.setNextClusterForwardId(nextClusterForwardId); }
    public void setNextFocusDownId( int nextFocusDownId ) { edtPrimary.setNextFocusDownId(nextFocusDownId); }
    public void setNextFocusForwardId( int nextFocusForwardId ) { edtPrimary.setNextFocusForwardId(nextFocusForwardId); }
    public void setNextFocusLeftId( int nextFocusLeftId ) { edtPrimary.setNextFocusLeftId(nextFocusLeftId); }
    public void setNextFocusRightId( int nextFocusRightId ) { edtPrimary.setNextFocusRightId(nextFocusRightId); }
    public void setNextFocusUpId( int nextFocusUpId ) { edtPrimary.setNextFocusUpId(nextFocusUpId); }

    // Validation states
    private void setSuccess() {

        // Skipped for a disabled field, so it keeps the grey look that setEnabled gave it; the
        // same guard appears in each of the four state methods.
        if (edtPrimary.isEnabled()) {
            edtPrimary.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_green, null), null);
            edtPrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_text_stroke_success, null));
        }
    }

    private void setInvalid() {

        if (edtPrimary.isEnabled()) {
            edtPrimary.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_close_red, null), null);
            edtPrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_text_stroke_invalid, null));
        }
    }

    private void setWarning() {

        if (edtPrimary.isEnabled()) {
            // Unlike success and invalid, the warning state shows no icon and only clears any icon
            // left by an earlier state.
            edtPrimary.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            edtPrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_text_stroke_warning, null));
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setNormal() {

        // Applies the same background setEnabled uses, without touching text colour or the enabled
        // flag.
        if (edtPrimary.isEnabled()) {
            edtPrimary.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            edtPrimary.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.round_edittext, null));
        }
    }

    public void performValidation() {

        // editTextValidatorInteractionListener must be assigned first or this line throws
        // NullPointerException. A null result from validate also throws, because a Java switch on
        // a null enum does.
        switch (editTextValidatorInteractionListener.validate(edtPrimary.getText().toString())) {

            case SUCCESS:
                this.setSuccess();
                break;

            case INVALID:
                this.setInvalid();
                break;

            case WARNING:
                this.setWarning();
                break;

            case NORMAL:
                this.setNormal();
                break;

            // Any other returned constant leaves the current icon and background unchanged.
            default:
                break;
        }
    }

    public void addTextChangedForValidation() {

        // Each call registers another watcher, so calling this twice runs validation twice per
        // edit.
        edtPrimary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires after the characters have been replaced, so
                // performValidation reads the new text.
                if (edtPrimary.isEnabled()) {
                    performValidation();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    public void addOnFocusChangeForValidation() {

        // setOnFocusChangeListener further down writes the same single listener slot on the inner
        // field, so whichever of the two is called last is the one that stays.
        edtPrimary.setOnFocusChangeListener(new OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (edtPrimary.isEnabled()) {
                    // Validation runs only when focus leaves the field; moving into it keeps the
                    // current look.
                    if (!hasFocus) {
                        performValidation();
                    }
                }
            }
        });
    }



    public void addTextChangedListener(TextWatcher textWatcher) {
        edtPrimary.addTextChangedListener(textWatcher);
    }

    public void setOnClickListener(OnClickListener listener) {
        if (edtPrimary == null) clickListenerFromLayout = listener;
        else edtPrimary.setOnClickListener(listener);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) { edtPrimary.setOnFocusChangeListener(listener); }

    public void clearFocus() { edtPrimary.clearFocus(); }

    public boolean hasFocus() { return edtPrimary.hasFocus(); }

    public OnFocusChangeListener getOnFocusChangeListener() { return edtPrimary.getOnFocusChangeListener(); }

    public boolean hasOnClickListeners() { return edtPrimary.hasOnClickListeners(); }

    public void setOnLongClickListener(@Nullable OnLongClickListener l) { edtPrimary.setOnLongClickListener(l); }

    public void setOnKeyListener(OnKeyListener l) { edtPrimary.setOnKeyListener(l); }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(final OnTouchListener l) { edtPrimary.setOnTouchListener(l); }

    public boolean hasFocusable() { return edtPrimary.hasFocusable(); }

    public boolean isFocused() { return edtPrimary.isFocused(); }

    public int getNextFocusLeftId()
    {
        return edtPrimary.getNextFocusLeftId();
    }

    public int getNextFocusRightId()
    {
        return edtPrimary.getNextFocusRightId();
    }

    public int getNextFocusUpId()
    {
        return edtPrimary.getNextFocusUpId();
    }

    public int getNextFocusDownId()
    {
        return edtPrimary.getNextFocusDownId();
    }

    public int getNextFocusForwardId()
    {
        return edtPrimary.getNextFocusForwardId();
    }

    /**
     * Reports this frame's own visibility, which setVisibility sets.
     */
    public int getVisibility()
    {
        return super.getVisibility();
    }

    public boolean isClickable()
    {
        return edtPrimary.isClickable();
    }

    public void setClickable(boolean clickable)
    {
        edtPrimary.setClickable(clickable);
    }

    public boolean isLongClickable()
    {
        return edtPrimary.isLongClickable();
    }

    public void setLongClickable(boolean longClickable)
    {
        edtPrimary.setLongClickable(longClickable);
    }

    public boolean isPressed()
    {
        return edtPrimary.isPressed();
    }

    /**
     * The flag is the inner field's, not the frame's; the frame's own flag keeps its default.
     */
    public boolean isSaveEnabled()
    {
        return edtPrimary.isSaveEnabled();
    }

    public void setSaveEnabled(boolean enabled)
    {
        edtPrimary.setSaveEnabled(enabled);
    }

    public boolean isInTouchMode()
    {
        return edtPrimary.isInTouchMode();
    }

    public void setBackgroundColor(int color)
    {
        edtPrimary.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resid)
    {
        edtPrimary.setBackgroundResource(resid);
    }

    public void setBackground(Drawable background)
    {
        if (edtPrimary == null) backgroundFromLayout = background;
        else edtPrimary.setBackground(background);
    }

    /**
     * Returns the inner field's current drawable, which setEnabled, setNormal and each validation
     * state replace; the value therefore reflects the latest of those calls.
     */
    public Drawable getBackground()
    {
        return edtPrimary.getBackground();
    }

    public void setPaddingRelative(int start, int top, int end, int bottom)
    {
        edtPrimary.setPaddingRelative(start, top, end, bottom);
    }

    /**
     * Padding reads come from the inner field, the same view setPaddingRelative writes to, not
     * from the frame's own padding.
     */
    public int getPaddingTop()
    {
        return edtPrimary.getPaddingTop();
    }

    public int getPaddingBottom()
    {
        return edtPrimary.getPaddingBottom();
    }

    public int getPaddingLeft()
    {
        return edtPrimary.getPaddingLeft();
    }

    public int getPaddingRight()
    {
        return edtPrimary.getPaddingRight();
    }

    public void setSelected(boolean selected)
    {
        edtPrimary.setSelected(selected);
    }

    public boolean isSelected()
    {
        return edtPrimary.isSelected();
    }

    public void setActivated(boolean activated)
    {
        edtPrimary.setActivated(activated);
    }

    public boolean isActivated()
    {
        return edtPrimary.isActivated();
    }

    /**
     * The inner field is a descendant of this frame, so its root is also this frame's root.
     */
    public View getRootView()
    {
        return edtPrimary.getRootView();
    }

    /**
     * The id is this frame's own, so layout rules and findViewById with it reach this wrapper. The
     * inner view keeps the id from its layout.
     */
    public void setId(int id)
    {
        super.setId(id);
    }

    public int getId()
    {
        return super.getId();
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Hands WrapperSavedState this view, the container and FrameLayout's own dispatch as a
        // callback; what gets stored, and under which key, is decided there. Restore passes the
        // matching callback.
        WrapperSavedState.save(this, container, super::dispatchSaveInstanceState);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        WrapperSavedState.restore(this, container, super::dispatchRestoreInstanceState);
    }
}
