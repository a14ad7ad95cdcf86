/*
 * Loads the sales homepage and turns the response into LiveData streams that the sales screen and
 * its fragments observe. loadSales sends a request for the selected BDO (null when none is
 * chosen). The response handler fills the KPI map, the month names, the fact rows for the default
 * month and the order rows, and, when BDO selection is allowed, the BDO list and name; failures go
 * to the error stream. An Rx timer repeats loadSales every five minutes while it runs, and user
 * actions are emitted as Action values for the activity. kpiMap caches the last KPIs so
 * selectMonth can rebuild the fact rows without a request.
 */
package com.braveria.zapp.sales;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.androidnetworking.error.ANError;
import com.braveria.zapp.base.AppViewModel;
import com.braveria.zapp.api.ApiClient2;
import com.braveria.zapp.list.item.LoadItemBase;
import com.braveria.zapp.list.item.ModelItem;
import com.braveria.zapp.list.item.SaleItem;
import com.braveria.zapp.list.item.TextItem;
import com.braveria.zapp.showcase.DiffUtils;
import com.braveria.zapp.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Homepage view model
 */
public class SalesViewModel extends AppViewModel {

    public enum ViewState {IDLE, LOADING, SUCCESS, FAILURE}

    /**
     * Read by SalesActivity and updated on each successful response, so it stays false until the
     * first one arrives.
     */
    public boolean canSelectBdo;

    enum Action {
        fACTS, ORDERS,
        BDO_SELECTION,
    }

    private final MutableLiveData<Action> actions = new MutableLiveData<>();
    private final MutableLiveData<ViewState> viewState = new MutableLiveData<>();
    private final MutableLiveData<SalesHomepageRes.Bdo> selectedBdo = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<ANError> error = new MutableLiveData<>();
    private final MutableLiveData<List<LoadItemBase>> salesItems = new MutableLiveData<>();
    private final MutableLiveData<Map<String, SalesHomepageRes.KpiGroup>> kpiMap = new MutableLiveData<>();
    private final MutableLiveData<List<SaleItem>> orderItems = new MutableLiveData<>();
    private final MutableLiveData<List<ModelItem>> bdoItems = new MutableLiveData<>();

    private final SingleLiveEvent<String> bdoName = new SingleLiveEvent<>();

    private final MutableLiveData<List<TextItem>> kpiItems = new MutableLiveData<>();
    private final SingleLiveEvent<String> monthName = new SingleLiveEvent<>();
    /**
     * Non-null and not disposed only while auto refresh runs; both startAutoRefresh and
     * stopAutoRefresh test this.
     */
    private io.reactivex.disposables.Disposable refreshSubscription;

    public SalesViewModel(Application application, ApiClient2 customClient) {
        super(application, customClient);
    }

    // Groups the facts by header; each group starts with a header row followed by one row per fact
    private void buildSalesItems(List<SalesHomepageRes.Fact> facts) {
        // LinkedHashMap keeps headers and facts in first-seen order; a repeated id under the same
        // header replaces the earlier fact but keeps its position.
        Map<String, Map<String, SalesHomepageRes.Fact>> groupedMap = new LinkedHashMap<>();
        for (SalesHomepageRes.Fact fact : facts) {
            if (!groupedMap.containsKey(fact.getHeader()))
                groupedMap.put(fact.getHeader(), new LinkedHashMap<>());
            groupedMap.get(fact.getHeader()).put(fact.getId(), fact);
        }

        List<LoadItemBase> items = new ArrayList<>();
        for (String header : groupedMap.keySet()) {
            // The header row takes the group's first fact as its model. For example, facts A(H1,
            // id 1), B(H2, id 2) and C(H1, id 3) give the rows header(A), A, C, header(B), B, and
            // an empty fact list gives no rows.
            LoadItemBase itemAlt = new LoadItemBase.LoadItemAlt();
            itemAlt.setModel(groupedMap.get(header).get(groupedMap.get(header).keySet().iterator().next()));
            items.add(itemAlt);
            for (SalesHomepageRes.Fact fact : groupedMap.get(header).values()) {
                LoadItemBase item = new LoadItemBase.LoadItem();
                item.setModel(fact);
                items.add(item);
            }
        }

        salesItems.setValue(new ArrayList<>(items));
    }

