/*
 * Builds a "more" menu from parallel title and icon arrays and turns a tap on each card into an
 * action chosen by its position. Positions 0 and 7 open in-app screens. Position 1 opens the help
 * address from Api in a viewer. Positions 2 to 6 start, in order, a feedback mail, a store rating,
 * sharing, the developer's store page and a Twitter profile. The row count comes from moreTitle,
 * so moreIcons needs at least as many entries. The titles must also stay in the order the when
 * block expects.
 */
package com.pellenix.billhere.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.R
import com.pellenix.billhere.activity.AboutActivity
import com.pellenix.billhere.activity.SettingsActivity
import com.pellenix.billhere.app.Api

class MoreAdapter(
    private val context: Context,
    private val moreTitle: Array<String>,
    private val moreIcons: IntArray
) : RecyclerView.Adapter<MoreAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_more, parent, false)
        )


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tv_title.text = moreTitle[position]
        holder.iv_icon.setImageResource(moreIcons[position])
        // The bound position is captured in the listener, and the arrays are not changed anywhere
        // in this adapter. Any position outside 0 to 7 does nothing.
        holder.cardLayout.setOnClickListener {
            when (position) {
                0 -> {
                    val intent = Intent(context, SettingsActivity::class.java)
                    context.startActivity(intent)
                }
                1 -> context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(Api().getHelpUrl())
                    )
                )
                2 -> feedback()
                3 -> rateUs()
                4 -> shareApp()
                5 -> moreApps()
                6 -> followUs()
                7 -> {
                    val intent = Intent(context, AboutActivity::class.java)
                    context.startActivity(intent)
                }
            }
        }
    }

    private fun followUs() {

        var intent: Intent
        // getPackageInfo throws when the Twitter app is not installed. Control then goes to the
        // catch block, which opens the web profile instead of the app link.
        try {
            context.packageManager.getPackageInfo("com.twitter.android", 0)
            intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("twitter://user?screen_name=example_dev")
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } catch (e: Exception) {
            intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/example_dev")
            )
        }
        context.startActivity(intent)
    }

    private fun moreApps() {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")
            )
        )
    }

    private fun shareApp() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )

        // The subject is used by share targets that support one, such as mail apps. The message
        // body ends with the app_link string resource.
        share.putExtra(Intent.EXTRA_SUBJECT, "BillHere Android App")

        var shareMessage =
            "BillHere\n\nBillHere is a billing app designed for shops and small businesses looking for a digital billing solution.\nDownload it now\ud83d\udc47\ud83d\udc47\ud83d\udc47\n\n"
        shareMessage += context.getString(R.string.app_link) + "\n"
        share.putExtra(Intent.EXTRA_TEXT, shareMessage)
        context.startActivity(Intent.createChooser(share, "Share link!"))
    }

    private fun rateUs() {
        // The market: scheme is tried first. If no app handles it, the ActivityNotFoundException
        // leads to the web store page for the same package name.
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)
                )
            )
        }
        // The toast is shown after either launch, whether or not the user goes on to rate.
        Toast.makeText(context, "Thanks for your ratings!", Toast.LENGTH_SHORT).show()
    }

    private fun feedback() {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps, with the subject
        // prefilled and an empty body.
        val emailIntent = Intent(
            Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@mail.example", null
            )
        )
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "BillHere Feedback")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "")
        context.startActivity(Intent.createChooser(emailIntent, "Send email..."))
    }

    override fun getItemCount() = moreTitle.size

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_title = view.findViewById<TextView>(R.id.tv_more_title)
        val iv_icon = view.findViewById<ImageView>(R.id.iv_more_icon)
        val cardLayout = view.findViewById<CardView>(R.id.card_layout)
    }
}
