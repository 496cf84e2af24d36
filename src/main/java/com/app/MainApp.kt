/*
 * Base Application that gives the app one coroutine scope. The scope is built from a new job plus
 * the provided dispatcher and is held for the Application's lifetime.
 */
package com.app

import android.app.Application

import concurrency.DispatcherProvider
import concurrency.JobFactory

import kotlinx.coroutines.CoroutineScope

abstract class MainApp : Application() {
    val scope: CoroutineScope = CoroutineScope(JobFactory.newJob() + DispatcherProvider.dispatcher())
}
