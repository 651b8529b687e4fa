// Stand-in for the INFOnline measurement library (not served): the privacy setting the app uses.
package de.infonline.lib;

public enum IOLSessionPrivacySetting {
    LIN
}
