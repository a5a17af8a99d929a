/*
 * Base RecyclerView adapter: a subclass supplies the row layout and a holder for the inflated row,
 * and this class keeps the data, binds beans by position and reports row taps through onItemClick.
 */
package com.dranetro.well.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of T; subclasses give the row layout and its holder.
 */
abstract class BaseAdapter<T> : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * A private copy, so later changes to the caller's list alter no row until setList runs again.
     */
    private val list = ArrayList<T>()

    /** Called with the row's bean when a row is tapped. */
    var onItemClick: ((T) -> Unit)? = null

    abstract fun layoutId(): Int

    abstract fun getViewHolder(view: View): BaseViewHolder<*>

    fun setList(data: List<T>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
        getViewHolder(LayoutInflater.from(parent.context).inflate(layoutId(), parent, false))

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val bean = list[position]
        (holder as BaseViewHolder<T>).bindData(bean)
        // The listener is set on every bind, so a recycled row reports the bean it shows now, not
        // an earlier one.
        holder.itemView.setOnClickListener { onItemClick?.invoke(bean) }
    }
}
