/*
 * RecyclerView adapter that always shows exactly one row holding a fixed message, styled as a
 * title; BaseListFragment uses it to show an error in place of list rows.
 */
package com.veldedex.framework.core.view.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldedex.framework.core.R
import com.veldedex.framework.core.util.setTextAppearanceMaterialTitle

class MessageForEmptyListAdapter(private val message: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(message: String) {
            itemView.findViewById<TextView>(R.id.title_textview).text = message
            itemView.findViewById<TextView>(R.id.title_textview).setTextAppearanceMaterialTitle()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; viewType
        // is ignored because there is only one kind of row.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_message_for_empty, parent, false)

        return MessageViewHolder(itemView)
    }

    /**
     * The cast holds because onCreateViewHolder creates only MessageViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MessageViewHolder).bind(message)
    }

    override fun getItemCount(): Int {
        return 1
    }
}
