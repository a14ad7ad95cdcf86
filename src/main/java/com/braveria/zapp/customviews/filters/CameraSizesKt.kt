/*
 * Picks a camera output size for a display: the largest supported size by area that fits both the
 * screen and a 1920x1080 cap. Sides are compared long to long and short to short, so orientation
 * does not matter.
 */
package com.braveria.zapp.customviews.filters

import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size
import android.view.Display

private val maxPreviewSize =
        SmartSize(1920, 1080)

fun getDisplaySize(display: Display) =
        Point().let {display.getRealSize(it); SmartSize(it.x, it.y)}

fun <T> findOptimalSize(
        display: Display,
        characteristics: CameraCharacteristics,
        targetClass: Class<T>,
        imageFormat: Int? = null
): Size {
    val screenSize = getDisplaySize(display)
    // If either screen side reaches the cap, the cap is the limit; otherwise the screen size is.
    // For example, a 2340x1080 screen has a short side of 1080, which is at least 1080, so the
    // limit is 1920x1080.
    val hdScreen = screenSize.longSide >= maxPreviewSize.longSide || screenSize.shortSide >= maxPreviewSize.shortSide
    val maxSize = if (hdScreen) maxPreviewSize else screenSize

    // !! throws if the camera reports no stream configuration map.
    val config = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!

    if (imageFormat == null) assert(StreamConfigurationMap.isOutputSupportedFor(targetClass))
    else assert(config.isOutputSupportedFor(imageFormat))

    val allSizes = if (imageFormat == null) config.getOutputSizes(targetClass)
    else config.getOutputSizes(imageFormat)

    // Sorted by area ascending, then reversed so the first fit is the largest; first() throws
    // NoSuchElementException when no size fits.
    return allSizes
            .sortedWith(compareBy { it.height*it.width })
            .map { SmartSize(it.width, it.height) }.reversed()
            .first {it.longSide <= maxSize.longSide && it.shortSide <= maxSize.shortSide}.size
}
