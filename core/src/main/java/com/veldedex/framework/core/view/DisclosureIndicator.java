package com.veldedex.framework.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldedex.framework.core.R;

/**
 * DisclosureIndicator
 *
 * <p>
 *     This component is a FrameLayout that displays an arrow ('>') refering to an action related
 *     to the context of the component.
 * </p>
 *
 * <p>
 *     Implementation examples in .xml layout:
 *     <ol>
 *         <li>If no extra style is required:
 *          <code>
 *              <com.veldedex.framework.core.view.DisclosureIndicator
 *                  android:id="@+id/disclosureIndicator"
 *                  android:layout_width="match_parent"
 *                  android:layout_height="wrap_content"
 *              />
 *          </code>
 *         <li/>
 *         <li>If extra style is required (apply/define a new style):
 *          <code>
 *              <com.veldedex.framework.core.view.DisclosureIndicator
 *                  android:id="@+id/disclosureIndicator"
 *                  android:layout_width="match_parent"
 *                  android:layout_height="wrap_content"
 *                  style="@style/DisclosureIndicator"
 *              />
 *
 *              --------------------------------
 *
 *              <style name="DisclosureIndicator">
 *                  <item name="android:padding">16dp</item>
 *              </style>
 *          </code>
 *         </li>
 *     </ol>
 * </p>
 *
 * @see FrameLayout
 * <p>
 *     <p>
 *         Implementation examples in .java layout:
 *         <ol>
 *             <li>If no extra style is required:
 *              <code>
 *                  DisclosureIndicator disclosureIndicator = new DisclosureIndicator(context);
 *              </code>
 *             </li>
 *             <li>If extra style is required (apply/define a new style):
 *              <code>
 *                  DisclosureIndicator disclosureIndicator =
 *                              new DisclosureIndicator(Context context, AttributeSet attrs, int
 *                              defStyleAttr);
 *                  ...
 *              </code>
 *             </li>
 *         </ol>
 *     </p>
 * </p>
 */

public final class DisclosureIndicator extends FrameLayout {

    // =============================================================================================
    // <editor-fold desc="Class constructors">

    public DisclosureIndicator(@NonNull Context context) {
        // Each constructor calls super directly rather than chaining to another constructor, so
        // each one must call setConfiguration itself, and only once.
        super(context, null);
        setConfiguration();
    }

    public DisclosureIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A defStyleAttr of 0 means no theme attribute supplies defaults. A style set in the XML
        // tag still applies through attrs.
        super(context, attrs, 0);
        setConfiguration();
    }

    public DisclosureIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        // defStyleAttr names a theme attribute whose style supplies default values for this view.
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    // </editor-fold>


    //<editor-fold desc="Helper functions">

    private void setConfiguration() {
        // Passing this as the root attaches the inflated views as children of this FrameLayout.
        // Each call adds another copy of the layout, so it must run exactly once per instance.
        View.inflate(getContext(), R.layout.disclosure_indicator, this);
    }

    //</editor-fold>
}
