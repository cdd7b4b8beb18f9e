/*
 * Robolectric tests of the list screen, driven through ItemsListFragment, which builds its views
 * in code and hands them to BaseListFragment's fields. Outcomes pushed through show() toggle the
 * loading overlay, the refresh spinner and the empty-list message row. Setting the view model's
 * selectedIndex opens an action mode titled with that item, and the mode survives a save and
 * restore. A separate test drives SearchViewHandler with a hand-made lifecycle owner and a view
 * model's searchQuery.
 */
package com.veldedex.framework.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.veldedex.framework.core.domain.NetworkError
import com.veldedex.framework.core.util.Outcome
import com.veldedex.framework.core.view.list.ActionModeCallback
import com.veldedex.framework.core.view.list.ActionModeRecyclerAdapterInteractionListener
import com.veldedex.framework.core.view.list.ActionModeRecyclerViewHolder
import com.veldedex.framework.core.view.list.BaseListFragment
import com.veldedex.framework.core.view.list.BaseListViewModel
import com.veldedex.framework.core.view.list.LoadingView
import com.veldedex.framework.core.view.list.MessageForEmptyListAdapter
import com.veldedex.framework.core.view.list.SearchViewHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** An app's list screen: a refreshable list, a loading overlay, a button, selection and its own rows. */
class ItemsListFragment : BaseListFragment(), ActionModeRecyclerAdapterInteractionListener {

    /**
     * The long-click title is looked up here by position, e.g. position 1 gives "dos".
     */
    val items = listOf("uno", "dos", "tres")
    val viewModel = BaseListViewModel()
    /**
     * This stays null unless the base class hands on a list, which lets a test prove that it did
     * not.
     */
    var shown: List<*>? = null
    val clicked = mutableListOf<Int>()
    var modeOpen = false
    private var longClickPosition: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        // The views are created in code and assigned to the base class's fields; the recycler sits
        // inside the swipe layout.
        swipeRefreshLayout = SwipeRefreshLayout(requireContext()).also { root.addView(it) }
        recyclerView = RecyclerView(requireContext()).also { swipeRefreshLayout!!.addView(it) }
        loadingView = LoadingView(requireContext()).also { root.addView(it) }
        floatingActionButton = FloatingActionButton(requireContext()).also { root.addView(it) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener records whether the mode is open and which action ids were clicked; add
        // returns true, so each click counts as handled.
        actionModeView = object : ActionModeCallback.ActionModeInteractionListener {
            override fun onActionModeCreated() { modeOpen = true }
            override fun onActionItemClicked(itemClicked: Int): Boolean = clicked.add(itemClicked)
            override fun onActionModeDestroyed() { modeOpen = false }
        }
        // The callback is added only after the listener it reports to has been assigned.
        addActionModeCallback()
    }

    override fun <T> showListFromResult(outcome: Outcome<List<T>>?) {
        shown = (outcome as Outcome.Success).data
    }

    /**
     * Sends the outcome through the base class's handling, together with the list view.
     */
    fun show(outcome: Outcome<List<String>>) = validateOutcomeFromResult(outcome, recyclerView!!)

    override fun getBaseListViewModel() = viewModel
    override fun getActionModeRecyclerAdapterInteractionListener() = this
    override fun getLongClickItemTitle() = longClickPosition?.let { items[it] }
    override fun getLongClickPosition() = longClickPosition
    override fun setLongClickPosition(position: Int?) { longClickPosition = position }

    /**
     * These getters throw until onCreateView has run.
     */
    val swipe get() = swipeRefreshLayout!!
    val list get() = recyclerView!!
    val loading get() = loadingView!!
    val button get() = floatingActionButton!!
}

/**
 * Exposes the holder's colours and generator so a test can read them.
 */
class ItemHolder(view: View) : ActionModeRecyclerViewHolder(view) {
    val colors get() = listOf(selectedColor, normalColor)
    val generator get() = colorGenerator
}

@RunWith(RobolectricTestRunner::class)
class ListScreenTest {

    private val fragment = ItemsListFragment()
    /**
     * Lazy, so each test builds the activity on first access; the static fragment is set just
     * before.
     */
    private val activity by lazy {
        TestActivity.firstFragment = fragment
        Robolectric.buildActivity(TestActivity::class.java).setup().get()
    }

    @After
    fun reset() {
        TestActivity.firstFragment = null
    }

