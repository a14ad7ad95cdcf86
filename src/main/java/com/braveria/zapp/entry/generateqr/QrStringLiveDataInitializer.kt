/*
 * Function object that builds an empty String LiveData, used as a lazy initializer.
 */
package com.braveria.zapp.entry.generateqr

import androidx.lifecycle.MutableLiveData

object QrStringLiveDataInitializer : () -> MutableLiveData<String> {

    override fun invoke() = MutableLiveData<String>()
}
