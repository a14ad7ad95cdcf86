/*
 * Hosts the delivery-man screens: a bottom bar with four tab pages, a deposit-instructions page
 * laid over them, and dialogs for delivery detail, SKU detail, accepting, rejecting and location
 * reports. Navigation runs through the view model. Tab taps call its show methods, which publish a
 * PageCommand, and onPageCommand turns that command into fragment or dialog changes, so the bar
 * and the container stay in step wherever the command came from. onCreate must create the
 * fragments and the view model before the layout and the observers, because both use those fields.
 * Accept, reject and report first pass through LocationPermissions; accept and reject then run a
 * location settings check, and a settings resolution comes back through onActivityResult.
 */
package com.braveria.zapp.deliveryman;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.androidnetworking.error.ANError;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braveria.zapp.App;
import com.braveria.zapp.R;
import com.braveria.zapp.base.BaseActivity;
import com.braveria.zapp.api.Session;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.deliveryman.complete.MarkDeliveryCompleteDialog;
import com.braveria.zapp.deliveryman.detail.DeliveryDetailDialog;
import com.braveria.zapp.deliveryman.locationreport.ReportLocationDialog;
import com.braveria.zapp.deliveryman.detail.status.RejectDeliveryDialog;
import com.braveria.zapp.deliveryman.sku.SkuDetailDialog;
import com.braveria.zapp.deliveryman.summary.DeliveryManSummaryFragment;
import com.braveria.zapp.deliveryman.account.DeliveryManAccountFragment;
import com.braveria.zapp.deliveryman.orders.DeliveryManOrdersFragment;
import com.braveria.zapp.deliveryman.map.OrdersMapFragment;
import com.braveria.zapp.deliveryman.view.deposit.DepositInstructionsFragment;
import com.braveria.zapp.utils.FragmentUtils;
import com.braveria.zapp.utils.LocationRequestFactory;
import com.braveria.zapp.utils.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class DeliveryManActivity extends BaseActivity implements AHBottomNavigation.OnTabSelectedListener {

    /**
     * The tab pages and the overlay page. initFragments creates or recovers each one once, and the
     * activity keeps it for its whole life.
     */
    private DeliveryManOrdersFragment listFragment;
    private OrdersMapFragment mapFragment;
    private DeliveryManSummaryFragment summaryFragment;
    private DeliveryManAccountFragment accountFragment;
    private DepositInstructionsFragment cashFragment;
    /**
     * The message dialog built last. retryLoad dismisses whatever this holds, so a newer dialog
     * replaces the reference to an older one.
     */
    private MessageDialogFragment currentDialog;
    private DeliveryManViewModel viewModel;
    private AHBottomNavigation bottomNavigation;

    /**
     * A fragment in tabFragments is a tab page that showOnly switches between. A fragment in
     * standaloneFragments is an overlay that back press and tab switches remove.
     */
    private final Set<Fragment> tabFragments = new HashSet<>();
    private final Set<Fragment> standaloneFragments = new HashSet<>();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DeliveryManActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The network monitor in observeViewModel feeds this. true hides the offline banner and
     * reloads at once instead of waiting up to five minutes for the next refresh tick.
     */
    public void onNetworkChanged(boolean status) {
        findViewById(R.id.networkPrompt).setVisibility(status ? View.GONE : View.VISIBLE);
        if (status) {
            viewModel.loadDeliveries();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Codes 1 (accept) and 2 (reject) are the ones passed to startResolutionForResult below.
        // Only RESULT_OK re-runs that settings check; a cancelled resolution leaves the page as it is.
        if (requestCode == 1 || requestCode == 2) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (requestCode == 1) checkLocationSettingsForAccept(); else checkLocationSettingsForReject();
                    break;
            }
        }
    }

    /**
     * removeShown is given the same transaction that the new dialog is shown with, so an open
     * detail dialog is dropped rather than left under the new one.
     */
    public void showDeliveryDetailPage() {
        DeliveryDetailDialog dialog = DeliveryDetailDialog.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentUtils.removeShown(this, transaction, DeliveryDetailDialog.class);
        dialog.show(transaction);
    }

    /**
     * Checks the device location settings against the request from LocationRequestFactory. On
     * success it opens the completion dialog. On a resolvable failure it asks the user to change
     * settings under request code 1, and onActivityResult calls this again after RESULT_OK. The
     * listeners are bound to this activity.
     */
    public void checkLocationSettingsForAccept() {
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this)
                .checkLocationSettings(LocationRequestFactory.buildSettingsRequest());
        task.addOnSuccessListener(this, this::showMarkDeliveryCompleteDialog);
        task.addOnFailureListener(this, this::resolveLocationError);
    }

    /**
     * The response is not read; reaching this method means the settings check passed.
     */
    private void showMarkDeliveryCompleteDialog(LocationSettingsResponse locationSettings) {
        MarkDeliveryCompleteDialog.Companion.newInstance().show(
                getSupportFragmentManager(), "MarkDeliveryCompleteDialog");
    }

    /**
     * If the failure is not a ResolvableApiException, or the resolution cannot be launched, the
     * method ends quietly and no dialog appears.
     */
    private void resolveLocationError(Exception e) {
        if (e instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) e).startResolutionForResult(this, 1);
            } catch (IntentSender.SendIntentException ignored) {
            }
        }
    }

    /**
     * Follows the same flow as the accept check. Success opens the reject page instead, and
     * resolution uses request code 2.
     */
    public void checkLocationSettingsForReject() {
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this)
                .checkLocationSettings(LocationRequestFactory.buildSettingsRequest());
        task.addOnSuccessListener(this, this::showRejectDeliveryPage);
        task.addOnFailureListener(DeliveryManActivity.this, this::resolveRejectLocationError);
    }

    /**
     * Any reject dialog still showing is removed in the transaction the new one uses; this dialog
     * is opened through showIn rather than show.
     */
    private void showRejectDeliveryPage(LocationSettingsResponse settings) {
        RejectDeliveryDialog dialog = RejectDeliveryDialog.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentUtils.removeShown(this, transaction, RejectDeliveryDialog.class);
        dialog.showIn(transaction);
    }

    private void resolveRejectLocationError(Exception e) {
        if (e instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) e).startResolutionForResult(this, 2);
            } catch (IntentSender.SendIntentException ignored) {
            }
        }
    }

    /**
     * LocationPermissions calls this once the permission is held. Unlike accept and reject, no
     * settings check runs first.
     */
    public void showReportLocationDialog() {
        ReportLocationDialog.Companion.createInstance().show(getSupportFragmentManager(), "ReportLocationDialog");
    }

    public void showSkuDetailPage() {
        SkuDetailDialog dialog = SkuDetailDialog.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentUtils.removeShown(this, transaction, SkuDetailDialog.class);
        dialog.show(transaction);
    }

    /**
     * serverOutPrompt drives this, and the view model sets it from response.isCached(), so a
     * cached homepage response shows the banner.
     */
    private void setServerOutVisible(Boolean visible) {
        findViewById(R.id.serverOutPrompt).setVisibility(visible ? View.VISIBLE : View
                .GONE);
    }

    /**
     * Hands the result to LocationPermissions. That class resumes the accept, reject or report
     * flow only when every requested permission was granted; a denial ends the action there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Downtime responses reach this method. An empty message falls back to the generic text. The
     * dialog cannot be cancelled, and its OK button has no listener.
     */
    private void showNoDeliveryMessage(String message) {

        String messageText = StringUtils.isEmpty(message) ?
                getString(R.string.no_delivery_activity_happening) : message;

        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder();
        builder.setMessage(messageText);
        builder.setPositiveText(getString(R.string.ok));
        builder.setPositiveListener(null);
        builder.setCancelable(false);

        currentDialog = builder.build();
        currentDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * A 403 closes the activity. Any other code shows the retry dialog only while no deliveries
     * are held, so a failed background refresh leaves a loaded list alone. For example, a 500 with
     * three deliveries loaded shows no dialog. Crashlytics records every error, 403 included.
     */
    private void handleLoadError(ANError error) {

        switch (error.getErrorCode()) {
            case 403:
                finish();
                break;
            default:
                if (viewModel.getDeliveriesLive().getValue() == null
                        || viewModel.getDeliveriesLive().getValue().isEmpty()) {
                    MessageDialogFragment.Builder builder = new MessageDialogFragment
                            .Builder();
                    builder.setMessage(getString(R.string.check_internet_and_try_again));
                    builder.setPositiveText(getString(R.string.retry));
                    builder.setNegativeText(getString(R.string.cancel));
                    builder.setPositiveListener(this::retryLoad);
                    builder.setCancelable(true);

                    currentDialog = builder.build();
                    currentDialog.show(getSupportFragmentManager(), null);
                }
                break;
        }

        FirebaseCrashlytics.getInstance().recordException(error);
    }

    /**
     * Starts the reload and then dismisses the dialog that offered it. dismissAllowingStateLoss
     * lets the dismissal go through even if the activity state was already saved.
     */
    private void retryLoad() {
        viewModel.loadDeliveries();
        currentDialog.dismissAllowingStateLoss();
    }

    /**
     * Each observer follows this activity's lifecycle. LiveData hands its latest value to a new
     * active observer, so a command set earlier, such as the MAP from onCreate, is still acted on.
     */
    private void observeViewModel() {

        getNetworkMonitor().observe(this, this::onNetworkChanged);
        viewModel.getPageCommand().observe(this, this::onPageCommand);
        viewModel.getErrorEvent().observe(this, this::handleLoadError);
        viewModel.getDowntimeMessage().observe(this, this::showNoDeliveryMessage);
        viewModel.getServerOutPrompt().observe(this, this::setServerOutVisible);
    }

    /**
     * The false argument to setCurrentItem keeps the bar from calling onTabSelected back, which
     * would publish the same command again.
     */
    private void onPageCommand(DeliveryManViewModel.PageCommand command) {
        switch (command) {
            // Every tab follows the same steps: sync the bar, add the fragment when isAdded() is false,
            // then showOnly it against tabFragments.
            case MAP:
                bottomNavigation.setCurrentItem(DeliveryTab.MAP.getIndex(), false);
                if (!mapFragment.isAdded()) {
                    FragmentUtils.addFragment(this, mapFragment, R.id.container,
                            "DeliveryMapPage");
                }
                FragmentUtils.showOnly(this, mapFragment, tabFragments);
                break;
            case DELIVERY_LIST:
                bottomNavigation.setCurrentItem(DeliveryTab.LIST.getIndex(), false);
                if (!listFragment.isAdded()) {
                    FragmentUtils.addFragment(this, listFragment, R.id.container,
                            "DeliveryListPage");
                }
                FragmentUtils.showOnly(this, listFragment, tabFragments);
                break;
            case SUMMARY:
                bottomNavigation.setCurrentItem(DeliveryTab.SUMMARY.getIndex(), false);
                if (!summaryFragment.isAdded()) {
                    FragmentUtils.addFragment(this, summaryFragment, R.id.container,
                            "SummaryPage");
                }
                FragmentUtils.showOnly(this, summaryFragment, tabFragments);
                break;
            case ACCOUNT:
                bottomNavigation.setCurrentItem(DeliveryTab.ACCOUNT.getIndex(), false);
                if (!accountFragment.isAdded()) {
                    FragmentUtils.addFragment(this, accountFragment, R.id.container,
                            "AccountPage");
                }
                FragmentUtils.showOnly(this, accountFragment, tabFragments);
                break;
            case DELIVERY_DETAIL:
                showDeliveryDetailPage();
                break;
            case CASH_INSTRUCTIONS:
                // Added over the current tab unless already shown. onBackPressed and
                // hideStaleFragments remove it.
                if (!cashFragment.isAdded()) {
                    FragmentUtils.addFragment(this, cashFragment, R.id.container,
                            "DepositInstructionsFragment");
                }
                break;
            // The permission check either continues at once or waits for
            // onRequestPermissionsResult.
            case ACCEPT_DELIVERY:
                LocationPermissions.acceptWithPermissionCheck(this);
                break;
            case REJECT_DELIVERY:
                LocationPermissions.rejectWithPermissionCheck(this);
                break;
            case REPORT_LOCATION:
                LocationPermissions.reportLocationWithPermissionCheck(this);
                break;
            case SKU_DETAIL:
                showSkuDetailPage();
                break;
        }
    }

    /**
     * Inflates the layout, so it must run before any findViewById. Tabs are added in DeliveryTab
     * order, which makes each bar position equal to the index that onTabSelected switches on.
     */
    @SuppressLint("SetTextI18n")
    private void initSession() {

        setContentView(R.layout.activity_delivery_man);
        TextView nameTextView = findViewById(R.id.nameTextView);
        nameTextView.setText(Session.getName());

        TextView versionTextView = findViewById(R.id.versionTextView);
        versionTextView.setText("v 133");

        findViewById(R.id.dbgView).setVisibility(View.GONE);

        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setAccentColor(getCompatColor(R.color.deliveryManColorPrimaryDark));
        bottomNavigation.setInactiveColor(getCompatColor(R.color.greyD0));
        bottomNavigation.setNotificationBackgroundColorResource(R.color.cartBadge);
        bottomNavigation.addItem(DeliveryTab.MAP.getTabItem());
        bottomNavigation.addItem(DeliveryTab.LIST.getTabItem());
        bottomNavigation.addItem(DeliveryTab.SUMMARY.getTabItem());
        bottomNavigation.addItem(DeliveryTab.ACCOUNT.getTabItem());
        bottomNavigation.setOnTabSelectedListener(this);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
    }

    /**
     * Removes every fragment in the manager that is registered as standalone, which means the
     * deposit-instructions page from initFragments. Tab pages are left in place.
     */
    private void hideStaleFragments() {

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (!isStandalone(fragment)) {
                continue;
            }
            FragmentUtils.removeFragment(this, fragment);
        }
    }

    /**
     * Positions 0 to 3 match the DeliveryTab indexes. Each one publishes a command instead of
     * swapping fragments here, so the change goes through onPageCommand. For example, tapping
     * position 2 posts SUMMARY and then removes the deposit page if it is open. An unknown
     * position returns false and leaves overlays as they are.
     */
    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {

        switch (position) {
            case 0:
                viewModel.showMap();
                break;
            case 1:
                viewModel.showDeliveryList();
                break;
            case 2:
                viewModel.showSummary();
                break;
            case 3:
                viewModel.showAccount();
                break;
            default:
                return false;
        }

        hideStaleFragments();
        return true;
    }

    @Override
    public void onBackPressed() {

        // findFragmentById returns the fragment added to the container most recently. The deposit
        // page is added over a tab, so it is what back press removes.
        Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        // With a tab page or an empty container on top, back press finishes the activity instead
        // of stepping back through the tabs.
        if (isStandalone(topFragment)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(topFragment);
            transaction.commit();
        } else {
            finish();
        }
    }

    /**
     * The MAP command is posted only on a fresh start. After recreation the kept view model still
     * holds the last command; LiveData replays it to the new observer, which restores that page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragments();
        initViewModel();
        initSession();
        if (savedInstanceState == null) {
            viewModel.showMap();
        }
        observeViewModel();
    }

    /**
     * Starts polling again. The timer's first tick comes at once, so coming back to the screen
     * also triggers a load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        viewModel.startRefreshTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the periodic reload in the background; onResume starts it again.
        viewModel.cancelRefresh();
    }

    @Override
    public void onStateChanged(boolean state) {
    }

    private void initFragments() {

        // One instance per page, reusing any the fragment manager restored under the page's tag.
        // The sets hold these exact objects, so replacing a field without its set entry breaks
        // showOnly and isStandalone.
        mapFragment = (OrdersMapFragment) getSupportFragmentManager().findFragmentByTag("DeliveryMapPage");
        if (mapFragment == null) mapFragment = OrdersMapFragment.newInstance();
        tabFragments.add(mapFragment);

        listFragment = (DeliveryManOrdersFragment) getSupportFragmentManager().findFragmentByTag("DeliveryListPage");
        if (listFragment == null) listFragment = DeliveryManOrdersFragment.newInstance();
        tabFragments.add(listFragment);

        summaryFragment = (DeliveryManSummaryFragment) getSupportFragmentManager().findFragmentByTag("SummaryPage");
        if (summaryFragment == null) summaryFragment = DeliveryManSummaryFragment.newInstance();
        tabFragments.add(summaryFragment);

        accountFragment = (DeliveryManAccountFragment) getSupportFragmentManager().findFragmentByTag("AccountPage");
        if (accountFragment == null) accountFragment = DeliveryManAccountFragment.newInstance();
        tabFragments.add(accountFragment);

        // Registered as standalone rather than as a tab, so showOnly leaves it alone, and back
        // press and tab switches remove it.
        cashFragment = (DepositInstructionsFragment) getSupportFragmentManager().findFragmentByTag("DepositInstructionsFragment");
        if (cashFragment == null) cashFragment = DepositInstructionsFragment.Factory.create();
        standaloneFragments.add(cashFragment);
    }

    /**
     * The factory comes from App. ViewModelProvider returns the same instance across recreation
     * for as long as this activity's store exists.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this,
                App.getInstance().createLegacyViewModelFactory()).get(DeliveryManViewModel.class);
    }

    /**
     * A null fragment, meaning an empty container, is never in the set, so onBackPressed then
     * finishes.
     */
    private boolean isStandalone(Fragment fragment) {
        return standaloneFragments.contains(fragment);
    }
}
