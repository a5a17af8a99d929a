/*
 * Lists VIP plan strings and marks one chosen row. setDefSelect stores the chosen index and
 * redraws all rows. Each holder compares its own position against that index and paints a blue
 * gradient with white text for the match, and a gray frame with black text for the rest. The
 * string itself is not written into any view here.
 */
package com.dranetro.well.myui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dranetro.well.R
import com.dranetro.well.base.BaseAdapter
import com.dranetro.well.base.BaseViewHolder

class VipAdapter : BaseAdapter<String>(){

    /**
     * The value -1 selects nothing, so every row starts unhighlighted.
     */
    private var defItem = -1
    val select: Int
        get() = defItem
    override fun layoutId(): Int {
        return R.layout.item_vip
    }
    fun setDefSelect(position: Int) {
        this.defItem = position
        notifyDataSetChanged()
    }

    inner class Holder(itemView: View) : BaseViewHolder<String>(itemView) {
        override fun bindData(bean: String) {
            // Rows are matched by position, not by value, so duplicate strings can still be told
            // apart. For example, after setDefSelect(1) only the second row turns blue.
            if (defItem == position) {
                itemView.findViewById<LinearLayout>(R.id.ly_contain).setBackgroundResource(R.drawable.shape_gradient_blue_corners)
                itemView.findViewById<TextView>(R.id.tv_vip_name).setTextColor(itemView.context.resources.getColor(R.color.white))
                itemView.findViewById<TextView>(R.id.tv_dollar).setTextColor(itemView.context.resources.getColor(R.color.white))
                itemView.findViewById<TextView>(R.id.tv_price).setTextColor(itemView.context.resources.getColor(R.color.white))
            } else {
                itemView.findViewById<LinearLayout>(R.id.ly_contain).setBackgroundResource(R.drawable.shape_bg_frame_gray_oval_3dp)
                itemView.findViewById<TextView>(R.id.tv_vip_name).setTextColor(itemView.context.resources.getColor(R.color.black))
                itemView.findViewById<TextView>(R.id.tv_dollar).setTextColor(itemView.context.resources.getColor(R.color.black))
                itemView.findViewById<TextView>(R.id.tv_price).setTextColor(itemView.context.resources.getColor(R.color.black))
            }


        }

    }

    override fun getViewHolder(view: View): BaseViewHolder<*> {
        return Holder(view)
    }
}
