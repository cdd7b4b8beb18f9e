/*
 * Stand-in for the ShowHidePasswordEditText library, which no registry here serves; written for
 * this project from how ui uses it. A password EditText: its text is hidden by default, and
 * tapping the icon at its end shows it, tapping again hides it.
 */
package com.scottyab.showhidepasswordedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ShowHidePasswordEditText extends AppCompatEditText {

    /**
     * The toggle is a plain 24dp oval in this stub, unlike the library, which draws eye icons for
     * showing and hiding.
     */
    private final ShapeDrawable toggleIcon = new ShapeDrawable(new OvalShape());
    private boolean isShowingPassword = false;

    public ShowHidePasswordEditText(Context context) {
        super(context);
        setConfiguration();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    private void setConfiguration() {
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        toggleIcon.setIntrinsicWidth(size);
        toggleIcon.setIntrinsicHeight(size);
        setCompoundDrawablesWithIntrinsicBounds(null, null, toggleIcon, null);
        setPasswordShown(false);
    }

    private void setPasswordShown(boolean shown) {
        isShowingPassword = shown;
        // Grey while hidden, dark while shown.
        toggleIcon.getPaint().setColor(shown ? Color.DKGRAY : Color.LTGRAY);
        int selection = getSelectionEnd();
        setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        if (selection >= 0) setSelection(selection);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The icon comes back when enabled again, in case it was cleared while disabled.
        if (enabled) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, toggleIcon, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] == toggleIcon && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - toggleIcon.getBounds().width()) {
            setPasswordShown(!isShowingPassword);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