    @Test
    fun outcomesDriveLoadingRefreshListAndFailureRow() {
        activity
        // Progress(true) shows the overlay and disables swiping; Progress(false) shows the refresh
        // spinner instead.
        fragment.show(Outcome.Progress(true))
        assertEquals(View.VISIBLE, fragment.loading.visibility)
        assertFalse(fragment.swipe.isEnabled)
        fragment.show(Outcome.Progress(false))
        assertTrue(fragment.swipe.isRefreshing)

        fragment.show(Outcome.Success(listOf("a", "b")))
        assertEquals(listOf("a", "b"), fragment.shown)
        assertEquals(View.GONE, fragment.loading.visibility)
        assertFalse(fragment.swipe.isRefreshing)
        assertTrue(fragment.swipe.isEnabled)

        fragment.shown = null
        // The adapter is set first, so the test can see that an empty success removes it without
        // passing the list on.
        fragment.list.adapter = MessageForEmptyListAdapter("a")
        fragment.show(Outcome.Success(emptyList()))
        assertNull(fragment.shown)
        assertNull(fragment.list.adapter)
        assertTrue(fragment.swipe.isEnabled)

        // A failure puts a one-row message adapter in place, showing the connection message.
        fragment.show(Outcome.Failure(NetworkError.ConnectionError()))
        idle()
        assertTrue(fragment.list.adapter is MessageForEmptyListAdapter)
        assertEquals(1, fragment.list.adapter!!.itemCount)
        val row = fragment.list.getChildAt(0).findViewById<TextView>(R.id.title_textview)
        assertEquals(activity.getString(R.string.message_internet_connection), row.text.toString())
        assertTrue(fragment.swipe.isEnabled)
    }

    @Test
    fun selectionOpensTheActionModeWithTheItemsTitle() {
        activity
        // Selecting index 1 opens the action mode titled "dos".
        fragment.viewModel.selectedIndex.value = 1
        idle()
        val decor = activity.window.decorView
        assertTrue(fragment.modeOpen)
        assertNotNull(decor.findText("dos"))
        // The button's hiding is checked only after a second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, fragment.button.visibility)

        decor.findText("Eliminar")!!.performClick()
        assertEquals(listOf(R.id.menu_delete), fragment.clicked)
        // Clicking an action leaves the mode open.
        assertTrue(fragment.modeOpen)

        val state = Bundle()
        // State is saved while the item is selected; clearing the selection then closes the mode
        // and brings the button back.
        fragment.actionModeCallback.onSaveInstanceState(state)
        fragment.viewModel.selectedIndex.value = null
        idle()
        assertFalse(fragment.modeOpen)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, fragment.button.visibility)

        // Restoring the saved state reopens the mode with the same title.
        fragment.actionModeCallback.onRestoreInstanceState(state)
        idle()
        assertTrue(fragment.modeOpen)
        assertNotNull(decor.findText("dos"))

        val holder = ItemHolder(View(activity))
        // The selected colour comes from a colour resource, and the normal colour is 0.
        assertEquals(listOf(ContextCompat.getColor(activity, R.color.colorAzulSombreado), 0), holder.colors)
        assertEquals(holder.generator.getColor("Ana"), holder.generator.getColor("Ana"))
    }

    @Test
    fun searchDeliversQueriesClearsRestoresAndStopsAfterDestroy() {
        // The owner starts RESUMED so the handler's observers are active; the test later moves it
        // to DESTROYED.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle(): Lifecycle = registry
        }
        val submitted = mutableListOf<String>()
        var cleared = 0
        val listener = object : SearchViewHandler.SearchListener {
            override fun onSearchQuerySubmit(searchQuery: String) { submitted.add(searchQuery) }
            override fun onSearchQueryCleared() { cleared++ }
        }
        val viewModel = BaseListViewModel()
        val searchView = SearchView(activity)
        SearchViewHandler(owner, listener, null, viewModel.searchQuery).initialize(searchView)
        // The view starts iconified because the query is still null.
        assertTrue(searchView.isIconified)

        searchView.isIconified = false
        searchView.setQuery("ca", false)
        // A query set without submitting still reaches the listener, but not at once, so the test
        // waits for it.
        awaitMain { submitted.contains("ca") }
        assertEquals("ca", viewModel.searchQuery.value)

        val clearedBefore = cleared
        // Clearing the value both calls the cleared callback and collapses the view.
        viewModel.searchQuery.value = null
        assertEquals(clearedBefore + 1, cleared)
        assertTrue(searchView.isIconified)

        val restored = SearchView(activity)
        viewModel.searchQuery.value = "perro"
        // A query present before initialize is shown and the view opens expanded.
        SearchViewHandler(owner, listener, null, viewModel.searchQuery).initialize(restored)
        assertEquals("perro", restored.query.toString())
        assertFalse(restored.isIconified)

        // LiveData stops delivering to observers of a destroyed owner, so typing afterwards
        // reaches neither the listener nor the value.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        submitted.clear()
        restored.setQuery("gato", false)
        // The sleep and the idle give any pending delivery time to arrive before checking that
        // none did.
        Thread.sleep(100)
        idle()
        assertEquals(emptyList<String>(), submitted)
        assertEquals("perro", viewModel.searchQuery.value)
    }
}
