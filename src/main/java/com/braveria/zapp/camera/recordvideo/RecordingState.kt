/*
 * The phases of a recording that RecordViewModel publishes, starting at LOADING.
 */
package com.braveria.zapp.camera.recordvideo

enum class RecordingState {
    LOADING,
    IDLE,
    RECORDING,
    RECORDED
}
