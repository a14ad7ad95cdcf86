/*
 * Koin bindings for the entry feature: one shared Http client and a HomepageRepository built on
 * it. A GenerateQrViewModel is resolved with that repository.
 */
package com.braveria.zapp.entry.di

import com.braveria.zapp.api.Http
import com.braveria.zapp.entry.homepage.HomepageRepository
import com.braveria.zapp.entry.homepage.HomepageRepositoryImpl
import com.braveria.zapp.entry.generateqr.GenerateQrViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object EntryKoinModule {
    val entryModule = module {
        single { Http() }
        single<HomepageRepository> { HomepageRepositoryImpl(get<Http>()) }
        // get() resolves the HomepageRepository singleton declared above.
        viewModel { GenerateQrViewModel(get()) }
    }
}
