/*
 * Declares the dependency graph that GateActivity loads. It holds one shared Http, and one
 * EmployeeRepository backed by EmployeeRepositoryImpl built from that Http. It also declares three
 * view models, and each get() resolves its constructor argument by type from this same graph.
 */
package com.braveria.zapp.gate.di

import com.braveria.zapp.api.Http
import com.braveria.zapp.gate.employee.data.EmployeeRepository
import com.braveria.zapp.gate.employee.data.EmployeeRepositoryImpl
import com.braveria.zapp.gate.employeeinfo.EmployeeInfoViewModel
import com.braveria.zapp.gate.employeevalidation.EmployeeValidationViewModel
import com.braveria.zapp.gate.history.HistoryViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

private val gateModule = module {

    // == HTTP =========================================================================================

    single { Http() }

    // == REPOSITORIES =================================================================================

    single<EmployeeRepository> { EmployeeRepositoryImpl(get()) }

    // == VIEW MODELS ==================================================================================

    viewModel { HistoryViewModel(get()) }
    // Like the other view model entries, this one creates a new instance per owner rather than a
    // singleton.
    viewModel { EmployeeInfoViewModel(get()) }
    viewModel { EmployeeValidationViewModel(get()) }
}

/**
 * Exposes the private module; every call returns the same Module instance.
 */
fun getGateModule(): Module = gateModule
