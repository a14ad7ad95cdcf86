/*
 * Hosts the legacy audit flow in one content frame and switches screens according to the
 * destination the AuditViewModel publishes. onCreate inflates the layout, builds the view model
 * through the App factory and then registers observers for network state and destination. The view
 * model starts at ALL_LOAD_REPORTS, so the first observation shows the load-report list; later
 * setDestination calls swap in the deliveries list, the SKU list or an SKU detail dialog.
 */
package com.braveria.zapp.auditorlegacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.braveria.zapp.App;
import com.braveria.zapp.R;
import com.braveria.zapp.auditorlegacy.loadreports.LoadReportsFragment;
import com.braveria.zapp.auditorlegacy.skudetail.SkuDetailDialog;
import com.braveria.zapp.auditorlegacy.skulist.SkuListFragment;
import com.braveria.zapp.auditorlegacy.vehicleloaded.DeliveriesFragment;
import com.braveria.zapp.base.OrientationLockedActivity;
import com.braveria.zapp.utils.FragmentUtils;

public class AuditActivity extends OrientationLockedActivity {
    
    /**
     * Scoped to this activity through ViewModelProvider(this, ...), so any fragment that requests
     * it from the activity gets this same instance.
     */
    private AuditViewModel viewModel;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AuditActivity.class));
    }
    
    private void observeViewModel() {
        getNetworkMonitor().observe(this, this::updateNetworkPrompt);
        viewModel.getDestination().observe(this, this::handleNavigation);
    }

    private void setupViewModel() {
        ViewModelProvider.Factory factory = App.getInstance().createViewModelFactory(this);
        viewModel = new ViewModelProvider(this, factory).get(AuditViewModel.class);
    }

    private void updateNetworkPrompt(boolean connected){
        View networkPrompt = findViewById(R.id.networkPrompt);
        // The banner is hidden while connected and shown while offline.
        networkPrompt.setVisibility(connected ? View.GONE : View.VISIBLE);
    }

    private void handleNavigation(AuditViewModel.AuditDestination destination) {
        switch (destination) {
            case ALL_LOAD_REPORTS:
                // The list screen is placed without the extra true argument that the deliveries
                // and SKU screens pass.
                FragmentUtils.replaceFragment(this,
                        LoadReportsFragment.newInstance(),
                        R.id.contentFrame,
                        "AuditLoadReportsPage");
                break;
            case LOAD_REPORT_DELIVERIES:
                FragmentUtils.replaceFragment(this,
                        DeliveriesFragment.newInstance(),
                        R.id.contentFrame,
                        "AuditDeliveriesPage", true);
                break;
            case NORMAL_DELIVERY_SKUS:
            // Both SKU destinations open the same fragment.
            case REPUNCHED_DELIVERY_SKUS:
                FragmentUtils.replaceFragment(this,
                        SkuListFragment.newInstance(),
                        R.id.contentFrame,
                        "AuditSkusPage", true);
                break;
            case SKU_DETAIL:
                showSkuDetail();
                break;
        }
    }

    @Override 
    public void onBackPressed() {
        // Back on the load-report list ends the activity; on any other screen the default handling
        // runs.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof LoadReportsFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because updateNetworkPrompt looks up R.id.networkPrompt
        // and can fire once observing starts.
        setContentView(R.layout.activity_audit_legacy);
        setupViewModel();
        // The view model must exist before observing, since observeViewModel reads its
        // destination.
        observeViewModel();
    }

    public void showSkuDetail() {
        SkuDetailDialog dialog = SkuDetailDialog.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // removeShown gets the same transaction the new dialog is shown with, so the removal and
        // the show commit together.
        FragmentUtils.removeShown(this, transaction, SkuDetailDialog.class);
        dialog.show(transaction);
    }
}
