package com.braveria.zapp.showcase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Legacy list adapter: the items of type I (each wrapping a model M), then, when shown, one footer
 * row whose view type follows the load state. New lists are diffed off the main thread.
 */
@SuppressLint("CheckResult")
public abstract class BaseAdapter<M, I extends Diffable, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /** View types of the footer row, one for each load state. */
    private static final int TYPE_FOOTER_LOADED = 1;
    private static final int TYPE_FOOTER_LOADING = 2;
    private static final int TYPE_FOOTER_END_OF_RESULTS = 3;

    public enum LoadState { LOADING, LOADED, END_OF_RESULTS }

    /** Same states as LoadState, under the name some adapters set them by. */
    public enum FooterState { LOADING, LOADED, END_OF_RESULTS }

    /** Same states as LoadState, under the name some adapters set them by. */
    public enum LoadMode { LOADING, LOADED, END_OF_RESULTS }

    protected final Context context;
    protected final LayoutInflater inflater;

    private final List<I> items = new ArrayList<>();
    private boolean showFooter;
    private LoadState loadState = LoadState.END_OF_RESULTS;
    // Bumped by every update, so a diff that finishes after a newer update is dropped.
    private int generation;

    public BaseAdapter(Context context, boolean showFooter) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showFooter = showFooter;
    }

    protected View inflate(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    /**
     * The item at the position, or null for the footer row and any position outside the items.
     */
    public I getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** The items shown, without the footer; read-only. */
    public List<I> getItems() {
        return Collections.unmodifiableList(items);
    }

    public void setItems(List<I> newItems) {
        setItems(newItems, null);
    }

    /**
     * Diffs the new items against the shown ones off the main thread, then applies them on the main
     * thread and passes the applied list to onApplied (may be null).
     */
    public void setItems(List<I> newItems, Consumer<List<I>> onApplied) {
        final List<I> oldList = new ArrayList<>(items);
        final List<I> newList = newItems == null ? new ArrayList<>() : new ArrayList<>(newItems);
        final int update = ++generation;
        Single.fromCallable(() -> DiffUtil.calculateDiff(new DiffCallback(oldList, newList), true))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diff -> {
                    if (update != generation) return;
                    items.clear();
                    items.addAll(newList);
                    // A first fill redraws from the top: inserted above the footer, the rows would
                    // open the list scrolled to the footer.
                    if (oldList.isEmpty()) notifyDataSetChanged();
                    else diff.dispatchUpdatesTo(this);
                    if (onApplied != null) onApplied.accept(getItems());
                }, Throwable::printStackTrace);
    }

    /** Same as setItems(list, onApplied). */
    public void submitList(List<I> list, Consumer<List<I>> onApplied) {
        setItems(list, onApplied);
    }

    /** Same as setItems(items, onApplied). */
    public void submitItems(List<I> items, Consumer<List<I>> onApplied) {
        setItems(items, onApplied);
    }

    /** Removes every item at once; a pending update is dropped. */
    public void clear() {
        generation++;
        int count = items.size();
        items.clear();
        notifyItemRangeRemoved(0, count);
    }

    /** The position of the first item with the id, or -1. */
    public int indexOfId(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (id != null && id.equals(items.get(i).getId())) return i;
        }
        return -1;
    }

    /** The position of the SKU row with the id (a SKU item's id is the SKU's), or -1. */
    public int findPositionForSku(String skuId) {
        return indexOfId(skuId);
    }

    public LoadState getLoadState() {
        return loadState;
    }

    /** Sets the footer's state; a shown footer is redrawn. */
    public void setLoadState(LoadState loadState) {
        if (this.loadState == loadState) return;
        this.loadState = loadState;
        if (showFooter) notifyItemChanged(items.size());
    }

    public void setFooterState(FooterState footerState) {
        setLoadState(LoadState.valueOf(footerState.name()));
    }

    public void setLoadMode(LoadMode loadMode) {
        setLoadState(LoadState.valueOf(loadMode.name()));
    }

    public void setShowFooter(boolean showFooter) {
        if (this.showFooter == showFooter) return;
        this.showFooter = showFooter;
        if (showFooter) {
            notifyItemInserted(items.size());
        } else {
            notifyItemRemoved(items.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + (showFooter ? 1 : 0);
    }

    /**
     * The footer row's type for the load state. Subclasses give their item types and call this for
     * anything else.
     */
    @Override
    public int getItemViewType(int position) {
        switch (loadState) {
            case LOADED:
                return TYPE_FOOTER_LOADED;
            case END_OF_RESULTS:
                return TYPE_FOOTER_END_OF_RESULTS;
            default:
                return TYPE_FOOTER_LOADING;
        }
    }

    /**
     * Items get the hash of their id and the footer one fixed id per state, for adapters that turn
     * stable ids on.
     */
    @Override
    public long getItemId(int position) {
        I item = getItem(position);
        if (item == null) return Long.MIN_VALUE + loadState.ordinal();
        String id = item.getId();
        return id == null ? RecyclerView.NO_ID : id.hashCode();
    }

    private static class DiffCallback extends DiffUtil.Callback {

        private final List<? extends Diffable> oldItems;
        private final List<? extends Diffable> newItems;

        DiffCallback(List<? extends Diffable> oldItems, List<? extends Diffable> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        /** Same row: Diffable.equals(Diffable), that is same class and same id. */
        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            return oldItems.get(oldPosition).equals(newItems.get(newPosition));
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            return oldItems.get(oldPosition).areContentsSame(newItems.get(newPosition));
        }
    }
}
