/*
 * Drives one recording through camera2 and MediaRecorder. surfaceCreated sizes the view finder and
 * posts openCamera, and the opened device goes to startSession. startSession prepares the
 * recorder, opens a session over the preview and recorder surfaces, starts the preview and reports
 * IDLE. State changes from the record button or the timer reach the observer, which calls
 * startRecording or finishRecording. release closes the session, camera and recorder, and is
 * called from surfaceDestroyed, finishRecording and onDestroyView.
 */
package com.braveria.zapp.camera.recordvideo

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Range
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.braveria.zapp.App
import com.braveria.zapp.R
import com.braveria.zapp.camera.CameraActivity
import com.braveria.zapp.customviews.AutoFitSurfaceView
import com.braveria.zapp.customviews.filters.findOptimalSize
import java.io.File

/**
 * camera_graph's "Camera" destination: previews camera args.cameraId on the view finder and records
 * it at args.width x args.height and args.fps, through MediaRecorder, into a file under
 * CameraActivity.getMediaDirectory. RecordViewModel holds the state: LOADING until the capture
 * session is ready, IDLE, RECORDING (tap record; RecordingTimer counts down 15 s), RECORDED (the
 * timer ends or record is tapped again), which opens PlayVideoFragment with the file.
 */
class RecordVideoFragment : Fragment(R.layout.fragment_record_video) {

    private val args: RecordVideoFragmentArgs by navArgs()
    private lateinit var viewModel: RecordViewModel
    private val cameraManager by lazy {
        requireContext().applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }
    /**
     * Camera and session callbacks run on the main looper through this handler, the same thread as
     * the observer and the clicks, so the camera, session and recorder fields are only touched
     * from that thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Fixed on first use, so the file and the name passed onward share it; loadReportId "LR7"
     * gives "LR7_" followed by the milliseconds at that moment.
     */
    private val fileName by lazy { "${args.loadReportId}_${System.currentTimeMillis()}" }
    private val file by lazy { File(CameraActivity.getMediaDirectory(requireContext()), "$fileName.mp4") }

