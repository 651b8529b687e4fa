/*
 * Drawer event subclass that only forwards its payload to DrawerEvent.
 */
package drarelia.at.cablibrary.events;

public class AppRestartEvent extends DrawerEvent {
    public AppRestartEvent(Object returnObject) {
        super(returnObject);
    }
}
