/*
 * Carries the values-call result as raw strings: a version, the app links and the OEWALINKS links,
 * plus one URL string and a UserStatus.
 */
package drarelia.at.cablibrary.objects;

/**
 * contains the values-call response parsed to an object
 */
public class HybridValuesLinksResponseObject
{
	/**
	 * The first three strings start null while HYBRID_eg_url starts empty, so a check for absence
	 * differs by field.
	 */
	private String VALUE_VERSION = null;
	private String APPLINKS = null;
	private String OEWALINKS = null;
	private String HYBRID_eg_url = "";

	/**
	 * Starts null and is only filled through setUserStatus.
	 */
	private UserStatus userStatus = null;

	// ###########################################################################
	// DAO methods
	// ###########################################################################

	public UserStatus getUserStatus ()
	{
		return userStatus;
	}

	public void setUserStatus (UserStatus userStatus)
	{
		this.userStatus = userStatus;
	}

	public String getVALUE_VERSION ()
	{
		return VALUE_VERSION;
	}

	public void setVALUE_VERSION (String VALUE_VERSION)
	{
		this.VALUE_VERSION = VALUE_VERSION;
	}

	public String getAPPLINKS ()
	{
		return APPLINKS;
	}

	public void setAPPLINKS (String APPLINKS)
	{
		this.APPLINKS = APPLINKS;
	}

	public String getOEWALINKS ()
	{
		return OEWALINKS;
	}

	public void setOEWALINKS (String OEWALINKS)
	{
		this.OEWALINKS = OEWALINKS;
	}

	public String getHYBRID_eg_url ()
	{
		return HYBRID_eg_url;
	}

	public void setHYBRID_eg_url (String HYBRID_eg_url)
	{
		this.HYBRID_eg_url = HYBRID_eg_url;
	}
}
