/*
 * Shows the list of load reports held by the activity-scoped AuditViewModel and lets the user open
 * one. bindViews creates the views and the adapter. initData then gets the view model and observes
 * three sources: the network monitor drives setLoading, the item list drives showReports and
 * errors drive showError. Those handlers only switch the progress bar, list and failure text
 * between VISIBLE and GONE. Tapping a report row stores it in the view model and switches the
 * destination to that report's deliveries.
 */
package com.braveria.zapp.auditorlegacy.loadreports;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braveria.zapp.R;
import com.braveria.zapp.auditorlegacy.AuditViewModel;
import com.braveria.zapp.auditorlegacy.loadreports.adapter.LoadReportsAdapter;
import com.braveria.zapp.base.CachedViewFragment;
import com.braveria.zapp.audit.load.LoadReportResponse;
import com.braveria.zapp.model.showcase.ShowcaseItem;
import com.braveria.zapp.utils.SpeedyLayoutManager;
import com.braveria.zapp.utils.ViewFadeKt;
import com.braveria.zapp.utils.StringUtils;
import com.braveria.zapp.utils.KeyboardUtils;

import java.util.List;

public class LoadReportsFragment extends CachedViewFragment {

    /**
     * Obtained from the activity's ViewModelProvider in initData. The selection and destination
     * written here are therefore seen by anything else that gets AuditViewModel from the same
     * activity.
     */
    private AuditViewModel viewModel;

    // Views.
    private ProgressBar progressBar;
    private FloatingActionButton goToTopButton;
    private TextView failureText;
    private RecyclerView reportsList;

    private LoadReportsAdapter adapter;


    public LoadReportsFragment() {
        super(R.layout.fragment_audit_legacy_load_reports);
    }

    /**
     * Only ModelItem rows react; other item kinds are ignored. The report is stored before the
     * destination changes, so it is already set when the new destination is observed.
     */
    private void onItemClicked(ShowcaseItem item) {
        if (item instanceof ShowcaseItem.ModelItem) {
            viewModel.setSelectedLoadReport((LoadReportResponse.LoadReport2) item.getModel());
            viewModel.setDestination(AuditViewModel.AuditDestination.LOAD_REPORT_DELIVERIES);
        }
    }

    private void onGoToTopClicked(View v) {
        reportsList.smoothScrollToPosition(0);
    }

    /**
     * Only a VISIBLE view is changed, so an INVISIBLE view stays as it is. showView mirrors this
     * and only turns GONE into VISIBLE.
     */
    private void hideView(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        }
    }

    private void showView(View v) {
        if (v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static LoadReportsFragment newInstance() {
        return new LoadReportsFragment();
    }

    /**
     * Error code 403 finishes the hosting activity and shows nothing. Any other error replaces the
     * list and spinner with the error message, or with the failed_to_connect string when the
     * message is empty.
     */
    private void showError(ANError error) {
        if (error.getErrorCode() == 403) {
            requireActivity().finish();
        } else {
            hideView(reportsList);
            hideView(progressBar);
            String message = StringUtils.isEmpty(error.getMessage())
                    ? getString(R.string.failed_to_connect)
                    : error.getMessage();
            failureText.setText(message);
            showView(failureText);
        }
    }

    /**
     * A null or empty list hides both the spinner and the list but does not show the failure text.
     */
    private void showReports(List<ShowcaseItem> items) {
        hideView(progressBar);
        if (items != null && !items.isEmpty()) {
            adapter.setItems(items);
            showView(reportsList);
        } else {
            hideView(reportsList);
        }
    }

    /**
     * True shows the spinner, hides any old failure text and asks the view model to load through
     * loadPlan. False hides the spinner and shows the connect_to_internet message only if the
     * adapter holds no rows yet, so rows already shown stay visible.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            showView(progressBar);
            hideView(failureText);
            viewModel.loadPlan();
        } else {
            hideView(progressBar);
            if (adapter.getItems().isEmpty()) {
                showView(failureText);
                failureText.setText(getString(R.string.connect_to_internet));
            }
        }
    }

    @Override
    protected void bindViews(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        goToTopButton = view.findViewById(R.id.goToTopButton);
        failureText = view.findViewById(R.id.failureTextView);
        reportsList = view.findViewById(R.id.reportsListView);

        // Passes null for the second listener, and ALL_LOAD_REPORTS as the scope that the adapter
        // hands to summary rows.
        adapter = new LoadReportsAdapter(getContext(), item -> onItemClicked(item), null, AuditViewModel.AuditDestination.ALL_LOAD_REPORTS);
        reportsList.setAdapter(adapter);
        reportsList.setItemAnimator(null);
        reportsList.setLayoutManager(new SpeedyLayoutManager(view.getContext(), RecyclerView.VERTICAL));
        reportsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Checked on every scroll event. The button fades in once the list has scrolled at
                // least one screen height and fades out below that. For example, an offset of 2100
                // against a 1920 screen height fades it in, while 1500 fades it out.
                if (reportsList.computeVerticalScrollOffset() >= KeyboardUtils.getScreenHeight(view.getContext())) {
                    ViewFadeKt.fadeIn(goToTopButton, 300);
                } else {
                    ViewFadeKt.fadeOut(goToTopButton, 300);
                }
            }
        });
        goToTopButton.setOnClickListener(v -> onGoToTopClicked(v));
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initData() {
        // Set before the observers below, whose handlers call into it. The monitor's value goes
        // straight to setLoading, so each true emission triggers another loadPlan call.
        viewModel = new ViewModelProvider(getActivity()).get(AuditViewModel.class);

        // Listeners / observers.
        getNetworkMonitor().observe(this, isLoading -> setLoading(isLoading));
        viewModel.getItems().observe(this, items -> showReports(items));
        viewModel.getError().observe(this, error -> showError(error));
    }

    @Override
    protected void bindListeners() {

    }
}
