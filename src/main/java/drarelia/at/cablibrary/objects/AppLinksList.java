/*
 * Holds the app-links list and keeps it ordered by the natural order of AppLinks each time a list
 * is set.
 */
package drarelia.at.cablibrary.objects;

import java.util.Collections;
import java.util.List;

/**
 * Simple dao for the app-links.
 */
public class AppLinksList
{
	private List<AppLinks> appLinks = null;

	// ###########################################################################
	// DAO - getter/setter
	// ###########################################################################

	public List<AppLinks> getAppLinks ()
	{
		return appLinks;
	}

	public void setAppLinks (List<AppLinks> appLinks)
	{
		this.appLinks = appLinks;
		// Sorts the given list in place, so the caller's own list is reordered too; a null list
		// makes Collections.sort throw NullPointerException.
		Collections.sort(this.appLinks);
	}

}
