/*
 * Wraps a ClearableEdt inflated from R.layout.edittext_clearable inside a FrameLayout and forwards
 * text, hint, input, focus-order and listener calls to it. Each constructor runs setConfiguration,
 * which inflates the layout, stores the inner field and replays a click listener the View
 * constructor may have set before that field existed. setEnabled restyles the inner field and
 * isEnabled reads the inner field back, so the frame's own enabled flag is left as it was. Saved
 * state goes through WrapperSavedState.
 */
package com.veldedex.framework.ui.view.edittexts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.veldedex.framework.ui.R;
import com.veldedex.framework.ui.util.WrapperSavedState;
import com.veldedex.framework.ui.util.clearedittext.ClearableEdt;

import java.util.Objects;

public class ClearableEditText extends FrameLayout {

    /**
     * Null until setConfiguration runs; every method that uses it except setOnClickListener
     * dereferences it without a check, so none of them may run before inflation.
     */
    ClearableEdt clearableEditText;
    /**
     * The View constructor calls setOnClickListener for android:onClick before clearableEditText
     * exists; the listener waits here until setConfiguration hands it on. This field has no
     * initializer, so what the constructor stores in it is kept.
     */
    private OnClickListener clickListenerFromLayout;

    public ClearableEditText(@NonNull Context context) {
        super(context);
        setConfiguration();
    }

    public ClearableEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public ClearableEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this frame and
     * findViewById on this frame finds the inner field. The replay has to come after the lookup,
     * because only then does setOnClickListener take its forwarding branch.
     */
    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Java assertions are off unless enabled, so without them a null service would fail at
        // inflate with a NullPointerException instead.
        assert li != null;
        li.inflate(R.layout.edittext_clearable, this, true);
        clearableEditText = findViewById(R.id.etd_clearable_control);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    public void setHint(String text){
        clearableEditText.setHint(text);
    }

    public void setText(String text){
        clearableEditText.setText(text);
    }

    /**
     * Objects.requireNonNull turns a null from the inner getText into a NullPointerException here
     * rather than at toString.
     */
    public String getText(){
        return Objects.requireNonNull(clearableEditText.getText()).toString();
    }

    /**
     * Overrides View.setEnabled without calling super, so only the inner field changes state.
     * Disabling clears all four compound drawables, and enabling does not put them back.
     */
    public void setEnabled(boolean enable) {

        if(enable){
            clearableEditText.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.round_text_primary_v1, null));
            clearableEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGrisTexto));
        }else{
            clearableEditText.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.round_text_primary_disabled, null));
            clearableEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGrisDisabled));
            clearableEditText.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
        }
        // Runs before setEnabled on the inner field, so the text is set again while the field
        // still has its previous enabled state.
        clearableEditText.setText(clearableEditText.getText());

        clearableEditText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.colorGrisHintTexto));
        clearableEditText.setEnabled(enable);
    }

    public int length(){
        return clearableEditText.length();
    }

    public boolean isEnabled(){
        return clearableEditText.isEnabled();
    }

    public void setTextSize(int size){
        clearableEditText.setTextSize(size);
    }

    public void setMaxLines(int maxLines){
        clearableEditText.setMaxLines(maxLines);
    }

    public void setInputType(int type) {
        clearableEditText.setInputType(type);
    }

    /**
     * Builds a one-element array holding only a LengthFilter; with maxLength 5, for example, the
     * filter cuts any edit that would make the text longer than 5 characters.
     */
    public void setMaxLength(int maxLength){
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        clearableEditText.setFilters(fArray);
    }

    public void setSelection(int index) {
        clearableEditText.setSelection(index);
    }

    public void setSelection(int start, int stop) {
        clearableEditText.setSelection(start, stop);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment(int textAlignment){
        clearableEditText.setTextAlignment(textAlignment);
    }

    /**
     * The RequiresApi annotation makes lint ask callers to guard this call on API levels below 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId) {
        clearableEditText.setNextClusterForwardId(nextClusterForwardId);
    }

    public void setNextFocusDownId(int nextFocusDownId) {
        clearableEditText.setNextFocusDownId(nextFocusDownId);
    }

    public void setNextFocusForwardId(int nextFocusForwardId) {
        clearableEditText.setNextFocusForwardId(nextFocusForwardId);
    }

    public void setNextFocusLeftId(int nextFocusLeftId) {
        clearableEditText.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setNextFocusRightId(int nextFocusRightId) {
        clearableEditText.setNextFocusRightId(nextFocusRightId);
    }

    public void setNextFocusUpId(int nextFocusUpId) {
        clearableEditText.setNextFocusUpId(nextFocusUpId);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(View.OnTouchListener touchListener){
        clearableEditText.setOnTouchListener(touchListener);
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener){
        clearableEditText.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Once clearableEditText is set, clicks are registered on the inner field rather than on this
     * frame, which is the branch the replay in setConfiguration takes.
     */
    public void setOnClickListener(View.OnClickListener clickListener){
        if (clearableEditText == null) clickListenerFromLayout = clickListener;
        else clearableEditText.setOnClickListener(clickListener);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Hands this view, the container and FrameLayout's own dispatch step to
        // WrapperSavedState.save; restore below goes through WrapperSavedState.restore the same
        // way, so a change to one side must be matched on the other.
        WrapperSavedState.save(this, container, super::dispatchSaveInstanceState);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        WrapperSavedState.restore(this, container, super::dispatchRestoreInstanceState);
    }
}
