/*
 * Presents a MaterialCheckBox inflated into a FrameLayout as one widget: each constructor inflates
 * the layout and finds the inner box, and the public methods then read or change that box. Saving
 * and restoring instance state go through WrapperSavedState, with FrameLayout's own dispatch
 * methods passed in as callbacks.
 */
package com.veldedex.framework.ui.view.checkboxes;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.veldedex.framework.ui.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.veldedex.framework.ui.util.WrapperSavedState;

/**
 * Wraps a MaterialCheckBox from R.layout.checkbox. Every accessor forwards to that inner box, not
 * to this FrameLayout.
 */
public class Checkbox extends FrameLayout{

    /**
     * Set once by setConfiguration during construction. findViewById returns null when the layout
     * lacks R.id.checkbox, and then every forwarding method throws NullPointerException.
     */
    MaterialCheckBox materialCheckBox;

    public Checkbox(@NonNull Context context) {
        super(context);
        setConfiguration();
    }

    public Checkbox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public Checkbox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    /**
     * Runs from every constructor. With attachToRoot true the layout's views become children of
     * this frame, so findViewById finds R.id.checkbox among them.
     */
    private void setConfiguration() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.checkbox, this, true);
        materialCheckBox = findViewById(R.id.checkbox);
    }

    public void setText(String text){
        materialCheckBox.setText(text);
    }

    public void setTextSize(int size){
        // The int widens to float, which TextView reads as scaled pixels, so 16 gives 16sp.
        materialCheckBox.setTextSize(size);
    }

    public String getText(){
        // Copies the current label into an immutable String, so later label changes do not alter
        // the returned value.
        return materialCheckBox.getText().toString();
    }

    public boolean isChecked(){
        return materialCheckBox.isChecked();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment(int textAlignment){
        materialCheckBox.setTextAlignment(textAlignment);
    }

    /**
     * Only the inner box changes; the frame's own enabled flag stays as it was.
     */
    public void setEnabled(boolean enable) {
        materialCheckBox.setEnabled(enable);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        // The listener gets the inner MaterialCheckBox as its CompoundButton argument, not this
        // frame.
        materialCheckBox.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // FrameLayout's dispatch is passed as a callback instead of being called here; keep it
        // paired with the restore override below.
        WrapperSavedState.save(this, container, super::dispatchSaveInstanceState);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        WrapperSavedState.restore(this, container, super::dispatchRestoreInstanceState);
    }
}
