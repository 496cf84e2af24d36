/*
 * Starts push notifications from the Application, reading the app id from string resources.
 * Initialization is skipped when PushNotifications reports it is already initialized, so calling
 * start again after a successful init does nothing.
 */
package com.app

import android.app.Application

import push.PushNotifications

class OneSignalInitializer {
    companion object {

        private fun initOneSignal(application: Application) {
            if (!PushNotifications.isInitialized()) {
              val oneSignalAppId =
                    application.getString(com.p74.player.R.string.onesignal_app_id)

              PushNotifications.init(application, oneSignalAppId)
            }
        }

        fun start(application: Application){
            initOneSignal(application)

        }
    }
}
