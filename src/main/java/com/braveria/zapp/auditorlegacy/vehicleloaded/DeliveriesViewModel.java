/*
 * Fetches a load report's audit data through the repository and flattens it into ShowcaseItem rows
 * for DeliveriesFragment. It also sends per-SKU audited toggles. Rows and load errors go out
 * through two SingleLiveEvent fields, while toggle outcomes go straight to the caller's callback.
 * canMarkVehicleLoaded is cached from the latest report so the fragment can gate its
 * vehicle-loaded dialog without another request.
 */
package com.braveria.zapp.auditorlegacy.vehicleloaded;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;

import com.androidnetworking.error.ANError;
import com.braveria.zapp.R;
import com.braveria.zapp.api.ApiClient2;
import com.braveria.zapp.audit.load.AuditInfoRequest;
import com.braveria.zapp.audit.load.AuditLoadReport;
import com.braveria.zapp.audit.load.AuditRequest;
import com.braveria.zapp.audit.load.LoadReportResponse;
import com.braveria.zapp.audit.load.Sku2;
import com.braveria.zapp.base.AppViewModel;
import com.braveria.zapp.model.showcase.ShowcaseItem;
import com.braveria.zapp.utils.AuditCallback;
import com.braveria.zapp.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

public class DeliveriesViewModel extends AppViewModel {
    public DeliveriesViewModel(SavedStateHandle handle, Application application, ApiClient2 api) {
        super(handle, application, api);
    }

    private final SingleLiveEvent<List<ShowcaseItem>> itemsData = new SingleLiveEvent<>();
    private final SingleLiveEvent<ANError> errorData = new SingleLiveEvent<>();

    /**
     * Both outcomes pass back the SKU id and the requested audited value, so the caller can find
     * the row and restore the old value on failure. On an error response the success flag is false
     * and the message comes from the ANError.
     */
    public void markAudited(
            String reportId,
            String skuId,
            final boolean audited,
            AuditCallback<String, Boolean, String, Boolean> callback
    ) {
        AuditInfoRequest request = new AuditInfoRequest(reportId, skuId, audited);
        repository.auditVehicleWiseSku(
                request,
                response -> {
                    callback.onResult(
                            skuId,
                            response.isSuccess(),
                            response.getMessage(),
                            audited
                    );
                },
                error -> {
                    callback.onResult(
                            skuId,
                            false,
                            error.getMessage(),
                            audited
                    );
                }
        );
    }

    /**
     * Java default false until the first report arrives in populateItems.
     */
    private boolean canMarkVehicleLoaded;

    public boolean getCanMarkVehicleLoaded() {
        return canMarkVehicleLoaded;
    }

    /**
     * Results arrive asynchronously: rows through populateItems, failures through errorData.
     */
    public void loadReport(LoadReportResponse.LoadReport2 report) {
        repository.getAuditorLoadReportDeliveries(
                new AuditRequest(report.getId()),
                this::populateItems,
                this.errorData::setValue
        );
    }

    /**
     * Row order is fixed: the metadata row always comes first, then the delivery, repunch and SKU
     * sections. A null list omits its section entirely, while an empty list gives a title plus a
     * placeholder row. For example, two deliveries, an empty repunch list and null SKUs give six
     * rows: metadata, Deliveries title, two delivery rows, Repunches title and a placeholder.
     */
    private void populateItems(AuditLoadReport report) {
        this.canMarkVehicleLoaded = report.getCanMarkVehicleLoaded();

        List<ShowcaseItem> items = new ArrayList<>();

        items.add(
                new ShowcaseItem.MetadataItem(
                        report.getAuditedDeliveriesHtml(),
                        report.getAuditedVehicleWiseSkusHtml(),
                        report.getCommentHtml(),
                        report.getVehicleType(),
                        report.getRepunchedDeliveriesTextHtml(),
                        report.isAllVehicleWiseSkuAudited(),
                        report.isAllDeliveriesAudited(),
                        report.getAnyRepunchedDelivery(),
                        report.getVehicleNumberLabel(),
                        report.getVehicleLoaded(),
                        report.getCanMarkVehicleLoaded(),
                        report.getAuditByHtml(),
                        report.getSortingByHtml(),
                        report.getSortingComplete(),
                        report.getHandCartRequired()
                )
        );

        if (report.getDeliveries() != null) {
            items.add(new ShowcaseItem.TitleIconItem("Deliveries", R.drawable.ic_package));
            if (report.getDeliveries().isEmpty()) {
                items.add(new ShowcaseItem.PlaceholderItem("-- Zero deliveries --"));
            } else {
                for (AuditLoadReport.Delivery delivery : report.getDeliveries()) {
                    // false marks a normal delivery; handleRowClickInternal uses this flag to
                    // choose NORMAL_DELIVERY_SKUS.
                    items.add(new ShowcaseItem.RepunchedItem(delivery, false));
                }
            }
        }

        if (report.getRepunchedDeliveries() != null) {
            items.add(new ShowcaseItem.TitleIconItem("Repunches", R.drawable.ic_refresh_filled));
            if (report.getRepunchedDeliveries().isEmpty()) {
                items.add(new ShowcaseItem.PlaceholderItem("-- Zero repunches --"));
            } else {
                for (AuditLoadReport.Delivery repunch : report.getRepunchedDeliveries()) {
                    // true routes a tap on this row to REPUNCHED_DELIVERY_SKUS.
                    items.add(new ShowcaseItem.RepunchedItem(repunch, true));
                }
            }
        }

        if (report.getVehicleWiseSkus() != null) {
            items.add(new ShowcaseItem.TitleIconItem("Vehicle-wise stock", R.drawable.ic_truck_green, "(minus repunch stock)"));
            if (report.getVehicleWiseSkus().isEmpty()) {
                items.add(new ShowcaseItem.PlaceholderItem("-- Zero vehicle-wise SKUs --"));
            } else {
                for (Sku2 sku : report.getVehicleWiseSkus()) {
                    // LoadingItem rows are the only ones DeliveriesFragment toggles on swipe.
                    items.add(new ShowcaseItem.LoadingItem(sku));
                }
            }
        }

        // Publishes the whole rebuilt list; the fragment replaces its adapter items with it.
        itemsData.setValue(items);
    }

    public LiveData<List<ShowcaseItem>> getItems() {
        return itemsData;
    }

    public LiveData<ANError> getError() {
        return errorData;
    }
}
