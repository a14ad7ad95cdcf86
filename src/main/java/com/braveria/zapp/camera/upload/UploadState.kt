/*
 * Lists the three phases an upload passes through, in display order.
 */
package com.braveria.zapp.camera.upload

enum class UploadState {
    UPLOADING, SUCCESS, FAILURE
}
