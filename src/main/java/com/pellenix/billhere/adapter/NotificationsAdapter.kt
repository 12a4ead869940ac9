/*
 * Shows notifications as a title, a content text and an optional action button that opens the
 * notification's url in a viewing app. The button appears only when action is non-null, and it
 * uses action as its label.
 */
package com.pellenix.billhere.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.R
import com.pellenix.billhere.model.Notifications

class NotificationsAdapter(
    private val context: Context,
    val notifications: List<Notifications.Notification>
) : RecyclerView.Adapter<NotificationsAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_notifications, parent, false)
        )

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvTitle.text = notifications[position].title
        holder.tvContent.text = notifications[position].content
        // Only a null action hides the button, so an empty action string still shows a button with
        // no label.
        if(notifications[position].action == null) {
            holder.btnAction.visibility = View.GONE
        } else {
            holder.btnAction.visibility = View.VISIBLE
            holder.btnAction.text = notifications[position].action
        }

        // The row comes from adapterPosition at click time, so a recycled holder opens the url of
        // the row it now shows. The context is cast to Activity, which means the adapter must be
        // created with an Activity context or the click throws ClassCastException.
        holder.btnAction.setOnClickListener {
            (context as Activity).startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(notifications[holder.adapterPosition].url)
                )
            )
        }
    }

    override fun getItemCount() = notifications.size

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val btnAction: Button = view.findViewById(R.id.btn_action)
    }
}
