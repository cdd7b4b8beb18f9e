/*
 * A text field whose end icon follows its text and enabled state. Every text change and every
 * setEnabled call decide again whether the clear icon sits in the end slot, and the touch handler
 * acts only while something is in that slot. Emptying the text through the icon runs the same
 * watcher, so the icon leaves with the text.
 */
package com.veldedex.framework.ui.util.clearedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.veldedex.framework.ui.R;

/**
 * EditText that shows a clear icon at its end while it holds text and is enabled; tapping the icon
 * empties it.
 */
public class ClearableEdt extends AppCompatEditText {

    private Drawable clearIcon;

    public ClearableEdt(Context context) {
        super(context);
        setConfiguration();
    }

    public ClearableEdt(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public ClearableEdt(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    private void setConfiguration() {
        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_close_red);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Text given by the layout is set by the super constructor before the watcher exists, so
        // this first call sets the icon for it.
        updateClearIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable icon = isEnabled() && length() > 0 ? clearIcon : null;
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        // The hit zone runs from the icon's left edge to the right edge: with a width of 300,
        // right padding 12 and a 24-wide icon, an up at x 264 or more clears the field. Only the
        // up is consumed; the down before it still goes to the EditText.
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - icon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
