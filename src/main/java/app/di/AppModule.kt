/*
 * Exposes the app's Koin module, built from AppModuleDefinition's declarations.
 */
package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

val appModule: Module = module(moduleDeclaration = AppModuleDefinition)
