/*
 * Drawer event that carries the URL to show as its payload.
 */
package com.drarelia.at.android.p3launcher.events;

import drarelia.at.cablibrary.events.DrawerEvent;

public class DreiBoxShowEvent extends DrawerEvent<String>
{
	public DreiBoxShowEvent(String url)
	{
		super(url);
	}
}
