/*
 * Lists the SKUs of the delivery and load report selected in the activity-scoped AuditViewModel,
 * loading and auditing them through a fragment-scoped SkuListViewModel. initData sets the list
 * mode and adapter from the current destination, then observes the network monitor and the shared
 * audit state. When the monitor reports true, or the state reaches PARTIAL_DISPATCH_SUCCESS or
 * DELIVERY_NOTE_SUCCESS, the SKUs are reloaded and showSkus hands them to the adapter. Swiping an
 * SKU row sends its flipped audit flag and shows that row as loading until the callback updates
 * it, vibrates and reloads. skuListViewModel (created in setupViews) and adapter (created in
 * initData) must exist before any of these observers or callbacks fire.
 */
package com.braveria.zapp.auditorlegacy.skulist;

import android.content.Context;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braveria.zapp.App;
import com.braveria.zapp.R;
import com.braveria.zapp.auditorlegacy.AuditViewModel;
import com.braveria.zapp.auditorlegacy.SwipeAuditCallback;
import com.braveria.zapp.auditorlegacy.loadreports.adapter.LoadReportsAdapter;
import com.braveria.zapp.auditorlegacy.dialog.AddInfoDialog;
import com.braveria.zapp.base.CachedViewFragment;
import com.braveria.zapp.audit.load.Sku2;
import com.braveria.zapp.model.showcase.ShowcaseItem;
import com.braveria.zapp.utils.KeyboardUtils;
import com.braveria.zapp.utils.SpeedyLayoutManager;
import com.braveria.zapp.utils.ThreadUtils;
import com.braveria.zapp.utils.Throttler;
import com.braveria.zapp.utils.ViewFadeKt;

import java.util.List;

public class SkuListFragment extends CachedViewFragment {

    private SkuListViewModel skuListViewModel;
    private RecyclerView skusList;
    private ProgressBar progressBar;
    private ImageView closeButton;
    private FloatingActionButton goToTopButton;
    private TextView failureText;
    private Vibrator vibrator;
    private AuditViewModel viewModel;
    private LoadReportsAdapter adapter;
    private TextView titleText;
    private TextView subTitleText;
    private Throttler uiHandler;

    public SkuListFragment() {
        super(R.layout.fragment_audit_legacy_skus);
    }

    public static SkuListFragment newInstance() {
        return new SkuListFragment();
    }

    /**
     * Pops the top entry of the activity's back stack, closing this list.
     */
    void onCloseClick(View view) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void bindViews(View view) {
        uiHandler = new Throttler();

        // Keeps the screen awake for as long as this view is attached.
        view.setKeepScreenOn(true);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        progressBar = view.findViewById(R.id.progressBar);
        closeButton = view.findViewById(R.id.closeButton);
        goToTopButton = view.findViewById(R.id.goToTopButton);
        failureText = view.findViewById(R.id.failureTextView);
        titleText = view.findViewById(R.id.titleTextView);
        subTitleText = view.findViewById(R.id.subTitleTextView);
        skusList = view.findViewById(R.id.skusListView);

        // With no item animator, the notifyItemChanged calls for the loading state redraw rows at
        // once instead of cross-fading them.
        skusList.setItemAnimator(null);
        skusList.setLayoutManager(new SpeedyLayoutManager(view.getContext(), RecyclerView.VERTICAL));

        // Swiping an SKU toggles its audited state
        ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeAuditCallback(getContext(), this::onSkuAuditToggle));
        touchHelper.attachToRecyclerView(skusList);

        skusList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Checked on every scroll event: the go-to-top button fades in once the offset
                // reaches the threshold and fades out below it, over 300 ms each way.
                int verticalScrollOffset = skusList.computeVerticalScrollOffset();

