/*
 * Keeps a static reference to the running Application, set in onCreate, so getContext works only
 * after that point. Startup initialises the IOL session, installs the default EventBus with
 * subscriber exceptions not rethrown, and creates a notification channel on API 26 or higher.
 */
package com.drarelia.at.android.p3launcher.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.RequiresApi;

import com.drarelia.at.android.p3launcher.R;

import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionPrivacySetting;
import de.infonline.lib.IOLSessionType;

import org.greenrobot.eventbus.EventBus;

public class Planet3LauncherApplikation extends Application
{
	private static Application sApplication;

	public static Application getApplication()
	{
		return sApplication;
	}

	public static Context getContext()
	{
		return getApplication().getApplicationContext();
	}


	/**
	 * Called when the application is starting, before any other application objects have been created.
	 * Overriding this method is totally optional!
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Must be set before any code calls getContext, such as the drawer setup that reads string
		// resources.
		sApplication = this;
		
		IOLSession ioSession = IOLSession.getSessionForType(IOLSessionType.OEWA);
		ioSession.initIOLSession(this, "IOL_OFFER_ID_PLACEHOLDER", false, IOLSessionPrivacySetting.LIN); 
		
		// installDefaultEventBus throws if the default bus already exists, so it must run before
		// any EventBus.getDefault call.
		EventBus.builder().throwSubscriberException(false).installDefaultEventBus();

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) //Version Code of Oreo
		{
			createChannel();
		}
	}

	@RequiresApi(api = android.os.Build.VERSION_CODES.O) //API 26
	private void createChannel()
	{
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null)
		{
			// The channel id comes from a string resource, so notifications must use the same id.
			NotificationChannel notificationChannel = new NotificationChannel
					(
							getString(R.string.default_notification_channel_id),
							"Planet Drei",
							NotificationManager.IMPORTANCE_HIGH
					);
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}
}
