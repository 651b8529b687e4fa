package com.drarelia.at.android.p3launcher.events;

import drarelia.at.cablibrary.events.DrawerEvent;

/**
 * The type parameter String hides java.lang.String, so url accepts any object. openExternal is
 * fixed at construction, and every drawer link passes false.
 */
public class OpenLinkEvent<String> extends DrawerEvent<String>
{
	private boolean openExternal = false;
	
	/**
	 * Event to open a link
	 * @param url the link to open
	 * @param openExternal whether to open the link in an external browser
	 */
	public OpenLinkEvent(String url, boolean openExternal)
	{
		super(url);
		this.openExternal = openExternal;
	}
	
	/**
	 * Get the value whether to open a link in internal or external browser
	 * @return boolean open external
	 */
	public boolean isOpenExternal()
	{
		return this.openExternal;
	}
}
