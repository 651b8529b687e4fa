/*
 * Drawer event for the start page that carries a null payload.
 */
package com.drarelia.at.android.p3launcher.events;

import drarelia.at.cablibrary.events.DrawerEvent;

public class StartseiteEvent extends DrawerEvent
{
	public StartseiteEvent()
	{
		super(null);
	}
}
