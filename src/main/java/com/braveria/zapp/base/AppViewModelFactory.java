/*
 * Turns a requested ViewModel class into a new instance. The ViewModelProvider that uses this
 * factory calls create with a key, the class and a SavedStateHandle restored for that key. create
 * tests the class against a fixed chain of branches and constructs the first match with that
 * handle, plus the Application and ApiClient2 fixed at construction. Every ViewModel made here
 * therefore shares those two objects. Adding a screen means adding a branch whose constructor
 * takes the same three arguments.
 */
package com.braveria.zapp.base;

import android.app.Application;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.braveria.zapp.api.ApiClient2;
import com.braveria.zapp.auditorlegacy.AuditViewModel;
import com.braveria.zapp.auditorlegacy.vehicleloaded.DeliveriesViewModel;
import com.braveria.zapp.auditorlegacy.skulist.SkuListViewModel;
import com.braveria.zapp.selection.SelectionViewModel;

/**
 * Builds every ViewModel that takes a SavedStateHandle, giving each the shared Application and
 * ApiClient2. A ViewModel missing from this list fails in create with IllegalArgumentException.
 */
public class AppViewModelFactory extends AbstractSavedStateViewModelFactory {
    /**
     * Passed unchanged to every ViewModel this factory builds.
     */
    private final Application application;
    /**
     * The one ApiClient2 instance given to every ViewModel built here, so all of them hold the
     * same client.
     */
    private final ApiClient2 repository;

    /**
     * The owner supplies the SavedStateRegistry from which each new handle is restored and into
     * which its state is saved again.
     */
    public AppViewModelFactory(SavedStateRegistryOwner owner, Application application, ApiClient2 repository) {
        // With null default arguments, each handle starts empty unless there is saved state to
        // restore.
        super(owner, null);

        this.application = application;
        this.repository = repository;
    }

