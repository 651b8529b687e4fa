/*
 * Models the second streaming or purchase call's response as a response type plus two optional
 * payloads. StreamData holds a stream URL with optional pre-roll data, and PurchaseData lists the
 * tickets on offer. PurchaseRequestResponse extends this class with a dialog. Nothing here ties
 * the response type to which payload is filled, so each payload may be null whatever the type
 * says.
 */
package drarelia.at.cablibrary.objects;

import drarelia.at.cablibrary.statics.Statics;

import java.util.ArrayList;

/**
 * DAO object for the response of the 2nd call for streaming/purchase
 *
 */
public class StreamRequestResponse
{
	private PurchaseData purchaseData = null;
	private StreamData streamData = null;
	private Statics.STREAMING_RESPONSE_TYPE responseType = null;

	/**
	 * Assigns the same nulls the field initializers already give; a subclass constructor calling
	 * super() starts from this state.
	 */
	public StreamRequestResponse ()
	{
		this.purchaseData = null;
		this.streamData = null;
		this.responseType = null;
	}

	// ###########################################################################
	// Dao getter/setter
	// ###########################################################################

	public PurchaseData getPurchaseData ()
	{
		return purchaseData;
	}

	public void setPurchaseData (PurchaseData purchaseData)
	{
		this.purchaseData = purchaseData;
	}

	public StreamData getStreamData ()
	{
		return streamData;
	}

	public void setStreamData (StreamData streamData)
	{
		this.streamData = streamData;
	}

	public Statics.STREAMING_RESPONSE_TYPE getResponseType ()
	{
		return responseType;
	}

	public void setResponseType (Statics.STREAMING_RESPONSE_TYPE responseType)
	{
		this.responseType = responseType;
	}

	@Override
	public String toString ()
	{
		// Nested payloads print through their own toString, so a full response prints down to each
		// ticket and the pre-roll fields.
		return "StreamRequestResponse [purchaseData=" + purchaseData + ", streamData="
			+ streamData + ", responseType=" + responseType + "]";
	}

	// #######################################################################
	// DAO class
	// #######################################################################

	public static class StreamData
	{
		private PreRollData preRollData = null;
		private String streamingURL = null;
		/**
		 * Kept separate from preRollData, so the flag and the presence of pre-roll data can
		 * disagree; readers choose which to trust.
		 */
		private boolean preRollUsed = false;

		public StreamData ()
		{
			this.preRollData = null;
			this.streamingURL = null;
			this.preRollUsed = false;
		}

		// #######################################################################
		// DAO getter/setter
		// #######################################################################

		public PreRollData getPreRollData ()
		{
			return preRollData;
		}

		public void setPreRollData (PreRollData preRollData)
		{
			this.preRollData = preRollData;
		}

		public String getStreamingURL ()
		{
			return streamingURL;
		}

		public void setStreamingURL (String streamingURL)
		{
			this.streamingURL = streamingURL;
		}

		public boolean isPreRollUsed ()
		{
			return preRollUsed;
		}

		public void setPreRollUsed (boolean preRollUsed)
		{
			this.preRollUsed = preRollUsed;
		}

		@Override
		public String toString ()
		{
			return "StreamData [preRollData=" + preRollData + ", streamingURL=" + streamingURL
				+ ", preRollUsed=" + preRollUsed + "]";
		}
	}

	// #######################################################################
	// DAO class
	// #######################################################################

	public static class PurchaseData
	{
		/**
		 * Starts as an empty list, unlike the other fields, so an unfilled PurchaseData reports
		 * zero tickets rather than null; setTickets(null) can still make it null.
		 */
		private ArrayList<PurchaseTicket> tickets = new ArrayList<PurchaseTicket>();

		// #######################################################################
		// DAO getter/setter
		// #######################################################################

		public ArrayList<PurchaseTicket> getTickets ()
		{
			// Returns the stored list itself, so adding to it changes this object's tickets.
			return tickets;
		}

		public void setTickets (ArrayList<PurchaseTicket> tickets)
		{
			this.tickets = tickets;
		}

		@Override
		public String toString ()
		{
			return "PurchaseData [tickets=" + tickets + "]";
		}
	}

	// #######################################################################
	// DAO class
	// #######################################################################

	public static class PreRollData
	{
		private String clickLink = null;
		/**
		 * -1 marks a duration never set, since setDuration accepts any int.
		 */
		private int duration = -1;
		private String path = null;

		public PreRollData ()
		{
			this.clickLink = null;
			this.duration = -1;
			this.path = null;
		}

		// #######################################################################
		// DAO getter/setter
		// #######################################################################

		public String getClickLink ()
		{
			return clickLink;
		}

		public void setClickLink (String clickLink)
		{
			this.clickLink = clickLink;
		}

		public int getDuration ()
		{
			return duration;
		}

		public void setDuration (int duration)
		{
			this.duration = duration;
		}

		public String getPath ()
		{
			return path;
		}

		public void setPath (String path)
		{
			this.path = path;
		}

		@Override
		public String toString ()
		{
			// Prints -1 for a duration never set, which makes an unfilled pre-roll visible in
			// logs.
			return "PreRollData [clickLink=" + clickLink + ", duration=" + duration + ", path=" + path + "]";
		}

	}


}
