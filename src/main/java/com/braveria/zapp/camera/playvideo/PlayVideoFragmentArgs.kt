/*
 * Reads PlayVideoFragment's five arguments from its Bundle. It also builds the action to
 * UploadVideoDialog, which passes the same five values on under the same keys that
 * UploadVideoDialogArgs.fromBundle reads.
 */
package com.braveria.zapp.camera.playvideo

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.braveria.zapp.R

/** Arguments of PlayVideoFragment: the recorded file and its duration in seconds. */
data class PlayVideoFragmentArgs(
    val loadReportId: String, val deliveryId: String?, val filePath: String, val fileName: String, val duration: Int
) : NavArgs {
    companion object {
        /**
         * A missing loadReportId, filePath or fileName throws IllegalArgumentException; a missing
         * duration reads as 0 and a missing deliveryId as null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PlayVideoFragmentArgs(
            requireNotNull(bundle.getString("loadReportId")), bundle.getString("deliveryId"),
            requireNotNull(bundle.getString("filePath")), requireNotNull(bundle.getString("fileName")), bundle.getInt("duration")
        )
    }
}

object PlayVideoFragmentDirections {
    fun actionPlayVideoFragmentToUploadVideoDialog(
        loadReportId: String, deliveryId: String?, filePath: String, fileName: String, duration: Int
    ): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.action_playVideoFragment_to_uploadVideoDialog
        // The values go out as they came in, so the dialog gets the file and duration that
        // recording produced.
        override fun getArguments() = bundleOf(
            "loadReportId" to loadReportId, "deliveryId" to deliveryId, "filePath" to filePath,
            "fileName" to fileName, "duration" to duration
        )
    }
}
