/*
 * Drawer event that shows the downloads and carries a null payload.
 */
package com.drarelia.at.android.p3launcher.events;

import drarelia.at.cablibrary.events.DrawerEvent;

public class MeineDownloadsShowEvent extends DrawerEvent
{
	public MeineDownloadsShowEvent()
	{
		super(null);
	}
}
