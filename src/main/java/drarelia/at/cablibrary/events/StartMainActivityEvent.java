/*
 * Empty marker event; subscribers react to its class alone.
 */
package drarelia.at.cablibrary.events;

public class StartMainActivityEvent {
}