    private var camera: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var recorder: MediaRecorder? = null
    private var previewSurface: Surface? = null
    private var timer: RecordingTimer? = null
    private var startedAt = 0L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, App.getInstance().createViewModelFactory(this))[RecordViewModel::class.java]
        val viewFinder = view.findViewById<AutoFitSurfaceView>(R.id.viewFinder)
        val recordButton = view.findViewById<View>(R.id.recordButton)
        val progressBar = view.findViewById<View>(R.id.progressBar)

        viewModel.recordingState.observe(viewLifecycleOwner) { state ->
            progressBar.isVisible = state == RecordingState.LOADING
            recordButton.isEnabled = state == RecordingState.IDLE || state == RecordingState.RECORDING
            recordButton.isSelected = state == RecordingState.RECORDING
            // The timer check stops a second start when the same RECORDING value is delivered
            // again.
            if (state == RecordingState.RECORDING && timer == null) startRecording(view)
            // finishRecording returns at once when no timer is running, so a RECORDED value seen
            // again does nothing.
            if (state == RecordingState.RECORDED) finishRecording()
        }
        recordButton.setOnClickListener {
            // Because the button is enabled only in IDLE and RECORDING, a tap either starts
            // recording or ends it.
            viewModel.updateState(
                if (viewModel.recordingState.value == RecordingState.IDLE) RecordingState.RECORDING else RecordingState.RECORDED
            )
        }
        viewFinder.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                val size = findOptimalSize(
                    viewFinder.display, cameraManager.getCameraCharacteristics(args.cameraId), SurfaceHolder::class.java
                )
                viewFinder.setAspectRatio(size.width, size.height)
                // Opening the camera is posted, so it runs after this callback returns.
                viewFinder.post { openCamera(holder.surface) }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            // Closes the session, camera and recorder along with the surface they draw on.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                release()
            }
        })
    }

    @SuppressLint("MissingPermission") // PermissionsFragment comes first
    private fun openCamera(surface: Surface?) {
        // The fragment's view can be gone by the time the posted call or a callback runs; the
        // callbacks then close what they were just given instead of keeping it.
        if (view == null) return
        previewSurface = surface
        cameraManager.openCamera(args.cameraId, object : CameraDevice.StateCallback() {
            override fun onOpened(device: CameraDevice) {
                if (view == null) return device.close()
                camera = device
                startSession(device)
            }

            override fun onDisconnected(device: CameraDevice) {
                device.close()
            }

            override fun onError(device: CameraDevice, error: Int) {
                device.close()
                // An unusable camera ends the whole camera activity.
                activity?.finish()
            }
        }, handler)
    }

    /** The recorder is prepared first, so the session takes its surface beside the preview's. */
    private fun startSession(device: CameraDevice) {
        @Suppress("DEPRECATION")
        val recorder = MediaRecorder().apply {
            // MediaRecorder needs its setters in this order, source before format and format
            // before encoder, and its surface exists only after prepare.
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(file.absolutePath)
            setVideoEncodingBitRate(BIT_RATE)
            setVideoFrameRate(args.fps)
            setVideoSize(args.width, args.height)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            prepare()
        }
        this.recorder = recorder
        // listOfNotNull drops a null preview surface, which leaves a session with the recorder
        // surface alone.
        device.createCaptureSession(listOfNotNull(previewSurface, recorder.surface), object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {
                if (view == null) return session.close()
                this@RecordVideoFragment.session = session
                // The preview request targets only the preview surface, so no frames reach the
                // recorder before startRecording.
                session.setRepeatingRequest(request(CameraDevice.TEMPLATE_PREVIEW, previewSurface), null, handler)
                viewModel.updateState(RecordingState.IDLE)
            }

            override fun onConfigureFailed(session: CameraCaptureSession) {
                activity?.finish()
            }
        }, handler)
    }

    /**
     * Needs the camera that onOpened set; the !! throws otherwise. The frame-rate range pins
     * auto-exposure to args.fps, for example [30, 30] when fps is 30.
     */
    private fun request(template: Int, vararg targets: Surface?): CaptureRequest =
        camera!!.createCaptureRequest(template).apply {
            targets.filterNotNull().forEach { addTarget(it) }
            set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(args.fps, args.fps))
        }.build()

    private fun startRecording(view: View) {
        val session = session ?: return
        val recorder = recorder ?: return
        // Switching the repeating request to the record template with both surfaces keeps the
        // preview running while frames also reach the recorder.
        session.setRepeatingRequest(request(CameraDevice.TEMPLATE_RECORD, previewSurface, recorder.surface), null, handler)
        recorder.start()
        startedAt = SystemClock.elapsedRealtime()
        timer = RecordingTimer(
            requireContext(), view.findViewById(R.id.timerTextView), view.findViewById(R.id.timerLabelTextView),
            view.findViewById(R.id.timerContainer), viewModel
        ).also { it.start() }
    }

    private fun finishRecording() {
        if (timer == null) return
        timer?.cancel()
        timer = null
        try {
            recorder?.stop()
        } catch (e: RuntimeException) {
            // Nothing was recorded yet; the recorder is released below.
        }
        // The recorder is released before the file is handed to PlayVideoFragment.
        release()
        // Elapsed time rounded to the nearest second: 14 600 ms gives (14 600 + 500) / 1000 = 15,
        // and 14 400 ms gives 14.
        val duration = ((SystemClock.elapsedRealtime() - startedAt + 500) / 1000).toInt()
        findNavController().navigate(
            RecordVideoFragmentDirections.actionCameraToPlayVideo(
                args.loadReportId, args.deliveryId, file.absolutePath, fileName, duration
            )
        )
    }

    /**
     * The fields are nulled after closing, so a second call finds nothing to close.
     */
    private fun release() {
        session?.close()
        camera?.close()
        recorder?.release()
        session = null
        camera = null
        recorder = null
    }

    override fun onDestroyView() {
        timer?.cancel()
        release()
        super.onDestroyView()
    }

    private companion object {
        /**
         * Video bit rate in bits per second, the unit setVideoEncodingBitRate takes.
         */
        const val BIT_RATE = 2_000_000
    }
}
