/*
 * Lets the user pick a month from a list of text items and writes the choice to the
 * activity-scoped SalesViewModel. onPrepare subscribes to the KPI items, which fill the
 * StringAdapter, and to the error message, which brings up the failure container with its text.
 * The adapter's completion callback switches to the main container and reveals the list. A row tap
 * sends the row's text to selectMonth and closes the dialog. Because FactsFragment opens this
 * dialog and reads the month name from the same shared model, the picked month reaches that screen
 * through the model and not through a return value.
 */
package com.braveria.zapp.sales.date;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.base.LayoutFragment;
import com.braveria.zapp.list.item.TextItem;
import com.braveria.zapp.sales.SalesViewModel;
import com.braveria.zapp.sales.items.StringAdapter;
import com.braveria.zapp.utils.SpeedyLayoutManager;
import com.braveria.zapp.utils.StringUtils;

import java.util.List;

public class DateSelectionDialog extends LayoutFragment implements DialogInterface.OnKeyListener {
    private SalesViewModel viewModel;
    private ViewGroup mainContainer;
    private ViewGroup loadingContainer;
    private ViewGroup failureContainer;
    private TextView placeholderView;
    private RecyclerView listView;
    private StringAdapter adapter;

    public DateSelectionDialog() {
        super(R.layout.dialog_date_selection);
    }

    public static DateSelectionDialog newInstance() {
        return new DateSelectionDialog();
    }

    @Override
    protected void onInitData() {
    }

    @Override
    protected void initViews(View v) {
        mainContainer = v.findViewById(R.id.mainView);
        loadingContainer = v.findViewById(R.id.loadingView);
        failureContainer = v.findViewById(R.id.failureView);
        placeholderView = v.findViewById(R.id.placeholderTextView);
        listView = v.findViewById(R.id.datesListView);
        // Row taps arrive as the row's text, which is passed unchanged to selectMonth.
        adapter = new StringAdapter(getContext(), this::onDateSelected);
        listView.setAdapter(adapter);
        // Without an item animator, replacing the rows plays none of the default change
        // animations.
        listView.setItemAnimator(null);
        listView.setLayoutManager(new SpeedyLayoutManager(v.getContext(), RecyclerView.VERTICAL));
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void onPrepare() {
        // ViewModelProvider on the activity returns the same SalesViewModel that FactsFragment and
        // the other sales screens use, so selectMonth below changes state that they observe.
        viewModel = new ViewModelProvider(getActivity()).get(SalesViewModel.class);
        viewModel.getKpiItems().observe(this, this::showDates);
        viewModel.getErrorMessage().observe(this, this::showPlaceholder);
    }

    /**
     * Acts only on a VISIBLE view; an INVISIBLE one keeps its state.
     */
    private void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Completion callback given to setItems; its argument is unused. It shows the main container,
     * then restores the list if an empty result had set it to GONE.
     */
    private void onDateItemsLoaded(Object o) throws Exception {
        showMain();
        showView(listView);
    }

    private void onDateSelected(String dateText) {
        viewModel.selectMonth(dateText);
        // Closes the dialog even when the host state has already been saved, which a plain dismiss
        // would not allow.
        dismissAllowingStateLoss();
    }

    private void showDates(List<TextItem> items) {
        // With null or no items the list is set to GONE, but the containers stay as they were.
        if (items != null && !items.isEmpty()) {
            adapter.setItems(items, this::onDateItemsLoaded);
        } else {
            hideView(listView);
        }
    }

    private void showPlaceholder(String summary) {
        // Every error emission, empty or not, moves to the failure container; an empty summary, as
        // judged by StringUtils.isEmpty, is replaced by the no-activity string.
        placeholderView.setText(StringUtils.isEmpty(summary) ? getString(R.string.no_delivery_activity_happening) : summary);
        showFailure();
    }

    private void showView(View view) {
        // Acts only on a GONE view, so a list left INVISIBLE is not revealed.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Containers are swapped with INVISIBLE, not GONE, so their space in the layout is kept.
     */
    private void showFailure() {
        mainContainer.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.INVISIBLE);
        failureContainer.setVisibility(View.VISIBLE);
    }

    private void showMain() {
        loadingContainer.setVisibility(View.INVISIBLE);
        failureContainer.setVisibility(View.INVISIBLE);
        mainContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Queues the add with a fixed tag on the caller's transaction and commits it, returning
     * commit()'s result. FactsFragment relies on this to run its remove in the same commit.
     */
    public int showDialog(FragmentTransaction manager) {
        manager.add(this, "DateSelectionDialog");
        return manager.commit();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed.
        return false;
    }

    // Stretch the dialog window to full width.
    @Override
    public void onStart() {
        super.onStart();
        // Skipped while getDialog() or its window is null. The height wraps the content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
