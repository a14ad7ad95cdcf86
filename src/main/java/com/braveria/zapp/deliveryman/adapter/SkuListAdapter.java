/*
 * Shows SKU headings and products, followed by a single footer row, in a RecyclerView. setItems
 * strips nulls and appends one null as the footer slot. It then diffs the new list against a copy
 * of the current one on a computation thread. On the main thread it swaps in the list, dispatches
 * the changes and calls the completion callback. getItemViewType picks heading (5), product (7) or
 * a footer type from loadState, onCreateViewHolder inflates the matching layout, and product taps
 * go to OnSkuClickListener.
 */
package com.braveria.zapp.deliveryman.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.model.item.Item;
import com.braveria.zapp.showcase.BaseAdapter;
import com.braveria.zapp.showcase.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("CheckResult")
public class SkuListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;
    private final SkuListAdapter.OnSkuClickListener onSkuClick;
    private final List<Item> items;
    private final LayoutInflater inflater;
    /**
     * Only assigned in the constructor, so the null footer always resolves to the end-of-page type
     * 3.
     */
    private BaseAdapter.LoadState loadState;
    /**
     * The diff still in flight from the last setItems call, kept so that a newer call can cancel
     * it.
     */
    private io.reactivex.disposables.Disposable pendingDiff;

    public SkuListAdapter(
            final Context context,
            final SkuListAdapter.OnSkuClickListener onSkuClick) {
        this.context = context;
        this.onSkuClick = onSkuClick;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.loadState = BaseAdapter.LoadState.END_OF_RESULTS;
    }

    /**
     * Diffs the given old items against the new list with move detection turned on.
     */
    private void computeDiff(
            final List<Item> oldItems,
            final List<Item> newItems,
            final io.reactivex.SingleEmitter<DiffUtil.DiffResult> emitter) throws Exception {
        // Move detection lets reordered items animate as moves instead of a removal plus an
        // insertion, at some extra diff cost.
        emitter.onSuccess(DiffUtil.calculateDiff(new SkuDiffCallback(oldItems, newItems), true));
    }

    private void applyItems(
            final List<Item> newItems,
            final io.reactivex.functions.Consumer<Void> onComplete,
            final DiffUtil.DiffResult diff) throws Exception {
        // The list is replaced before dispatching, so the notifications RecyclerView receives
        // match the new contents and count when it rebinds.
        this.items.clear();
        this.items.addAll(newItems);
        diff.dispatchUpdatesTo(this);
        onComplete.accept(null);
    }

    public Item getItem(int position) {
        if (this.items != null && position >= 0) {
            return items.get(position);
        }
        // A negative position ends in a NullPointerException from throw null; positions past the
        // end fail inside List.get.
        throw null;
    }

    protected View inflate(final int layoutId, ViewGroup parent) {
        return this.inflater.inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Footer rows are plain BaseViewHolders and fall through both branches, since they have
        // nothing to bind.
        if (holder instanceof SkuTitleViewHolder) {
            SkuTitleViewHolder viewHolder = (SkuTitleViewHolder) holder;
            viewHolder.bind((Item.TitleItem) getItem(position));
        } else if (holder instanceof SkuViewHolder) {
            SkuViewHolder viewHolder = (SkuViewHolder) holder;
            viewHolder.bind((Item.ProductItem) getItem(position));
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new BaseViewHolder(this.inflate(R.layout.item_footer_vertical, parent), this.context);
            case 3:
                return new BaseViewHolder(this.inflate(R.layout.item_end_of_page, parent), this.context);

            case 5:
                return new SkuTitleViewHolder(this.inflate(R.layout.item_zapp_title, parent), this.context);
            case 7:
                return new SkuViewHolder(this.inflate(R.layout.item_zapp_sku, parent), this.context, this.onSkuClick);
            // Type 2, which the null footer gets while loading, lands here and gets the progress
            // layout.
            default:
                return new BaseViewHolder(this.inflate(R.layout.item_footer_progress, parent), this.context);
        }
    }

    public void setItems(final List<Item> newItems, final io.reactivex.functions.Consumer<Void> onComplete) {
        // The caller's list is changed in place: every null is removed and exactly one null is
        // appended as the footer slot, e.g. [title, p1, null, p2] becomes [title, p1, p2, null].
        // The same list object is later read by the background diff and copied into items, so the
        // caller must not change it afterwards.
        newItems.removeAll(Collections.singleton((Item) null));
        newItems.add(null);

        // Cancelling the previous diff keeps an older, slower result from being applied after a
        // newer list.
        if (this.pendingDiff != null) {
            this.pendingDiff.dispose();
        }
        // The current list is copied on the calling thread, so the background diff compares
        // against a snapshot and not the live list that applyItems clears.
        final List<Item> oldItems = new ArrayList<>(this.items);
        // The diff runs on the computation scheduler and is applied on the main thread, where
        // RecyclerView must be updated. A failure is only printed: the old items stay shown and
        // onComplete is not called.
        this.pendingDiff = io.reactivex.Single.<DiffUtil.DiffResult>create(emitter -> computeDiff(oldItems, newItems, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(diff -> applyItems(newItems, onComplete, diff), Throwable::printStackTrace);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // The null footer gets a fixed id chosen by loadState, and every other row uses the hash
        // of its item id. With loadState at end-of-results, the footer always takes the third
        // constant.
        return this.getItem(position) == null
                ? (this.loadState == BaseAdapter.LoadState.LOADING
                ? -1010466138 : this.loadState == BaseAdapter.LoadState.LOADED
                ? 2079435163 : this.loadState == BaseAdapter.LoadState.END_OF_RESULTS
                ? 68838 : this.getItem(position).getId().hashCode())
                : this.getItem(position).getId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Headings give 5 and products 7. For the null footer, LOADING and any unmatched state
        // give 2, LOADED gives 1 and END_OF_RESULTS gives 3.
        if (this.getItem(position) instanceof Item.TitleItem) {
            return 5;
        } else if (this.getItem(position) instanceof Item.ProductItem) {
            return 7;
        } else {
            switch (this.loadState) {
                case LOADING:
                default:
                    return 2;
                case LOADED:
                    return 1;
                case END_OF_RESULTS:
                    return 3;
            }
        }
    }

    /**
     * Matches items by identity through isSameModel and by content through isContentSame. Null
     * entries such as the footer never match, so each diff removes the old footer and inserts the
     * new one.
     */
    private static class SkuDiffCallback extends DiffUtil.Callback {

        private final List<Item> oldItems;
        private final List<Item> newItems;

        public SkuDiffCallback(
                final List<Item> oldItems,
                final List<Item> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return this.oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return this.newItems.size();
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            return !this.oldItems.isEmpty()
                    && !this.newItems.isEmpty()
                    && this.oldItems.get(oldPosition) != null
                    && this.newItems.get(newPosition) != null
                    && this.oldItems.get(oldPosition).isContentSame(this.newItems.get(newPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            // The size checks keep lookups in range, and both entries must be non-null before
            // isSameModel is asked.
            return oldPosition < this.oldItems.size() && newPosition < this.newItems.size() && !this.oldItems.isEmpty()
                    && !this.newItems.isEmpty() && this.oldItems.get(oldPosition) != null
                    && this.newItems.get(newPosition) != null
                    && this.oldItems.get(oldPosition).isSameModel(this.newItems.get(newPosition));
        }
    }

    /**
     * Called by SkuViewHolder with the product item that was tapped.
     */
    public interface OnSkuClickListener {
        void onClick(final Item skuItem);
    }
}
