/*
 * Binds one request row: the HTML title, the time, status and route labels, and a status icon. The
 * comment block is shown only for rejected requests. Views are looked up once at construction and
 * overwritten on each bind.
 */
package com.braveria.zapp.requests.items

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.braveria.zapp.R
import com.braveria.zapp.requests.di.data.Request
import com.braveria.zapp.showcase.BaseItemViewHolder
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.utils.toSpanned

internal class RequestViewHolder(
    itemView: View,
    context: Context,
    private val onItemClickListener: (ShowcaseItem) -> Unit
) : BaseItemViewHolder<Request>(itemView, context) {

    private val requestTimeLabelView: TextView = itemView.findViewById(R.id.requestTimeLabelTextView)
    private val titleView: TextView = itemView.findViewById(R.id.titleTextView)
    private val statusLabelView: TextView = itemView.findViewById(R.id.statusLabelTextView)
    private val routeView: TextView = itemView.findViewById(R.id.routeTextView)
    private val commentView: TextView = itemView.findViewById(R.id.commentTextView)
    private val statusImageView: ImageView = itemView.findViewById(R.id.statusImageView)
    private val commentContainer: View = itemView.findViewById(R.id.commentContainer)

    override fun bind(data: Request) {
        // Only the title goes through toSpanned; the other labels are set as plain text.
        titleView.text = data.titleHtml.toSpanned()
        requestTimeLabelView.text = data.requestTimeLabel
        statusLabelView.text = data.statusLabel
        routeView.text = data.routeName
        statusImageView.setImageResource(data.statusIconRes)
        // The container is hidden explicitly in the else branch because recycled holders keep
        // their old visibility. Without it, a row that once showed a rejected request would keep
        // showing that comment.
        if (data.isRejected) {
            commentContainer.visibility = View.VISIBLE
            commentView.text = data.comment
        } else {
            commentContainer.visibility = View.GONE
        }
    }
}
