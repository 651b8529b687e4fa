/*
 * Carries the parsed startup-call response for the application. It holds a URL, two timeouts, a
 * customer type, two update flags and two version strings. It also holds an optional user-message
 * Dialog and a UserStatus. Its defaults are set so that an unfilled response reads as no timeout,
 * no update and empty versions. String fields start empty, numbers at 0 and flags at false, while
 * the customer type starts as a fixed non-empty string and the dialog and status start null.
 */
package drarelia.at.cablibrary.objects;

/**
 * contains the startup-call-response parsed to an object
 * <p/>
 * will be handed-over and used by the application
 */
public class HybridStartUpCallResponseObject
{
	// #######################################################################
	// needed object fields
	// #######################################################################

	private String ulr = "";
	/**
	 * Milliseconds here but seconds for the splash screen: five seconds is 5000 in this field and
	 * 5 in the next.
	 */
	private int webViewTimeoutMS = 0;

	/**
	 * Starts at 0, which is what a reader sees when the response gave no splash timeout.
	 */
	private int splashScreenTimeoutSec = 0;

	// #######################################################################
	//	User and App information
	// #######################################################################

	private String customerType = "H3G";
	/**
	 * The two update flags are independent, so a response can set both, and a reader must decide
	 * which wins.
	 */
	private boolean recommendedUpdate = false;

	private boolean forcedUpdate = false;

	// #######################################################################
	//  Versions for Messages and Links to check for updates
	// #######################################################################

	private String actMessagesVerson = "";
	/**
	 * Starts empty rather than null, like the messages version, so comparing it to a stored
	 * version needs no null check.
	 */
	private String actLinksVersion = "";

	// #######################################################################
	// User message dialog
	// #######################################################################

	private Dialog userMessageDialog = null;

	// ###########################################################################
	// UserStatus data
	// ###########################################################################

	private UserStatus userStatus = null;

    /**
     * Getter and setter names keep the field spellings, so renaming a field means renaming its
     * accessors too.
     */
    public String getActLinksVersion()
    {
        return actLinksVersion;
    }

    public void setActLinksVersion(String actLinksVersion)
    {
        this.actLinksVersion = actLinksVersion;
    }

    public String getActMessagesVerson()
    {
        return actMessagesVerson;
    }

    public void setActMessagesVerson(String actMessagesVerson)
    {
        this.actMessagesVerson = actMessagesVerson;
    }

    public String getCustomerType()
    {
        return customerType;
    }

    public void setCustomerType(String customerType)
    {
        this.customerType = customerType;
    }

    public boolean isForcedUpdate()
    {
        return forcedUpdate;
    }

    public void setForcedUpdate(boolean forcedUpdate)
    {
        this.forcedUpdate = forcedUpdate;
    }

    public boolean isRecommendedUpdate()
    {
        return recommendedUpdate;
    }

    public void setRecommendedUpdate(boolean recommendedUpdate)
    {
        this.recommendedUpdate = recommendedUpdate;
    }

    public int getSplashScreenTimeoutSec()
    {
        return splashScreenTimeoutSec;
    }

    public void setSplashScreenTimeoutSec(int splashScreenTimeoutSec)
    {
        this.splashScreenTimeoutSec = splashScreenTimeoutSec;
    }

    public String getUlr()
    {
        return ulr;
    }

    public void setUlr(String ulr)
    {
        this.ulr = ulr;
    }

    public int getWebViewTimeoutMS()
    {
        return webViewTimeoutMS;
    }

    public void setWebViewTimeoutMS(int webViewTimeoutMS)
    {
        this.webViewTimeoutMS = webViewTimeoutMS;
    }

	public Dialog getUserMessageDialog()
	{
		return userMessageDialog;
	}

	public void setUserMessageDialog(Dialog userMessageDialog)
	{
		this.userMessageDialog = userMessageDialog;
	}

	/**
	 * The UserStatus is held as given, not copied, so changes through the returned object show
	 * here.
	 */
	public UserStatus getUserStatus()
	{
		return userStatus;
	}

	public void setUserStatus(UserStatus userStatus)
	{
		this.userStatus = userStatus;
	}

	@Override
    public String toString()
    {
        // Prints every field; the dialog prints through Dialog.toString, including its checkbox
        // and buttons.
        return "HybridStartUpCallResponseObject{" +
        		    "ulr='" + ulr + '\'' +
        		    ", webViewTimeoutMS=" + webViewTimeoutMS +
        		    ", splashScreenTimeoutSec=" + splashScreenTimeoutSec +
        		    ", customerType='" + customerType + '\'' +
        		    ", recommendedUpdate=" + recommendedUpdate +
        		    ", forcedUpdate=" + forcedUpdate +
        		    ", actMessagesVerson='" + actMessagesVerson + '\'' +
        		    ", actLinksVersion='" + actLinksVersion + '\'' +
        		    ", userMessageDialog=" + userMessageDialog +
        		    ", userStatus=" + userStatus +
        		    '}';
    }
}
