/*
 * Shows a QR code whose text comes from GenerateQrViewModel, cross-fading between loading, content
 * and failure panels. Three LiveData streams drive it: connectivity from networkMonitor starts a
 * fetch when true, the view model's state picks the visible panel, and each new qrString is
 * rendered into a bitmap. Retry clicks fetch again only while the network is available. The view
 * model is supplied by Koin, and a ScreenBrightnessLifecycleObserver is bound to the fragment
 * lifecycle once the view is ready.
 */
package com.braveria.zapp.entry.generateqr

import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.braveria.zapp.base.NavViewBindingFragment
import com.braveria.zapp.binding.GenerateQrFragmentBinding
import com.braveria.zapp.utils.ScreenBrightnessLifecycleObserver
import com.braveria.zapp.utils.fadeIn
import com.braveria.zapp.utils.fadeOut
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

class GenerateQrFragment : NavViewBindingFragment<GenerateQrFragmentBinding>() {

    private val viewModel: GenerateQrViewModel by viewModel()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): GenerateQrFragmentBinding {
        return GenerateQrFragmentBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        // A true emission, including one after reconnecting, starts a new fetch, so the code
        // reloads without a tap.
        networkMonitor.observe(this, this::updateLoading)
        viewModel.state.observe(this, this::updateState)
        viewModel.qrString.observe(this, this::showQrCode)
    }

    override fun onViewReady() {
        binding.reloadButton.setOnClickListener(this::onRetryClick)
        // The activity is passed through a WeakReference, so the observer holds no strong
        // reference to it.
        lifecycle.addObserver(ScreenBrightnessLifecycleObserver(WeakReference(activity)))
    }

    private fun showQrCode(qrString: String) {
        binding.qrImageView.setImageBitmap(createQrBitmap(qrString))
    }

    /**
     * Offline taps do nothing; the fetch starts instead when networkMonitor reports a connection
     * again.
     */
    private fun onRetryClick(view: View) {
        if (isNetworkAvailable) {
            viewModel.requestQrString()
        }
    }

    /**
     * Each state fades one panel in and the other two out with the same 300 duration, so only one
     * panel ends up shown.
     */
    private fun updateState(state: GenerateQrState) {
        when (state) {
            GenerateQrState.LOADING -> {
                binding.mainView.fadeOut(300)
                binding.failureView.fadeOut(300)
                binding.loadingView.fadeIn(300)
            }
            GenerateQrState.LOADED -> {
                binding.loadingView.fadeOut(300)
                binding.failureView.fadeOut(300)
                binding.mainView.fadeIn(300)
            }
            GenerateQrState.ERROR -> {
                binding.loadingView.fadeOut(300)
                binding.mainView.fadeOut(300)
                binding.failureView.fadeIn(300)
            }
        }
    }

    /**
     * The parameter carries connectivity from networkMonitor, not a loading result.
     */
    private fun updateLoading(isLoaded: Boolean) {
        if (isLoaded) {
            viewModel.requestQrString()
        } else {
            binding.loadingView.fadeOut(300)
        }
    }

    /**
     * Encodes the text at 512 by 512 with a one-module quiet zone (MARGIN), then copies the
     * BitMatrix pixel by pixel.
     */
    private fun createQrBitmap(qrText: String): Bitmap {
        val size = 512
        val hintMap = HashMap<EncodeHintType, Int>()
        hintMap[EncodeHintType.MARGIN] = 1
        val encoded = QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, size, size, hintMap)

        // RGB_565 suffices because only opaque black and white are written.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        // i is the x column and j the y row, matching BitMatrix get(x, y) and setPixel(x, y).
        for (i in 0 until size) {
            for (j in 0 until size)
                bitmap.setPixel(i, j, if (encoded[i, j]) Color.BLACK else Color.WHITE)
        }
        return bitmap
    }
}
