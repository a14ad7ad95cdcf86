package com.braveria.zapp.dmmanager.homepage

import android.app.Application
import androidx.lifecycle.b0
import androidx.lifecycle.w
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.Placeholder
import com.braveria.zapp.model.response.deliveryman.Deliveryman
import com.braveria.zapp.model.response.deliveryman.DeliverymenResponse
import com.braveria.zapp.ui.list.DisplayItem

class DmManagerHomepageViewModel(handle: b0, application: Application, repository: ApiClient2) :
    AppViewModel(handle, application, repository) {

    val itemsLiveData: w<List<DisplayItem<Deliveryman>>> by lazy { w<List<DisplayItem<Deliveryman>>>() }
    val errorLiveData: w<ANError> by lazy { w<ANError>() }

    fun postError(error: ANError) {
        errorLiveData.n(error)
    }

    fun onDmsResponse(response: DeliverymenResponse) {
        // The server status goes into the ANError, so the fragment's 403 check sees the real
        // status.
        if (!response.isSuccess) {
            postError(ANError(response.status, Throwable(response.message)))
            return
        }

        val items = mutableListOf<DisplayItem<Deliveryman>>()

        // The metadata row is always first, even with no DMs. So 3 DMs give 5 items, 0 DMs give 1,
        // and a successful response never leaves the adapter empty.
        items.add(DisplayItem.ListItem.MetadataItem(response.dmsTitleTextHtml))

        if (response.dms.isNotEmpty()) {
            items.add(DisplayItem.ListItem.TitleItem("Whitelisted DMs"))
        }

        response.dms.forEach { dm -> items.add(DisplayItem.ListItem.UserItem(dm)) }

        itemsLiveData.n(items)
    }

    fun fetchDms() {
        repository.getDmManagerDeliveryMen(Placeholder(), ::onDmsResponse, ::postError)
    }
}
