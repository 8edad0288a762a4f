/*
 * Exposes appModule, a Koin Module whose declarations come from AppModuleDefinition.
 */
package com.velroren.android

import org.koin.core.module.Module
import org.koin.dsl.module

val appModule: Module = module(moduleDeclaration = AppModuleDefinition)
