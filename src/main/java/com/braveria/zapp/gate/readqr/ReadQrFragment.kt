/*
 * Scans QR codes continuously with the camera and, for each decode, vibrates briefly and opens the
 * employee-info screen with the decoded text as its argument. onViewReady creates the scanner and
 * vibrator, and onResume and onPause start and release the camera preview. The decode callback
 * drives onScanResult, which runs the vibration on a background thread and the navigation on the
 * UI thread.
 */
package com.braveria.zapp.gate.readqr

import android.content.Context
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.ScanMode
import com.google.zxing.Result
import com.braveria.zapp.R
import com.braveria.zapp.base.NavViewBindingFragment
import com.braveria.zapp.binding.ReadQrFragmentBinding
import com.braveria.zapp.utils.ThreadUtils

/** Screen that scans QR codes and opens the matching employee info. */
class ReadQrFragment : NavViewBindingFragment<ReadQrFragmentBinding>() {
  private lateinit var codeScanner: CodeScanner
  private lateinit var vibrator: Vibrator

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
    ReadQrFragmentBinding.inflate(inflater, container, false)

  override fun onViewReady() {
    val context = requireContext()
    vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // codeScanner is lateinit, so it must be created here before onResume calls startPreview;
    // otherwise resuming throws UninitializedPropertyAccessException.
    codeScanner = CodeScanner(requireActivity(), binding.scannerView)
    // CONTINUOUS keeps decoding after a hit, so the same code can reach onScanResult many times.
    // navigateIfPresent absorbs the repeats.
    codeScanner.setScanMode(ScanMode.CONTINUOUS)
    codeScanner.setDecodeCallback { onScanResult(this, it) }
  }

  override fun setupViews() {
  }

  override fun onResume() {
    super.onResume()
    codeScanner.startPreview()
  }

  override fun onPause() {
    // Releasing here frees the camera while the screen is hidden, and onResume restarts the
    // preview.
    codeScanner.releaseResources()
    super.onPause()
  }

  private fun onScanResult(fr: ReadQrFragment, it: Result) {
    ThreadUtils.runInBackground { fr.vibrateOnScan(fr) }
    // Navigation is posted to the UI thread because it changes fragment and view state.
    fr.requireActivity().runOnUiThread { fr.openEmployeeInfo(fr, it) }
  }

  @Suppress("DEPRECATION")
  private fun vibrateOnScan(fr: ReadQrFragment) {
    val duration = 50L
    fr.vibrator.vibrate(duration)
  }

  private fun openEmployeeInfo(fr: ReadQrFragment, it: Result) {
    val navController = Navigation.findNavController(fr.requireActivity(), R.id.contentFrame)
    val action = ReadQrDirections.actionReadQrToEmployeeInfo(it.text)
    fr.navigateIfPresent(navController, action)
  }

  /** Navigates only when the current destination has the given action. */
  private fun navigateIfPresent(navController: NavController, action: NavDirections) {
    // After the first navigation the current destination no longer holds this action. Repeated
    // scans are therefore ignored here instead of making navigate throw for an unknown action.
    if (navController.currentDestination?.getAction(action.actionId) != null) {
      navController.navigate(action)
    }
  }
}
