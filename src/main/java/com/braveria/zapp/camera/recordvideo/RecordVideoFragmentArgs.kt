/*
 * Reads the "Camera" destination's arguments from the keys PermissionsFragmentDirections writes.
 * It also builds the action to PlayVideoFragment under the keys that
 * PlayVideoFragmentArgs.fromBundle reads.
 */
package com.braveria.zapp.camera.recordvideo

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.braveria.zapp.R

/** Arguments of camera_graph's "Camera" destination. */
data class RecordVideoFragmentArgs(
    val loadReportId: String, val deliveryId: String?, val cameraId: String, val width: Int, val height: Int, val fps: Int
) : NavArgs {
    companion object {
        /**
         * A missing loadReportId or cameraId throws IllegalArgumentException; a missing width,
         * height or fps reads as 0, and a missing deliveryId as null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = RecordVideoFragmentArgs(
            requireNotNull(bundle.getString("loadReportId")), bundle.getString("deliveryId"),
            requireNotNull(bundle.getString("cameraId")), bundle.getInt("width"), bundle.getInt("height"), bundle.getInt("fps")
        )
    }
}

object RecordVideoFragmentDirections {
    /** On to PlayVideoFragment with the recorded file; duration in seconds. */
    fun actionCameraToPlayVideo(
        loadReportId: String, deliveryId: String?, filePath: String, fileName: String, duration: Int
    ): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.action_camera_to_playVideoFragment
        // duration is in whole seconds, as finishRecording rounds it.
        override fun getArguments() = bundleOf(
            "loadReportId" to loadReportId, "deliveryId" to deliveryId, "filePath" to filePath,
            "fileName" to fileName, "duration" to duration
        )
    }
}