    /**
     * Reached only when the owner's ViewModelStore holds no ViewModel for the key yet; an existing
     * instance is returned without calling this.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected <T extends ViewModel> T create(String key, Class<T> modelClass,
                                      SavedStateHandle handle) {
        // isAssignableFrom is true when the requested class is the listed class or one of its
        // supertypes. The first match therefore wins: asking for a shared base type such as
        // ViewModel would return a SelectionViewModel. Order matters whenever listed classes share
        // a hierarchy.
        if (modelClass.isAssignableFrom(SelectionViewModel.class)) {
            // The unchecked cast holds because a branch runs only when the new object's class is
            // modelClass or a subclass of it. For example, asking for SelectionViewModel.class
            // makes the first test true and returns a fresh SelectionViewModel.
            return (T) new SelectionViewModel(handle, application, repository);
        }  else if (modelClass.isAssignableFrom(AuditViewModel.class)) {
            // AuditViewModel, like the next two branches, comes from the auditorlegacy imports.
            return (T) new AuditViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(DeliveriesViewModel.class)) {
            // Several simple names occur in more than one package. DeliveriesViewModel exists in
            // auditorlegacy, sorter and fullin, and LoadReportsViewModel in sorter and fullin.
            // Fully qualified names keep each branch on the right class.
            return (T) new DeliveriesViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(SkuListViewModel.class)) {
            // The last branch that uses an imported simple name; every later branch spells out its
            // package.
            return (T) new SkuListViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.dmmanager.DmManagerViewModel.class)) {
            return (T) new com.braveria.zapp.dmmanager.DmManagerViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.dmmanager.homepage.DmManagerHomepageViewModel.class)) {
            return (T) new com.braveria.zapp.dmmanager.homepage.DmManagerHomepageViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.sorter.SorterViewModel.class)) {
            return (T) new com.braveria.zapp.sorter.SorterViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.sorter.loadreports.LoadReportsViewModel.class)) {
            // The sorter variant. The fullin class with the same simple name is tested further
            // down, and neither branch can catch the other's class unless one extends the other.
            return (T) new com.braveria.zapp.sorter.loadreports.LoadReportsViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.sorter.deliveries.DeliveriesViewModel.class)) {
            // Example: a request for sorter.deliveries.DeliveriesViewModel fails the eight tests
            // above it, including the auditorlegacy DeliveriesViewModel test, and is built here.
            // This holds provided it is not a supertype of any class those tests name.
            return (T) new com.braveria.zapp.sorter.deliveries.DeliveriesViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.sorter.sku.DeliveryStockViewModel.class)) {
            return (T) new com.braveria.zapp.sorter.sku.DeliveryStockViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.sorter.carton.CartonCountViewModel.class)) {
            return (T) new com.braveria.zapp.sorter.carton.CartonCountViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.sorter.dispatch.PartialDispatchViewModel.class)) {
            return (T) new com.braveria.zapp.sorter.dispatch.PartialDispatchViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.sortermanager.SorterManagerViewModel.class)) {
            return (T) new com.braveria.zapp.sortermanager.SorterManagerViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.sortermanager.homepage.HomepageViewModel.class)) {
            return (T) new com.braveria.zapp.sortermanager.homepage.HomepageViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.fullin.FullInViewModel.class)) {
            return (T) new com.braveria.zapp.fullin.FullInViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.fullin.loadreports.LoadReportsViewModel.class)) {
            return (T) new com.braveria.zapp.fullin.loadreports.LoadReportsViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.fullin.deliveries.DeliveriesViewModel.class)) {
            return (T) new com.braveria.zapp.fullin.deliveries.DeliveriesViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.fullin.vehicle.VehicleConfirmViewModel.class)) {
            return (T) new com.braveria.zapp.fullin.vehicle.VehicleConfirmViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.fullin.partial.PartialFullInViewModel.class)) {
            return (T) new com.braveria.zapp.fullin.partial.PartialFullInViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.fullin.markdamage.MarkDamageViewModel.class)) {
            return (T) new com.braveria.zapp.fullin.markdamage.MarkDamageViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.fullin.excess.ExcessStockViewModel.class)) {
            return (T) new com.braveria.zapp.fullin.excess.ExcessStockViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.fullin.delivery.DeliveryViewModel.class)) {
            return (T) new com.braveria.zapp.fullin.delivery.DeliveryViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.fullin.resetdelivery.ResetDeliveryViewModel.class)) {
            return (T) new com.braveria.zapp.fullin.resetdelivery.ResetDeliveryViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.metrics.MetricsViewModel.class)) {
            // Two classes named MetricsViewModel exist, in metrics and in metrics.viewmodel. This
            // branch and the next each build only their own, and the package decides which.
            return (T) new com.braveria.zapp.metrics.MetricsViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.metrics.viewmodel.MetricsViewModel.class)) {
            return (T) new com.braveria.zapp.metrics.viewmodel.MetricsViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.deliveryman.view.deposit.DepositInstructionsViewModel.class)) {
            return (T) new com.braveria.zapp.deliveryman.view.deposit.DepositInstructionsViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.camera.recordvideo.RecordViewModel.class)) {
            return (T) new com.braveria.zapp.camera.recordvideo.RecordViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.camera.upload.UploadViewModel.class)) {
            return (T) new com.braveria.zapp.camera.upload.UploadViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.salesmap.SalesMapViewModel.class)) {
            return (T) new com.braveria.zapp.salesmap.SalesMapViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.salesmap.reason.OutletReasonViewModel.class)) {
            return (T) new com.braveria.zapp.salesmap.reason.OutletReasonViewModel(handle, application, repository);
        } else if (modelClass.isAssignableFrom(com.braveria.zapp.salesmap.merge.MergeViewModel.class)) {
            return (T) new com.braveria.zapp.salesmap.merge.MergeViewModel(handle, application, repository);
        }

        // This is reached for any class not matched above, including ones registered only in
        // LegacyViewModelFactory.
        throw  new IllegalArgumentException("ViewModel class " + modelClass  + " not registered in ViewModelFactory");
    }
}
