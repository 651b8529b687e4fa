package drarelia.at.cablibrary.events;

import drarelia.at.cablibrary.statics.Statics;

/**
 * Posted by the facade's doPurchaseRequest with the ticket's purchase id and ticket type name, for
 * the app that does the purchase; posted back with PURCHASE_OK or PURCHASE_ERROR, and by the
 * purchase dialog with CANCEL_BTN_PRESSED (both values null then).
 */
public class PurchaseRequestEvent {

    private String objectId = null;
    private String ticketType = null;
    private Statics.PURCHASE_DIALOG_STATUS purchaseDialogStatus = null;

    public PurchaseRequestEvent(String objectId, String ticketType) {
        super();
        this.objectId = objectId;
        this.ticketType = ticketType;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getTicketType() {
        return ticketType;
    }

    public Statics.PURCHASE_DIALOG_STATUS getPurchaseDialogStatus() {
        return purchaseDialogStatus;
    }

    public void setPurchaseDialogStatus(Statics.PURCHASE_DIALOG_STATUS purchaseDialogStatus) {
        this.purchaseDialogStatus = purchaseDialogStatus;
    }
}
