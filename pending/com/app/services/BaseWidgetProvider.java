/*
 * Builds and pushes the home-screen widget views for the player. Each refresh rebuilds a
 * RemoteViews for every placed instance of both widget sizes and wires its four buttons to pending
 * intents. Three buttons send an action-only intent limited to the app's package and started as a
 * service; the fourth opens the main activity. onReceive turns an update broadcast into onUpdate,
 * which ignores its arguments and refreshes both sizes through updateAllWidgets. Subclasses extend
 * buildViews to add images and text that depend on playback state.
 */
package com.app.services;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.app.ui.activity.MainActivity;
import com.p74.player.R;

public abstract class BaseWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context,
	                     AppWidgetManager appWidgetManager,
	                     int[] appWidgetIds) {
		// The given ids are ignored and every instance of both sizes is rebuilt, so a refresh
		// triggered through either provider also refreshes the other.
		updateAllWidgets(context, null);
	}

	/**
	 * Method initializes view for this widget.
	 *
	 * @return initialized view.
	 */
	protected RemoteViews buildViews(Context context, int appWidgetId, int layoutId, Bundle newOptions) {
		String packageName = context.getPackageName();
		RemoteViews views = new RemoteViews(packageName, layoutId);

		// These action strings match branches of the service's onStartCommand: toggle, previous
		// and next.
		PendingIntent pendingToggle = createServicePendingIntent(context,
				packageName,
				"com.app.main.TOGGLE_PL");
		views.setOnClickPendingIntent(R.id.btnWToggle, pendingToggle);

		PendingIntent pendingPrevious = createServicePendingIntent(context,
				packageName,
				"com.app.main.PLAY_PREV");
		views.setOnClickPendingIntent(R.id.btnWPrev, pendingPrevious);

		PendingIntent pendingNext = createServicePendingIntent(context,
				packageName,
				"com.app.main.PLAY_NEXT");
		views.setOnClickPendingIntent(R.id.btnWNext, pendingNext);

		// The launch button targets the main activity explicitly by class, with an action, instead
		// of going through a service.
		PendingIntent mainActivityPendingIntent = createActivityPendingIntent(context, "com.app.main.OPEN_APP");
		views.setOnClickPendingIntent(R.id.btnWLaunch, mainActivityPendingIntent);

		return views;
	}

    /**
     * Method updates widgets.
     *
     * @param context application context.
     */
    public void updateAllWidgets(Context context, Bundle newOptions) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // update 3x1
        ComponentName widget3x1 = new ComponentName(context, Widget3x1Provider.class);
        // When no widget of a size is placed, the id array is empty and that loop does nothing.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget3x1);
        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            // The same newOptions and layout id go to every instance of this size; only
            // appWidgetId differs.
            RemoteViews views = buildViews(context, appWidgetId, R.layout.widget_3x1, newOptions);
            updateWidget(appWidgetManager, appWidgetId, views);
        }

        // update 4x1
        ComponentName widget4x1 = new ComponentName(context, Widget4x1Provider.class);
        appWidgetIds = appWidgetManager.getAppWidgetIds(widget4x1);
        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            RemoteViews views = buildViews(context, appWidgetId, R.layout.widget_4x1, newOptions);
            updateWidget(appWidgetManager, appWidgetId, views);
        }
    }

    private void updateWidget(AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views) {
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * All three service intents use request code 0 and differ only by action. Because
     * PendingIntent matching compares actions, each button still gets its own pending intent, and
     * FLAG_UPDATE_CURRENT updates an existing match instead of creating a new one.
     */
    protected PendingIntent createServicePendingIntent(final Context context,
                                                       final String packageName,
                                                       final String intentAction) {
        return PendingIntent.getService(context,
                0,
                createIntent(packageName, intentAction),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent createActivityPendingIntent(final Context context,
                                                        final String intentAction) {
        return PendingIntent.getActivity(context,
                0,
                new Intent(context, MainActivity.class).setAction(intentAction),
                0);
    }


    private Intent createIntent(final String packageName,
                                final String intentAction) {
        // The intent names no component, only an action and this package, so the system resolves
        // it to a component of this package that declares the action.
        return new Intent().setAction(intentAction).setPackage(packageName);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        // Only the update action triggers a rebuild. Passing nulls is allowed because onUpdate
        // never reads its manager or id arguments.
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            onUpdate(context, null, null);
        }

    }
}
