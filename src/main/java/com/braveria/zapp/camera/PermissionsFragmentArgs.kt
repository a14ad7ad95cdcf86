/*
 * Moves camera_graph's arguments in and out of Bundles under plain string keys. fromBundle reads
 * the two ids the start destination gets. actionPermissionsToCamera writes them again, with the
 * chosen camera, size and frame rate, under the keys that RecordVideoFragmentArgs.fromBundle reads
 * back.
 */
package com.braveria.zapp.camera

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.braveria.zapp.R

/** Arguments of camera_graph's start destination: CameraActivity's extras (deliveryId may be null). */
data class PermissionsFragmentArgs(val loadReportId: String, val deliveryId: String?) : NavArgs {
    companion object {
        /**
         * A missing loadReportId throws IllegalArgumentException from requireNotNull; a missing
         * deliveryId becomes null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            PermissionsFragmentArgs(requireNotNull(bundle.getString("loadReportId")), bundle.getString("deliveryId"))
    }
}

object PermissionsFragmentDirections {
    /** On to the "Camera" destination, which records with these settings. */
    fun actionPermissionsToCamera(
        loadReportId: String, deliveryId: String?, cameraId: String, width: Int, height: Int, fps: Int
    ): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.action_permissions_to_camera
        override fun getArguments() = bundleOf(
            "loadReportId" to loadReportId, "deliveryId" to deliveryId, "cameraId" to cameraId,
            "width" to width, "height" to height, "fps" to fps
        )
    }
}
