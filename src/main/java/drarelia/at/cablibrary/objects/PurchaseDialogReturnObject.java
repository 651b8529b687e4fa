/*
 * Pairs the status a purchase dialog ended with and the PurchaseRequestResponse it produced, so
 * one object can report both to the caller.
 */
package drarelia.at.cablibrary.objects;

import drarelia.at.cablibrary.statics.Statics;

public class PurchaseDialogReturnObject
{
	private PurchaseRequestResponse returnObject;
	private Statics.PURCHASE_DIALOG_STATUS status;

	/**
	 * Both fields start null, so a status that was never set is told apart from every
	 * Statics.PURCHASE_DIALOG_STATUS value.
	 */
	public PurchaseDialogReturnObject ()
	{
		returnObject = null;
		status = null;
	}

	// ###########################################################################
	// Dao getter/setter
	// ###########################################################################


	public Statics.PURCHASE_DIALOG_STATUS getStatus ()
	{
		return status;
	}

	public void setStatus (Statics.PURCHASE_DIALOG_STATUS status)
	{
		this.status = status;
	}

	public PurchaseRequestResponse getPurchaseRequestResponse ()
	{
		return returnObject;
	}

	public void setPurchaseRequestResponse (PurchaseRequestResponse returnObject)
	{
		this.returnObject = returnObject;
	}
}
