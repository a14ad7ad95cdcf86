/*
 * Holds the legacy audit state: the destination to show, the progress of network submissions, the
 * list items for the load-report plan, and messages. Each submit method sets LOADING, builds an
 * AuditInfoRequest and passes it to the repository with a response handler and an error handler;
 * the response handler checks for a "success" status and publishes a message plus either a
 * specific success state or FAILURE. The selected load report, delivery and SKU live in the
 * SavedStateHandle. loadPlan fetches the auditor's load reports and turns them into showcase items
 * or an error.
 */
package com.braveria.zapp.auditorlegacy;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.androidnetworking.error.ANError;
import com.braveria.zapp.api.ApiClient2;
import com.braveria.zapp.base.AppViewModel;
import com.braveria.zapp.model.BaseResponse;
import com.braveria.zapp.model.Placeholder;
import com.braveria.zapp.audit.load.AuditInfoRequest;
import com.braveria.zapp.audit.load.AuditLoadReport;
import com.braveria.zapp.audit.load.AuditorPlanResponse;
import com.braveria.zapp.audit.load.LoadReportResponse;
import com.braveria.zapp.audit.load.Sku2;
import com.braveria.zapp.model.showcase.ShowcaseItem;
import com.braveria.zapp.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuditViewModel extends AppViewModel {
    
    /**
     * Each request type has its own success state, so an observer can tell which submission
     * finished; every failure shares FAILURE.
     */
    public enum AuditState {
        IDLE, LOADING, LOAD_REPORT_NOTE, DELIVERY_NOTE, PARTIAL_DISPATCH,
        LOAD_REPORT_NOTE_SUCCESS, DELIVERY_NOTE_SUCCESS,
        VEHICLE_LOADED_FLAG_SUCCESS,
        PARTIAL_DISPATCH_SUCCESS,
        FAILURE
    }
    public enum AuditDestination {
        ALL_LOAD_REPORTS,
        LOAD_REPORT_DELIVERIES,
        NORMAL_DELIVERY_SKUS,
        REPUNCHED_DELIVERY_SKUS,
        SKU_DETAIL
    }
    
    /**
     * Plain MutableLiveData keeps its last value and delivers it to each new observer, so the
     * activity gets the current destination whenever it starts observing.
     */
    private final MutableLiveData<AuditDestination> destination = new MutableLiveData<>();
    private final MutableLiveData<AuditState> state = new MutableLiveData<>();
    private final SingleLiveEvent<List<ShowcaseItem>> items = new SingleLiveEvent<>();
    private final SingleLiveEvent<ANError> error = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> successMessage = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> errorMessage = new SingleLiveEvent<>();
    
    public AuditViewModel(SavedStateHandle savedStateHandle, Application application, ApiClient2 client) {
        super(savedStateHandle, application, client);
        
        // Starting at the load-report list makes the activity show it on the first observation.
        destination.setValue(AuditDestination.ALL_LOAD_REPORTS);
    }
    private void onPartialDispatchResponse(BaseResponse response) throws Exception {
        // Only the exact string "success" counts; any other status publishes the server message as
        // an error.
        if(response.getStatus().equals("success")) {
            // The message is set before the state, so it is already in place when state observers
            // react.
            successMessage.setValue(response.getMessage());
            state.setValue(AuditState.PARTIAL_DISPATCH_SUCCESS);
        } else {
            errorMessage.setValue(response.getMessage());
            state.setValue(AuditState.FAILURE);
        }
    }

    /**
     * A transport error only sets FAILURE; unlike a non-success response, no error text is
     * published.
     */
    private void onPartialDispatchError(ANError exception) throws Exception {
        state.setValue(AuditState.FAILURE);
    }

    private void onVehicleLoadedFlagResponse(BaseResponse response) throws Exception {
        if(response.getStatus().equals("success")) {
            successMessage.setValue(response.getMessage());
            state.setValue(AuditState.VEHICLE_LOADED_FLAG_SUCCESS);
        } else {
            errorMessage.setValue(response.getMessage());
            state.setValue(AuditState.FAILURE);
        }
    }

    private void onVehicleLoadedFlagError(ANError exception) throws Exception {
        state.setValue(AuditState.FAILURE);
    }

    private void showError(ANError exception) {
        error.setValue(exception);
        // Clearing the items as well as posting the error empties any list on screen.
        items.setValue(Collections.emptyList());
    }

    private void onPlanLoaded(AuditorPlanResponse response) {
        // A failed plan is wrapped in an ANError carrying the server message, so it takes the same
        // path as a network error.
        if (!response.isSuccess()) {
            showError(new ANError(response.getMessage()));
        } else {
            LoadReportResponse plan = response.getPlan();
            List<ShowcaseItem> items = new ArrayList<>();
            // The metadata row always comes first; a header and one row per load report follow
            // only when the list is non-null and non-empty, so three load reports give five items
            // and none gives one.
            items.add(new ShowcaseItem.MetadataItem(
                    plan.getAuditedLoadReportsHtml(), plan.isAllLoadReportsAudited()));
            if (plan.getLoadReports() != null && !plan.getLoadReports().isEmpty()) {
                items.add(new ShowcaseItem.HeaderItem(plan.getDateTextHtml()));
                for (LoadReportResponse.LoadReport2 loadReport : plan.getLoadReports()) {
                    items.add(new ShowcaseItem.ModelItem(loadReport));
                }
            }
            // this.items is the LiveData field; the local list of the same name above shadows it.
            this.items.setValue(items);
        }
    }

    private void onDeliveryNoteResponse(BaseResponse response) throws Exception {
        if(response.getStatus().equals("success")) {
            successMessage.setValue(response.getMessage());
            state.setValue(AuditState.DELIVERY_NOTE_SUCCESS);
        }
        else {
            errorMessage.setValue(response.getMessage());
            state.setValue(AuditState.FAILURE);
      }
    }

    private void onDeliveryNoteError(ANError exception) throws Exception {
        state.setValue(AuditState.FAILURE);
    }

    private void onLoadReportNoteResponse(BaseResponse response) throws Exception {
        if(response.getStatus().equals("success")) {
            successMessage.setValue(response.getMessage());
            state.setValue(AuditState.LOAD_REPORT_NOTE_SUCCESS);
        }
        else {
            errorMessage.setValue(response.getMessage());
            state.setValue(AuditState.FAILURE);
        }
    }

    private void onLoadReportNoteError(ANError exception) throws Exception {
        state.setValue(AuditState.FAILURE);
    }

    public void setState(AuditState newState) {
        state.setValue(newState);
    }

    public void setSelectedDelivery(AuditLoadReport.Delivery delivery) {
        // Stored under a fixed key in the SavedStateHandle, so the value must be a type the handle
        // can save in a Bundle to survive recreation.
        savedStateHandle.set("selectedDelivery", delivery);
    }

    public void setSelectedLoadReport(LoadReportResponse.LoadReport2 loadReport) {
        savedStateHandle.set("selectedLoadReport", loadReport);
    }

    public void setSelectedSku(Sku2 sku) {
        savedStateHandle.set("selectedSku", sku);
    }

    public void setDestination(AuditDestination newDestination) {
        destination.setValue(newDestination);
    }

    public void submitDeliveryNote(String loadReportId, String deliveryId, String note) {
        // LOADING is set before the request starts and stays until one of the handlers replaces
        // it.
        state.setValue(AuditState.LOADING);
        AuditInfoRequest request = new AuditInfoRequest(loadReportId, deliveryId, note);
        repository.deliveryNote(request,
                this::onDeliveryNoteResponse,
                this::onDeliveryNoteError);
    }

    public void submitLoadReportNote(String loadReportId, String note) {
        state.setValue(AuditState.LOADING);
        AuditInfoRequest request = new AuditInfoRequest(loadReportId, note);
        repository.loadReportNote(request,
                this::onLoadReportNoteResponse,
                this::onLoadReportNoteError);
    }

    public void submitPartialDispatch(String loadReportId, String deliveryId, String skuId, String reason) {
        state.setValue(AuditState.LOADING);
        AuditInfoRequest request = new AuditInfoRequest(loadReportId, deliveryId, skuId, reason);
        repository.auditPartialDispatch(request,
                this::onPartialDispatchResponse,
                this::onPartialDispatchError);
    }

    public void updateVehicleLoadedFlag(String loadReportId, Boolean loadingCompleted) {
        state.setValue(AuditState.LOADING);
        // The loading flag is built with a dedicated factory method instead of one of the
        // constructors.
        AuditInfoRequest request = AuditInfoRequest.forUpdateLoadingStatus(loadReportId, loadingCompleted);
        repository.loadReportLoaded(request,
                this::onVehicleLoadedFlagResponse,
                this::onVehicleLoadedFlagError);
    }

    public void loadPlan() {
        // Unlike the submit methods, this does not set LOADING; failures go straight to showError,
        // which also clears the list.
        repository.getAuditorLoadReports(new Placeholder(), this::onPlanLoaded, this::showError);
    }

    public LiveData<ANError> getError() {
        return error;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<AuditState> getState() {
        return state;
    }

    public SingleLiveEvent<List<ShowcaseItem>> getItems() {
        return items;
    }

    public AuditLoadReport.Delivery getSelectedDelivery() {
        // Returns null until setSelectedDelivery has stored a value.
        return (AuditLoadReport.Delivery) savedStateHandle.get("selectedDelivery");
    }

    public LoadReportResponse.LoadReport2 getSelectedLoadReport() {
        return (LoadReportResponse.LoadReport2) savedStateHandle.get("selectedLoadReport");
    }

    public Sku2 getSelectedSku() {
        return (Sku2) savedStateHandle.get("selectedSku");
    }

    public LiveData<AuditDestination> getDestination() {
        return destination;
    }

    public LiveData<String> getSuccessMessage() {
        return successMessage;
    }

}
