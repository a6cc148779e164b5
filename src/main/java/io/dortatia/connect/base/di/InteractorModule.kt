/*
 * Maps three interfaces to implementations that Dagger constructs itself: PaymentsInteractorImpl,
 * TimePickerStore and AccountRepository. The bindings carry no scope, so whether instances are
 * shared depends on each implementation's own annotations.
 */
package io.dortatia.connect.base.di

import app.core.resources.TimePickerState
import app.core.resources.TimePickerStore
import app.di.interactor.AccountApi
import app.di.interactor.AccountRepository
import app.payments.data.PaymentsInteractor
import app.payments.data.PaymentsInteractorImpl
import dagger.Module
import dagger.Provides

@Module
class InteractorModule {

  @Provides
  fun providePaymentsInteractor(paymentsInteractor: PaymentsInteractorImpl): PaymentsInteractor =
      paymentsInteractor

  @Provides
  fun provideTimeInteractor(timeInteractor: TimePickerStore): TimePickerState = timeInteractor

  @Provides
  fun provideUserAccountInteractor(userAccountInteractor: AccountRepository): AccountApi =
      userAccountInteractor
}