                if (verticalScrollOffset >= KeyboardUtils.getScrollThreshold(view.getContext())) {
                    ViewFadeKt.fadeIn(goToTopButton, 300);
                } else {
                    ViewFadeKt.fadeOut(goToTopButton, 300);
                }
            }
        });

        closeButton.setOnClickListener(v -> onCloseClick(v));
        goToTopButton.setOnClickListener(v -> scrollToTop(v));
    }

    void scrollToTop(View view) {
        skusList.smoothScrollToPosition(0);
    }

    private void onSkuAuditToggle(int pos) {
        // Negative positions are dropped so an unresolved swipe position never reaches
        // adapter.getItem.
        if (pos < 0) return;

        if (!isNetworkAvailable()) {
            showError(getString(R.string.connect_to_internet));
            return;
        }

        ShowcaseItem item = adapter.getItem(pos);

        // Only SKU rows are audited; swiping a header, placeholder or metadata row does nothing
        // beyond the network check.
        if (item instanceof ShowcaseItem.LoadingItem) {
            ((ShowcaseItem.LoadingItem) item).setLoading(true);
            adapter.notifyItemChanged(pos);

            String deliveryId = viewModel.getSelectedDelivery().getId();
            String loadReportId = viewModel.getSelectedLoadReport().getId();

            // Requests the opposite of the SKU's current audited flag; the model itself is left
            // unchanged until onSkuAuditResult runs.
            skuListViewModel.auditSku(
                    loadReportId,
                    deliveryId,
                    item.getId(),
                    !((Sku2) item.getModel()).isAudited(),
                    this::onSkuAuditResult
            );
        }
    }

    /**
     * The row is looked up again by SKU id because the list may have been reloaded or shifted
     * since the swipe; if the id is gone, the result is dropped.
     */
    private void onSkuAuditResult(String itemId, Boolean succes, String message, Boolean audited) throws Exception {
        Log.d("DBG_", "onSkuSwiped: callback");
        int pos = adapter.findPositionForSku(itemId);

        if (pos < 0)
            return;

        ShowcaseItem.LoadingItem item = (ShowcaseItem.LoadingItem) adapter.getItem(pos);
        item.setLoading(false);

        // audited is the value that was requested. Example: an unaudited SKU is swiped, so true
        // was sent; success stores true, while failure shows the message and stores false, the
        // value from before the swipe.
        if (succes) {
            ((Sku2) item.getModel()).setAudited(audited);
        } else {
            showError(message);
            ((Sku2) item.getModel()).setAudited(!audited);
        }

        vibrateAsync();

        adapter.notifyItemChanged(pos);
        // After the row is updated locally, the whole list is fetched again so the metadata and
        // counts match the server.
        reloadSkus();
    }

    /**
     * A new thread is started only to hand vibrate to ThreadUtils.runOnMainThread.
     */
    private void vibrateAsync() {
        new Thread(this::vibrateInBackground).start();
    }

    private void vibrateInBackground() {
        ThreadUtils.runOnMainThread(this::vibrate);
    }

    private void vibrate() {
        // Vibrator.vibrate(long) takes milliseconds, so this is a 50 ms pulse.
        vibrator.vibrate(50);
    }

    private void reloadSkus() {
        skuListViewModel.loadSkus(viewModel.getSelectedLoadReport().getId(), viewModel.getSelectedDelivery().getId());
    }

    @Override
    protected void setupViews() {
        // Scoped to this fragment with the app's factory, unlike AuditViewModel, so the list state
        // belongs to this fragment instance.
        skuListViewModel = new ViewModelProvider(this, App.getInstance().createViewModelFactory(this)).get(SkuListViewModel.class);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(getActivity()).get(AuditViewModel.class);

        // The destination is read once here; a later switch to SKU_DETAIL does not change the list
        // mode or the adapter.
        skuListViewModel.setMode(viewModel.getDestination().getValue());

        setupAdapter(viewModel.getDestination().getValue());

        // The monitor's value arrives as loading: true shows the progress bar and reloads, false
        // hides it and shows the offline message only if the adapter holds no items.
        getNetworkMonitor().observe(this, this::onLoadingChanged);
        viewModel.getState().observe(this, this::onAuditAction);

        titleText.setText(viewModel.getSelectedDelivery().getDeliveryLabel());
        // Html.fromHtml followed by toString turns the HTML title into plain text without its
        // styling.
        subTitleText.setText(Html.fromHtml(viewModel.getSelectedLoadReport().getTitleHtml()).toString());
    }

    private void setupAdapter(AuditViewModel.AuditDestination destination) {
        adapter = new LoadReportsAdapter(getContext(), this::onItemClick, null, destination);
        skusList.setAdapter(adapter);
    }

    private void onItemClick(ShowcaseItem item) {
        // Taps go through the Throttler instead of calling onSkuItemClick directly.
        uiHandler.throttle(() -> onSkuItemClick(item));
    }

    private void onSkuItemClick(ShowcaseItem item) {
        if (item instanceof ShowcaseItem.LoadingItem) {
            viewModel.setSelectedSku((Sku2) item.getModel());
            // Changing the shared destination is how this tap leads to the SKU detail; the
            // selected SKU is set first so it is in place when the destination changes.
            viewModel.setDestination(AuditViewModel.AuditDestination.SKU_DETAIL);
        } else if (item instanceof ShowcaseItem.MetadataItem) {
            showDeliveryNoteDialog();
        }
    }

    private void showDeliveryNoteDialog() {
        if (!isNetworkAvailable()) {
            showError(getString(R.string.connect_to_internet));
            return;
        }

        viewModel.setState(AuditViewModel.AuditState.DELIVERY_NOTE);

        AddInfoDialog addInfoDialog = (AddInfoDialog) getParentFragmentManager().findFragmentByTag("AddInfoDialog");
        if (addInfoDialog == null) {
            addInfoDialog = AddInfoDialog.newInstance();
        }

        addInfoDialog.showDialogFragment(getParentFragmentManager(), "AddInfoDialog");
    }

    /**
     * Both the partial dispatch and delivery note dialogs report success through the shared state,
     * and either one changes the server-side list, so it is reloaded.
     */
    private void onAuditAction(AuditViewModel.AuditState action) {
        if (action == AuditViewModel.AuditState.PARTIAL_DISPATCH_SUCCESS
                || action == AuditViewModel.AuditState.DELIVERY_NOTE_SUCCESS) {
            reloadSkus();
        }
    }

    /**
     * Only changes VISIBLE to GONE; an INVISIBLE view is left as it is. showView likewise only
     * turns GONE into VISIBLE.
     */
    private void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    private void showView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void onLoadingChanged(boolean loading) {
        if (loading) {
            showView(progressBar);
            hideView(failureText);
            reloadSkus();
        } else {
            hideView(progressBar);
            if (adapter.getItems().isEmpty()) {
                showView(failureText);
                failureText.setText(getString(R.string.connect_to_internet));
            }
        }
    }

    @Override
    protected void bindListeners() {
        // Each list posted by loadSkus through the SingleLiveEvent is passed to showSkus.
        skuListViewModel.getSkus().observe(this, this::showSkus);
    }

    private void showSkus(List<ShowcaseItem> items) {
        progressBar.setVisibility(View.GONE);

        // A null or empty result hides the list and shows the failure text with whatever text it
        // last had, and the adapter keeps its previous items.
        if (items == null || items.isEmpty()) {
            failureText.setVisibility(View.VISIBLE);
            skusList.setVisibility(View.GONE);
            return;
        }

        failureText.setVisibility(View.GONE);
        skusList.setVisibility(View.VISIBLE);
        adapter.setItems(items);
    }

}
