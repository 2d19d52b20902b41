/*
 * Fills a grid with one cell per Model.Butmenu item, showing its name and an icon that Picasso
 * loads from the item's icon field. getCount reports the size of the supplied list, and every
 * getView call inflates a new item_grid view instead of reusing convertView.
 */
package com.android.zombsroyale.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.android.zombsroyale.R
import com.android.zombsroyale.item.Model
import com.squareup.picasso.Picasso

class GridAdapter(var mCtx : Context,var resource:Int,var list:List<Model.Butmenu>): ArrayAdapter<Model.Butmenu>(mCtx,resource,list) {

    override fun getCount(): Int {
        return list.size
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // Because convertView is ignored, the ViewHolder lint warning is suppressed above.
        var layoutInflater: LayoutInflater= LayoutInflater.from(mCtx)
        var view:View=layoutInflater.inflate(R.layout.item_grid,parent,false)

        var imageViewItem: ImageView=view.findViewById(R.id.imgItemGrid)
        var tvMenu: TextView=view.findViewById(R.id.tvMenuName)

        tvMenu.text=list[position].name
        Picasso.with(context)
            .load(list[position].icon)
            .into(imageViewItem)

        return view

    }



}
