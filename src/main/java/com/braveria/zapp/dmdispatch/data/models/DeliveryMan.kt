/*
 * Makes a delivery person's id, name and phone a Gson-mapped model that can also be passed through
 * a Parcel. The phone defaults to empty when the JSON omits it. The write order in writeToParcel
 * and the read order in ParcelCreator must stay the same.
 */
package com.braveria.zapp.dmdispatch.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeliveryMan(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("phone_number") val phone: String = ""
) : Parcelable {

    /**
     * The name and phone are joined by one space. An empty phone leaves a trailing space, so "X"
     * with "" gives "X ".
     */
    override fun toString(): String {
        return "$name $phone"
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(phone)
    }

    class ParcelCreator : Parcelable.Creator<DeliveryMan> {
        /**
         * The reads follow writeToParcel's order of id, name, then phone, so swapping either side
         * would swap the fields. Each !! throws if a parcelled string comes back null.
         */
        override fun createFromParcel(source: Parcel) = DeliveryMan(source.readString()!!, source.readString()!!, source.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<DeliveryMan>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryMan> = ParcelCreator()
    }
}
