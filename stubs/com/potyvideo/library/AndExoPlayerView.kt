/*
 * Stand-in for com.potyvideo.library.AndExoPlayerView (AndExoPlayer, an ExoPlayer view), written for
 * this build: a FrameLayout around an android.widget.VideoView. setSource plays the file at once and
 * pausePlayer pauses it; backwardView and forwardView are the seek controls, which callers may hide.
 */
package com.potyvideo.library

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.VideoView

class AndExoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val videoView = VideoView(context)
    val backwardView = View(context)
    val forwardView = View(context)

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        val controls = LinearLayout(context)
        controls.addView(backwardView, LinearLayout.LayoutParams(SEEK_SIZE, SEEK_SIZE))
        controls.addView(forwardView, LinearLayout.LayoutParams(SEEK_SIZE, SEEK_SIZE))
        addView(controls, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    fun setSource(source: String) {
        videoView.setVideoPath(source)
        videoView.start()
    }

    fun pausePlayer() {
        videoView.pause()
    }

    private companion object {
        const val SEEK_SIZE = 96
    }
}
