/*
 * Holds the user here until the permissions that getPermissions lists are granted, then moves on
 * to the QR reader. onCreate navigates at once if all are held and otherwise asks for them.
 * onRequestPermissionsResult navigates only when every answer is a grant.
 */
package com.braveria.zapp.gate.permissions

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.braveria.zapp.R

/**
 * Asks for the camera before the scanner opens; once granted it goes on to the scanner. A denial
 * stays here with a toast and does not ask again.
 */
class PermissionsFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // all on an empty array is true, so an empty list goes straight on to the scanner.
        if (getPermissions().all { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
            openScanner()
        } else {
            requestPermissions(getPermissions(), REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_CODE) {
            // An empty result, which Android returns when the request is interrupted, counts as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                openScanner()
            } else {
                Toast.makeText(context, "Permission request denied", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun openScanner() {
        // The controller comes from the activity's contentFrame view, so that view must host the
        // graph holding this action.
        Navigation.findNavController(requireActivity(), R.id.contentFrame)
            .navigate(PermissionsDirections.actionPermissionsToQrReader())
    }

    private companion object {
        const val REQUEST_CODE = 10
    }
}
