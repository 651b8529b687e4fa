/*
 * Event carrying the path picked in the directory chooser, fixed at construction.
 */
package drarelia.at.cablibrary.events;

public class DirectoryChooser_selectDirectoryEvent {

    private String path = null;

    public DirectoryChooser_selectDirectoryEvent(String path) {
        super();
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
