/*
 * Drawer event that passes the given URL to DrawerEvent as payload.
 */
package com.drarelia.at.android.p3launcher.events;

import drarelia.at.cablibrary.events.DrawerEvent;

public class DreiKundenzoneShowEvent extends DrawerEvent<String>
{
	public DreiKundenzoneShowEvent(String url)
	{
		super(url);
	}
}
