/*
 * Guards the camera screen behind runtime permissions. On creation it checks every permission from
 * getPermissions. If all are granted it navigates straight to the camera, passing loadReportId and
 * deliveryId through along with fixed values. Otherwise it requests them and makes the same
 * navigation only once all of them come back granted. On denial it shows a toast and stays put.
 */
package com.braveria.zapp.camera

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.braveria.zapp.R
import com.braveria.zapp.gate.permissions.getPermissions

class PermissionsFragment : Fragment() {

    private val args: PermissionsFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs in onCreate, so the check repeats every time the fragment is created,
        // including after recreation.
        if (hasPermissions(requireContext())) {
            // The literal arguments here match the ones in onRequestPermissionsResult, so change
            // both together.
            Navigation.findNavController(requireActivity(), R.id.contentFrame)
                .navigate(
                    PermissionsFragmentDirections
                        .actionPermissionsToCamera(
                            args.loadReportId,
                            args.deliveryId,
                            "0",
                            640,
                            480,
                            15
                        )
                )
        } else {
            // Request code 10 must match the check in onRequestPermissionsResult, or the result is
            // ignored.
            requestPermissions(getPermissions(), 10)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 10) {
            // An empty result, as when the request is interrupted, counts as a denial, and so does
            // any single refused permission.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
                Navigation.findNavController(requireActivity(), R.id.contentFrame)
                    .navigate(
                        PermissionsFragmentDirections
                            .actionPermissionsToCamera(
                                args.loadReportId,
                                args.deliveryId,
                                "0",
                                640,
                                480,
                                15
                            )
                    )
            else {
                // The fragment offers no retry, so the user stays on this screen after the toast.
                val toast =
                    Toast.makeText(
                        context,
                        "Permission request denied",
                        Toast.LENGTH_LONG
                    )
                toast.show()
            }
        }
    }

    companion object {
        /**
         * True only when every listed permission is granted; an empty list would also give true.
         */
        fun hasPermissions(context: Context) = getPermissions().all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
