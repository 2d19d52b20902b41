/*
 * Binds Model.Video items to RecyclerView rows that show a name and a Picasso-loaded thumbnail.
 * onCreateViewHolder inflates item_recycler_view, onBindViewHolder fills the holder by position
 * and calls bind, and bind attaches a click handler that passes the row's video to the
 * OnItemClickListener given to the constructor.
 */
package com.android.zombsroyale.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.zombsroyale.R
import com.android.zombsroyale.item.Model
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class RecyclerAdapterVideo(private val mCtx: Context,private val list:List<Model.Video>,private val listener: OnItemClickListener): RecyclerView.Adapter<RecyclerAdapterVideo.ViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerAdapterVideo.ViewHolder {
        val view : View= LayoutInflater.from(parent?.context).inflate(R.layout.item_recycler_view,parent,false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
            return list.size
    }

    /**
     * Both views are looked up once per holder; the !! makes construction fail at once if the
     * layout lacks either id.
     */
    class ViewHolder (itemView: View): RecyclerView.ViewHolder(itemView){

        val tvVideoTitle: TextView = itemView.findViewById<TextView>(R.id.tvVideoTitle)!!
        val imgVideoThumb: ImageView = itemView.findViewById<ImageView>(R.id.imgVideoThumb)!!

        /**
         * The click listener is replaced on every bind, so a recycled row reports the video it
         * currently shows.
         */
        fun bind(video: Model.Video,listener:OnItemClickListener){
            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {

                    listener.onItemClick(video)
                }
            })

        }
    }

    override fun onBindViewHolder(holder: RecyclerAdapterVideo.ViewHolder?, position: Int) {

        holder!!.tvVideoTitle.text = list[position].name
        Picasso.with(mCtx)
            .load(list[position].thumb)
            .into(holder.imgVideoThumb, object : Callback {
                override fun onSuccess() {

                }
                override fun onError() {

                }
            })
        holder.bind(list[position],listener)


    }


    interface OnItemClickListener{
        fun onItemClick(item: Model.Video)
    }
}
