/*
 * Event carrying a progress value as an int percent, fixed at construction.
 */
package drarelia.at.cablibrary.events;

public class ProgressUpdateEvent {
    private int percent = 0;
    public ProgressUpdateEvent(int percent) {
        super();
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }

}
