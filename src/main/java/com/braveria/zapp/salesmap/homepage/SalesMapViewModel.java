/*
 * Holds the sales map screen's data as LiveData. load fetches the homepage through the repository,
 * and applyData spreads the response over the permission, outlet, history, polygon and outlet-type
 * streams. startPolling runs load once at once and then on a five-minute interval on the main
 * thread. stopPolling, which onCleared also calls, disposes that interval. loadState becomes
 * LOADING at the start of each load and LOADED after a success or a failure, and failures are
 * passed to errors. selectedOutlet is a plain field that no observer is told about.
 */
package com.braveria.zapp.salesmap.homepage;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.androidnetworking.error.ANError;
import com.braveria.zapp.api.ApiClient2;
import com.braveria.zapp.base.AppViewModel;
import com.braveria.zapp.model.Placeholder;
import com.braveria.zapp.outlet.OutletHomepageRes;
import com.braveria.zapp.outlet.OutletHomepageRes.History;
import com.braveria.zapp.outlet.OutletHomepageRes.Outlet;
import com.braveria.zapp.utils.SingleLiveEvent;

import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SalesMapViewModel extends AppViewModel {

    /**
     * LOADING is posted when a fetch starts. LOADED is posted whether the fetch succeeded or
     * failed.
     */
    public enum LoadState {
        LOADING,
        LOADED
    }

    private final MutableLiveData<List<Outlet>> outlets = new MutableLiveData<>();
    private final MutableLiveData<Set<String>> polygons = new MutableLiveData<>();
    private final MutableLiveData<List<History>> history = new MutableLiveData<>();
    private final SingleLiveEvent<ANError> errors = new SingleLiveEvent<>();
    private final MutableLiveData<List<String>> outletTypes = new MutableLiveData<>();

    private Outlet selectedOutlet;
    /**
     * This is null until startPolling first runs. A disposed subscription is replaced by the next
     * startPolling call.
     */
    private Disposable pollSubscription;
    private final MutableLiveData<Boolean> canAddUser = new MutableLiveData<>();
    private final MutableLiveData<Boolean> canSubmitRequests = new MutableLiveData<>();
    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();

    public SalesMapViewModel(Application application, ApiClient2 apiClient) {

        super(application, apiClient);

    }

    /**
     * The data values use setValue, which LiveData only accepts on the main thread, so the success
     * callback has to run there. loadState uses postValue, so LOADED reaches observers after the
     * new data has already been set.
     */
    private void applyData(OutletHomepageRes res) throws Exception {

        canAddUser.setValue(res.canAddUser());
        canSubmitRequests.setValue(res.canSubmitRequests());
        outlets.setValue(res.getOutlets());
        history.setValue(res.getHistory());
        // The polygon list is copied into a set, which drops duplicates. For example, a list of
        // "a", "a" and "b" gives two entries, and a null list would throw here.
        polygons.setValue(new HashSet<>(res.getPolygons()));
        outletTypes.setValue(res.getOutletTypes());
        loadState.postValue(LoadState.LOADED);
    }

    /**
     * The tick count is ignored, and every tick triggers a full reload.
     */
    private void onTick(Long tick) throws Exception {
        load();
    }

    private void load() {

        // LOADING is posted before the request, so observers can show progress even while an
        // earlier response is still pending.
        loadState.postValue(LoadState.LOADING);

        // A response goes to applyData and a failure goes to errors as it is. The load state is
        // set to LOADED on failure as well.
        repository.getSalesforceHomepage(new Placeholder(),
                res -> applyData(res),
                error -> {
                    // The error object is sent through unchanged, and the data streams keep their
                    // last values.
                    errors.setValue(error);
                    loadState.postValue(LoadState.LOADED);
                }
        );
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Stopping the interval here keeps it from reloading after the ViewModel has been
        // discarded.
        stopPolling();
    }

    public LiveData<Boolean> getCanAddUser() {
        return canAddUser;
    }

    public LiveData<Boolean> getCanSubmitRequests() {
        return canSubmitRequests;
    }

    /**
     * Calling this before startPolling, or calling it twice, does nothing because of these checks.
     */
    void stopPolling() {
        if (pollSubscription != null && !pollSubscription.isDisposed()) {
            pollSubscription.dispose();
        }
    }

    public LiveData<LoadState> getLoadState() {
        return loadState;
    }

    public LiveData<ANError> getErrors() {
        return errors;
    }

    public LiveData<List<String>> getOutletTypes() {
        return outletTypes;
    }

    public LiveData<List<Outlet>> getOutlets() {
        return outlets;
    }

    public LiveData<Set<String>> getPolygons() {
        return polygons;
    }

    public Outlet getSelectedOutlet() {
        return selectedOutlet;
    }

    public LiveData<List<History>> getHistory() {
        return history;
    }

    // Reloads immediately and then every five minutes, unless already polling.
    @SuppressLint("CheckResult")
    void startPolling() {
        // The null and disposed checks keep repeated calls from stacking several intervals.
        // observeOn moves each tick to the main thread, so load and applyData's setValue calls
        // start there.
        if (pollSubscription == null || pollSubscription.isDisposed()) {
            pollSubscription = io.reactivex.Observable.interval(0L, 5L, TimeUnit.MINUTES)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(tick -> onTick(tick));
        }
    }

    /**
     * This only stores the outlet. Unlike the LiveData fields, nothing is notified, so readers
     * must call getSelectedOutlet themselves.
     */
    public void setSelectedOutlet(Outlet outlet) {
        selectedOutlet = outlet;
    }
}
