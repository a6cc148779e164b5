package io.dortatia.connect.base.di

import javax.inject.Scope

/**
 * One instance for the whole application: AppComponent caches each binding it marks.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerApplication
