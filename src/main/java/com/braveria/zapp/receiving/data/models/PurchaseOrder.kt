/*
 * Models one purchase order as Gson reads it and as a showcase list row displays it. Two
 * independent fields classify it: the type string, read by isCompleted, isLate and isScheduled,
 * and the numeric status, which picks the progress icon and drives isReceived.
 * allOrderedSkusReceived drives both canComplete and the tick-or-warning icon. The string fields
 * are lateinit, so the getters, equals, hashCode and toString that read them need Gson to have
 * filled them first.
 */
package com.braveria.zapp.receiving.data.models

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.R
import com.braveria.zapp.showcase.ShowcaseItem

class PurchaseOrder : ShowcaseItem {

    @SerializedName("id")
    lateinit var orderId: String

    @SerializedName("type")
    lateinit var type: String

    @SerializedName("code")
    lateinit var code: String

    @SerializedName("vendor")
    lateinit var vendor: String

    @SerializedName("category")
    lateinit var category: String

    @SerializedName("completed_at_text_html")
    lateinit var completedAtTextHtml: String

    @SerializedName("received_skus_text_html")
    lateinit var receivedSkusTextHtml: String

    @SerializedName("status_label")
    lateinit var statusLabel: String

    @SerializedName("all_ordered_skus_received")
    var allOrderedSkusReceived: Boolean = false

    @SerializedName("status")
    var status: Int = 0

    /**
     * The three type checks match exact lowercase strings. Any other value, including a different
     * case, leaves all three false.
     */
    val isCompleted: Boolean
        get() = type == "completed"

    val isLate: Boolean
        get() = type == "late"

    val isScheduled: Boolean
        get() = type == "scheduled"

    /** Receiving of this PO is done (status 2, the ic_check_rounded state). */
    val isReceived: Boolean
        get() = status == 2

    /** Receiving can be completed once every ordered SKU is received. */
    val canComplete: Boolean
        get() = allOrderedSkusReceived

    /**
     * When the flag is true the row shows the green tick; when it is false it shows the warning
     * icon.
     */
    val allReceivedIconRes: Int
        get() = if (allOrderedSkusReceived) R.drawable.ic_tick_green else R.drawable.ic_warning

    /**
     * Status 1 shows started and 2 shows the check. Anything else, such as the default 0 or an
     * unlisted 3, falls back to not started.
     */
    val statusIconRes: Int
        get() = when (status) {
            1 -> R.drawable.ic_started
            2 -> R.drawable.ic_check_rounded
            else -> R.drawable.ic_not_started
        }

    /**
     * List identity uses code rather than orderId, so two orders sharing a code count as the same
     * row.
     */
    override val id: String
        get() = code

    override val itemViewType: Int
        get() = 2

    /**
     * Content sameness is full equality over all ten fields, so any change in text, flag or status
     * counts as changed content.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return this == itemZapp
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseOrder) return false
        if (orderId != other.orderId) return false
        if (type != other.type) return false
        if (code != other.code) return false
        if (vendor != other.vendor) return false
        if (category != other.category) return false
        if (completedAtTextHtml != other.completedAtTextHtml) return false
        if (receivedSkusTextHtml != other.receivedSkusTextHtml) return false
        if (statusLabel != other.statusLabel) return false
        if (allOrderedSkusReceived != other.allOrderedSkusReceived) return false
        if (status != other.status) return false
        return true
    }

    /**
     * Hashes the same ten fields in the same order as equals, counting the flag as 1 or 0.
     */
    override fun hashCode(): Int {
        var result = orderId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + vendor.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + completedAtTextHtml.hashCode()
        result = 31 * result + receivedSkusTextHtml.hashCode()
        result = 31 * result + statusLabel.hashCode()
        result = 31 * result + if (allOrderedSkusReceived) 1 else 0
        result = 31 * result + status
        return result
    }

    override fun toString(): String {
        return "PurchaseOrder(poId=$orderId, type=$type, code=$code, vendor=$vendor, " +
                "category=$category, completedAtTextHtml=$completedAtTextHtml, " +
                "receivedSkusTextHtml=$receivedSkusTextHtml, statusLabel=$statusLabel, " +
                "allOrderedSkusReceived=$allOrderedSkusReceived, status=$status)"
    }
}
