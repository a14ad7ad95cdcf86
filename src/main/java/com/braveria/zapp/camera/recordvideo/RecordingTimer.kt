/*
 * Counts down a recording window, 15 s in 1 s steps by default, and writes the remaining time as
 * mm:ss into a TextView. When the count ends it sets RECORDED on the view model. When the
 * whole-second value reaches 3, both texts turn crimson and the container starts blinking. Callers
 * drive it with CountDownTimer's start and cancel.
 */
package com.braveria.zapp.camera.recordvideo

import android.content.Context
import android.os.CountDownTimer
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.braveria.zapp.R
import java.util.concurrent.TimeUnit

class RecordingTimer(
    private val context: Context,
    private val timerTextView: TextView,
    private val timerLabelTextView: TextView,
    private val textViewContainer: ViewGroup,
    private val viewModel: RecordViewModel,
    private val durationMillis: Long = 15000,
    private val intervalMillis: Long = 1000,
) : CountDownTimer(durationMillis, intervalMillis) {

    var remainingTicks: Long = durationMillis
        private set

    override fun onFinish() {
        viewModel.updateState(RecordingState.RECORDED)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Minutes within the current hour and seconds within the current minute: 14,990 ms gives 0
        // and 14, shown as 00:14.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))

        // Ticks elapsed so far, from seconds within the minute: with the defaults, 15000 / 1000 =
        // 15, and at 12 s left this gives 3.
        remainingTicks = (durationMillis / intervalMillis) - seconds

        timerTextView.text = String.format("%02d:%02d", minutes, seconds)

        // Matches only when the whole-second value is exactly 3; nothing in this class restores
        // the colours or stops the animation afterwards.
        if (seconds == 3L) {
            timerTextView.setTextColor(ContextCompat.getColor(context, R.color.alizarinCrimson))
            timerLabelTextView.setTextColor(ContextCompat.getColor(context, R.color.alizarinCrimson))
            startBlinking()
        }
    }

    private fun startBlinking() {
        // Fades from invisible to opaque over 600 ms after a 20 ms offset, then reverses and
        // repeats until the container's animation is cleared.
        val anim = AlphaAnimation(0.0F, 1.0F)
        anim.duration = 600
        anim.startOffset = 20
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        textViewContainer.startAnimation(anim)
    }
}
