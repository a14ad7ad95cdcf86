/*
 * Lists one load report's metadata, deliveries, repunches and vehicle-wise SKUs so they can be
 * audited. A fragment-scoped DeliveriesViewModel fetches the report and builds the rows. The
 * activity-scoped AuditViewModel holds the selected load report, delivery and SKU, the navigation
 * destination, and the dialog state it shares with AddInfoDialog. Row taps go through a throttle
 * and either select a delivery or SKU and set a destination, or open the note dialog. Swiping a
 * SKU row toggles its audited flag via markAudited. The list is reloaded when the network monitor
 * reports true, when a load report note or vehicle-loaded flag succeeds, and after every toggle
 * result.
 */
package com.braveria.zapp.auditorlegacy.vehicleloaded;

import android.content.Context;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braveria.zapp.App;
import com.braveria.zapp.R;
import com.braveria.zapp.auditorlegacy.AuditViewModel;
import com.braveria.zapp.auditorlegacy.SwipeAuditCallback;
import com.braveria.zapp.auditorlegacy.dialog.AddInfoDialog;
import com.braveria.zapp.auditorlegacy.loadreports.adapter.LoadReportsAdapter;
import com.braveria.zapp.audit.load.AuditLoadReport;
import com.braveria.zapp.audit.load.Sku2;
import com.braveria.zapp.base.CachedViewFragment;
import com.braveria.zapp.model.showcase.ShowcaseItem;
import com.braveria.zapp.utils.SpeedyLayoutManager;
import com.braveria.zapp.utils.StringUtils;
import com.braveria.zapp.utils.ThreadUtils;
import com.braveria.zapp.utils.Throttler;
import com.braveria.zapp.utils.ViewFadeKt;
import com.braveria.zapp.utils.KeyboardUtils;

import java.util.List;

public class DeliveriesFragment extends CachedViewFragment {

    public DeliveriesFragment() {
        super(R.layout.fragment_audit_legacy_deliveries);
    }

    /**
     * Fetched from the system service in bindViews and used only for the short feedback pulse
     * after a toggle.
     */
    private Vibrator vibrator;
    private DeliveriesViewModel viewModel;
    private AuditViewModel auditorViewModel;

    private LoadReportsAdapter adapter;

    private ImageView closeButton;
    private TextView titleTextView;
    private ProgressBar progressBar;
    private TextView failureTextView;
    private FloatingActionButton goToTopButton;
    private RecyclerView deliveriesListView;

    /**
     * Created in bindViews. Row clicks and the vehicle-loaded button both pass through this one
     * Throttler instance.
     */
    private Throttler taskRunner;

    private void handleRowClick(ShowcaseItem item) {
        taskRunner.throttle(() -> handleRowClickInternal(item));
    }

    /**
     * The clicked item is ignored; only the vehicle-loaded dialog is opened.
     */
    private void onVehicleLoadedClicked(ShowcaseItem item) {
        taskRunner.throttle(this::openVehicleLoadedDialog);
    }

    /**
     * A 50 ms pulse.
     */
    private void vibrateDevice() {
        vibrator.vibrate(50);
    }

    /**
     * Moves the vibration onto the main thread through ThreadUtils.
     */
    private void vibrateOnMainThread() {
        ThreadUtils.runOnMainThread(this::vibrateDevice);
    }

