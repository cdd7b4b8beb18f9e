/*
 * Base view holder for selectable rows. It resolves a highlight color and a transparent normal
 * color once per holder from the item view's context, and takes the material color generator.
 * isViewInSelectedState is left for subclasses to track selection.
 */
package com.veldedex.framework.core.view.list

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.veldedex.framework.core.R
import com.veldedex.framework.core.util.ColorGenerator

open class ActionModeRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(
    itemView
) {
    protected val context: Context get() = itemView.context
    protected val colorGenerator: ColorGenerator
    protected val selectedColor: Int
    protected val normalColor: Int
    protected var isViewInSelectedState = false

    init {
        colorGenerator = ColorGenerator.materialColor
        selectedColor = ContextCompat.getColor(context, R.color.colorAzulSombreado)
        normalColor = ContextCompat.getColor(context, R.color.transparent)
    }
}
