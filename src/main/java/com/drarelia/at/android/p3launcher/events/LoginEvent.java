package com.drarelia.at.android.p3launcher.events;

import drarelia.at.cablibrary.events.DrawerEvent;

/**
 * Event for the Login (on the DrawerMenu)
 */
public class LoginEvent extends DrawerEvent
{
	public LoginEvent()
	{
		// Carries no payload, because DrawerEvent receives null.
		super(null);
	}
}
