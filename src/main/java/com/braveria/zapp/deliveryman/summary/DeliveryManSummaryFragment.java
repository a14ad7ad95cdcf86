/*
 * Lists the stock SKUs from the activity-scoped DeliveryManViewModel, together with an HTML
 * comment, under a collapsing toolbar. bindViews sets up the list, its adapter and a scroll
 * listener that fades the go-to-top button in or out. initData then observes the view model's item
 * list and comment, and those observers write to the views bound earlier. showSkus either switches
 * to the empty-state text with a fixed toolbar, or hands the items to the adapter and shows the
 * list once the adapter reports it is loaded. Tapping a SKU asks the view model to show its
 * detail.
 */
package com.braveria.zapp.deliveryman.summary;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braveria.zapp.R;
import com.braveria.zapp.base.CachedViewFragment;
import com.braveria.zapp.deliveryman.DeliveryManViewModel;
import com.braveria.zapp.deliveryman.adapter.SkuListAdapter;
import com.braveria.zapp.model.item.Item;
import com.braveria.zapp.utils.KeyboardUtils;
import com.braveria.zapp.utils.SpeedyLayoutManager;
import com.braveria.zapp.utils.ViewFadeKt;

import java.util.List;

public class DeliveryManSummaryFragment extends CachedViewFragment {

    private CollapsingToolbarLayout toolbarLayout;
    private AppBarLayout appBar;
    private ShimmerFrameLayout loadingView;
    private RecyclerView skusList;
    private FloatingActionButton goToTopButton;
    private TextView noItemText;
    private TextView commentText;

    private DeliveryManViewModel viewModel;
    private SkuListAdapter skuAdapter;

    /**
     * Only changes a view that is VISIBLE, so an INVISIBLE view is left as it is.
     */
    private void hideView(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    private void onGoToTopClicked(final View view) {
        scrollToTop();
    }

    /**
     * The cast requires the adapter to report only ProductItem entries; any other Item subtype
     * would throw ClassCastException here.
     */
    private void onSkuSelected(final Item item) {
        viewModel.showSkuDetail((Item.ProductItem) item);
    }

    /**
     * Runs as the adapter's completion callback, so the list replaces the empty text only after
     * the new items are set.
     */
    private void onSkusLoaded(final Void item) throws Exception {
        hideView(noItemText);
        showView(skusList);
    }

    public static DeliveryManSummaryFragment newInstance() {
        return new DeliveryManSummaryFragment();
    }

    public DeliveryManSummaryFragment() {
        super(R.layout.fragment_delivery_man_summary);
    }

    /**
     * The loading shimmer is hidden on every update, whether the list is empty or not. A null or
     * empty list hides the list, shows the empty text and stops the toolbar from collapsing while
     * scrolling.
     */
    private void showSkus(final List<Item> items) {
        final AppBarLayout.LayoutParams params;

        hideLoading();
        params = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();

        if (items == null || items.isEmpty()) {
            hideView(skusList);
            showView(noItemText);
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
            return;
        }

        // Toolbar scroll flags used while the list has items
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);

        skuAdapter.setItems(items, success -> onSkusLoaded(success));
    }

    private void showComment(final String html) {
        // Html.fromHtml renders the comment's markup as styled text.
        commentText.setText(Html.fromHtml(html));
    }

    /**
     * Only changes a view that is GONE, so an INVISIBLE view stays invisible.
     */
    private void showView(final View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shimmer is stopped and faded out over 300 ms only while it is VISIBLE, so repeated list
     * updates do not restart the fade.
     */
    private void hideLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.stopShimmer();
            ViewFadeKt.fadeOut(loadingView, 300);
        }
    }

    @Override
    protected void bindViews(final View view) {
        toolbarLayout = view.findViewById(R.id.toolbar);
        appBar = view.findViewById(R.id.appbar);
        loadingView = view.findViewById(R.id.loadingView);
        skusList = view.findViewById(R.id.skusListView);
        noItemText = view.findViewById(R.id.noItemTextView);
        commentText = view.findViewById(R.id.commentTextView);

        goToTopButton = view.findViewById(R.id.goToTopButton);
        goToTopButton.setOnClickListener(goToTop -> onGoToTopClicked(goToTop));

        skuAdapter = new SkuListAdapter(getContext(),
                                        sku -> onSkuSelected(sku));
        // Stable ids must be set before setAdapter, because RecyclerView throws if this changes
        // after observers are registered.
        skuAdapter.setHasStableIds(true);
        skusList.setAdapter(skuAdapter);
        // A null item animator turns off the default add, remove and change animations when the
        // list updates.
        skusList.setItemAnimator(null);
        skusList.setLayoutManager(new SpeedyLayoutManager(view.getContext(), RecyclerView.VERTICAL));
        skusList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Every scroll event compares the total vertical offset with the threshold: at or
                // beyond it the button fades in, below it the button fades out.
                if (skusList.computeVerticalScrollOffset() >= KeyboardUtils.getScrollThreshold(view.getContext())) {
                    ViewFadeKt.fadeIn(goToTopButton, 300);
                } else {
                    ViewFadeKt.fadeOut(goToTopButton, 300);
                }
            }
        });
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(getActivity()).get(DeliveryManViewModel.class);

        viewModel.getStockItems()
                .observe(this, items -> showSkus(items));

        viewModel.getCommentHtml()
                .observe(this, html -> showComment(html));
    }

    public void scrollToTop() {
        // The app bar is expanded as well as scrolling the list, because the toolbar may have
        // collapsed during the scroll.
        appBar.setExpanded(true);
        skusList.smoothScrollToPosition(0);
    }
}
