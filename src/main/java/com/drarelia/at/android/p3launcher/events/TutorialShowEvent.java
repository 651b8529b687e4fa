/*
 * Drawer event that passes any object payload straight to DrawerEvent.
 */
package com.drarelia.at.android.p3launcher.events;

import drarelia.at.cablibrary.events.DrawerEvent;

public class TutorialShowEvent<String> extends DrawerEvent
{
	public TutorialShowEvent(java.lang.Object object)
	{
		super(object);
	}
}
