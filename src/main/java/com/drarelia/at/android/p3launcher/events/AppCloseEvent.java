/*
 * Drawer event that closes the app and carries a null payload.
 */
package com.drarelia.at.android.p3launcher.events;

import drarelia.at.cablibrary.events.DrawerEvent;

public class AppCloseEvent extends DrawerEvent
{
	public AppCloseEvent()
	{
		super(null);
	}
}
