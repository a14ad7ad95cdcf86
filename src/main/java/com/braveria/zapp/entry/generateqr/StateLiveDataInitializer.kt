/*
 * Function object that builds an empty state LiveData, used as a lazy initializer.
 */
package com.braveria.zapp.entry.generateqr

import androidx.lifecycle.MutableLiveData

object StateLiveDataInitializer : () -> MutableLiveData<GenerateQrState> {

    override fun invoke() = MutableLiveData<GenerateQrState>()
}
