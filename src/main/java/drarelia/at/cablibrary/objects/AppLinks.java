package drarelia.at.cablibrary.objects;

import java.util.List;

/**
 * One app of the app-links list (getValues call): its name, its link (a package name or a market
 * link) and its icons, one URL per screen density key. Sorted by app name.
 */
public class AppLinks implements Comparable<AppLinks>
{
	/**
	 * An icon of the app for one screen density, e.g. key "xhdpi"
	 */
	public static class Icons
	{
		private String key = null;

		private String url = null;

		public String getKey ()
		{
			return key;
		}

		public String getUrl ()
		{
			return url;
		}
	}

	private String appName = null;

	private String url = null;

	private List<Icons> icons = null;

	// ###########################################################################
	// DAO getter
	// ###########################################################################

	public String getAppName ()
	{
		return appName;
	}

	public String getUrl ()
	{
		return url;
	}

	public List<Icons> getIcons ()
	{
		return icons;
	}

	@Override
	public int compareTo (AppLinks other)
	{
		return String.valueOf(appName).compareToIgnoreCase(String.valueOf(other.appName));
	}
}
