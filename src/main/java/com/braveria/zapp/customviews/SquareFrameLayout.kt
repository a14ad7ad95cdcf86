/*
 * FrameLayout that makes its height follow its width.
 */
package com.braveria.zapp.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing widthMeasureSpec for both axes gives the height the same constraint as the
        // width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

}
