package com.velroren.android

import app.flow.FlowUtils
import di.DefinitionRegistry

/**
 * Built once, when this file's class first loads, from AppModuleDefinition.
 */
val appModule: DefinitionRegistry = FlowUtils.module(AppModuleDefinition)
