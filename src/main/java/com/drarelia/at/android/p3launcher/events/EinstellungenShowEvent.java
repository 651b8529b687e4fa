/*
 * Drawer event that opens the settings and carries a null payload.
 */
package com.drarelia.at.android.p3launcher.events;

import drarelia.at.cablibrary.events.DrawerEvent;

public class EinstellungenShowEvent extends DrawerEvent
{
	public EinstellungenShowEvent()
	{
		super(null);
	}
}
