/*
 * Declares the receiving flow's Koin graph: one shared Http, a single ReceivingApiImpl bound as
 * ReceivingApi, and four screen ViewModels whose constructor argument is resolved by get().
 */
package com.braveria.zapp.receiving.di

import com.braveria.zapp.api.Http
import com.braveria.zapp.receiving.confirmation.ConfirmationViewModel
import com.braveria.zapp.receiving.data.models.ReceivingApi
import com.braveria.zapp.receiving.data.models.ReceivingApiImpl
import com.braveria.zapp.receiving.homepage.HomepageViewModel
import com.braveria.zapp.receiving.pocontent.PoContentViewModel
import com.braveria.zapp.receiving.skudetails.SkuDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val module = module {
    single { Http() }

    single<ReceivingApi> { ReceivingApiImpl(get()) }

    // viewModel ties each instance to its owner instead of sharing one the way single does.
    viewModel { HomepageViewModel(get()) }
    viewModel { PoContentViewModel(get()) }
    viewModel { ConfirmationViewModel(get()) }
    viewModel { SkuDetailViewModel(get()) }
}
