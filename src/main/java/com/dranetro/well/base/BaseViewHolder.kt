/*
 * A row holder that a BaseAdapter fills with one bean per bind.
 */
package com.dranetro.well.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindData(bean: T)
}
