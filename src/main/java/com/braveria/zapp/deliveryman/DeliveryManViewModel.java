/*
 * Holds the delivery-man screen state and calls the repository. Deliveries load on a timer that
 * ticks at once and then every five minutes while it is subscribed. Each response fans out into
 * several LiveData streams: the raw list, a list grouped by status with headers, stock in the
 * vehicle and delivered, a comment, a contact and a flag. Navigation is published as PageCommand
 * values for the activity, and a chosen delivery or SKU is stored in a field before its command so
 * the page that opens can read it. Location reports report back on loadState, and deposit updates
 * on pageResult with a message.
 */
package com.braveria.zapp.deliveryman;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.androidnetworking.error.ANError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braveria.zapp.api.ApiClient2;
import com.braveria.zapp.base.AppViewModel;
import com.braveria.zapp.deliveryman.summary.DeliveriesKt;
import com.braveria.zapp.list.wrapper.ListItem;
import com.braveria.zapp.model.BaseResponse;
import com.braveria.zapp.model.Contact;
import com.braveria.zapp.model.Placeholder;
import com.braveria.zapp.model.delivery.DeliveryStatusRequest;
import com.braveria.zapp.model.delivery.GeoLocation;
import com.braveria.zapp.model.delivery.HomepageResponse;
import com.braveria.zapp.model.delivery.HomepageResponse.Delivery;
import com.braveria.zapp.model.delivery.HomepageResponse.DeliverySku;
import com.braveria.zapp.model.delivery.OutletLocationRequest;
import com.braveria.zapp.model.item.Item;
import com.braveria.zapp.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class DeliveryManViewModel extends AppViewModel {

    /**
     * Each value is a screen or an action that the activity performs in onPageCommand; the first
     * four match the bottom tabs.
     */
    public enum PageCommand {
        MAP,
        DELIVERY_LIST,
        SUMMARY,
        ACCOUNT,
        CASH_INSTRUCTIONS,
        DELIVERY_DETAIL,
        ACCEPT_DELIVERY,
        REJECT_DELIVERY,
        SKU_DETAIL,
        REPORT_LOCATION
    }

    /**
     * openDeliveryDetail stores this so the detail page can tell which screen opened it.
     */
    public enum DetailSource {
        FROM_MAP,
        FROM_LIST
    }

    public enum LoadState {
        IDLE,
        LOADING,
        SUCCESS,
        FAILURE
    }

    /**
     * selectDelivery sets this, and updateLocation reads its id, so a delivery must be selected
     * before a location report.
     */
    private Delivery selectedDelivery;

    private List<Item> skus;

    private Item.ProductItem selectedSku;

    private DetailSource detailSource;

    /**
     * The server message from the last failed location report. It is null when the request itself
     * failed.
     */
    private String errorText;

    private final MutableLiveData<PageCommand> pageCommand = new MutableLiveData<>();

    /**
     * The outcome of deposit updates or of setResultState. successMessage or failureMessage is
     * filled just before it.
     */
    private final MutableLiveData<LoadState> pageResult = new MutableLiveData<>();

    /**
     * The state of the location report. It starts as LOADING.
     */
    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>(LoadState.LOADING);

    /**
     * The progress of the homepage load: LOADING when a request goes out, IDLE when a response
     * arrives.
     */
    private final MutableLiveData<LoadState> loadingState = new MutableLiveData<>();

    private final MutableLiveData<List<Delivery>> deliveriesLive = new MutableLiveData<>();

    private final MutableLiveData<List<ListItem>> groupedItems = new MutableLiveData<>();

    private final MutableLiveData<String> commentHtml = new MutableLiveData<>();

    private final MutableLiveData<Contact> pocLive = new MutableLiveData<>();

    private final MutableLiveData<List<Item>> stockItems = new MutableLiveData<>();

    private final SingleLiveEvent<ANError> errorEvent = new SingleLiveEvent<>();

    private final SingleLiveEvent<String> downtimeEvent = new SingleLiveEvent<>();

    private final SingleLiveEvent<Boolean> serverOutPrompt = new SingleLiveEvent<>();

    private final SingleLiveEvent<String> successMessage = new SingleLiveEvent<>();

    private final SingleLiveEvent<String> failureMessage = new SingleLiveEvent<>();

    private MutableLiveData<Boolean> hasDeliveredFlag = new MutableLiveData<>();

    /**
     * The polling subscription. While it is null or disposed no timer runs, and startRefreshTimer
     * checks this before subscribing.
     */
    private Disposable refreshSubscription;

    /**
     * Polling starts in the constructor, so a load is requested as soon as the view model exists,
     * before any observer is attached.
     */
    public DeliveryManViewModel(
            Application application, ApiClient2 dataBridge) {

        super(application, dataBridge);
        startRefreshTimer();
    }

    /**
     * The contact, the cache flag and IDLE are published for every response. A successful response
     * replaces the lists. An unsuccessful one empties them and, when the status is downtime, also
     * posts the server message. setValue updates arrive at once; postValue updates arrive on a
     * later main-thread pass.
     */
    private void onDeliveriesLoaded(HomepageResponse response) throws Exception {

        serverOutPrompt.postValue(response.isCached());
        pocLive.setValue(response.getPoc());
        loadingState.postValue(LoadState.IDLE);

        if (response.isSuccess()) {
            deliveriesLive.setValue(response.getDeliveries());
            commentHtml.setValue(response.getCommentHtml());
            groupByStatus(response.getDeliveries());
            buildStockList(response);
            boolean hasDelivered = DeliveriesKt.hasHighPriorityPending(response.getDeliveries());
            hasDeliveredFlag.setValue(hasDelivered);
        } else {
            clearDeliveries();
            if (response.isStatusDowntime()) {
                downtimeEvent.postValue(response.getMessage());
            }
        }
    }

    /**
     * Sorts a copy by sortKey, then buckets the deliveries by status label in first-seen order.
     * Each bucket is keyed by id, so a repeated id keeps one entry at its first position with its
     * latest data. For example, A (key 1, pending), B (key 2, done) and C (key 3, pending) give:
     * header(A), A, C, header(B), B.
     */
    private void groupByStatus(List<Delivery> deliveries) {

        List<Delivery> list = new ArrayList<>(deliveries);

        Collections.sort(list, this::compareDeliveries);
        Map<String, Map<String, Delivery>> groupedMap = new LinkedHashMap<>();

        for (Delivery delivery : list) {
            String title = delivery.getStatusLabel(getApplication());
            if (!groupedMap.containsKey(title)) {
                groupedMap.put(title, new LinkedHashMap<>());
            }
            groupedMap.get(title).put(delivery.getId(), delivery);
        }

        List<ListItem> groupedList = new ArrayList<>();

        for (String label : groupedMap.keySet()) {

            // Each status group starts with a header item built from its first delivery
            ListItem.AltItem altItem = new ListItem.AltItem();
            // A group is created only when a delivery is put into it, so next() always finds an
            // element.
            String firstKey = groupedMap.get(label).keySet().iterator().next();
            altItem.setModel(groupedMap.get(label).get(firstKey));
            groupedList.add(altItem);

            for (Delivery delivery : groupedMap.get(label).values()) {
                ListItem.DefaultItem item = new ListItem.DefaultItem();
                item.setModel(delivery);
                groupedList.add(item);
            }
        }

        groupedItems.setValue(new ArrayList<>(groupedList));
    }

    /**
     * Sorts in ascending order of sortKey. Collections.sort is stable, so deliveries with equal
     * keys keep the server's order.
     */
    private int compareDeliveries(Delivery x, Delivery y) {
        int k1 = x.sortKey(getApplication().getApplicationContext());
        int k2 = y.sortKey(getApplication().getApplicationContext());
        return Integer.compare(k1, k2);
    }

    /**
     * Each interval tick reloads; the tick count itself is ignored.
     */
    private void onRefreshTick(Long tick) throws Exception {
        loadDeliveries();
    }

    /**
     * Used on unsuccessful responses so stale deliveries and stock do not stay on screen; the
     * comment shows "-".
     */
    private void clearDeliveries() {
        deliveriesLive.setValue(Collections.emptyList());
        groupedItems.setValue(Collections.emptyList());
        stockItems.setValue(Collections.emptyList());
        commentHtml.setValue("-");
    }

    /**
     * Only a status of exactly "success" counts as success. Anything else, null included, stores
     * the server message and reports FAILURE.
     */
    private void onUpdateResult(BaseResponse result) throws Exception {

        if ("success".equals(result.getStatus())) {
            loadState.setValue(LoadState.SUCCESS);
        } else {
            errorText = result.getMessage();
            loadState.setValue(LoadState.FAILURE);
        }
    }

    /**
     * Clearing errorText shows readers that the request failed before any server message came
     * back.
     */
    private void onUpdateError(ANError error) throws Exception {

        FirebaseCrashlytics.getInstance().recordException(error);

        errorText = null;
        loadState.setValue(LoadState.FAILURE);
    }

    private void onDepositResult(BaseResponse response) throws Exception {

        if ("success".equals(response.getStatus())) {
            setSuccess(response.getMessage());
        } else {
            setFailure(response.getMessage());
        }
    }

    private void onDepositError(ANError error) throws Exception {

        FirebaseCrashlytics.getInstance().recordException(error);
        setFailure(null);
    }

    /**
     * The message is set before the state, so an observer that reacts to pageResult can already
     * read it.
     */
    private void setFailure(String message) {
        failureMessage.setValue(message);
        pageResult.setValue(LoadState.FAILURE);
    }

    private void setSuccess(String message) {
        successMessage.setValue(message);
        pageResult.setValue(LoadState.SUCCESS);
    }

    public LiveData<Boolean> getServerOutPrompt() {
        return serverOutPrompt;
    }

    /**
     * Success goes to onDeliveriesLoaded. Failures go to errorEvent, which the activity turns into
     * a retry dialog or, on a 403, a finish.
     */
    public void loadDeliveries() {

        loadingState.postValue(LoadState.LOADING);

        repository.getDeliveryManHomepage(new Placeholder(), this::onDeliveriesLoaded,
                                         errorEvent::setValue);
    }

    /**
     * Adds a titled section only for a list that is not empty. For example, two SKUs in the
     * vehicle and none delivered give one title plus two products; both lists empty give an empty
     * list.
     */
    public void buildStockList(HomepageResponse response) {

        List<Item> list = new ArrayList<>();

        if (!response.getSkusInVehicle().isEmpty()) {
            list.add(new Item.TitleItem("in_vehicle_skus",
                    "Stock in Vehicle \u06af\u0627\u0691\u06cc \u0645\u06cc\u06ba \u0633\u0679\u0627\u06a9"));
            for (DeliverySku sku : response.getSkusInVehicle()) {
                list.add(Item.ProductItem.fromRepo(sku));
            }
        }

        if (!response.getDeliveredSkus().isEmpty()) {
            list.add(new Item.TitleItem("delivered_skus",
                    "Stock Delivered \u0688\u0644\u06cc\u0648\u0631 \u0633\u0679\u0627\u06a9"));
            for (DeliverySku sku : response.getDeliveredSkus()) {
                list.add(Item.ProductItem.fromRepo(sku));
            }
        }

        stockItems.setValue(list);
    }

    /**
     * The null-or-disposed guard stops the calls from the constructor and onResume from starting
     * two timers, and after cancelRefresh a fresh subscription is made. Ticks are moved to the
     * main thread, so the setValue calls inside loadDeliveries run there.
     */
    @SuppressLint("CheckResult")
    void startRefreshTimer() {

        if (refreshSubscription == null || refreshSubscription.isDisposed()) {
            refreshSubscription = io.reactivex.Observable.interval(0L, 5L, TimeUnit.MINUTES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRefreshTick);
        }
    }

    /**
     * Reports through the deposit handlers, so the result arrives on pageResult with a message,
     * not on loadState.
     */
    public void acceptDelivery(DeliveryStatusRequest request) {
        repository.updateDeliveryPackage(request, this::onDepositResult, this::onDepositError);
    }

    /**
     * Needs selectedDelivery to be set. loadState stays LOADING until onUpdateResult or
     * onUpdateError sets it.
     */
    public void updateLocation(double latitude, double longitude, float accuracy) {

        loadState.setValue(LoadState.LOADING);

        repository.reportOutletLocation(new OutletLocationRequest(selectedDelivery.getId(),
                new GeoLocation(latitude, longitude, accuracy)), this::onUpdateResult,
                                       this::onUpdateError);
    }

    public void showMap() {
        pageCommand.setValue(PageCommand.MAP);
    }

    public void showDeliveryList() {
        pageCommand.setValue(PageCommand.DELIVERY_LIST);
    }

    public void showSummary() {
        pageCommand.setValue(PageCommand.SUMMARY);
    }

    public void showAccount() {
        pageCommand.setValue(PageCommand.ACCOUNT);
    }

    /**
     * Stores the SKU first so the SKU page can read it when the command opens it.
     */
    public void showSkuDetail(Item.ProductItem item) {
        selectedSku = item;
        pageCommand.setValue(PageCommand.SKU_DETAIL);
    }

    public void showCashInstructions() {
        pageCommand.setValue(PageCommand.CASH_INSTRUCTIONS);
    }

    /**
     * The delivery and its SKUs are stored before DELIVERY_DETAIL is published, because an active
     * observer shows the dialog within that setValue.
     */
    public void openDeliveryDetail(Delivery item, DetailSource src) {
        selectDelivery(item);
        pageCommand.setValue(PageCommand.DELIVERY_DETAIL);
        setDetailSource(src);
    }

    void cancelRefresh() {
        if (refreshSubscription != null && !refreshSubscription.isDisposed()) {
            refreshSubscription.dispose();
        }
    }

    public LiveData<LoadState> getPageResult() {
        return pageResult;
    }

    public LiveData<ANError> getErrorEvent() {
        return errorEvent;
    }

    public LiveData<String> getFailureMessage() {
        return failureMessage;
    }

    public LiveData<LoadState> getLoadingState() {
        return loadingState;
    }

    public LiveData<List<Delivery>> getDeliveriesLive() {
        return deliveriesLive;
    }

    public String getErrorText() {
        return errorText;
    }

    /**
     * Stops polling for good when the view model is destroyed; the activity's onPause only pauses
     * it.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        cancelRefresh();
    }

    public LiveData<Contact> getPocData() {
        return pocLive;
    }

    public LiveData<LoadState> getLoadState() {
        return loadState;
    }

    public Delivery getSelectedDelivery() {
        return selectedDelivery;
    }

    public List<Item> getSkus() {
        return skus;
    }

    public Item.ProductItem getSelectedSku() {
        return selectedSku;
    }

    public LiveData<Boolean> getHasDeliveredFlag() {
        return hasDeliveredFlag;
    }

    /**
     * Turns each SKU of the delivery into a ProductItem for the detail page's list.
     */
    public void selectDelivery(Delivery delivery) {

        List<Item> list = new ArrayList<>();
        selectedDelivery = delivery;

        for (DeliverySku sku : delivery.getSkus()) {
            list.add(Item.ProductItem.fromRepo(sku));
        }

        setSkus(list);
    }

    public void setSkus(List<Item> skuList) {
        skus = skuList;
    }

    public void setDetailSource(DetailSource src) {
        detailSource = src;
    }

    public DetailSource getDetailSource() {
        return detailSource;
    }

    public void setResultState(LoadState loadState) {
        pageResult.setValue(loadState);
    }

    public LiveData<PageCommand> getPageCommand() {
        return pageCommand;
    }

    public LiveData<String> getSuccessMessage() {
        return successMessage;
    }

    public void setLoadState(LoadState loadState) {
        this.loadState.setValue(loadState);
    }

    public LiveData<List<ListItem>> getGroupedItems() {
        return groupedItems;
    }

    /**
     * Lets other pages request any command, for example ACCEPT_DELIVERY, without a method of its
     * own.
     */
    public void postPageCommand(PageCommand command) {
        pageCommand.setValue(command);
    }

    public LiveData<String> getCommentHtml() {
        return commentHtml;
    }

    public LiveData<String> getDowntimeMessage() {
        return downtimeEvent;
    }

    public LiveData<List<Item>> getStockItems() {
        return stockItems;
    }
}
