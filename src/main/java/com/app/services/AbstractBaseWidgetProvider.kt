/*
 * Base app-widget provider that builds one RemoteViews for every widget instance of the concrete
 * subclass and wires its buttons. Play, previous and next get PendingIntents from
 * WidgetButtonHandler carrying action strings, and the launch button opens the app's launcher
 * activity. Subclasses supply the layout through getLayoutId and may extend createRemoteViews,
 * calling super first to keep the click wiring. Both onUpdate and an ACTION_APPWIDGET_UPDATE
 * broadcast redraw all instances, and getIntentFilter lists the same three action strings the
 * buttons use.
 */
package com.app.services

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.RemoteViews
import app.common.NetworkUtils
import com.p74.player.R

abstract class AbstractBaseWidgetProvider : AppWidgetProvider(){

    companion object{
        fun getIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter()
            intentFilter.addAction("action_play")
            intentFilter.addAction("action_skip_to_next")
            intentFilter.addAction("action_skip_to_previous")
            return intentFilter
        }
    }

    private fun getLaunchPendingIntent(context: Context): PendingIntent {
        // getLaunchIntentForPackage returns null when the package has no launcher activity.
        return PendingIntent.getActivity(
            context, 0,
            context.packageManager.getLaunchIntentForPackage(context.packageName), NetworkUtils.pendingIntentFlags()
        )
    }

    private fun updateWidgets(context: Context) {
        val widgetManager: AppWidgetManager? = AppWidgetManager.getInstance(context)
        // javaClass is the runtime subclass, so only widgets of that concrete provider are
        // redrawn, not those of sibling providers.
        val widgetIds: IntArray? = widgetManager?.getAppWidgetIds(ComponentName(context, javaClass))
        // Every id receives the same freshly built RemoteViews.
        widgetManager?.updateAppWidget(widgetIds, createRemoteViews(context))
    }

    abstract fun getLayoutId(): Int

    protected open fun createRemoteViews(context: Context): RemoteViews {
        val packageName = context.packageName
        val widgetLayoutId: Int = getLayoutId()
        val remoteViews = RemoteViews(packageName, widgetLayoutId)
        val weakIntentHandler = WidgetButtonHandler
        remoteViews.setOnClickPendingIntent(
            R.id.btnWToggle, weakIntentHandler
                .getPendingIntent(context, "action_play")
        )
        remoteViews.setOnClickPendingIntent(
            R.id.btnWPrev, weakIntentHandler
                .getPendingIntent(context, "action_skip_to_previous")
        )
        remoteViews.setOnClickPendingIntent(
            R.id.btnWNext, weakIntentHandler
                .getPendingIntent(context, "action_skip_to_next")
        )
        remoteViews.setOnClickPendingIntent(R.id.btnWLaunch, getLaunchPendingIntent(context))
        return remoteViews
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // super.onReceive already routes an update carrying widget ids to onUpdate, so such a
        // broadcast redraws twice; this branch also redraws when no ids are attached.
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            updateWidgets(context)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        updateWidgets(context)
    }


}
