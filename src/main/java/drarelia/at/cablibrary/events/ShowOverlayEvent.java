/*
 * Event carrying an overlay flag and the Context it was created with; isCallingContext matches
 * only that same Context instance, compared by reference.
 */
package drarelia.at.cablibrary.events;

import android.content.Context;

public class ShowOverlayEvent {

    private Boolean showOverlay = false;
    private Context mContext = null;

    public ShowOverlayEvent(Boolean showOverlay, Context c) {
        super();
        this.showOverlay = showOverlay;
        mContext = c;
    }

    public Boolean getShowOverlay() {
        return showOverlay;
    }
    public boolean isCallingContext(Context c){
        if(mContext == c){
            return true;
        } else {
        return false;
        }
    }

}
