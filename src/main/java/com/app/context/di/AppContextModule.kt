package com.app.context.di

import android.content.Context

/**
 * The application's context for a component.
 */
class AppContextModule(private val context: Context) {
    fun provideContext(): Context = context
}