    /**
     * Only a VISIBLE view is changed to GONE. An INVISIBLE view is left as it is.
     */
    private void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) view.setVisibility(View.GONE);
    }

    /**
     * Only a GONE view is made VISIBLE, so a view that is INVISIBLE stays hidden.
     */
    private void showView(View view) {
        if (view.getVisibility() == View.GONE) view.setVisibility(View.VISIBLE);
    }

    public static DeliveriesFragment newInstance() {
        return new DeliveriesFragment();
    }

    private void onCloseClicked(View view) {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * A null or empty list shows failureTextView with whatever text it already holds, because this
     * method does not set the text.
     */
    private void showItems(List<ShowcaseItem> items) {
        progressBar.setVisibility(View.GONE);
        if (items == null || items.isEmpty()) {
            failureTextView.setVisibility(View.VISIBLE);
            deliveriesListView.setVisibility(View.GONE);
        } else {
            failureTextView.setVisibility(View.GONE);
            deliveriesListView.setVisibility(View.VISIBLE);
            adapter.setItems(items);
        }
    }

    private void showLoadError(ANError error) {
        // A 403 ends with requireActivity().finish() instead of an inline message.
        if(error.getErrorCode() == 403) {
            requireActivity().finish();
            return;
        }

        hideView(deliveriesListView);
        hideView(progressBar);
        // Uses the ANError message, or the failed_to_connect string when that message is empty.
        String message = StringUtils.isEmpty(error.getMessage()) ? getString(R.string.failed_to_connect) : error.getMessage();
        failureTextView.setText(message);
        showView(failureTextView);
    }

    /**
     * Only load report note and vehicle-loaded flag successes refetch here. The delivery note and
     * partial dispatch successes do not.
     */
    private void onStateChanged(AuditViewModel.AuditState state) {
        if(state == AuditViewModel.AuditState.LOAD_REPORT_NOTE_SUCCESS || state == AuditViewModel.AuditState.VEHICLE_LOADED_FLAG_SUCCESS) {
            viewModel.loadReport(auditorViewModel.getSelectedLoadReport());
        }
    }

    /**
     * Observes the network monitor. True shows the spinner, clears the error text and refetches
     * the report. False shows the connection error instead.
     */
    private void onCanMarkLoadedChanged(boolean canMark) {
        if (canMark) {
            showView(progressBar);
            hideView(failureTextView);
            viewModel.loadReport(auditorViewModel.getSelectedLoadReport());
        } else {
            showConnectionError();
        }
    }

    /**
     * Receives the adapter position from SwipeAuditCallback; a negative position (such as -1 for
     * no position) is ignored. Only LoadingItem rows, which are the vehicle-wise SKUs, are
     * toggled. Swipes on any other row type do nothing. The row is marked loading and redrawn
     * before the request goes out. For a SKU that is currently audited, false is sent.
     */
    private void onDeliveryToggled(int position) {
        if (position < 0) return;
        if (!isNetworkAvailable()) {
            showError(getString(R.string.connect_to_internet));
        } else {
            ShowcaseItem item = adapter.getItem(position);
            if (item instanceof ShowcaseItem.LoadingItem) {
                ((ShowcaseItem.LoadingItem) item).setLoading(true);
                adapter.notifyItemChanged(position);
                // Request the opposite of the current audit state
                viewModel.markAudited(
                        auditorViewModel.getSelectedLoadReport().getId(),
                        item.getId(),
                        !((Sku2) item.getModel()).isAudited(),
                        this::onToggleResult
                );
            }
        }
    }

    /**
     * The state must be set before showing, because the dialog's state observer uses it to pick
     * the title and hint. An existing instance found under the same tag is reused.
     */
    private void openAddInfoDialog() {
        if(!isNetworkAvailable()) {
            showError(getString(R.string.connect_to_internet));
            return;
        }

        auditorViewModel.setState(AuditViewModel.AuditState.LOAD_REPORT_NOTE);
        AddInfoDialog dialog = (AddInfoDialog) getParentFragmentManager().findFragmentByTag("AddInfoDialog");
        if (dialog == null) dialog = AddInfoDialog.newInstance();
        dialog.showDialogFragment(getParentFragmentManager(), "AddInfoDialog");
    }

    /**
     * canMarkVehicleLoaded comes from the last populateItems call and stays false until a report
     * has loaded, so the dialog is refused before the first load.
     */
    private void openVehicleLoadedDialog() {
        if (!isNetworkAvailable()) {
            showError(getString(R.string.connect_to_internet));
            return;
        }

        if (!viewModel.getCanMarkVehicleLoaded()) {
            showTitledError(
                    getString(R.string.cannot_mark_vehicle_loaded),
                    getString(R.string.complete_auditing_and_add_vehicle_number_first)
            );
            return;
        }

        VehicleLoadedFlagDialog dialog = (VehicleLoadedFlagDialog) getParentFragmentManager().findFragmentByTag("VehicleLoadedFlagDialog");
        if (dialog == null) dialog = VehicleLoadedFlagDialog.Companion.create();
        dialog.showDialogFragment(getParentFragmentManager(), "VehicleLoadedFlagDialog");
    }

    private void setupRecyclerView() {
        adapter = new LoadReportsAdapter(
                getContext(),
                this::handleRowClick,
                this::onVehicleLoadedClicked,
                AuditViewModel.AuditDestination.LOAD_REPORT_DELIVERIES
        );
        deliveriesListView.setAdapter(adapter);
        // With no item animator, notifyItemChanged redraws rows without change animations.
        deliveriesListView.setItemAnimator(null);
        deliveriesListView.setLayoutManager(new SpeedyLayoutManager(contentView.getContext(), LinearLayoutManager.VERTICAL));
        new ItemTouchHelper(new SwipeAuditCallback(getContext(), this::onDeliveryToggled)).attachToRecyclerView(deliveriesListView);
        deliveriesListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Show the "go to top" button once the list is scrolled far enough
                if(deliveriesListView.computeVerticalScrollOffset() >= KeyboardUtils.getScreenHeight(contentView.getContext())) {
                    ViewFadeKt.fadeIn(goToTopButton, 300);
                } else {
                    ViewFadeKt.fadeOut(goToTopButton, 300);
                }
            }
        });
    }

    /**
     * Hides the spinner and reports the connect_to_internet string; the list itself is left
     * unchanged.
     */
    private void showConnectionError() {
        hideView(progressBar);
        showErrorResource(R.string.connect_to_internet);
    }

    private void vibrateInBackground() {
        new Thread(this::vibrateOnMainThread).start();
    }

    private void onGoToTopClicked(View view) {
        deliveriesListView.smoothScrollToPosition(0);
    }

    /**
     * Any error from the shared AuditViewModel is shown as a connection error, and the ANError
     * details are not used.
     */
    private void onRequestFailed(ANError error) {
        showConnectionError();
    }

    /**
     * Finds the row by SKU id rather than by the swipe position, because the list can change while
     * the request is in flight; if the row is gone it returns. ticked is the value that was
     * requested. On failure, !ticked therefore restores the earlier value: a SKU that was false,
     * requested true and failed goes back to false. Both outcomes vibrate, redraw the row, and
     * then refetch the whole report.
     */
    private void onToggleResult(
            String skuId,
            Boolean success,
            String message,
            Boolean ticked
    ) throws Exception {
        int position = adapter.indexOfId(skuId);
        if (position < 0) return;
        ShowcaseItem.LoadingItem item = (ShowcaseItem.LoadingItem) adapter.getItem(position);
        item.setLoading(false);
        if (success) {
            ((Sku2) item.getModel()).setAudited(ticked);
        } else {
            showError(message);
            // Keep the previous audit state when the request failed
            ((Sku2) item.getModel()).setAudited(!ticked);
        }
        vibrateInBackground();

        adapter.notifyItemChanged(position);
        viewModel.loadReport(auditorViewModel.getSelectedLoadReport());
    }

    /**
     * RepunchedItem rows cover both deliveries and repunches, and their flag chooses the repunched
     * or normal SKU destination. LoadingItem rows open the SKU detail. The metadata row opens the
     * note dialog. Title and placeholder rows do nothing.
     */
    private void handleRowClickInternal(ShowcaseItem item) {
        if (item instanceof ShowcaseItem.RepunchedItem) {
            auditorViewModel.setSelectedDelivery(((AuditLoadReport.Delivery) item.getModel()));
            boolean repunched = ((ShowcaseItem.RepunchedItem) item).isRepunched();
            auditorViewModel.setDestination(
                    repunched ?
                            AuditViewModel.AuditDestination.REPUNCHED_DELIVERY_SKUS :
                            AuditViewModel.AuditDestination.NORMAL_DELIVERY_SKUS
            );
        } else if (item instanceof ShowcaseItem.LoadingItem) {
            auditorViewModel.setSelectedSku((Sku2) item.getModel());
            auditorViewModel.setDestination(AuditViewModel.AuditDestination.SKU_DETAIL);
        } else if (item instanceof ShowcaseItem.MetadataItem) {
            openAddInfoDialog();
        }
    }

    @Override
    protected void bindViews(View view) {
        taskRunner = new Throttler();

        // Keeps the screen awake while this view is attached.
        view.setKeepScreenOn(true);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        closeButton = view.findViewById(R.id.closeButton);
        titleTextView = view.findViewById(R.id.titleTextView);
        progressBar = view.findViewById(R.id.progressBar);
        failureTextView = view.findViewById(R.id.failureTextView);
        goToTopButton = view.findViewById(R.id.goToTopButton);
        deliveriesListView = view.findViewById(R.id.deliveriesListView);

        setupRecyclerView();

        goToTopButton.setOnClickListener(this::onGoToTopClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    protected void setupViews() {
        // Fragment-scoped and built through the app's factory, which supplies the
        // SavedStateHandle, Application and ApiClient2 constructor arguments.
        viewModel = new ViewModelProvider(this, App.getInstance().createViewModelFactory(this)).get(DeliveriesViewModel.class);
    }

    @Override
    protected void initData() {
        // Activity-scoped, so it is the same instance that AddInfoDialog and the other audit
        // screens obtain. onCanMarkLoadedChanged uses viewModel, so setupViews must already have
        // created it when the network monitor first emits.
        auditorViewModel = new ViewModelProvider(getActivity()).get(AuditViewModel.class);
        getNetworkMonitor().observe(this, this::onCanMarkLoadedChanged);
        auditorViewModel.getState().observe(this, this::onStateChanged);
        auditorViewModel.getError().observe(this, this::onRequestFailed);
        // The HTML title is flattened to plain text before display.
        titleTextView.setText(Html.fromHtml(auditorViewModel.getSelectedLoadReport().getTitleHtml()).toString());
    }

    @Override
    protected void bindListeners() {
        viewModel.getItems().observe(this, this::showItems);
        viewModel.getError().observe(this, this::showLoadError);
    }
}
