/*
 * Shows the server's items in a RecyclerView with pull-to-refresh. The view's list, refresh layout
 * and loading view are handed to BaseListFragment's fields. onViewCreated creates an
 * ItemsRepository, observes its outcome subject through LiveData tied to the view's lifecycle, and
 * passes each outcome to validateOutcomeFromResult. The first load starts right away, and every
 * swipe starts another.
 */
package com.veldedex.framework.example

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldedex.framework.core.util.Outcome
import com.veldedex.framework.core.util.toLiveData
import com.veldedex.framework.core.view.list.BaseListFragment
import io.reactivex.disposables.CompositeDisposable

/** The item list: loaded by ItemsRepository, shown through BaseListFragment's outcome handling. */
class ItemsFragment : BaseListFragment() {

    /**
     * Holds the outcome subscription made by toLiveData. It is cleared in onDestroyView, so a
     * destroyed view keeps no subscription.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_items, container, false)
        recyclerView = view.findViewById(R.id.items)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        loadingView = view.findViewById(R.id.loading)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new repository is made for each view, so a recreated view starts a fresh load.
        val repository = ItemsRepository(requireContext())
        repository.outcome!!.toLiveData(disposables).observe(viewLifecycleOwner) {
            validateOutcomeFromResult(it, recyclerView!!)
        }
        swipeRefreshLayout!!.setOnRefreshListener { repository.load() }
        repository.load()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun <T> showListFromResult(outcome: Outcome<List<T>>?) {
        // Reads each Item's name, and the adapter shows one text row per name, in order.
        val items = (outcome as Outcome.Success<List<T>>).data.map { (it as Item).name }
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.adapter = NamesAdapter(items)
    }

    private class NamesAdapter(private val names: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The root of simple_list_item_1 is a TextView, which the cast in onBindViewHolder relies
         * on.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = names[position]
        }

        override fun getItemCount() = names.size
    }
}
