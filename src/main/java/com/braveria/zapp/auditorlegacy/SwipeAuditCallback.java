/*
 * Turns a left swipe on an SKU row into an audit action without letting the row be dismissed.
 * While a row is swiped, it draws a colored background and icon behind the row and installs a
 * touch listener on the RecyclerView; when the finger lifts with the row moved at least 100dp, the
 * listener reports the adapter position to the SwipeListener. convertToAbsoluteDirection then
 * returns no direction so the row springs back, and SKUs that cannot be audited show a one-time
 * dialog instead of moving.
 */
package com.braveria.zapp.auditorlegacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.auditorlegacy.loadreports.adapter.LoadReportsAdapter;
import com.braveria.zapp.auditorlegacy.loadreports.adapter.SkuViewHolder;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.audit.load.Sku2;
import com.braveria.zapp.model.showcase.ShowcaseItem;
import com.braveria.zapp.showcase.BaseAdapter;

public class SwipeAuditCallback extends ItemTouchHelper.Callback {

    private final Context context;
    private final SwipeListener callback;
    /**
     * The last row view given to getMovementFlags or drawn; drawing reads it.
     */
    private View swipedView;
    /**
     * Set to true when an UP or CANCEL event arrives; convertToAbsoluteDirection reads it and
     * clears it.
     */
    private boolean swipeActive = false;
    /**
     * Keeps dialogs from stacking, since onChildDraw runs on every frame; it is cleared only when
     * OK is pressed.
     */
    private boolean dialogShown = false;

    public SwipeAuditCallback(Context context, SwipeListener callback) {
        this.context = context;
        this.callback = callback;
    }

    private int thresholdPx(int dp) {
        return dpToPx(dp, context);
    }

    private void drawSwipeBackground(Canvas canvas, float dX, Sku2 model) {
        // Audited SKUs get a cross on alizarinCrimson, the others a tick on bilbao.
        int icon = model.isAudited() ? R.drawable.ic_cross_rounded : R.drawable.ic_tick_white;
        int background = model.isAudited() ? R.color.alizarinCrimson : R.color.bilbao;
        ColorDrawable colorDrawable = new ColorDrawable(
                context.getResources().getColor(background));
        Drawable icDrawable = ContextCompat.getDrawable(context, icon);

        //Calculate position of the icon
        int iconMarginVertical = (swipedView.getHeight()- icDrawable.getIntrinsicHeight())/2;
        int iconTop = swipedView.getTop() + (swipedView.getHeight() - icDrawable.getIntrinsicHeight())/2;
        int iconBottom = iconTop + icDrawable.getIntrinsicHeight();

        int iconLeft;
        int iconRight;
        int swipeRight = (int)dX;
        if(dX < 0) {
            iconLeft = this.swipedView.getRight() - iconMarginVertical - icDrawable.getIntrinsicWidth();
            iconRight = this.swipedView.getRight() - iconMarginVertical;
            icDrawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            // dX is negative for a left swipe, so the colored area runs from 20px left of the
            // row's moved edge to its right edge; with right 1080 and dX -300 it starts at 760.
            colorDrawable.setBounds(
                    this.swipedView.getRight() + swipeRight - 20,
                    this.swipedView.getTop(),
                    this.swipedView.getRight(),
                    this.swipedView.getBottom());
        } else {
            // Without leftward movement the colored area is left empty.
            colorDrawable.setBounds(0, 0, 0, 0);
        }
        colorDrawable.draw(canvas);
        icDrawable.draw(canvas);
    }

    private boolean onSwipeTouch(RecyclerView.ViewHolder viewHolder, View v, MotionEvent event) {
        int thresholdPx = thresholdPx(100);
        // The flag is true only when the gesture ends, by lifting or by cancelling.
        swipeActive =
                event.getAction() == MotionEvent.ACTION_CANCEL ||
                        event.getAction() == MotionEvent.ACTION_UP;
        if (swipeActive) {
            // Reads the row's own translation, so a row that was never moved (see onChildDraw)
            // never reaches the callback.
            if(Math.abs(viewHolder.itemView.getTranslationX()) >= thresholdPx) {
                callback.onSwiped(viewHolder.getAdapterPosition());
            }
        }
        // Returning false lets the RecyclerView keep handling the event as usual.
        return false;
    }

    private void resetDialogFlag() {
        dialogShown = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attachTouchListener(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // setOnTouchListener replaces any previous listener, so only the most recently swiped
        // holder is tracked.
        recyclerView.setOnTouchListener((v, event) -> {
            return onSwipeTouch(viewHolder, v, event);
        });
    }

    private synchronized void showCantAuditDialog() {
        if(dialogShown) return;
        dialogShown = true;
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder();
        builder.setMessage(context.getResources().getString(R.string.cant_audit_vehicle_wise));
        builder.setPositiveText(context.getString(R.string.ok));
        builder.setPositiveListener(this::resetDialogFlag);
        builder.setCancelable(false);
        // The context must be an AuditActivity, or this cast throws ClassCastException.
        builder.build().show(((AuditActivity)context).getSupportFragmentManager(), null);
    }

    public int dpToPx(float dp, Context context){
        // Rounds up with ceil, e.g. 100dp at density 2.625 is 262.5 and becomes 263px.
        if (dp == 0) return 0;
        float density = context.getResources().getDisplayMetrics().density;
        return (int)Math.ceil(density * dp );
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        this.swipedView = viewHolder.itemView;
        viewHolder.itemView.setHapticFeedbackEnabled(true);
        // No drag, swipe to the left only
        int dragFlags = 0;
        int swipeFlags = ItemTouchHelper.LEFT;
        return makeMovementFlags(dragFlags,swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Once the finger is lifted the row springs back instead of being swiped away
        if (swipeActive) {
            // Cleared so that only this one call returns no direction and later calls use the
            // default.
            swipeActive = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only SKU rows are handled; any other holder gets no drawing and no movement.
        if (!(viewHolder instanceof SkuViewHolder)) return;
        BaseAdapter adapter = (LoadReportsAdapter)recyclerView.getAdapter();
        int pos = viewHolder.getAdapterPosition();
        // A negative position means the holder is no longer bound to an adapter item, for example
        // while it is being removed.
        if (pos < 0) return;
        // Requires a LoadReportsAdapter whose item at this position wraps a Sku2.
        Sku2 model = (Sku2) ((ShowcaseItem) adapter.getItems().get(pos)).getModel();
        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            attachTouchListener(recyclerView, viewHolder);
        }
        // super.onChildDraw is what moves the row, so it runs only for auditable SKUs; other rows
        // stay put and show the dialog instead.
        if(model.canAudit()) {
            swipedView = viewHolder.itemView;
            drawSwipeBackground(c, dX, model);
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else {
            showCantAuditDialog();
        }
    }

    /**
     * Left empty because swipes are reported from the touch listener, and
     * convertToAbsoluteDirection keeps ItemTouchHelper from completing one.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
