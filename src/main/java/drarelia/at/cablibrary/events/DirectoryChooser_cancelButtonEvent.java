/*
 * Payload-free event that CABLibraryFacade posts when the directory chooser is cancelled.
 */
package drarelia.at.cablibrary.events;

public class DirectoryChooser_cancelButtonEvent {
    public DirectoryChooser_cancelButtonEvent() {
        super();
    }
}
