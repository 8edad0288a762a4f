/*
 * Returns a new CalendarMonthModel on each invoke and reads nothing from the scope or the
 * definition parameters.
 */
package com.velroren.android

import app.calendar.CalendarMonthModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDef10 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CalendarMonthModel {
        return CalendarMonthModel()
    }
}
