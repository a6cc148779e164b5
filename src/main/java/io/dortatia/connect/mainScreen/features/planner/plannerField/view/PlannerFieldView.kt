/*
 * Lets callers show or hide the planner field's clear icon and empty its text.
 */
package io.dortatia.connect.mainScreen.features.planner.plannerField.view

import io.dortatia.connect.mainScreen.view.MainScreenComponentHost

interface PlannerFieldView : MainScreenComponentHost {

    fun showClearIcon()

    fun clearText()

    fun hideClearIcon()
}
