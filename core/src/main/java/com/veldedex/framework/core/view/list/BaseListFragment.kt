/*
 * Base fragment for list screens that turns a loading Outcome into what the list shows: a progress
 * view, rows, an emptied list or an error message row. A subclass passes outcomes to
 * validateOutcomeFromResult and overrides showListFromResult to draw non-empty data. It may also
 * supply a view model and an adapter listener. addActionModeCallback wires contextual action mode;
 * it needs actionModeView set first, then follows the view model's selectedIndex to show or hide
 * the action mode for the long-pressed row.
 */
package com.veldedex.framework.core.view.list

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.veldedex.framework.core.R
import com.veldedex.framework.core.util.Outcome
import com.veldedex.framework.core.util.reObserve
import com.veldedex.framework.core.view.BaseAppCompatActivity
import com.veldedex.framework.core.view.BaseFragment
import com.veldedex.framework.core.view.BaseFragmentHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton

open class BaseListFragment : BaseFragment() {

    protected lateinit var searchViewHandler: SearchViewHandler
    protected open lateinit var actionModeView: ActionModeCallback.ActionModeInteractionListener
    lateinit var actionModeCallback: ActionModeCallback
    protected var loadingView: LoadingView? = null
    protected var swipeRefreshLayout: SwipeRefreshLayout? = null
    protected var recyclerView: RecyclerView? = null
    protected var floatingActionButton: FloatingActionButton? = null

    /**
     * Passes each new selected index to the adapter listener, then asks that listener for the
     * row's title: a title shows the action mode with it, and null hides it. It uses
     * actionModeCallback, which addActionModeCallback assigns before it attaches this observer.
     */
    private val selectedIndexObserver = object : Observer<Int> {

        override fun onChanged(index: Int?) {

            getActionModeRecyclerAdapterInteractionListener()?.apply {
                setLongClickPosition(index)
            }

            val title = getActionModeRecyclerAdapterInteractionListener()?.getLongClickItemTitle()
            if (title != null) {
                actionModeCallback.showActionMode(title)
            } else {
                actionModeCallback.hideActionMode()
            }
        }
    }

    protected fun handleFailureListOutcome(recyclerView: RecyclerView, outcome: Outcome.Failure<Any>) {
        // Needs the fragment attached, since context!! throws otherwise; when the helper yields no
        // message, the list keeps what it showed.
        val helper = BaseFragmentHelper(context!!)

        val errorMessage = helper.getErrorMessage(outcome)
        if (errorMessage != null) {
            setMessageAdapter(recyclerView, errorMessage)
        }
    }

    /**
     * Swaps in an adapter that shows only the message row, under a fresh vertical layout manager.
     */
    protected fun setMessageAdapter(recyclerView: RecyclerView, message: String) {
        recyclerView.adapter = MessageForEmptyListAdapter(message)
        with(recyclerView) {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@BaseListFragment.context)

            addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }
    }

    protected fun prepareRecyclerViewForEmptyList(recyclerView: RecyclerView) {
        with(recyclerView) {
            // The rows of an earlier result go with their adapter.
            adapter = null
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@BaseListFragment.context)

            // Drop every existing decoration before adding the empty one
            while (itemDecorationCount > 0) {
                removeItemDecoration(getItemDecorationAt(0))
            }

            addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T> validateOutcomeFromResult(outcome: Outcome<List<T>>?, recyclerView: RecyclerView) {
        // Pull-to-refresh stays disabled until a Success or Failure arrives; a null or other
        // outcome leaves it disabled and changes nothing else. Example: Progress with isFirstLoad
        // shows the loading overlay, a later Progress only spins the refresh indicator, Success
        // with zero items empties the list, and Success with three items goes to
        // showListFromResult.
        swipeRefreshLayout?.isEnabled = false

        when (outcome) {
            is Outcome.Progress -> {
                if (outcome.isFirstLoad) {
                    loadingView?.showLoading()
                    showLoadingViews()
                } else {
                    swipeRefreshLayout?.isRefreshing = true
                }
            }
            is Outcome.Success -> {
                swipeRefreshLayout?.isEnabled = true
                hideLoadingViews()

                val empty = outcome.data.isEmpty()

                if (empty) {
                    prepareRecyclerViewForEmptyList(recyclerView)
                } else {
                    showListFromResult(outcome)
                }
            }
            is Outcome.Failure -> {
                swipeRefreshLayout?.isEnabled = true
                hideLoadingViews()
                handleFailureListOutcome(recyclerView, outcome as Outcome.Failure<Any>)
            }
            else -> {}
        }
    }

    protected open fun showLoadingViews() {

    }

    /**
     * Resets both loaders: the overlay goes away and the refresh indicator stops and can be pulled
     * again.
     */
    protected open fun hideLoadingViews() {
        loadingView?.hideLoadingLayout()
        swipeRefreshLayout?.isRefreshing = false
        swipeRefreshLayout?.isEnabled = true
    }

    // Subclasses override this to display a non-empty result
    open fun <T> showListFromResult(outcome: Outcome<List<T>>?) {
        throw Exception("not implemented")
    }

    protected fun resetSearchView() {
        // Resets only an expanded search view; a null searchView makes the comparison false, so it
        // is skipped. searchViewHandler must be initialised first.
        if (searchViewHandler.searchView?.isIconified == false) {
            searchViewHandler.resetSearchView()
        }
    }

    /**
     * Null by default, in which case addActionModeCallback observes no selection.
     */
    protected open fun getBaseListViewModel(): BaseListViewModel? {
        return null
    }

    protected open fun getActionModeRecyclerAdapterInteractionListener(): ActionModeRecyclerAdapterInteractionListener? {
        return null
    }

    protected fun addActionModeCallback() {
        addActionModeCallback(R.menu.menu_edit_delete)
    }

    protected fun addActionModeCallback(menu: Int) {
        // Action mode needs a BaseAppCompatActivity host; any other host goes to
        // performThrowInvalidHostActivity and no callback is created. actionModeView must be
        // initialised before this call.
        val baseAppCompatActivity = requireActivity() as? BaseAppCompatActivity

        if (baseAppCompatActivity != null) {
            actionModeCallback = ActionModeCallback(actionModeView, baseAppCompatActivity, menu, floatingActionButton).apply {
                setHideOnClick(false)
            }
            getBaseListViewModel()?.selectedIndex?.reObserve(this, selectedIndexObserver)
        } else {
            performThrowInvalidHostActivity()
        }
    }
}
