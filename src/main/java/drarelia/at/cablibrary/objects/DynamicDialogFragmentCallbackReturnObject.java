package drarelia.at.cablibrary.objects;

/**
 * What a DynamicDialogFragment button hands back in its DialogEvent: the button's action type and
 * its data (the value or url as a String, or the next Dialog for NEXT_DIALOG; it may be null).
 */
public class DynamicDialogFragmentCallbackReturnObject
{
	private Dialog.ENUM_action_types type = null;

	private Object data = null;

	public DynamicDialogFragmentCallbackReturnObject (Dialog.ENUM_action_types type, Object data)
	{
		this.type = type;
		this.data = data;
	}

	// ###########################################################################
	// DAO getter
	// ###########################################################################

	public Dialog.ENUM_action_types getType ()
	{
		return type;
	}

	public Object getData ()
	{
		return data;
	}
}
