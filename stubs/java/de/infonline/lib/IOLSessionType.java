// Stand-in for the INFOnline measurement library (not served): the session type the app uses.
package de.infonline.lib;

public enum IOLSessionType {
    OEWA
}
