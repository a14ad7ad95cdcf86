/*
 * Lets the user swipe SKU rows to the left only. While the row moves, it paints a coloured
 * background and an icon behind it. It reports a swipe through the constructor lambda when the
 * finger lifts or the gesture is cancelled with the row moved at least 100 dp. Rows flagged as
 * audit-pick open a restricted dialog instead of moving. On release the touch listener sets
 * skipNextMovement, so the next direction lookup reports no allowed direction. The shared itemView
 * field is set in getMovementFlags and onChildDraw, and drawSwipeBackground reads it.
 */
package com.braveria.zapp.sorter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.braveria.zapp.R
import com.braveria.zapp.delivery.dto.SkuItem
import com.braveria.zapp.dialog.MessageDialogFragment
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.sorter.holders.SkuViewHolder
import kotlin.math.abs

class SkuSwipeCallback(private val context: Context, private val onSwiped: (Int) -> Unit) : ItemTouchHelper.Callback() {

    /**
     * Set by the touch listener on ACTION_UP or ACTION_CANCEL and cleared by the next
     * convertToAbsoluteDirection call, so only one lookup after a release returns 0.
     */
    private var skipNextMovement: Boolean = false
    /**
     * onChildDraw runs on every frame of a restricted swipe, so without this flag each frame would
     * open another dialog; only the dialog's positive button clears it.
     */
    private var dialogShowing: Boolean = false
    private var itemView: View? = null

    private fun dpToPx(dp: Int): Int = toPixels(dp.toFloat(), context)

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Cached view of the last queried or drawn holder; drawing uses it.
        itemView = viewHolder.itemView
        itemView!!.isHapticFeedbackEnabled = true
        // No drag directions and only LEFT for swipe, which is why onMove can simply return false.
        val swipeFlags = ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT)
        return swipeFlags
    }

    override fun onMove(recyclerView: RecyclerView, vh1: RecyclerView.ViewHolder, vh2: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (viewHolder !is SkuViewHolder) return

        val adapter = recyclerView.adapter as ZappListAdapter?
        val position = viewHolder.adapterPosition
        // A negative position means the holder is no longer bound to an adapter item, so there is
        // nothing to look up or draw.
        if (position < 0) return

        val sku = adapter!!.items[position] as SkuItem

        // setOnTouchListener keeps a single listener, so calling this on every swipe frame
        // replaces the previous lambda rather than adding more.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) attachTouchListener(recyclerView, viewHolder) // attach touch listener in swipe mode only

        // Audit-pick rows skip super.onChildDraw, so the row is never translated and no background
        // is drawn.
        if (sku.isAuditPickSku) showRestrictedDialog(sku.englishName)
        else {
            itemView = viewHolder.itemView
            drawSwipeBackground(c, dX, sku)
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        if (skipNextMovement) {
            skipNextMovement = false
            return 0
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    @SuppressLint("ClickableViewAccessibility")
    private fun attachTouchListener(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        recyclerView.setOnTouchListener { _, event ->
            skipNextMovement = event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP

            // For example, at density 2.0 the threshold is 200 px: releasing at translationX -250
            // calls onSwiped with the adapter position, while -150 does not. Returning false
            // leaves the event to the RecyclerView.
            if (skipNextMovement) if (abs(viewHolder.itemView.translationX) >= dpToPx(100)) onSwiped(viewHolder.adapterPosition)

            false
        }
    }

    @Synchronized
    private fun showRestrictedDialog(name: String?) {
        if (dialogShowing) return else dialogShowing = true

        // HTML message with the SKU name in bold, shown through setHtmlMessage.
        val s = "<font><b>${name}</b> sirf Auditor pick kar sakte he.<br><br>Koi sawaal ho to apne auditor se raabta ki jiye.</font>"
        val dialog = MessageDialogFragment.Builder().apply {
            setTitle(context.getString(R.string.restricted))
            setHtmlMessage(s)
            setPositiveText(context.getString(R.string.ok))
            setPositiveListener { dialogShowing = false }
            setCancelable(false)
        }.build()

        // The cast requires the context given to this callback to be a SorterActivity; any other
        // context throws here.
        dialog.show((context as SorterActivity).supportFragmentManager, null)
    }

    private fun drawSwipeBackground(canvas: Canvas, dX: Float, sku: SkuItem) {
        val icon: Drawable?
        val background: ColorDrawable

        // Picked and unpicked rows get different icon and colour resources.
        val iconRes = if (sku.isPicked) R.drawable.ic_cross_rounded else R.drawable.ic_tick_white
        val bgColorRes = if (sku.isPicked) R.color.alizarinCrimson else R.color.bilbao

        background = ColorDrawable(context.resources.getColor(bgColorRes))
        icon = ContextCompat.getDrawable(context, iconRes)

        // Centres the icon vertically and uses the same gap from the right edge: row height 120
        // and icon height 48 give a margin of 36.
        val iconMargin: Int = (itemView!!.height - icon!!.intrinsicHeight) / 2
        val iconTop: Int = itemView!!.top + (itemView!!.height - icon.intrinsicHeight) / 2
        val iconBottom: Int = iconTop + icon.intrinsicHeight

        if (dX < 0) { // left
            val iconLeft: Int = itemView!!.right - iconMargin - icon.intrinsicWidth
            val iconRight: Int = itemView!!.right - iconMargin
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
            // With right 1080 and dX -300, the background runs from 760 to 1080, extending 20 px
            // past the exposed gap.
            background.setBounds(itemView!!.right + dX.toInt() - 20, itemView!!.top, itemView!!.right, itemView!!.bottom)
        } else background.setBounds(0, 0, 0, 0)

        background.draw(canvas)
        icon.draw(canvas)
    }

    /**
     * Zero returns 0 directly; otherwise the result is rounded up, e.g. 100 dp at density 2.625
     * gives 262.5, which becomes 263.
     */
    private fun toPixels(f: Float, context: Context): Int = f.takeIf { it != 0F }?.let {
        Math.ceil((context.resources.displayMetrics.density * it).toDouble()).toInt()
    } ?: 0

}
