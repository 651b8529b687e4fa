/*
 * UI model of one purchasable ticket that can travel between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the same six values in the same
 * order: button text, purchase type, description, title, ticket type and purchase id. Enums travel
 * as their ordinal, with -1 standing for null. Adding a field means changing both methods at the
 * same position.
 */
package drarelia.at.cablibrary.objects;

import android.os.Parcel;
import android.os.Parcelable;

import drarelia.at.cablibrary.statics.Statics;

/**
 * Bundle as Model for what the UI needs
 */
public class PurchaseTicket implements Parcelable
{
	private String buttonText = null;
	private Statics.PURCHASE_TYPE purchaseType = null;
	private String ticketDescription = null;
	private String ticketTitle = null;
	private Statics.TICKET_TYPE ticketType = null;

	// ticket-id of the purchase
	private String purchaseId = null;

	public PurchaseTicket ()
	{
	}

	// ###########################################################################
	// Parcelable
	// ###########################################################################

	private PurchaseTicket (Parcel in)
	{
		buttonText = in.readString();
		int purchaseTypNr = in.readInt();
		// Maps the ordinal back through values(), so -1 gives null and 0 gives the first constant.
		// Reordering Statics.PURCHASE_TYPE between writing and reading yields a different
		// constant. An ordinal past the end throws ArrayIndexOutOfBoundsException.
		purchaseType = (purchaseTypNr == -1) ? null : Statics.PURCHASE_TYPE.values()[purchaseTypNr];

		ticketDescription = in.readString();
		ticketTitle = in.readString();

		int ticketTypeNr = in.readInt();
		// Same ordinal scheme as the purchase type, read at the fifth position to match
		// writeToParcel.
		ticketType = (ticketTypeNr == -1) ? null : Statics.TICKET_TYPE.values()[ticketTypeNr];

		purchaseId = in.readString();
	}

	public String getPurchaseId ()
	{
		return purchaseId;
	}

	public void setPurchaseId (String purchaseId)
	{
		this.purchaseId = purchaseId;
	}

	// ###########################################################################
	// Dao getter/setter
	// ###########################################################################

	public String getButtonText ()
	{
		return buttonText;
	}

	public void setButtonText (String buttonText)
	{
		this.buttonText = buttonText;
	}

	public Statics.PURCHASE_TYPE getPurchaseType ()
	{
		return purchaseType;
	}

	public void setPurchaseType (Statics.PURCHASE_TYPE purchaseType)
	{
		this.purchaseType = purchaseType;
	}

	public String getTicketDescription ()
	{
		return ticketDescription;
	}

	public void setTicketDescription (String ticketDescription)
	{
		this.ticketDescription = ticketDescription;
	}

	public String getTicketTitle ()
	{
		return ticketTitle;
	}

	public void setTicketTitle (String title)
	{
		this.ticketTitle = title;
	}

	public Statics.TICKET_TYPE getTicketType ()
	{
		return ticketType;
	}

	public void setTicketType (Statics.TICKET_TYPE ticketType)
	{
		this.ticketType = ticketType;
	}

	@Override
	public String toString ()
	{
		// Leaves out purchaseId, so two tickets can print alike while referring to different
		// purchases.
		return "PurchaseTicket [buttonText=" + buttonText + ", purchaseType="
			+ purchaseType + ", ticketDescription=" + ticketDescription + ", ticketTitle="
			+ ticketTitle + ", ticketType=" + ticketType + "]";
	}

	// ###########################################################################
	// Parcelable-methods
	// ###########################################################################

	@Override
	public int describeContents ()
	{
		// Returns 0 because the parcel holds only strings and ints, no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags)
	{
		dest.writeString(buttonText);
		// Writes -1 for null, the value the Parcel constructor maps back to null.
		dest.writeInt(purchaseType == null ? -1 : purchaseType.ordinal());
		dest.writeString(ticketDescription);
		dest.writeString(ticketTitle);
		dest.writeInt(ticketType == null ? -1 : ticketType.ordinal());
		dest.writeString(purchaseId);
	}


	/**
	 * Android finds this field by the name CREATOR to rebuild tickets; newArray returns an array
	 * of nulls for the framework to fill.
	 */
	public static final Creator<PurchaseTicket> CREATOR = new Creator<PurchaseTicket>()
	{
		@Override
		public PurchaseTicket createFromParcel (Parcel in)
		{
			return new PurchaseTicket(in);
		}

		@Override
		public PurchaseTicket[] newArray (int size)
		{
			return new PurchaseTicket[size];
		}
	};
}
