/*
 * Models a dialog described by a server response: an icon type, a title, content, an optional
 * checkbox and an optional list of buttons. Each Button pairs its text with a DialogButtonAction,
 * which holds a value, a URL, an action type and a nested Dialog. Through that nested Dialog,
 * dialogs form a chain of any depth. Every type here is Serializable, so a whole chain can be
 * passed on or stored through Java serialization.
 */
package drarelia.at.cablibrary.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class Dialog implements Serializable
{
	/**
	 * A fixed version id; stored or passed instances stay readable only while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	public enum ENUM_icon_types
	{
		INFO, ALERT, QUESTION
	}

	public enum ENUM_checkbox_action_types
	{
		DO_NOT_SHOW_MESSAGE_AGAIN
	}

	public enum ENUM_action_types
	{
		/**
		 * Java serialization writes enum constants by name, so renaming a constant breaks reading
		 * dialogs serialized before the rename.
		 */
		OPEN_MARKET, CLOSE_DIALOG, OPEN_URL_INTERNAL, OPEN_URL_EXTERNAL, CLOSE_APPLICATION, DO_NOT_SHOW_MESSAGE_AGAIN, NEXT_DIALOG, OPEN_URL_SERVICE, POST_URL_SERVICE
	}

	/**
	 * additional checkbox-information for the whole dialog
	 */
	public static class Checkbox implements Serializable
	{
		private static final long serialVersionUID = 1L;

		private String text = null;

		/**
		 * Typed as the abstract DialogCheckboxAction, so only subclasses of it can be stored here.
		 */
		private DialogCheckboxAction action = null;

		public DialogCheckboxAction getAction ()
		{
			return action;
		}

		public void setAction (DialogCheckboxAction action)
		{
			this.action = action;
		}

		public String getText ()
		{
			return text;
		}

		public void setText (String text)
		{
			this.text = text;
		}
	}

	/**
	 * action which is mapped to a dialog-checkbox
	 */
	public static abstract class DialogCheckboxAction implements Serializable
	{
		private static final long serialVersionUID = 1L;

		// ###########################################################################
		// general "audit" information about action/dialog and current task
		// ###########################################################################

		private static final ENUM_checkbox_action_types type = ENUM_checkbox_action_types.DO_NOT_SHOW_MESSAGE_AGAIN;
	}

	/**
	 * Element of a button-area-array
	 * <p>
	 * will be a button in the area of the dialog
	 */
	public static class Button implements Serializable
	{
		private static final long serialVersionUID = 1L;

		// ###########################################################################
		// text-value which stands directly on the button
		// ###########################################################################

		private String text = null;

		// ###########################################################################
		// internal action or another dialog-element (chain)
		// ###########################################################################

		private DialogButtonAction action = null;

		// #######################################################################
		// DAO getter/setter
		// #######################################################################

		public DialogButtonAction getAction ()
		{
			return action;
		}

		public void setAction (DialogButtonAction action)
		{
			this.action = action;
		}

		public String getText ()
		{
			return text;
		}

		public void setText (String text)
		{
			this.text = text;
		}

		@Override
		public String toString ()
		{
			// super.toString() adds the class name and identity hash, so two buttons with the same
			// text still print differently.
			return "Button ( "
				+ super.toString()
				+ "    text = " + this.text
				+ "    action = " + this.action + "     )";
		}
	}

	/**
	 * action which is mapped to a dialog-button and contains either
	 * a dialog or an action which needs to be applied
	 */
	public static class DialogButtonAction implements Serializable
	{
		private static final long serialVersionUID = 1L;

		/**
		 * The action type can only be set here, because there is no setter for it.
		 */
		public DialogButtonAction (String value, String url, Dialog dialog, ENUM_action_types action_type)
		{
			this.value = value;
			this.url = url;
			this.dialog = dialog;
			this.type = action_type;
		}

		private String value = null;

		private String url = null;

		private Dialog dialog = null;

		/**
		 * Field initializers run before the constructor body, so this CLOSE_DIALOG default is
		 * always overwritten; passing null as action_type leaves the type null.
		 */
		private ENUM_action_types type = ENUM_action_types.CLOSE_DIALOG;

		// #######################################################################
		// DAO getter/setter
		// #######################################################################

		public String getValue ()
		{
			return value;
		}

		public void setValue (String value)
		{
			this.value = value;
		}

		public String getUrl ()
		{
			return url;
		}

		public void setUrl (String url)
		{
			this.url = url;
		}

		public ENUM_action_types getActionType ()
		{
			return type;
		}

		public Dialog getDialog ()
		{
			return dialog;
		}

		public void setDialog (Dialog dialog)
		{
			this.dialog = dialog;
		}
	}

	// ###########################################################################
	// Dialog fields
	// ###########################################################################

	private ENUM_icon_types icon_type = null;

	private String title = null;

	private String content = null;

	// ###########################################################################
	// checkbox support
	// ###########################################################################

	private Checkbox checkbox = null;

	// ###########################################################################
	// optional button-area
	// ###########################################################################

	private ArrayList<Button> button_area = null;

	// #######################################################################
	// DAO getter/setter
	// #######################################################################

	public Checkbox getCheckbox ()
	{
		return checkbox;
	}

	public void setCheckbox (Checkbox checkbox)
	{
		this.checkbox = checkbox;
	}

	public String getContent ()
	{
		return content;
	}

	public void setContent (String content)
	{
		this.content = content;
	}

	public ENUM_icon_types getIcon_type ()
	{
		return icon_type;
	}

	public void setIcon_type (ENUM_icon_types icon_type)
	{
		this.icon_type = icon_type;
	}

	public String getTitle ()
	{
		return title;
	}

	public void setTitle (String title)
	{
		this.title = title;
	}

	/**
	 * Returns the stored list itself, so changes by the caller change this dialog's buttons.
	 */
	public ArrayList<Button> getButton_area ()
	{
		return button_area;
	}

	public void setButton_area (ArrayList<Button> button_area)
	{
		this.button_area = button_area;
	}

	@Override
	public String toString ()
	{
		// Buttons print through Button.toString, but DialogButtonAction has no toString of its
		// own, so a chained Dialog appears only as an identity string.
		return "Dialog ( "
			+ super.toString()
			+ "    icon_type = " + this.icon_type
			+ "    title = " + this.title
			+ "    content = " + this.content
			+ "    checkbox = " + this.checkbox
			+ "    button_area = " + this.button_area
			+ "     )";
	}

}
