/*
 * A FrameLayout that fills itself with the toolbar_primary layout on construction, whichever of
 * its three constructors is used.
 */
package com.veldedex.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.veldedex.framework.ui.R;

public class Toolbar extends FrameLayout {
    public Toolbar(Context context) {
        super(context, null);
        setConfiguration();
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        setConfiguration();
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    private void setConfiguration(){
        // Passing this as the root attaches the inflated views as children of this frame, so no
        // separate addView call is needed.
        inflate(getContext(), R.layout.toolbar_primary, this);
    }

}
