/*
 * Sends one SKU's receiving data to ReceivingApi.markReceived inside viewModelScope and reports
 * progress through result: Loading first, then one Success or Error. A Success carries the
 * server's message. Any non-Success Result, or a Success whose payload has isSuccess false,
 * becomes an Error.
 */
package com.braveria.zapp.receiving.skudetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braveria.zapp.api.Result
import com.braveria.zapp.receiving.data.models.ReceivingApi
import com.braveria.zapp.utils.Resource
import kotlinx.coroutines.launch

class SkuDetailViewModel(private val repository: ReceivingApi) : ViewModel() {

    /**
     * The backing field is lazy, but result reads it during construction, so it is created right
     * away.
     */
    private val _data: MutableLiveData<Resource<String?>> by lazy { MutableLiveData() }
    val result: LiveData<Resource<String?>> = _data

    fun markSkuReceived(
        poId: String,
        skuId: String,
        mrpChanged: Boolean,
        grammageChanged: Boolean,
        sellingTierageChanged: Boolean,
        procurementTierageChanged: Boolean,
        procurementUnits: Int,
        sellingUnits: Int
    ) {
        viewModelScope.launch {
            // Loading is set before the suspending call, so the dialog shows its loading panel
            // while the request is pending.
            _data.value = Resource.Loading
            val response = repository.markReceived(
                poId, skuId, mrpChanged, grammageChanged, sellingTierageChanged,
                procurementTierageChanged, procurementUnits, sellingUnits
            )
            when (response) {
                is Result.Success -> {
                    val response = response.data
                    // A Success Result can still be a rejected request, so the payload's isSuccess
                    // decides. On rejection, a null message falls back to the fixed text.
                    if (response.isSuccess) {
                        _data.value = Resource.Success(response.message)
                    } else {
                        _data.value =
                            Resource.Error(response.message ?: "رابطہ قائم نہ ہوسکا")
                    }
                }
                else -> {
                    _data.value =
                        Resource.Error("رابطہ قائم نہ ہوسکا")
                }
            }
        }
    }
}
