/*
 * Gson-mapped video entry holding a file path, a thumbnail URL and preformatted duration and
 * upload-time labels, exposed as a serializable showcase item of view type 14.
 */
package com.braveria.zapp.api.dto

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

data class FullinVideo(
    @SerializedName("id") val videoId: String,
    @SerializedName("path_file") val filePath: String,
    @SerializedName("thumb_url") val thumbUrl: String,
    @SerializedName("duration_label") val durationLabel: String,
    @SerializedName("time_uploaded_label") val uploadedTimeLabel: String
): ShowcaseItem, java.io.Serializable {
    override val id: String
        get() = videoId

    override val itemViewType: Int
        get() = 14

    /**
     * Reports equal content for any argument, without comparing any fields.
     */
    override fun isContentSame(itemZapp: ShowcaseItem) = true
}
