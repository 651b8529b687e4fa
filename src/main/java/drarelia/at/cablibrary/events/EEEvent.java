/*
 * Empty marker event; subscribers distinguish it solely by its class.
 */
package drarelia.at.cablibrary.events;

public class EEEvent {
}
