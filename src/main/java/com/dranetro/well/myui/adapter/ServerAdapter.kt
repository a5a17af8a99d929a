/*
 * Binds each ServersBean to a row with a circular flag, country and city, and highlights the row
 * whose id matches the current server. setCurServerId and setDefSelect both store a value and
 * redraw every row. Only curServerId affects binding, while defItem is just reported back through
 * select.
 */
package com.dranetro.well.myui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.dranetro.well.R
import com.dranetro.well.base.BaseAdapter
import com.dranetro.well.base.BaseViewHolder
import com.dranetro.well.entity.ServerEntity

class ServerAdapter : BaseAdapter<ServerEntity.ServersBean>(){

    /**
     * The value -1 stands for no current server, so unless a bean has id -1, no row is highlighted
     * until setCurServerId is called.
     */
    private var curServerId = -1

    private var defItem = -1
    val select: Int
        get() = defItem
    override fun layoutId(): Int {
        return R.layout.item_server
    }
    /**
     * A full redraw is needed because both the previously current row and the new one must change
     * background.
     */
    fun setCurServerId(curServerId:Int){
        this.curServerId = curServerId
        notifyDataSetChanged()
    }
    fun setDefSelect(position: Int) {
        this.defItem = position
        notifyDataSetChanged()
    }

    inner class Holder(itemView: View) : BaseViewHolder<ServerEntity.ServersBean>(itemView) {
        override fun bindData(bean: ServerEntity.ServersBean) {
            // CircleCrop crops the loaded flag to a circle before it is placed in iv_nation.
            val options = RequestOptions.bitmapTransform(CircleCrop())
            Glide.with(itemView.context)
                .load(bean.countryFlag)
                .apply(options)
                .into(itemView.findViewById<ImageView>(R.id.iv_nation))
            itemView.findViewById<TextView>(R.id.tv_country).text = bean.country
            itemView.findViewById<TextView>(R.id.tv_city).text = bean.city
            // Both branches set a background because holders are recycled. For example, if
            // curServerId is 3 and a holder that showed server 3 is rebound to server 5, it must
            // be reset to the plain background.
            if(curServerId == bean.id){
                itemView.findViewById<ConstraintLayout>(R.id.container_server_item).setBackgroundResource(R.drawable.bg_half_transpaent)
            }else{
                itemView.findViewById<ConstraintLayout>(R.id.container_server_item).setBackgroundResource(R.drawable.bg_transpaent)
            }
        }

    }

    override fun getViewHolder(view: View): BaseViewHolder<*> {
        return Holder(view)
    }
}
