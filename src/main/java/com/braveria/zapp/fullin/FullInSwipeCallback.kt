/*
 * Handles left swipes on SKU rows in a RecyclerView without letting ItemTouchHelper complete them
 * itself. getMovementFlags records the touched row view, and onChildDraw attaches a touch listener
 * during swipes. On finger up or cancel, that listener calls onSwiped with the adapter position if
 * the row moved at least 100 dp. It also sets ignoreSwipe so that the next
 * convertToAbsoluteDirection returns 0 and the helper reports no swipe direction. Rows whose Sku2
 * cannot be partially filled in are not translated and show a single blocking dialog instead. The
 * host context must be a FullInActivity.
 */
package com.braveria.zapp.fullin

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.braveria.zapp.R
import com.braveria.zapp.dialog.MessageDialogFragment
import com.braveria.zapp.fullin.viewholder.SkuItemViewHolder
import com.braveria.zapp.api.dto.Sku2
import com.braveria.zapp.showcase.ZappListAdapter

class FullInSwipeCallback(private val context: Context, private val onSwiped: (Int) -> Unit) : ItemTouchHelper.Callback() {

    /**
     * Set by the touch listener on release and cleared by the first convertToAbsoluteDirection
     * call that reads it.
     */
    private var ignoreSwipe = false

    /**
     * The row last passed to getMovementFlags; the touch listener and background drawing read it
     * and assume it is the row being swiped.
     */
    private var itemView: View? = null

    /**
     * onChildDraw runs every frame, so without this flag a dialog would be shown per frame.
     */
    private var dialogShowing = false

    /**
     * After release, one call reports direction 0, so ItemTouchHelper does not complete the swipe;
     * later calls use the normal conversion.
     */
    override fun convertToAbsoluteDirection(flags: Int, direction: Int): Int {
        return if (ignoreSwipe) {
            ignoreSwipe = false
            0
        } else {
            super.convertToAbsoluteDirection(flags, direction)
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Not needed
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        itemView = viewHolder.itemView.also { it.isHapticFeedbackEnabled = true }
        // Left swipe only, with no drag directions.
        return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT)
    }

    override fun onMove(recyclerView: RecyclerView, vh1: RecyclerView.ViewHolder, vh2: RecyclerView.ViewHolder) = false

    override fun onChildDraw(
        canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        // Other view holder types get no drawing at all, not even the default translation.
        if (viewHolder !is SkuItemViewHolder) {
            return
        }
        val adapter = recyclerView.adapter as ZappListAdapter?
        val position = viewHolder.adapterPosition
        // A negative position means the holder has no current adapter position, so the frame is
        // skipped.
        if (position < 0) return
        // Assumes the adapter is a ZappListAdapter whose SKU rows hold Sku2 items.
        val item = adapter!!.items[position] as Sku2

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // setOnTouchListener replaces any earlier listener, so reattaching every swipe frame
            // still leaves only one.
            attachTouchListener(recyclerView, viewHolder)
        }

        // Skipping super for blocked items keeps the row from moving.
        if (item.canPartialFullIn) {
            drawSwipeBackground(canvas, dX, item)
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        } else {
            showCannotFullInDialog()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attachTouchListener(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Returning false leaves the event for RecyclerView and ItemTouchHelper to handle
        // normally.
        recyclerView.setOnTouchListener { _, event ->
            ignoreSwipe = event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP
            if (ignoreSwipe) {
                val translationX = itemView!!.translationX
                // At density 2.0 the threshold is 200 px, so a row translated to -250 px triggers
                // onSwiped and one at -150 px does not.
                if (Math.abs(translationX) >= getSwipeThresholdPx(100)) {
                    onSwiped.invoke(viewHolder.adapterPosition)
                }
            }
            false
        }
    }

    /**
     * The flag and the lock together allow one dialog until its OK button resets the flag.
     */
    @Synchronized
    private fun showCannotFullInDialog() {
        if (dialogShowing) {
            return
        }

        dialogShowing = true
        MessageDialogFragment.Builder().apply {
            setMessage(context.resources.getString(R.string.not_allowed_to_full_in))
            setPositiveText(context.getString(R.string.ok))
            setPositiveListener { resetDialogFlag() }
            setCancelable(false)
        }.build().show((context as FullInActivity).supportFragmentManager, null)
    }

    private fun resetDialogFlag() {
        dialogShowing = false
    }

    private fun getSwipeThresholdPx(thresholdDp: Int): Int {
        return dpToPx(thresholdDp.toFloat(), context)
    }

    private fun drawSwipeBackground(canvas: Canvas, dX: Float, item: Sku2) {
        val iconId = if (item.isChecked) R.drawable.ic_cross_rounded else R.drawable.ic_tick_white
        val colorId = if (item.isChecked) R.color.alizarinCrimson else R.color.bilbao

        val background = ColorDrawable(context.resources.getColor(colorId))
        val icon = ContextCompat.getDrawable(context, iconId)
        // The margin equals the vertical gap, so the icon sits as far from the right edge as from
        // the top: height 120 with a 48 px icon gives 36.
        val iconMargin = (itemView!!.height - icon!!.intrinsicHeight) / 2
        // The row's top is added because the canvas uses RecyclerView coordinates, not the row's
        // own.
        val iconTop: Int = itemView!!.top + (itemView!!.height - icon.intrinsicHeight) / 2
        val iconBottom = iconTop + icon.intrinsicHeight

        if (dX < 0) { // Swiping to the left
            val iconLeft: Int = itemView!!.right - iconMargin - icon.intrinsicWidth
            val iconRight: Int = itemView!!.right - iconMargin
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom)

            // right + dX is the left edge of the revealed strip, and the extra 20 px tucks under
            // the row: right 1080 with dX -300 gives left 760.
            background.setBounds(
                itemView!!.right + dX.toInt() - 20, itemView!!.top,
                itemView!!.right, itemView!!.bottom
            )
        } else { // view is unswiped
            background.setBounds(0, 0, 0, 0)
        }

        background.draw(canvas)
        icon.draw(canvas)
    }

    /**
     * Rounds up, so 100 dp at density 2.625 gives 262.5, which becomes 263 px.
     */
    private fun dpToPx(dp: Float, context: Context): Int {
        return if (dp != 0f) {
            val density: Float = context.resources.displayMetrics.density
            Math.ceil((density * dp).toDouble()).toInt()
        } else {
            0
        }
    }
}
