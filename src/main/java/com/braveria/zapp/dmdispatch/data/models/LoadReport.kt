/*
 * Holds one load report received through Gson keys, shown as a showcase list item and passed
 * between Android components as a Parcelable. writeToParcel and createFromParcel must walk the
 * fields in exactly the same order and encoding, since a Parcel carries no field names. Adding or
 * moving a field means changing both.
 */
package com.braveria.zapp.dmdispatch.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

@Keep
data class LoadReport(
    @SerializedName("load_report_id")
    val lrId: String,
    @SerializedName("vehicle_number")
    val vehicleNumber: String?,
    @SerializedName("pink_label")
    val pinkLabel: String,
    @SerializedName("title_html")
    val titleHtml: String,
    @SerializedName("assigned_dm")
    val assignedDm: DeliveryMan?,
    @SerializedName("vehicle_type")
    val vehicleType: String,
    @SerializedName("delivery_count_text_html")
    val deliveryCountTextHtml: String,
    @SerializedName("fresh_delivery_count_text_html")
    val freshDeliveryCountTextHtml: String,
    @SerializedName("time_estimate_text_html")
    val timeEstimateTextHtml: String,
    @SerializedName("comment_text_html")
    val commentTextHtml: String,
    @SerializedName("second_trip_only")
    val secondLoad: Boolean,
    @SerializedName("warning_html")
    val warningHtml: String?,
    @SerializedName("requires_hand_cart")
    val handCartRequired: Boolean,
    @SerializedName("show_fresh_delivery_count")
    val freshDeliveryCount: Boolean,
    @SerializedName("vehicle_not_assigned")
    val vehicleNotAssigned: Boolean,
): ShowcaseItem, Parcelable {
    override val id: String
        get() = lrId

    /**
     * Returns false for every comparison, so content is always treated as changed.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean = false

    override val itemViewType: Int
        get() = 2

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        // Nullable strings such as vehicleNumber and warningHtml go through writeString, which
        // accepts null and reads back as null.
        out.writeString(lrId)
        out.writeString(vehicleNumber)
        out.writeString(pinkLabel)
        out.writeString(titleHtml)
        // Presence flag before the optional delivery man
        assignedDm?.let {
            // 1 tells createFromParcel to read a DeliveryMan next; 0 means no DeliveryMan data
            // follows.
            out.writeInt(1)
            assignedDm.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeString(vehicleType)
        out.writeString(deliveryCountTextHtml)
        out.writeString(freshDeliveryCountTextHtml)
        out.writeString(timeEstimateTextHtml)
        out.writeString(commentTextHtml)
        // Booleans are written as ints, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        out.writeInt(if (secondLoad) 1 else 0)
        out.writeString(warningHtml)
        out.writeInt(if (handCartRequired) 1 else 0)
        out.writeInt(if (freshDeliveryCount) 1 else 0)
        out.writeInt(if (vehicleNotAssigned) 1 else 0)
    }

    class ParcelCreator :
        android.os.Parcelable.Creator<LoadReport> {
        /**
         * Example: a report with no delivery man writes four strings, then the int 0, then
         * vehicleType. The reader sees 0, sets assignedDm to null and takes the next string as
         * vehicleType. Non-null fields use !!, which throws if the parcel holds null there.
         */
        override fun createFromParcel(parcel: Parcel): LoadReport {
            return LoadReport(
                lrId = parcel.readString()!!,
                vehicleNumber = parcel.readString(),
                pinkLabel = parcel.readString()!!,
                titleHtml = parcel.readString()!!,
                assignedDm = if (parcel.readInt() == 0) null else DeliveryMan.CREATOR.createFromParcel(parcel),
                vehicleType = parcel.readString()!!,
                deliveryCountTextHtml = parcel.readString()!!,
                freshDeliveryCountTextHtml = parcel.readString()!!,
                timeEstimateTextHtml = parcel.readString()!!,
                commentTextHtml = parcel.readString()!!,
                secondLoad = parcel.readInt() != 0,
                warningHtml = parcel.readString(),
                handCartRequired = parcel.readInt() != 0,
                freshDeliveryCount = parcel.readInt() != 0,
                vehicleNotAssigned = parcel.readInt() != 0
            )
        }

        /**
         * Every slot of the new array starts null.
         */
        override fun newArray(size: Int): Array<LoadReport?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoadReport> =
            ParcelCreator()
    }
}
