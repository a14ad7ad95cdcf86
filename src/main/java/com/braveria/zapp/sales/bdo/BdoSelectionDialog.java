/*
 * Lets the user pick one BDO entry from a list and hands the choice back to the activity-scoped
 * SalesViewModel before closing. onPrepare subscribes to the BDO items and the shared error
 * message. A non-empty item list goes to the NameAdapter, whose completion callback brings up the
 * main container and the list, while any error message swaps in the failure container. Tapping a
 * row calls selectBdo and dismisses the dialog. The observer callbacks use the views bound in
 * initViews, so those fields must be set before any value arrives.
 */
package com.braveria.zapp.sales.bdo;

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
import com.braveria.zapp.list.item.ModelItem;
import com.braveria.zapp.sales.SalesHomepageRes;
import com.braveria.zapp.sales.SalesViewModel;
import com.braveria.zapp.sales.items.NameAdapter;
import com.braveria.zapp.utils.SpeedyLayoutManager;
import com.braveria.zapp.utils.StringUtils;

import java.util.List;

public class BdoSelectionDialog extends LayoutFragment implements DialogInterface.OnKeyListener {
    private SalesViewModel viewModel;
    private ViewGroup mainContainer;
    private ViewGroup loadingContainer;
    private ViewGroup failureContainer;
    private TextView placeholderView;
    private RecyclerView listView;
    private NameAdapter adapter;

    public BdoSelectionDialog() {
        super(R.layout.dialog_bdo_selection);
    }

    public static BdoSelectionDialog newInstance() {
        return new BdoSelectionDialog();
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
        listView = v.findViewById(R.id.bdosListView);
        // The adapter reports row taps through onBdoSelected, the only path in this dialog that
        // writes back to the view model.
        adapter = new NameAdapter(getContext(), this::onBdoSelected);
        listView.setAdapter(adapter);
        // With no item animator, replacing the rows runs none of the default change animations.
        listView.setItemAnimator(null);
        listView.setLayoutManager(new SpeedyLayoutManager(v.getContext(), RecyclerView.VERTICAL));
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onPrepare() {
        // Every sales screen asks this provider for SalesViewModel, so they share one instance
        // whenever getActivity() yields the same owner.
        viewModel = new ViewModelProvider(getActivity()).get(SalesViewModel.class);
        // Both observers are bound to this fragment's lifecycle, so LiveData pauses delivery while
        // it is inactive and hands over the latest value when it becomes active again.
        viewModel.getBdoItems().observe(this, this::showBdos);
        viewModel.getErrorMessage().observe(this, this::showPlaceholder);
    }

    /**
     * Only a VISIBLE view is switched to GONE; an INVISIBLE view is left as it is.
     */
    private void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Handed to the adapter as the completion callback of setItems, with its argument ignored. It
     * shows the main container, then brings the list back if an earlier empty result had set it to
     * GONE.
     */
    private void onBdoItemsLoaded(Object o) throws Exception {
        showMain();
        showView(listView);
    }

    private void onBdoSelected(SalesHomepageRes.Bdo bdo) {
        viewModel.selectBdo(bdo);
        // dismissAllowingStateLoss still closes the dialog after the host has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    private void showBdos(List<ModelItem> items) {
        // A null or empty list only hides the list; the container states are untouched, so
        // whichever container was shown last stays on screen.
        if (items != null && !items.isEmpty()) {
            adapter.setItems(items, this::onBdoItemsLoaded);
        } else {
            hideView(listView);
        }
    }

    private void showPlaceholder(String summary) {
        // Any emission switches to the failure container. When StringUtils.isEmpty accepts the
        // summary, the no-activity string is shown in its place.
        placeholderView.setText(StringUtils.isEmpty(summary) ? getString(R.string.no_delivery_activity_happening) : summary);
        showFailure();
    }

    private void showView(View view) {
        // Only a GONE view is made VISIBLE, so a list left INVISIBLE stays hidden.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The containers trade places through INVISIBLE rather than GONE, so each keeps its layout
     * space while another one is shown.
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
     * Adds this dialog to the caller's transaction under a fixed tag and commits it. Anything the
     * caller already queued on that transaction runs in the same commit, and the result of
     * commit() is passed back.
     */
    public int showDialog(FragmentTransaction manager) {
        manager.add(this, "BdoSelectionDialog");
        return manager.commit();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false means no key event is consumed here.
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
