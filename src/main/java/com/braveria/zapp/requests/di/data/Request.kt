/*
 * Gson-mapped request row shown as a showcase item of view type 2 and keyed by the server id. Its
 * status string drives the icon and the pending and rejected flags.
 */
package com.braveria.zapp.requests.di.data

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.R
import com.braveria.zapp.showcase.ShowcaseItem

data class Request(
    @SerializedName("id")
    var requestId: String,
    @SerializedName("title_html")
    var titleHtml: String,
    @SerializedName("route_name")
    var routeName: String,
    @SerializedName("request_time_label")
    var requestTimeLabel: String,
    @SerializedName("comment")
    var comment: String,
    @SerializedName("status")
    var status: String,
    @SerializedName("status_label")
    var statusLabel: String
) : ShowcaseItem {

    companion object {
        private const val PENDING = "pending"
        private const val REJECTED = "rejected"
        private const val COMPLETED = "completed"
    }

    override val id get() = requestId
    override val itemViewType get() = 2
    /**
     * Always false, so any comparison reports this row's content as changed, even when the data is
     * identical.
     */
    override fun isContentSame(itemZapp: ShowcaseItem) = false

    /**
     * Matching is exact and case-sensitive: "pending", unknown values and differently cased ones
     * all get the grey warning icon.
     */
    val statusIconRes: Int get() = when (status) {
        COMPLETED -> R.drawable.ic_tick_green
        REJECTED -> R.drawable.ic_cross_rounded_red
        else -> R.drawable.ic_warning_grey
    }

    val isPending get() = status == PENDING
    val isRejected get() = status == REJECTED
}
