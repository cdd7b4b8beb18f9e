/*
 * A compound label that inflates a layout holding a TextView into this FrameLayout and forwards
 * most text, focus, listener, background, padding and state calls to that inner view. Each
 * constructor calls setConfiguration, which inflates the layout and finds the TextView. It then
 * hands on the background and click listener that arrived before the TextView existed. Visibility
 * and id stay on the frame itself, so layouts and lookups address the wrapper.
 */
package com.veldedex.framework.ui.view.textviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.veldedex.framework.ui.R;

public class TextviewLabel extends FrameLayout {

    /**
     * Null until setConfiguration finds it. setBackground and setOnClickListener test it to decide
     * whether to store or forward; the other forwarding methods dereference it directly, so they
     * need construction to have finished.
     */
    TextView textView;
    /**
     * The View constructor calls setBackground and setOnClickListener for android:background and
     * android:onClick before textView exists; the values wait here until setConfiguration hands
     * them on. These fields have no initializers, so what the constructor stores in them is kept.
     */
    private Drawable backgroundFromLayout;
    private OnClickListener clickListenerFromLayout;

    public TextviewLabel(Context context) {
        super(context);
        setConfiguration();
    }

    public TextviewLabel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setConfiguration();
    }

    public TextviewLabel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setConfiguration();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this frame. The stored
     * values are replayed only after findViewById, because before that setBackground and
     * setOnClickListener would just store them again.
     */
    private void setConfiguration(){
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Java assertions are usually disabled at runtime, so a null inflater would fail at the
        // inflate call rather than here.
        assert li != null;
        li.inflate(R.layout.textview_text, this, true);

        textView = findViewById(R.id.txt_title_azul_control);
        // Because textView is now set, this call gives the layout's background to the inner view
        // instead of the frame.
        if (backgroundFromLayout != null) setBackground(backgroundFromLayout);
        if (clickListenerFromLayout != null) setOnClickListener(clickListenerFromLayout);
    }

    public void setText(String text){
        textView.setText(text);
    }

    public String getText(){
        return textView.getText().toString();
    }

    /**
     * TextView.setTextSize(float) reads the value in scaled pixels, so 16 means 16sp.
     */
    public void setTextSize(int text){
        textView.setTextSize(text);
    }

    public void setTextColorBlue() {
        // The colour resource is resolved against this view's context on each call and applied to
        // the inner text only.
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAzulDark));
    }

    /**
     * Focusability changes on the inner view; the frame's own focusable state is left as it is.
     */
    public void setFocusable(boolean isFocusable){
        textView.setFocusable(isFocusable);
    }

    /**
     * Takes View.FOCUSABLE, NOT_FOCUSABLE or FOCUSABLE_AUTO, which the platform offers from API
     * 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setFocusable(int value){
        textView.setFocusable(value);
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getFocusable(){
        return textView.getFocusable();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setNextClusterForwardId(int nextClusterForwardId){
        textView.setNextClusterForwardId(nextClusterForwardId);
    }

    /**
     * Focus navigation is set on the inner view, since that is the view that takes focus; the
     * argument is the id of the target view.
     */
    public void setNextFocusDownId(int nextFocusDownId){
        textView.setNextFocusDownId(nextFocusDownId);
    }

    public void setNextFocusForwardId(int nextFocusForwardId){
        textView.setNextFocusForwardId(nextFocusForwardId);
    }

    public void setNextFocusLeftId(int nextFocusLeftId){
        textView.setNextFocusLeftId(nextFocusLeftId);
    }

    public void setNextFocusRightId(int nextFocusRightId){
        textView.setNextFocusRightId(nextFocusRightId);
    }

    public void setTextAllCaps(boolean mode){
        textView.setAllCaps(mode);
    }

    public void setNextFocusUpId(int nextFocusUpId){
        textView.setNextFocusUpId(nextFocusUpId);
    }


    /**
     * Takes one of the View.TEXT_ALIGNMENT_* constants.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setTextAlignment(int id){
        textView.setTextAlignment(id);
    }

    /**
     * true loads the bold font resource and false the medium one. In the layout editor neither
     * branch runs, so the preview keeps the layout's own typeface.
     */
    public void setFontBold(boolean isBold){

        if(isBold){
            if(!this.isInEditMode()) {
                Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.circular_std_bold);
                textView.setTypeface(typeface);
            }
        } else {
            if(!this.isInEditMode()) {
                Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.circular_std_medium);
                textView.setTypeface(typeface);
            }
        }
    }

    /**
     * Storing is for the call the View constructor makes for android:onClick. Once textView
     * exists, taps are handled by the inner view, so hasOnClickListeners reports on that view too.
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        if (textView == null) clickListenerFromLayout = onClickListener;
        else textView.setOnClickListener(onClickListener);
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener){
        textView.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void clearFocus(){
        textView.clearFocus();
    }

    public boolean hasFocus(){
        return textView.hasFocus();
    }

    public View.OnFocusChangeListener getOnFocusChangeListener(){
        return textView.getOnFocusChangeListener();
    }

    /**
     * Reads the inner view, matching where setOnClickListener puts listeners after construction.
     */
    public boolean hasOnClickListeners(){
        return textView.hasOnClickListeners();
    }

    public void setOnLongClickListener(@Nullable View.OnLongClickListener l){
        textView.setOnLongClickListener(l);
    }

    public void setOnKeyListener(View.OnKeyListener onKeyListener){
        textView.setOnKeyListener(onKeyListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListener(View.OnTouchListener onTouchListener){
        textView.setOnTouchListener(onTouchListener);
    }

    public boolean hasFocusable(){
        return textView.hasFocusable();
    }

    public boolean isFocused(){
        return textView.isFocused();
    }

    public int getNextFocusLeftId(){
        return textView.getNextFocusLeftId();
    }

    public int getNextFocusRightId(){
        return textView.getNextFocusRightId();
    }

    public int getNextFocusUpId(){
        return textView.getNextFocusUpId();
    }

    public int getNextFocusDownId(){
        return textView.getNextFocusDownId();
    }

    public int getNextFocusForwardId(){
        return textView.getNextFocusForwardId();
    }

    /**
     * Reports this frame's own visibility, which setVisibility sets.
     */
    public int getVisibility(){
        return super.getVisibility();
    }

    public boolean isClickable(){
        return textView.isClickable();
    }

    public void setClickable(boolean isClickable){
        textView.setClickable(isClickable);
    }

    public boolean isLongClickable(){
        return textView.isLongClickable();
    }

    public void setLongClickable(boolean longClickable){
        textView.setLongClickable(longClickable);
    }

    public boolean isPressed(){
        return textView.isPressed();
    }

    public boolean isSaveEnabled(){
        return textView.isSaveEnabled();
    }

    public void setSaveEnabled(boolean isSaveEnabled){
        textView.setSaveEnabled(isSaveEnabled);
    }

    public boolean isInTouchMode(){
        return textView.isInTouchMode();
    }

    /**
     * Colour and resource backgrounds go to the inner view, so getBackground returns what these
     * set.
     */
    public void setBackgroundColor(int color){
        textView.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resource){
        textView.setBackgroundResource(resource);
    }

    /**
     * Before textView exists the drawable is kept for setConfiguration; the frame's own background
     * is not set here.
     */
    public void setBackground(Drawable background){
        if (textView == null) backgroundFromLayout = background;
        else textView.setBackground(background);
    }

    public Drawable getBackground(){
        return textView.getBackground();
    }

    /**
     * Padding is set and read on the inner view, so the getters below report the text view's
     * padding rather than the frame's.
     */
    public void setPaddingRelative(int start, int top, int end, int bottom){
        textView.setPaddingRelative(start, top, end, bottom);
    }

    public int getPaddingTop(){
        return textView.getPaddingTop();
    }

    public int getPaddingBottom(){
        return textView.getPaddingBottom();
    }

    public int getPaddingLeft(){
        return textView.getPaddingLeft();
    }

    public int getPaddingRight(){
        return textView.getPaddingRight();
    }

    public void setSelected(boolean isSelected){
        textView.setSelected(isSelected);
    }

    public boolean isSelected(){
        return textView.isSelected();
    }

    public void setActivated(boolean activated){
        textView.setActivated(activated);
    }

    public boolean isActivated(){
        return textView.isActivated();
    }

    /**
     * The inner view is a child of this frame, so its root is the same root the frame would
     * report.
     */
    public View getRootView(){
        return textView.getRootView();
    }

    /**
     * The id is this frame's own, so layout rules and findViewById with it reach this wrapper. The
     * inner view keeps the id from its layout.
     */
    public void setId(int id){
        super.setId(id);
    }

    /**
     * Returns the frame's id, matching setId, not the inner view's layout id.
     */
    public int getId(){
        return super.getId();
    }

}
