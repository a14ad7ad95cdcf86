/*
 * Reads UploadVideoDialog's arguments from the keys PlayVideoFragmentDirections writes. A missing
 * path, file name or load report id throws IllegalArgumentException, a missing duration reads as 0
 * and a missing deliveryId as null.
 */
package com.braveria.zapp.camera.upload

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of UploadVideoDialog, as PlayVideoFragment passes them on. */
data class UploadVideoDialogArgs(
    val duration: Int, val filePath: String, val fileName: String, val loadReportId: String, val deliveryId: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = UploadVideoDialogArgs(
            bundle.getInt("duration"), requireNotNull(bundle.getString("filePath")), requireNotNull(bundle.getString("fileName")),
            requireNotNull(bundle.getString("loadReportId")), bundle.getString("deliveryId")
        )
    }
}
