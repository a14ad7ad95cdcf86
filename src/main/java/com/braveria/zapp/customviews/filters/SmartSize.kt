/*
 * Wraps a Size with its long and short sides, so sizes compare regardless of orientation.
 */
package com.braveria.zapp.customviews.filters

import android.util.Size
import kotlin.math.max
import kotlin.math.min

class SmartSize(width:Int, height:Int) {
    val size = Size(width, height)
    val longSide = max(size.width, size.height)
    val shortSide = min(size.width, size.height)
    override fun toString() = "SmartSize(${longSide}x${shortSide})"
}
