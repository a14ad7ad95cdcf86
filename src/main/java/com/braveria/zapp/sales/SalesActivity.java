/*
 * Hosts the sales screen: a bottom bar with an orders tab and a facts tab, a container that shows
 * one of two fragments, and a header with the user name and an optional BDO selector. Tab taps and
 * selector clicks are not handled here directly; they call into SalesViewModel, which emits an
 * Action, and observing that action is what switches the visible fragment or opens the BDO dialog.
 * The view model also sends back the BDO name, the selected BDO (which triggers a reload) and
 * network errors. onCreate builds the fragments, then the view model, then the views, and only
 * then starts observing.
 */
package com.braveria.zapp.sales;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.androidnetworking.error.ANError;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braveria.zapp.App;
import com.braveria.zapp.R;
import com.braveria.zapp.base.OrientationLockedActivity;
import com.braveria.zapp.api.Session;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.sales.bdo.BdoSelectionDialog;
import com.braveria.zapp.sales.facts.FactsFragment;
import com.braveria.zapp.sales.overview.SalesFragment;
import com.braveria.zapp.utils.FragmentUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Sales home screen with a bottom tab bar switching between the orders and facts tabs.
 */
public class SalesActivity extends OrientationLockedActivity implements AHBottomNavigation.OnTabSelectedListener {

    // MARK:- Fragments
    private SalesFragment ordersFragment;

    private FactsFragment factsFragment;
    private AHBottomNavigation bottomNavigation;
    private SalesViewModel viewModel;
    /**
     * Both tab fragments, passed to FragmentUtils.showOnly together with the one to display.
     */
    private final Set<Fragment> fragments = new HashSet<>();

    // MARK:- Utility Methods

