/*
 * Plain model for one drawer-footer entry: an image URL, a text and a URL to follow on click.
 */
package drarelia.at.cablibrary.objects;

/**
 * Model-object for the items of the drawer-footer
 */
public class DrawerFooterItem
{
	private String mImageURL = null;
	private String mText = null;
	private String mClickURL = null;

	/**
	 * Leaves all three fields null, so each entry is filled through its setters.
	 */
	public DrawerFooterItem ()
	{
	}

	// #########################################################################
	// Model-getter//setter
	// #########################################################################

	public String getImageURL ()
	{
		return mImageURL;
	}

	public void setImageURL (String mImageURL)
	{
		this.mImageURL = mImageURL;
	}

	public String getText ()
	{
		return mText;
	}

	public void setText (String mText)
	{
		this.mText = mText;
	}

	public String getClickURL ()
	{
		return mClickURL;
	}

	public void setClickURL (String mClickURL)
	{
		this.mClickURL = mClickURL;
	}
}
