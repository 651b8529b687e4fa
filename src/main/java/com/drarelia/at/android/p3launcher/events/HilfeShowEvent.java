/*
 * Drawer event that forwards any object payload unchanged to DrawerEvent.
 */
package com.drarelia.at.android.p3launcher.events;

import drarelia.at.cablibrary.events.DrawerEvent;

public class HilfeShowEvent<String> extends DrawerEvent
{
	public HilfeShowEvent(java.lang.Object object)
	{
		super(object);
	}
}
