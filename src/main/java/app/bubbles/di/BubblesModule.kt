/*
 * Dagger module for the bubbles feature. It supplies the view passed at construction and binds
 * BubbleMapper, built from Resources and TimePickerState, as the CalendarMapper<BubbleModel>. It
 * also exposes BubblesPresenter as the BubbleActionListener.
 */
package app.bubbles.di

import android.content.res.Resources
import app.core.resources.TimePickerState
import app.bubbles.mapper.BubbleMapper
import app.mainscreen.bubbles.presenter.BubbleActionListener
import app.mainscreen.bubbles.presenter.BubblesPresenter
import app.timepicker.mapper.CalendarMapper
import dagger.Module
import dagger.Provides
import io.dortatia.connect.mainScreen.features.bubbles.model.BubbleModel
import io.dortatia.connect.mainScreen.features.bubbles.view.BubblesView

@Module
class BubblesModule(private val bubblesView: BubblesView) {

    /**
     * Anyone asking for CalendarMapper<BubbleModel> receives a BubbleMapper, so the mapped text
     * depends on the current trip direction.
     */
    @Provides
    fun provideBubbleMapper(
        resources: Resources,
        timeInteractor: TimePickerState
    ): CalendarMapper<BubbleModel> = BubbleMapper(resources, timeInteractor)

    @Provides
    fun provideBubblesView(): BubblesView = bubblesView

    @Provides
    fun provideBubblePresenter(bubblePresenter: BubblesPresenter): BubbleActionListener = bubblePresenter

}
