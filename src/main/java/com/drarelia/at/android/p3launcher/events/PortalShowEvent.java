/*
 * Drawer event that carries the URL to show as its payload.
 */
package com.drarelia.at.android.p3launcher.events;

import drarelia.at.cablibrary.events.DrawerEvent;

public class PortalShowEvent extends DrawerEvent<String>
{
	public PortalShowEvent(String url)
	{
		super(url);
	}
}