    // MARK: - networking
    private void handleSalesResponse(SalesHomepageRes res) throws Exception {
        // SUCCESS only means a response arrived; a failure status in the body is reported through
        // errorMessage, not through the error stream.
        viewState.setValue(ViewState.SUCCESS);
        if (res.isStatusFailure()) {
            errorMessage.setValue(res.getMessage());
        } else {
            canSelectBdo = res.canSelectBdo();

            kpiMap.setValue(res.getKpis());
            ArrayList<String> kpiStrings = new ArrayList<>(res.getKpis().keySet());
            kpiItems.setValue(new ArrayList<>(DiffUtils.toItems(kpiStrings, TextItem.class)));

            String selectedMonth = res.getDefaultMonth();
            monthName.setValue(selectedMonth);

            // Fact rows start at the month the response marks as default; selectMonth later
            // rebuilds them from kpiMap.
            buildSalesItems(res.getKpis().get(selectedMonth).getFacts());

            orderItems.setValue(new ArrayList<>(DiffUtils.toItems(res.getOrders(), SaleItem.class)));

            // When BDO selection isn't allowed, the BDO list and name keep their earlier values.
            if (!res.canSelectBdo())
                return;

            bdoItems.setValue(new ArrayList<>(DiffUtils.toItems(res.getBdos(), ModelItem.class)));
            // Takes the name of the first BDO whose id equals the selected id; if none matches,
            // the name isn't updated.
            for (SalesHomepageRes.Bdo bdo : res.getBdos())
                if (bdo.getId().equals(res.getSelectedBdo())) {
                    bdoName.setValue(bdo.getName());
                    break;
                }
        }
    }

    private void handleError(ANError error) throws Exception {
        viewState.setValue(ViewState.FAILURE);
        this.error.setValue(error);
    }

    // MARK: - Auto Refresh
    private void onRefreshTick(Long tick) throws Exception {
        loadSales();
    }

    public void startAutoRefresh() {
        if (refreshSubscription != null && !refreshSubscription.isDisposed())
            return;

        // With an initial delay of 0 the interval fires at once, so starting auto refresh also
        // loads right away and then every five minutes after that; ticks are delivered on the main
        // thread.
        refreshSubscription = io.reactivex.Observable
                .interval(0L, 5L, TimeUnit.MINUTES)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshTick);
    }

    public void selectBdo(SalesHomepageRes.Bdo bdo) {
        selectedBdo.setValue(bdo);
    }

    public void selectMonth(String month) {
        monthName.setValue(month);
        // Reads the cached KPI map, so it needs a successful load that stored a group for this
        // month.
        buildSalesItems(kpiMap.getValue().get(month).getFacts());
    }

    // MARK: - user actions
    void requestBdoSelection() {
        actions.setValue(Action.BDO_SELECTION);
    }

    void showFacts() {
        actions.setValue(Action.fACTS);
    }

    void showOrders() {
        actions.setValue(Action.ORDERS);
    }

    // MARK:- Lifecycle
    @Override
    protected void onCleared() {
        // Disposing here stops the interval from calling loadSales after the view model has been
        // cleared.
        super.onCleared();
        stopAutoRefresh();
    }

    void stopAutoRefresh() {
        // After disposal isDisposed returns true, so a later startAutoRefresh creates a new
        // subscription.
        if (refreshSubscription != null && !refreshSubscription.isDisposed())
            refreshSubscription.dispose();
    }

    public LiveData<List<ModelItem>> getBdoItems() {
        return bdoItems;
    }

    public LiveData<List<TextItem>> getKpiItems() {
        return kpiItems;
    }

    public LiveData<ViewState> getViewState() {
        return viewState;
    }

    public LiveData<List<LoadItemBase>> getSalesItems() {
        return salesItems;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<ANError> getError() {
        return error;
    }

    public LiveData<List<SaleItem>> getOrderItems() {
        return orderItems;
    }

    public LiveData<SalesHomepageRes.Bdo> getSelectedBdo() {
        return selectedBdo;
    }

    public LiveData<String> getBdoName() {
        return bdoName;
    }

    public LiveData<String> getMonthName() {
        return monthName;
    }

    public LiveData<Action> getActions() {
        return actions;
    }

    // MARK:- networking
    public void loadSales() {
        // postValue can be called from any thread and delivers the value on the main thread later,
        // unlike the setValue calls in the handlers, which LiveData allows only on the main
        // thread.
        viewState.postValue(ViewState.LOADING);

        // A null id is sent when no BDO has been selected yet.
        String selectedBdoId = getSelectedBdo().getValue() == null ? null : getSelectedBdo().getValue().getId();
        repository.getSalesHomepage(new SalesHomepageReq(selectedBdoId),
                response -> handleSalesResponse(response),
                error -> handleError(error));
    }
}
