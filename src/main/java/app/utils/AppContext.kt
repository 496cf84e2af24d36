package app.utils

import android.content.Context
import provider.AppProvider

/**
 * The application context that AppProvider holds.
 */
fun appContext(): Context = AppProvider.appContext
