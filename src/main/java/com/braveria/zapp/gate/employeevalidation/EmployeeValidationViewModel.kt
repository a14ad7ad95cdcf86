/*
 * Turns an employee entry check into Resource states for the validation screen. When validate is
 * false it rejects at once; otherwise it launches a repository call in viewModelScope that posts
 * Loading, then Success or Error.
 */
package com.braveria.zapp.gate.employeevalidation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braveria.zapp.api.Result
import com.braveria.zapp.gate.employee.data.EmployeeRepository
import com.braveria.zapp.utils.Resource
import kotlinx.coroutines.launch

class EmployeeValidationViewModel(
    private val employeeRepository: EmployeeRepository
) : ViewModel() {

    private val _result  by lazy { MutableLiveData<Resource<Any>>() }

    val result: LiveData<Resource<Any>> = _result

    fun checkEmployee(
        validate: Boolean,
        entryToken: String,
        gateToken: String
    ) {
        if (validate) {
            validateEmployee(entryToken, gateToken)
        } else {
            // No Loading is posted and the repository is never called, so the screen goes straight
            // to failure with a fixed message.
            _result.value = Resource.Error("کو داخلہ منع ہے")
        }
    }

    private fun validateEmployee(
        entryToken: String,
        gateToken: String
    ) {
        viewModelScope.launch {
            _result.value = Resource.Loading
            when (val result = employeeRepository.validateEmployee(entryToken, gateToken)) {
                is Result.Success -> {
                    val response = result.data
                    if (response.isSuccess) {
                        _result.value = Resource.Success(response)
                    } else {
                        // When the call completes but the server reports it as unsuccessful, the
                        // server's message is shown, or the same fixed rejection text if message
                        // is null.
                        _result.value = Resource.Error(response.message ?: "کو داخلہ منع ہے")
                    }
                }
                else -> {
                    // Any non-success Result ends here with its own fixed text, separate from the
                    // rejection text.
                    _result.value = Resource.Error("رابطہ قائم نہ ہوسکا")
                }
            }
        }
    }
}