    private void setBdoSelectionText(String name) {
        // The view model's response handler sets canSelectBdo before it sets the BDO name, so the
        // flag read here comes from the same response as the name.
        findViewById(R.id.bdoSelectionContainer).setVisibility(viewModel.canSelectBdo ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.bdoSelectionTextView))
                .setText(name);
    }

    private void onBdoSelected(SalesHomepageRes.Bdo bdo) {
        // The new BDO isn't passed on; loadSales reads the selected BDO's id back from the view
        // model to build its request.
        viewModel.loadSales();
    }

    private void selectTab(SalesViewModel.Action action) {
        switch (action) {
            case fACTS:
                // Passing false stops AHBottomNavigation from calling onTabSelected, which would
                // otherwise send the same action back to the view model.
                bottomNavigation.setCurrentItem(SalesTab.KPIS.getPosition(), false);
                // The fragment is added only the first time, under the tag that setupFragments
                // looks up after recreation.
                if (!factsFragment.isAdded())
                    FragmentUtils.addFragment(this, factsFragment, R.id.container, "FactsPage");
                FragmentUtils.showOnly(this, factsFragment, fragments);
                break;
            case ORDERS:
                bottomNavigation.setCurrentItem(SalesTab.ORDERS.getPosition(), false);
                if (!ordersFragment.isAdded())
                    FragmentUtils.addFragment(this, ordersFragment, R.id.container, "SalesPage");
                FragmentUtils.showOnly(this, ordersFragment, fragments);
                break;
            case BDO_SELECTION:
                showBdoSelectionFragment();
                break;
        }
    }

    private void handleError(ANError error) {
        // A 403 response closes the screen instead of offering a retry; in both cases the error is
        // recorded in Crashlytics below.
        if (error.getErrorCode() == 403)
            finish();
        else {
            MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder();
            builder.setMessage(getString(R.string.check_internet_and_try_again));
            builder.setPositiveText(getString(R.string.retry));
            builder.setNegativeText(getString(R.string.cancel));
            // Retry starts a new load, and if it fails too, the failure comes back here through
            // the error LiveData.
            builder.setPositiveListener(viewModel::loadSales);
            builder.setCancelable(true);
            builder.build()
                    .show(getSupportFragmentManager(), null);
        }
        FirebaseCrashlytics.getInstance().recordException(error);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SalesActivity.class));
    }

    private void initSession() {
        ((TextView) findViewById(R.id.nameTextView)).setText(Session.getDisplayName());
        ((TextView) findViewById(R.id.versionTextView)).setText("v 133");
        findViewById(R.id.dbgView).setVisibility(View.GONE);
        // The BDO name text works as the selector button, and the click goes through the view
        // model as a BDO_SELECTION action.
        findViewById(R.id.bdoSelectionTextView).setOnClickListener(this::onBdoSelectionClicked);

        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setAccentColor(getCompatColor(R.color.salesColorPrimaryDark));
        bottomNavigation.setInactiveColor(getCompatColor(R.color.greyD0));
        bottomNavigation.setNotificationBackgroundColorResource(R.color.cartBadge);
        // Items are added ORDERS first, then KPIS, so their indexes match SalesTab positions 0 and
        // 1 and the cases in onTabSelected.
        bottomNavigation.addItem(SalesTab.ORDERS.getTabItem());
        bottomNavigation.addItem(SalesTab.KPIS.getTabItem());
        bottomNavigation.setOnTabSelectedListener(this);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
    }

    private void setupFragments() {
        // After recreation the fragment manager restores fragments by tag, so existing ones are
        // reused instead of being added a second time; new instances are created only when none
        // are found.
        Fragment restoredFacts = getSupportFragmentManager().findFragmentByTag("FactsPage");
        factsFragment = restoredFacts instanceof FactsFragment ? (FactsFragment) restoredFacts : FactsFragment.newInstance();
        fragments.add(factsFragment);
        Fragment restoredOrders = getSupportFragmentManager().findFragmentByTag("SalesPage");
        ordersFragment = restoredOrders instanceof SalesFragment ? (SalesFragment) restoredOrders : SalesFragment.newInstance();
        fragments.add(ordersFragment);
    }

    private void setupViewModel() {
        // ViewModelProvider keeps the same SalesViewModel across configuration changes, so its
        // LiveData values and refresh subscription outlive this activity instance.
        viewModel = (new ViewModelProvider(this, App.getInstance().createLegacyViewModelFactory())).get(SalesViewModel.class);
    }

    private void onBdoSelectionClicked(View clickedView) {
        viewModel.requestBdoSelection();
    }

    // MARK:- ui
    public void showBdoSelectionFragment() {
        BdoSelectionDialog bdoDialog = BdoSelectionDialog.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Any BdoSelectionDialog already on screen is handed to FragmentUtils.removeShown in the
        // same transaction that shows the new dialog.
        FragmentUtils.removeShown(this, transaction, BdoSelectionDialog.class);
        bdoDialog.showDialog(transaction);
    }

    @Override
    public boolean onTabSelected(int position, boolean isPrevSelected) {
        // Positions follow the addItem order in initSession, and any other index is reported as
        // not handled.
        switch (position) {
            case 0:
                viewModel.showOrders();
                return true;
            case 1:
                viewModel.showFacts();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        // Shows the offline prompt while disconnected and restarts the refresh on reconnect;
        // startAutoRefresh ignores the call if its subscription is still active.
        findViewById(R.id.networkPrompt).setVisibility(connected ? View.GONE : View.VISIBLE);
        if (connected)
            viewModel.startAutoRefresh();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        setupFragments();
        setupViewModel();
        initSession();
        // Only a fresh start selects the orders tab; after recreation the retained actions
        // LiveData still holds the last action and replays it to the observer below.
        if (savedInstanceState == null)
            viewModel.showOrders();

        // Observing last still works, because LiveData delivers the latest value (such as the
        // ORDERS action just set) to a new observer once the activity is started.
        observeViewModel();
    }

    private void observeViewModel() {
        viewModel.getActions().observe(this, this::selectTab);
        viewModel.getBdoName().observe(this, this::setBdoSelectionText);
        viewModel.getSelectedBdo().observe(this, this::onBdoSelected);
        viewModel.getError().observe(this, this::handleError);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer while the screen is paused; in this class it restarts only through
        // onNetworkChanged, the sole caller of startAutoRefresh here.
        viewModel.stopAutoRefresh();
    }

}
