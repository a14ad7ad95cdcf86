/*
 * Creates one of four fixed ViewModel types for a ViewModelProvider, building each one with the
 * stored Application and ApiClient2.
 */
package com.braveria.zapp.base;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.braveria.zapp.api.ApiClient2;

/**
 * Builds ViewModels whose constructors take only Application and ApiClient2, with no
 * SavedStateHandle. A ViewModel that needs a handle belongs in AppViewModelFactory instead.
 */
@Deprecated
public class LegacyViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final ApiClient2 repository;

    public LegacyViewModelFactory(Application application, ApiClient2 repository) {
        this.application = application;
        this.repository = repository;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {

        // isAssignableFrom is true when the requested class is this type or a supertype of it, and
        // the first match wins. Asking for SalesViewModel skips three checks and returns a new
        // SalesViewModel, while asking for ViewModel itself matches here and yields a
        // SalesMapViewModel.
        if (modelClass.isAssignableFrom(com.braveria.zapp.salesmap.homepage.SalesMapViewModel.class)) {
             // Each call builds a fresh instance; keeping one per owner is left to the
             // ViewModelProvider that calls create.
             return (T) new com.braveria.zapp.salesmap.homepage.SalesMapViewModel(application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.salesmap.whitelist.WhitelistViewModel.class)) {
            return (T) new com.braveria.zapp.salesmap.whitelist.WhitelistViewModel(application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.deliveryman.DeliveryManViewModel.class)) {
            return (T) new com.braveria.zapp.deliveryman.DeliveryManViewModel(application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.sales.SalesViewModel.class)) {
            return (T) new com.braveria.zapp.sales.SalesViewModel(application, repository);
        }

        // Any class not listed above fails here, even if AppViewModelFactory knows it.
        throw  new IllegalArgumentException("ViewModel class " + modelClass  + " not registered in ViewModelFactory");
    }
}
