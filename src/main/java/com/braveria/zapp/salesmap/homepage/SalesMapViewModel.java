package com.braveria.zapp.salesmap.homepage;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.w;

import com.androidnetworking.error.ANError;
import com.braveria.zapp.api.ApiClient2;
import com.braveria.zapp.base.AppViewModel;
import com.braveria.zapp.model.Placeholder;
import com.braveria.zapp.outlet.OutletHomepageRes;
import com.braveria.zapp.outlet.OutletHomepageRes.History;
import com.braveria.zapp.outlet.OutletHomepageRes.Outlet;
import com.braveria.zapp.utils.SingleLiveEvent;

import g.a.p.b;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Holds the sales map's outlets, polygons, history, outlet types and permission flags. All of them
 * are reloaded together on every poll tick.
 */
public class SalesMapViewModel extends AppViewModel {

    public enum LoadState {
        LOADING,
        LOADED
    }

    private final w<List<Outlet>> outlets = new w<>();
    private final w<Set<String>> polygons = new w<>();
    private final w<List<History>> history = new w<>();
    private final SingleLiveEvent<ANError> errors = new SingleLiveEvent<>();
    private final w<List<String>> outletTypes = new w<>();

    private Outlet selectedOutlet;
    private b pollSubscription;
    private final w<Boolean> canAddUser = new w<>();
    private final w<Boolean> canSubmitRequests = new w<>();
    private final w<LoadState> loadState = new w<>();

    public SalesMapViewModel(Application application, ApiClient2 apiClient) {

        super(application, apiClient);

    }

    /**
     * The load state is set last, after every other field has been given the new response.
     */
    private void applyData(OutletHomepageRes res) throws Exception {

        canAddUser.n(res.canAddUser());
        canSubmitRequests.n(res.canSubmitRequests());
        outlets.n(res.getOutlets());
        history.n(res.getHistory());
        // Copying into a HashSet merges duplicate polygon strings and loses their order. A null
        // list throws here.
        polygons.n(new HashSet<>(res.getPolygons()));
        outletTypes.n(res.getOutletTypes());
        loadState.l(LoadState.LOADED);
    }

    /**
     * Every tick reloads in full; the tick value is not used.
     */
    private void onTick(Long tick) throws Exception {
        load();
    }

    private void load() {

        // LOADING is set before each request, so every poll, not just the first, shows up as a new
        // load.
        loadState.l(LoadState.LOADING);

        // A response goes to applyData and a failure goes to errors as it is. The load state is
        // not changed on failure.
        repository.getOutletHomepage(new Placeholder(),
                res -> applyData(res),
                errors::n
        );
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Polling stops when the view model is cleared, so ticks no longer trigger loads after the
        // screen is gone.
        stopPolling();
    }

    public LiveData<Boolean> getCanAddUser() {
        return canAddUser;
    }

    public LiveData<Boolean> getCanSubmitRequests() {
        return canSubmitRequests;
    }

    void stopPolling() {
        if (pollSubscription != null && !pollSubscription.h()) {
            pollSubscription.d();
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
        if (pollSubscription == null || pollSubscription.h()) {
            pollSubscription = g.a.b.c(0L, 5L, TimeUnit.MINUTES)
                    .i(g.a.o.b.a.a())
                    .e(tick -> onTick(tick));
        }
    }

    public void setSelectedOutlet(Outlet outlet) {
        // Set only here; it is not reset when the outlet list reloads.
        selectedOutlet = outlet;
    }
}
