/*
 * Compresses a recorded video, uploads the compressed file and then registers it with the server,
 * exposing progress and state as LiveData. uploadVideo chains these steps through callbacks.
 * compressVideo hands its output path to repository.uploadVideo, whose progress callback calls
 * sendUploadRequest once the transfer reads 100%. A failure at any step sets FAILURE, and only a
 * "success" status from addDeliveryStockVideo sets SUCCESS.
 */
package com.braveria.zapp.camera.upload

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.api.dto.AddExcessStockVideoReq
import java.io.File
import video.compressor.CompressionListener
import video.compressor.QualityLevel
import video.compressor.VideoCompressor
import video.compressor.config.CompressionConfig

class UploadViewModel(
    savedStateHandle: SavedStateHandle,
    application: Application,
    repository: ApiClient2,
) : AppViewModel(savedStateHandle, application, repository) {

    /**
     * Starts from the "infoState" entry of the SavedStateHandle when present, otherwise UPLOADING,
     * which makes the dialog begin an upload on its first observe.
     */
    private val stateLiveData = lazy {
        MutableLiveData(
            savedStateHandle.get<UploadState?>("infoState") ?: UploadState.UPLOADING
        )
    }

    private val progressLiveData = lazy {
        MutableLiveData(
            0f
        )
    }

    /**
     * Reading .value here forces both lazies at construction, so the public LiveData and the
     * private mutable ones are the same objects.
     */
    val progress: LiveData<Float> = progressLiveData.value

    val state: LiveData<UploadState> = stateLiveData.value

    /**
     * Set while an upload runs, so UPLOADING replayed to a rebuilt dialog starts no second one.
     * Only the retry tap, which follows a failure, clears it.
     */
    private var uploading = false

    fun setState(state: UploadState){
        // Clearing the flag before emitting lets the UPLOADING that follows pass the guard in
        // uploadVideo.
        uploading = false
        stateLiveData.value.value = state
    }

    fun uploadVideo(duration: Int, filePath: String, filename: String, lrId: String, deliveryId: String?){
        if (uploading) return
        uploading = true
        compressVideo(filePath){
            repository.uploadVideo(filename, it, {
                // compression fills the first 20% of the progress, the upload the remaining 80%
                val progress = (it.bytesTransferred * 100 / it.totalByteCount)
                progressLiveData.value.postValue(progress * 0.8f + 20f)
                // The server record is requested only when the transfer reaches exactly 100.
                if(progress == 100L) sendUploadRequest(filename, duration, lrId, deliveryId)
            }, {
                stateLiveData.value.value = UploadState.FAILURE
            })
        }
    }

    private fun compressVideo(inputFilePath: String, onCompressed: (String) -> Unit){
        val file = File(inputFilePath)
        val inputPath = file.absolutePath
        // The compressed copy is written beside the source, e.g. /v/a.mp4 becomes
        // /v/a.mp4_compressed, and that path is what gets uploaded.
        val outputPath = inputFilePath + "_compressed"
        val compressionListener = object : CompressionListener {
            override fun onStart() {}

            override fun onProgress(progress: Float) {
                // Compression fills 0 to 20 of the bar, so a progress of 50 posts 10. These
                // callbacks post rather than set, since postValue may be called from any thread.
                progressLiveData.value.postValue(progress / 5)
            }

            override fun onSuccess() {
                onCompressed(outputPath)
            }

            override fun onFailure(failureMessage: String) {
                stateLiveData.value.postValue(UploadState.FAILURE)
            }
            override fun onCancel() {
                stateLiveData.value.postValue(UploadState.FAILURE)
            }
        }

        val configuration = CompressionConfig(
            QualityLevel.MEDIUM,
            true,
            false,
        )

        VideoCompressor.compress(
            getApplication(),
            configureWith = configuration,
            srcPath = inputPath,
            destPath = outputPath,
            listener = compressionListener
        )
    }

    private fun sendUploadRequest(fileName: String, duration: Int, loadReportId: String, deliveryId: String?){
        repository.addDeliveryStockVideo(AddExcessStockVideoReq(duration, fileName, loadReportId, deliveryId), {
            // Only a status of exactly "success" counts; any other status, or the error callback,
            // ends in FAILURE, which shows the retry panel.
            if(it.status == "success")
                stateLiveData.value.value = UploadState.SUCCESS
            else
                stateLiveData.value.value = UploadState.FAILURE
        }, {
            stateLiveData.value.value = UploadState.FAILURE
        })
    }
}
