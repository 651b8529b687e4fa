package drarelia.at.cablibrary.objects;

import drarelia.at.cablibrary.events.DrawerEvent;

/**
 * Represents a DrawerItem and containts values like itemname, imgName etc.
 */
public class DrawerItem
{
	/**
	 * Protected, so subclasses may change the name directly.
	 */
	protected String mItemName = null;
	/**
	 * -1 marks "no image resource"; only the constructor and setImgResID change it.
	 */
	private int mImgResID = -1;
	/**
	 * Not set by the constructor; it stays null until setImgUrl runs.
	 */
	private String mImgUrl = null;

	private boolean mSectionHeader = false;

	/**
	 * The default is always replaced by the constructor.
	 */
	private boolean mShowBottomLine = true;

	private DrawerEvent mEvent = null;

	private boolean mOfflineVisible = false;

	/**
	 * fills all the attributes of a menu entry.
	 *
	 * @param menuName
	 * 		the menu entry's name
	 * @param mImgResID
	 * 		the menu entry's image's resource id
	 *
	 * @param isSectionHeader
	 * 		if the entry is a section header or not
	 * @param showBottomLine
	 * 		if the entry requires a bottom line
	 * @param event
	 * 		the event of the entry
	 * @param mOfflineVisible
	 * 		if the entry is visible while offline
	 */
	public DrawerItem (String menuName, int mImgResID, boolean isSectionHeader
		, boolean showBottomLine, DrawerEvent event, boolean mOfflineVisible)
	{
		super();
		this.mItemName = menuName;
		this.mImgResID = mImgResID;
		this.mSectionHeader = isSectionHeader;
		this.mShowBottomLine = showBottomLine;
		this.mEvent = event;
		this.mOfflineVisible = mOfflineVisible;
	}

	// #########################################################################
	// Model-getter/setter
	// #########################################################################

	public String getItemName ()
	{
		return mItemName;
	}

	public void setItemName (String itemName)
	{
		this.mItemName = itemName;
	}

	public int getImgResID ()
	{
		return mImgResID;
	}

	public void setImgResID (int imgResID)
	{
		this.mImgResID = imgResID;
	}

	public boolean isSectionHeader ()
	{
		return mSectionHeader;
	}

	public void setSectionHeader (boolean sectionHeader)
	{
		this.mSectionHeader = sectionHeader;
	}

	public String getImgUrl ()
	{
		return mImgUrl;
	}

	public void setImgUrl (String mImgUrl)
	{
		this.mImgUrl = mImgUrl;
	}

	/**
	 * There is no setter, so the bottom-line flag is fixed at construction.
	 */
	public boolean isShowBottomLine ()
	{
		return mShowBottomLine;
	}

	/**
	 * There is no setter, so the event is fixed at construction and may be null.
	 */
	public DrawerEvent getEvent ()
	{
		return mEvent;
	}

	public boolean isOfflineVisible ()
	{
		return mOfflineVisible;
	}

	public void setOfflineVisible (boolean offlineVisible)
	{
		this.mOfflineVisible = offlineVisible;
	}
}
