/*
 * Overlay with a progress bar that stands in for a list's content while it loads, telling an
 * optional listener to hide or show the real content at the same time. showLoading makes the
 * overlay visible and asks the listener to hide the content; hideLoadingLayout sets the overlay
 * GONE and asks for the content back. Both constructors inflate the same layout and look up the
 * progress bar, so it is set before either call.
 */
package com.veldedex.framework.core.view.list

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.veldedex.framework.core.R

class LoadingView : FrameLayout {

    private lateinit var progressBar: ProgressBar
    private var loadingViewInteractionListener: LoadingViewInteractionListener? = null

    interface LoadingViewInteractionListener {
        fun showContentLayout()
        fun hideContentLayout()
    }

    fun setInteractionListener(loadingViewInteractionListener: LoadingViewInteractionListener) {
        this.loadingViewInteractionListener = loadingViewInteractionListener
    }

    fun showLoading() {
        progressBar.visibility = View.VISIBLE
        loadingViewInteractionListener?.hideContentLayout()
        this.visibility = View.VISIBLE
    }

    fun hideLoadingLayout() {
        this.visibility = View.GONE
        loadingViewInteractionListener?.showContentLayout()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.loading_view, this)
        progressBar = findViewById(R.id.progress_bar)
    }

    /**
     * Four-argument form, usable only from API 21, where FrameLayout takes defStyleRes.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(context, R.layout.loading_view, this)
        progressBar = findViewById(R.id.progress_bar)
    }
}
