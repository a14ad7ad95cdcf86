/*
 * Base for ViewModels that hold the application and an ApiClient2 as repository. The two-argument
 * constructor leaves savedStateHandle null, so subclasses built through it must not read the
 * handle.
 */
package com.braveria.zapp.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;

import com.braveria.zapp.api.ApiClient2;

public class AppViewModel extends AndroidViewModel {

    protected ApiClient2 repository;
    protected SavedStateHandle savedStateHandle;

    public AppViewModel(Application application, ApiClient2 client) {
        super(application);
        this.repository = client;
    }

    /**
     * Used by AppViewModelFactory, which supplies the handle.
     */
    public AppViewModel(SavedStateHandle stateHandle, Application application, ApiClient2 client) {
        super(application);

        this.savedStateHandle = stateHandle;
        this.repository = client;
    }
}
