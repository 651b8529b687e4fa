/*
 * Payload-free event identified to subscribers only by its class.
 */
package drarelia.at.cablibrary.events;

public class ShowDownloadDialogEvent {
    public ShowDownloadDialogEvent() {
        super();
    }
}
