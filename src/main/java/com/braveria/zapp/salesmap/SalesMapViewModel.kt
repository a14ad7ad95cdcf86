/*
 * Holds the sales-map screen's shared state: the current page and selected outlet as LiveData,
 * plus plain fields that are read and written directly. The page is also stored in the
 * SavedStateHandle, so a recreated model resumes on that page.
 */
package com.braveria.zapp.salesmap

import android.app.Application
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.outlet.OutletHomepageRes.Outlet

class SalesMapViewModel(savedStateHandle: SavedStateHandle,
                        application: Application,
                        repository: ApiClient2)
    : AppViewModel(savedStateHandle, application, repository) {
    
    private val outletLiveDataLazy = lazy {
        MutableLiveData<Outlet>()
    }
    
    /* starts with the saved state, or HOME when none was saved, so it is never null */
    private val stateLiveDataLazy = lazy {
        MutableLiveData(savedStateHandle.get<SalesPage>("state") ?: SalesPage.HOME)
    }
    
    /**
     * Both public LiveData fields take the lazy instances at construction, so they are the same
     * objects that the post methods write to.
     */
    val outletState: LiveData<Outlet> = getOutletLiveData()
    
    val pageState: LiveData<SalesPage> = getStateLiveData()
    
    /**
     * These plain fields are not LiveData, so changes to them are never pushed to observers.
     */
    var isLocationTracking = false
    
    var isSubmitting = false
    
    var currentLocation: Location? = null
    
    var whitelistOutletIds: List<String>? = null
    
    var selectedOutlet: Outlet? = null
    
    fun postOutlet(outlet: Outlet?) = getOutletLiveData().postValue(outlet)
    
    /**
     * postValue delivers later on the main thread, and if several posts arrive before delivery
     * only the last is seen. The saved copy is written immediately.
     */
    fun postPage(state: SalesPage) {
        getStateLiveData().postValue(state)
        savedStateHandle["state"] = state
    }
    
    private fun getOutletLiveData(): MutableLiveData<Outlet> = outletLiveDataLazy.value
    
    private fun getStateLiveData(): MutableLiveData<SalesPage> = stateLiveDataLazy.value
    
    enum class SalesPage {
        HOME,
        WHITELIST_OUTLET,
        EDIT_OUTLET
    }
}
