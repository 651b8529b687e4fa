/*
 * Drawer event whose payload object is passed on unchanged to DrawerEvent.
 */
package com.drarelia.at.android.p3launcher.events;

import drarelia.at.cablibrary.events.DrawerEvent;

public class AGBImpressumShowEvent<String> extends DrawerEvent
{
	public AGBImpressumShowEvent(java.lang.Object object)
	{
		super(object);
	}
}
