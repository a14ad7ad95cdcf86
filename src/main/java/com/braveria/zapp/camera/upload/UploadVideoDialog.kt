/*
 * Shows a non-cancelable dialog that follows an upload run by UploadViewModel. The view model's
 * state LiveData picks which of three panels is visible, and its progress LiveData drives an
 * animated bar. Entering UPLOADING starts the upload with the navigation arguments. The retry
 * button re-enters that state after a failure, and SUCCESS closes the whole activity after a short
 * delay.
 */
package com.braveria.zapp.camera.upload

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.base.LayoutFragment
import com.braveria.zapp.utils.ProgressBarAnimation

class UploadVideoDialog : LayoutFragment(R.layout.dialog_upload_video) {
    
    private val args: UploadVideoDialogArgs by navArgs()
    private lateinit var viewModel: UploadViewModel

    private lateinit var uploadingView: ViewGroup
    private lateinit var successView: ViewGroup
    private lateinit var failureView: ViewGroup
    private lateinit var retryButton: Button
    private lateinit var cancelButton: Button
    private lateinit var progressBar: ProgressBar

    override fun onStart() {
        super.onStart()
        // Makes the window as wide as the screen once the dialog exists, while the height follows
        // the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onPrepare() {

    }

    override fun initViews(view: View) {
        // With cancelling off, back presses and outside taps leave the dialog open, so the cancel
        // button is the only way to close it early.
        isCancelable = false

        uploadingView = view.findViewById(R.id.uploadingView)
        successView = view.findViewById(R.id.successView)
        failureView = view.findViewById(R.id.failureView)
        retryButton = view.findViewById(R.id.retryButton)
        cancelButton = view.findViewById(R.id.cancelButton)
        progressBar = view.findViewById(R.id.progressBar)

        // Retry goes through setState, which also clears the view model's running flag, so the
        // UPLOADING it emits reaches showState and starts a fresh upload.
        retryButton.setOnClickListener {
            viewModel.setState(UploadState.UPLOADING)
        }

        cancelButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onInitData() {
        // viewModel is lateinit and only assigned here, and onViewReady and the retry listener
        // read it, so this must run before them or they throw.
        viewModel = ViewModelProvider(this, App.getInstance().createViewModelFactory(this))[UploadViewModel::class.java]
    }

    override fun onViewReady() {
        // LiveData hands its current value to a new observer, so the stored state (UPLOADING at
        // first) is shown and acted on at once.
        viewModel.state.observe(this){
            showState(it)
        }
        viewModel.progress.observe(this){
            with(progressBar){
                animateProgress(it)
            }
        }
    }

    /**
     * Animates from the bar's current value to the new one over 600 ms, e.g. from 20 to 60 when
     * the upload reaches half.
     */
    private fun ProgressBar.animateProgress(value: Float){
        val animation = ProgressBarAnimation(
            this,
            progress.toFloat(),
            value,
            600 // duration
        )
        startAnimation(animation)
    }

    private fun showState(state: UploadState) {
        when (state) {
            UploadState.UPLOADING -> {
                uploadingView.visibility = View.VISIBLE
                successView.visibility = View.GONE
                failureView.visibility = View.GONE
                with(args) {
                    // UPLOADING starts an upload from the nav args: the view model's initial
                    // state on first observe, and each retry tap. The view model ignores it
                    // while an upload already runs.
                    viewModel.uploadVideo(duration, filePath, fileName, loadReportId, deliveryId)
                }
            }
            UploadState.SUCCESS -> {
                uploadingView.visibility = View.GONE
                successView.visibility = View.VISIBLE
                failureView.visibility = View.GONE
                // Finishes the hosting activity, not only the dialog, 1.5 s after success;
                // activity is null-checked because the fragment may be detached by then.
                Handler(requireActivity().mainLooper).postDelayed({
                    activity?.finish()
                }, 1500)
            }
            UploadState.FAILURE -> {
                uploadingView.visibility = View.GONE
                successView.visibility = View.GONE
                failureView.visibility = View.VISIBLE
            }
        }
    }
}
