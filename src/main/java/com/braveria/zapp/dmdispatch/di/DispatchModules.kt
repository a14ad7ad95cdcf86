/*
 * Builds three Koin modules that differ only in which DispatchEndpoints implementation they bind,
 * and moduleFor picks one by dispatch type string. Each module provides a shared HttpV2 and the
 * endpoints, a DispatchApiImpl built from them, and three view models.
 */
package com.braveria.zapp.dmdispatch.di

import com.braveria.zapp.api.HttpV2
import com.braveria.zapp.dmdispatch.data.models.DispatchApi
import com.braveria.zapp.dmdispatch.data.models.DispatchApiImpl
import com.braveria.zapp.dmdispatch.data.models.DispatchEndpoints
import com.braveria.zapp.dmdispatch.data.models.DmDispatchEndpoints
import com.braveria.zapp.dmdispatch.data.models.DmDispatchEndpoints2
import com.braveria.zapp.dmdispatch.data.models.FirstLoadEndpoints
import com.braveria.zapp.dmdispatch.dmassignment.DmAssignmentViewModel
import com.braveria.zapp.dmdispatch.homepage.HomepageViewModel
import com.braveria.zapp.dmdispatch.vehicleassignment.VehicleNumberAssignmentViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

private val dmDispatchModule: Module = module {
    single { HttpV2() }
    // Only this binding changes between the three modules, so it decides which endpoint set the
    // API and view models use.
    single<DispatchEndpoints> { DmDispatchEndpoints() }
    // Both arguments are resolved by type when the singleton is first requested.
    single<DispatchApi> { DispatchApiImpl(get(), get()) }
    // viewModel gives each owner its own instance tied to that owner's lifecycle, unlike the
    // singles above.
    viewModel { HomepageViewModel(get()) }
    viewModel { VehicleNumberAssignmentViewModel(get()) }
    viewModel { DmAssignmentViewModel(get()) }
}

private val firstLoadModule: Module = module {
    single { HttpV2() }
    single<DispatchEndpoints> { FirstLoadEndpoints() }
    single<DispatchApi> { DispatchApiImpl(get(), get()) }
    viewModel { HomepageViewModel(get()) }
    viewModel { VehicleNumberAssignmentViewModel(get()) }
    viewModel { DmAssignmentViewModel(get()) }
}

private val secondLoadModule: Module = module {
    single { HttpV2() }
    single<DispatchEndpoints> { DmDispatchEndpoints2() }
    single<DispatchApi> { DispatchApiImpl(get(), get()) }
    viewModel { HomepageViewModel(get()) }
    viewModel { VehicleNumberAssignmentViewModel(get()) }
    viewModel { DmAssignmentViewModel(get()) }
}

/**
 * Matching is exact and case-sensitive, so "firstLoadDmDispatch" yields the module binding
 * FirstLoadEndpoints.
 */
fun moduleFor(dispatchType: String): Module = when (dispatchType) {
    "dmDispatch" -> dmDispatchModule
    "firstLoadDmDispatch" -> firstLoadModule
    "secondLoadDmDispatch" -> secondLoadModule
    else -> TODO()
}
