/*
 * Shows the order list from the activity-scoped SalesViewModel, using separate loading, main and
 * failure containers. initData subscribes to the view state, the order items and the shared error
 * message. LOADING and SUCCESS states switch between the loading and main containers. A non-empty
 * list goes to the SaleAdapter, whose completion callback reveals the list, and any error message
 * brings up the failure container with text. No row callback is supplied: the adapter gets null
 * where the other sales screens pass one.
 */
package com.braveria.zapp.sales.overview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.base.CachedViewFragment;
import com.braveria.zapp.list.item.SaleItem;
import com.braveria.zapp.sales.SalesViewModel;
import com.braveria.zapp.sales.items.SaleAdapter;
import com.braveria.zapp.utils.SpeedyLayoutManager;
import com.braveria.zapp.utils.StringUtils;

import java.util.List;

public class SalesFragment extends CachedViewFragment {
    private SalesViewModel viewModel;
    private ViewGroup mainContainer;
    private ViewGroup loadingContainer;
    private ViewGroup failureContainer;
    private TextView placeholderView;
    private RecyclerView listView;
    private SaleAdapter adapter;

    public SalesFragment() {
        super(R.layout.fragment_sales);
    }

    public static SalesFragment newInstance() {
        return new SalesFragment();
    }

    @Override
    protected void bindViews(View v) {
        mainContainer = v.findViewById(R.id.mainView);
        loadingContainer = v.findViewById(R.id.loadingView);
        failureContainer = v.findViewById(R.id.failureView);
        placeholderView = v.findViewById(R.id.placeholderTextView);
        listView = v.findViewById(R.id.salesListView);
        adapter = new SaleAdapter(getContext(), null);
        listView.setAdapter(adapter);
        // With no item animator, replacing the rows runs none of the default change animations.
        listView.setItemAnimator(null);
        listView.setLayoutManager(new SpeedyLayoutManager(v.getContext(), RecyclerView.VERTICAL));
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void initData() {
        // An activity-scoped provider means this fragment shares one SalesViewModel with the other
        // sales screens of the same activity.
        viewModel = new ViewModelProvider(getActivity()).get(SalesViewModel.class);
        viewModel.getViewState().observe(this, this::onStateChanged);
        viewModel.getOrderItems().observe(this, this::showSales);
        viewModel.getErrorMessage().observe(this, this::showPlaceholder);
    }

    @Override
    protected void bindListeners() {
    }

    private void hideView(View view) {
        // Acts only on a VISIBLE view; an INVISIBLE list keeps its state.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Passed to setItems as its completion callback; the argument is ignored. It switches to the
     * main container and restores the list if an empty result had set it to GONE.
     */
    private void onSalesItemsLoaded(Object o) throws Exception {
        showMain();
        showView(listView);
    }

    private void onStateChanged(SalesViewModel.ViewState state) {
        // Only LOADING and SUCCESS are handled. Any other state leaves the containers as they are,
        // so failure is shown only by showPlaceholder, and the latest emission from either
        // observer wins.
        switch (state) {
            case LOADING:
                showLoading();
                break;
            case SUCCESS:
                showMain();
                break;
        }
    }

    private void showSales(List<SaleItem> items) {
        // Null or empty results only hide the list, so the main container can stay up with no rows
        // in it.
        if (items != null && !items.isEmpty()) {
            adapter.setItems(items, this::onSalesItemsLoaded);
        } else {
            hideView(listView);
        }
    }

    private void showPlaceholder(String summary) {
        // Each error emission moves to the failure container; when StringUtils.isEmpty reports the
        // summary empty, the no-activity string replaces it.
        placeholderView.setText(StringUtils.isEmpty(summary) ? getString(R.string.no_delivery_activity_happening) : summary);
        showFailure();
    }

    private void showView(View view) {
        // Acts only on a GONE view, so a list left INVISIBLE stays hidden.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }


    private void showFailure() {
        // Containers swap through INVISIBLE rather than GONE, so the layout keeps space for all
        // three while only one shows.
        mainContainer.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.INVISIBLE);
        failureContainer.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        mainContainer.setVisibility(View.INVISIBLE);
        failureContainer.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
    }

    private void showMain() {
        loadingContainer.setVisibility(View.INVISIBLE);
        failureContainer.setVisibility(View.INVISIBLE);
        mainContainer.setVisibility(View.VISIBLE);
    }
}
