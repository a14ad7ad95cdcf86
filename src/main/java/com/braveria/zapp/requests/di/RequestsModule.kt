/*
 * Defines the Koin graph for the requests screen: one shared Http client feeds a single
 * repository, and each view model gets that repository through get().
 */
package com.braveria.zapp.requests.di

import com.braveria.zapp.api.Http
import com.braveria.zapp.requests.di.data.RequestsRepository
import com.braveria.zapp.requests.di.data.RequestsRepositoryImpl
import com.braveria.zapp.requests.homepage.RequestsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

private val requestsModule = module {
    single { Http() }
    single<RequestsRepository> { RequestsRepositoryImpl(get()) }
    viewModel { RequestsViewModel(get()) }
}

fun getModule(): Module { return requestsModule }
