package app.webviewscreen.di

import javax.inject.Scope

/**
 * One instance per activity component: the component caches each binding it marks.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
