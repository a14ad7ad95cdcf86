package com.braveria.zapp.gate.di

import com.braveria.zapp.api.Http
import com.braveria.zapp.gate.employee.data.EmployeeRepository
import com.braveria.zapp.gate.employee.data.EmployeeRepositoryImpl
import com.braveria.zapp.gate.employeeinfo.EmployeeInfoViewModel
import com.braveria.zapp.gate.employeevalidation.EmployeeValidationViewModel
import com.braveria.zapp.gate.history.HistoryViewModel
import k.b.c.e.b
import k.b.c.e.d_2
import k.b.c.f.e_2
import k.b.c.k.c

private val gateModule = k.b.d.b.b {

    // == HTTP =========================================================================================

    val httpDefinition = k.b.c.e.a(c.a(), Http::class, null, { Http() }, d_2.Singleton, emptyList())
    val httpKey = b.a(httpDefinition.c(), null, c.a())
    val httpFactory = e_2(httpDefinition)
    f(httpKey, httpFactory)
    // Singletons are queued for eager creation when the module is created at start
    if (a()) {
        b().add(httpFactory)
    }

    // == REPOSITORIES =================================================================================

    val repositoryDefinition = k.b.c.e.a<EmployeeRepository>(c.a(), EmployeeRepository::class, null,
            { EmployeeRepositoryImpl(g(Http::class, null, null)) }, d_2.Singleton, emptyList())
    // Keyed by the definition's type with no qualifier, in the same scope the definition was built
    // with.
    val repositoryKey = b.a(repositoryDefinition.c(), null, c.a())
    val repositoryFactory = e_2(repositoryDefinition)
    // Registered as Singleton, so the three view models below share one repository instance.
    f(repositoryKey, repositoryFactory)
    if (a()) {
        b().add(repositoryFactory)
    }

    // == VIEW MODELS ==================================================================================

    val historyScope = c.a()
    // View models use the Factory kind and a k.b.c.f.a factory, and are never added to the eager
    // queue, so each request builds a new instance.
    val historyDefinition = k.b.c.e.a(historyScope, HistoryViewModel::class, null,
            { HistoryViewModel(g(EmployeeRepository::class, null, null)) }, d_2.Factory, emptyList())
    // The key reuses the definition's scope local so both refer to the same scope.
    f(b.a(historyDefinition.c(), null, historyScope), k.b.c.f.a(historyDefinition))

    val employeeInfoScope = c.a()
    val employeeInfoDefinition = k.b.c.e.a(employeeInfoScope, EmployeeInfoViewModel::class, null,
            { EmployeeInfoViewModel(g(EmployeeRepository::class, null, null)) }, d_2.Factory, emptyList())
    f(b.a(employeeInfoDefinition.c(), null, employeeInfoScope), k.b.c.f.a(employeeInfoDefinition))

    val employeeValidationScope = c.a()
    val employeeValidationDefinition = k.b.c.e.a(employeeValidationScope, EmployeeValidationViewModel::class, null,
            { EmployeeValidationViewModel(g(EmployeeRepository::class, null, null)) }, d_2.Factory, emptyList())
    f(b.a(employeeValidationDefinition.c(), null, employeeValidationScope), k.b.c.f.a(employeeValidationDefinition))
}

fun getGateModule(): k.b.c.h.a = gateModule
