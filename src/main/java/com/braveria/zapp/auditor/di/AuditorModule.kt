/*
 * Koin module that builds the auditor layer in order: Http, then the repository that receives it,
 * then the two view models created through get().
 */
package com.braveria.zapp.auditor.di

import com.braveria.zapp.api.Http
import com.braveria.zapp.auditor.data.AuditorRepository
import com.braveria.zapp.auditor.data.AuditorRepositoryImpl
import com.braveria.zapp.auditor.deliveries.DeliveriesViewModel
import com.braveria.zapp.auditor.loadreports.LoadReportsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// This module is used to provide dependencies to the auditor app
val auditorModule = module {
  // single keeps one Http for the app, which get() hands to AuditorRepositoryImpl.
  single<Http> { Http() }

  single<AuditorRepository> { AuditorRepositoryImpl(get()) }

  viewModel { LoadReportsViewModel(get()) }

  viewModel { DeliveriesViewModel(get()) }
}
