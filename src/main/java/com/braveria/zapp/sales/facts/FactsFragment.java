/*
 * Shows the list of sales facts for the selected month and lets the user change the month or read
 * a fact's description. initData subscribes to the activity-scoped SalesViewModel. View-state
 * changes switch between the loading and main containers, sales items feed the FactAdapter, and an
 * error message brings up the failure container. The month name fills the date label. Tapping the
 * label opens DateSelectionDialog as a child fragment, which writes the picked month back into the
 * same model. Tapping a fact opens a message dialog that shows its description.
 */
package com.braveria.zapp.sales.facts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.braveria.zapp.R;
import com.braveria.zapp.base.CachedViewFragment;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.list.item.LoadItemBase;
import com.braveria.zapp.sales.SalesHomepageRes;
import com.braveria.zapp.sales.SalesViewModel;
import com.braveria.zapp.sales.date.DateSelectionDialog;
import com.braveria.zapp.sales.items.FactAdapter;
import com.braveria.zapp.utils.SpeedyLayoutManager;
import com.braveria.zapp.utils.StringUtils;

import java.util.List;

public class FactsFragment extends CachedViewFragment {
    private SalesViewModel viewModel;
    private ViewGroup mainContainer;
    private ViewGroup loadingContainer;
    private ViewGroup failureContainer;
    private TextView placeholderView;
    private RecyclerView listView;
    private FactAdapter adapter;
    private TextView selectedDateView;
    /**
     * Holds only the most recent description dialog. OK dismisses the dialog it was tapped in.
     */
    private MessageDialogFragment dialogHelper;

    public FactsFragment() {
        super(R.layout.fragment_facts);
    }

    public static FactsFragment newInstance() {
        return new FactsFragment();
    }

    @Override
    protected void bindViews(View v) {
        mainContainer = v.findViewById(R.id.mainView);
        loadingContainer = v.findViewById(R.id.loadingView);
        failureContainer = v.findViewById(R.id.failureView);
        placeholderView = v.findViewById(R.id.placeholderTextView);
        listView = v.findViewById(R.id.factsListView);
        // Fact taps reach showDescriptionDialog with the tapped Fact.
        adapter = new FactAdapter(getContext(), this::showDescriptionDialog);

        listView.setAdapter(adapter);
        // No item animator, so replacing the rows plays none of the default change animations.
        listView.setItemAnimator(null);
        listView.setLayoutManager(new SpeedyLayoutManager(v.getContext(), RecyclerView.VERTICAL));

        selectedDateView = v.findViewById(R.id.selectedDateTextView);
        // The date label is the only way into the month picker on this screen.
        v.findViewById(R.id.selectedDateTextView).setOnClickListener(this::onDateClicked);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void initData() {
        // Scoping the provider to the activity gives this fragment the same SalesViewModel that
        // DateSelectionDialog writes its selection to.
        viewModel = new ViewModelProvider(getActivity()).get(SalesViewModel.class);
        // The state observer and the error observer each drive the containers, so whichever emits
        // last decides what is on screen.
        viewModel.getViewState().observe(this, this::onStateChanged);
        viewModel.getSalesItems().observe(this, this::showFacts);
        viewModel.getErrorMessage().observe(this, this::showPlaceholder);
        // The label shows whatever the model emits as the month name, including null, without a
        // default.
        viewModel.getMonthName().observe(this, this::showSelectedDate);
    }

    @Override
    protected void bindListeners() {
    }

    private void showFailureState() {
        // The three containers trade places through INVISIBLE rather than GONE, so each keeps its
        // layout space.
        mainContainer.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.INVISIBLE);
        failureContainer.setVisibility(View.VISIBLE);
    }

    private void showLoadingState() {
        mainContainer.setVisibility(View.INVISIBLE);
        failureContainer.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
    }

    private void showMainState() {
        loadingContainer.setVisibility(View.INVISIBLE);
        failureContainer.setVisibility(View.INVISIBLE);
        mainContainer.setVisibility(View.VISIBLE);
    }

    private void showView(View view) {
        // Only a GONE view is made VISIBLE; an INVISIBLE one stays hidden.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        // Only a VISIBLE view becomes GONE; INVISIBLE is left alone.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }


    private void onDateClicked(View v) {
        showDateSelection();
    }

    /**
     * Completion callback handed to the adapter's setItems, with its argument unused. It moves to
     * the main state and brings back a list that an earlier empty result had hidden.
     */
    private void onFactItemsLoaded(Object o) throws Exception {
        showMainState();
        showView(listView);
    }

    private void onStateChanged(SalesViewModel.ViewState state) {
        // Only LOADING and SUCCESS change the containers. Any other state is ignored here, so the
        // failure container appears only through showPlaceholder.
        switch (state) {
            case LOADING:
                showLoadingState();
                break;
            case SUCCESS:
                showMainState();
                break;
        }
    }

    private void showFacts(List<LoadItemBase> items) {
        // A null or empty list hides the list but leaves the current container showing, for
        // example the main container after SUCCESS.
        if (items != null && !items.isEmpty()) {
            adapter.setItems(items, this::onFactItemsLoaded);
        } else {
            hideView(listView);
        }
    }

    private void showSelectedDate(String summary) {
        selectedDateView.setText(summary);
    }

    private void showPlaceholder(String summary) {
        // Any error emission moves to the failure state; when StringUtils.isEmpty accepts the
        // summary, the no-activity string is shown instead.
        placeholderView.setText(StringUtils.isEmpty(summary) ? getString(R.string.no_delivery_activity_happening) : summary);
        showFailureState();
    }

    /**
     * Package-private so the adapter's callback can reach it. The message is the fact's
     * description and the only button is the OK text.
     */
    void showDescriptionDialog(SalesHomepageRes.Fact fact) {
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder();
        builder.setMessage(fact.getDescription());
        builder.setPositiveText(getString(R.string.ok));
        // A null negative text is passed, so only the positive button shows. It closes its own
        // dialog, so no listener is set.
        builder.setNegativeText(null);
        builder.setCancelable(true);
        // Each tap builds a new dialog and overwrites this field.
        dialogHelper = builder.build();
        // Shown through the child fragment manager with no tag, so each dialog stays tied to this
        // fragment.
        dialogHelper.show(getChildFragmentManager(), null);
    }

    /**
     * Each call creates a new picker instance, so repeated taps can add more than one. The remove
     * and the add are carried by one transaction, which showDialog commits.
     */
    public void showDateSelection() {
        DateSelectionDialog dialog = DateSelectionDialog.newInstance();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.remove(dialog);
        dialog.showDialog(fragmentTransaction);
    }
}
