/*
 * Sends a receiving status update for a purchase order through ReceivingApi and publishes its
 * progress on status as Resource values. updateReceivingStatus posts Loading first. It then posts
 * Success with the response message, or Error with that message or a fixed fallback text.
 */
package com.braveria.zapp.receiving.confirmation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braveria.zapp.api.Result
import com.braveria.zapp.receiving.data.models.ReceivingApi
import com.braveria.zapp.utils.Resource
import kotlinx.coroutines.launch

class ConfirmationViewModel(
    private val repository: ReceivingApi
) : ViewModel() {

    /**
     * The lazy value is read once during construction to build status, so status and every later
     * postValue share one MutableLiveData.
     */
    private val statusLiveData = lazy { MutableLiveData<Resource<*>>() }

    private fun createStatusLiveData() = statusLiveData.value

    val status: LiveData<Resource<*>> = createStatusLiveData()

    fun updateReceivingStatus(poId: String, action: String) {
        // postValue delivers on the main thread. If a later value is posted before the main thread
        // runs, Loading can be replaced by it and never observed.
        viewModelScope.launch {
            statusLiveData.value.postValue(Resource.Loading)
            when (val response = repository.updateReceiving(poId, action)) {
                is Result.Success -> {
                    val data = response.data
                    // A call that returns Result.Success can still carry isSuccess false; that
                    // case is reported as Error.
                    if (data.isSuccess) {
                        statusLiveData.value.postValue(Resource.Success(data.message))
                    } else {
                        statusLiveData.value.postValue(
                            Resource.Error(
                                data.message ?: "رابطہ قائم نہ ہوسکا"
                            )
                        )
                    }
                }

                else -> {
                    // Every Result that is not Success is mapped to the same fixed fallback
                    // message.
                    statusLiveData.value.postValue(Resource.Error("رابطہ قائم نہ ہوسکا"))
                }
            }
        }
    }

}
