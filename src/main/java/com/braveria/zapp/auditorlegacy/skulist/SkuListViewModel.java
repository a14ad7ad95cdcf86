/*
 * Loads a delivery's SKUs through the inherited repository, turns the response into the flat
 * ShowcaseItem list shown by SkuListFragment, and sends single-SKU audit flags. loadSkus sends its
 * request through the repository; buildSkuList posts the built list to skusLiveData on success,
 * and postError posts a failure to errorLiveData. auditSku reports both success and failure
 * through the caller's callback, echoing the SKU id and the requested flag. setMode must be called
 * before a load for the section headers to carry the REPUNCHED suffix.
 */
package com.braveria.zapp.auditorlegacy.skulist;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;

import com.androidnetworking.error.ANError;
import com.braveria.zapp.api.ApiClient2;
import com.braveria.zapp.auditorlegacy.AuditViewModel;
import com.braveria.zapp.base.AppViewModel;
import com.braveria.zapp.audit.load.AuditInfoRequest;
import com.braveria.zapp.audit.load.AuditRequest;
import com.braveria.zapp.audit.load.Sku2;
import com.braveria.zapp.audit.load.SkusResponse;
import com.braveria.zapp.model.showcase.ShowcaseItem;
import com.braveria.zapp.utils.AuditCallback;
import com.braveria.zapp.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

public class SkuListViewModel extends AppViewModel {

    private final SingleLiveEvent<List<ShowcaseItem>> skusLiveData = new SingleLiveEvent<>();
    private final SingleLiveEvent<ANError> errorLiveData = new SingleLiveEvent<>();
    /**
     * Set from the activity's destination; only REPUNCHED_DELIVERY_SKUS changes output, and null
     * behaves like any other mode.
     */
    private AuditViewModel.AuditDestination mode;

    public SkuListViewModel(SavedStateHandle savedstatehandle, Application application, ApiClient2 apiClient) {
        super(savedstatehandle, application, apiClient);
    }

    private void postError(ANError error) {
        this.errorLiveData.setValue(error);
    }

    /**
     * The metadata row always comes first, and each section is added only when its list is
     * non-null; an empty list gives a header plus a placeholder. Example: two outlet-wise SKUs,
     * null vehicle-wise SKUs and REPUNCHED mode give Metadata, "Outlet-wise stock - REPUNCHED",
     * then two loading rows.
     */
    private void buildSkuList(SkusResponse response) {
        List<ShowcaseItem> items = new ArrayList<>();

        items.add(new ShowcaseItem.MetadataItem(
                response.getAuditedOutletWiseSkusHtml(),
                response.getPartialDispatchHtml(),
                response.getCommentHtml(),
                response.isAllOutletWiseSkuAudited(),
                response.isAnyPartialDispatch()
        ));

        if (response.getOutletWiseSkus() != null) {
            items.add(
                    new ShowcaseItem.HeaderItem(
                            "Outlet-wise stock" + (mode == AuditViewModel.AuditDestination.REPUNCHED_DELIVERY_SKUS ? " - REPUNCHED" : "")
                    )
            );
            if (response.getOutletWiseSkus().isEmpty()) {
                items.add(new ShowcaseItem.PlaceholderItem("-- Zero outlet-wise SKUs --"));
            } else {
                for (Sku2 sku : response.getOutletWiseSkus()) {
                    items.add(new ShowcaseItem.LoadingItem(sku));
                }
            }
        }

        if (response.getVehicleWiseSkus() != null) {
            items.add(
                    new ShowcaseItem.HeaderItem(
                            "Vehicle-wise stock" + (mode != AuditViewModel.AuditDestination.REPUNCHED_DELIVERY_SKUS ? "" : " - REPUNCHED")
                    )
            );
            if (response.getVehicleWiseSkus().isEmpty()) {
                items.add(new ShowcaseItem.PlaceholderItem("-- Zero vehicle-wise SKUs --"));
            } else {
                for (Sku2 sku : response.getVehicleWiseSkus()) {
                    items.add(new ShowcaseItem.LoadingItem(sku));
                }
            }
        }

        // LiveData.setValue must run on the main thread, so this relies on the repository
        // delivering its callbacks there.
        this.skusLiveData.setValue(items);
    }

    /**
     * On a network error the callback gets false, the error message and the requested flag, so the
     * caller can restore the previous value.
     */
    public void auditSku(String loadReportId, String deliveryId, String skuId, boolean isAudited, AuditCallback<String, Boolean, String, Boolean> callback) {
        AuditInfoRequest request = new AuditInfoRequest(loadReportId, deliveryId, skuId, isAudited);

        repository.auditOutletWiseSku(
                request,
                successResponse -> callback.onResult(skuId, successResponse.isSuccess(), successResponse.getMessage(), isAudited),
                error -> callback.onResult(skuId, false, error.getMessage(), isAudited)
        );
    }

    public LiveData<List<ShowcaseItem>> getSkus() {
        return skusLiveData;
    }

    public void loadSkus(String loadReportId, String deliveryId) {
        AuditRequest request = new AuditRequest(loadReportId, deliveryId);

        repository.getDeliverySkus(request,
                this::buildSkuList,
                this::postError
        );
    }

    public void setMode(AuditViewModel.AuditDestination mode) {
        this.mode = mode;
    }
}
