/*
 * Turns a deliverymen response into display rows on itemsLiveData, or into an ANError on
 * errorLiveData. fetchDms hands onDmsResponse and postError to the repository as callbacks.
 */
package com.braveria.zapp.dmmanager.homepage

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import com.braveria.zapp.api.ApiClient2
import com.braveria.zapp.base.AppViewModel
import com.braveria.zapp.model.Placeholder
import com.braveria.zapp.model.response.deliveryman.Deliveryman
import com.braveria.zapp.model.response.deliveryman.DeliverymenResponse
import com.braveria.zapp.ui.list.DisplayItem

class DmManagerHomepageViewModel(handle: SavedStateHandle, application: Application, repository: ApiClient2) :
    AppViewModel(handle, application, repository) {

    val itemsLiveData: MutableLiveData<List<DisplayItem>> by lazy { MutableLiveData<List<DisplayItem>>() }
    val errorLiveData: MutableLiveData<ANError> by lazy { MutableLiveData<ANError>() }

    fun postError(error: ANError) {
        // setValue must be called on the main thread, so the repository callbacks have to arrive
        // there.
        errorLiveData.setValue(error)
    }

    fun onDmsResponse(response: DeliverymenResponse) {
        if (!response.isSuccess) {
            // The early return leaves itemsLiveData holding its previous list; the fragment's
            // showError finishes the activity when errorCode is 403.
            postError(ANError(response.status, Throwable(response.message)))
            return
        }

        val items = mutableListOf<DisplayItem>()

        // The metadata row always comes first; with two dms the list is metadata, title and two
        // user rows (four in all), and with none it is the metadata row alone.
        items.add(DisplayItem.ListItem.MetadataItem(response.dmsTitleTextHtml))

        if (response.dms.isNotEmpty()) {
            items.add(DisplayItem.ListItem.TitleItem("Whitelisted DMs"))
        }

        response.dms.forEach { dm -> items.add(DisplayItem.ListItem.UserItem(dm)) }

        itemsLiveData.setValue(items)
    }

    fun fetchDms() {
        repository.getDmManagerDeliveryMen(Placeholder(), ::onDmsResponse, ::postError)
    }
}
