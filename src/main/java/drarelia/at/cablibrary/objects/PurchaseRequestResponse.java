/*
 * Extends the second-call stream and purchase response with a Dialog, used when the response
 * brings a message to show.
 */
package drarelia.at.cablibrary.objects;

public class PurchaseRequestResponse extends StreamRequestResponse
{
	private Dialog dialogueData = null;

	public PurchaseRequestResponse()
	{
		super();
		this.dialogueData = null;
	}

	// ###########################################################################
	// Dao getter/setter
	// ###########################################################################

	public Dialog getDialogueData ()
	{
		return dialogueData;
	}

	public void setDialogueData (Dialog dialogueData)
	{
		this.dialogueData = dialogueData;
	}

	@Override
	public String toString ()
	{
		// super.toString() is StreamRequestResponse's override, so purchase data, stream data and
		// response type each appear twice in the output.
		return "PurchaseRequestResponse [dialogueData=" + dialogueData
			+ ", getPurchaseData()=" + getPurchaseData()
			+ ", getStreamData()=" + getStreamData()
			+ ", getResponseType()=" + getResponseType()
			+ ", toString()=" + super.toString()
			+ ", getClass()=" + getClass()
			+ ", hashCode()=" + hashCode()
			+ "]";
	}


}
