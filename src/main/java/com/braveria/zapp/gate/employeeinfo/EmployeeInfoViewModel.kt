/*
 * Validates a scanned code through EmployeeRepository and publishes the outcome as UiState
 * LiveData: Loading first, then either Loaded with the employee or Error with a message. On
 * success it also keeps the gate token and exposes the employee name for the next navigation step.
 */
package com.braveria.zapp.gate.employeeinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braveria.zapp.api.Result
import com.braveria.zapp.gate.employee.data.Employee
import com.braveria.zapp.gate.employee.data.EmployeeRepository
import com.braveria.zapp.utils.UiState
import kotlinx.coroutines.launch

class EmployeeInfoViewModel(
        private val employeeRepository: EmployeeRepository
) : ViewModel() {

    private val lazyState by lazy { MutableLiveData<UiState>() }
    val state: LiveData<UiState> = lazyState

    lateinit var gateToken: String
    /**
     * Throws ClassCastException unless the latest state is Loaded; Loaded with data other than an
     * Employee gives an empty string.
     */
    val employeeName: String get() = (lazyState.value as UiState.Loaded<*>).data.let { if (it is Employee) it.fullName else "" }

    fun loadEmployee(qrCode: String) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so value can be set directly instead of
            // through postValue.
            lazyState.value = UiState.Loading

            when (val result = employeeRepository.validateQr(qrCode)) {
                is com.braveria.zapp.api.Result.Success -> {
                    val response = result.data
                    if (response.isSuccess()) {
                        // gateToken is set before Loaded is published, so observers reacting to
                        // Loaded can read it.
                        gateToken = response.gateToken
                        lazyState.value = UiState.Loaded(response.employee)
                    } else {
                        val message = response.message
                        lazyState.value = UiState.Error(message ?: "رابطہ قائم نہ ہوسکا")
                    }
                }

                else -> lazyState.value = UiState.Error("رابطہ قائم نہ ہوسکا")
            }

        }
    }
}
