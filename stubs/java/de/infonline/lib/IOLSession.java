// Stand-in for the INFOnline measurement library (not served): a session per type that the app can
// start; it measures and sends nothing.
package de.infonline.lib;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

public class IOLSession {

    private static final Map<IOLSessionType, IOLSession> SESSIONS = new EnumMap<>(IOLSessionType.class);

    public static synchronized IOLSession getSessionForType(IOLSessionType type) {
        IOLSession session = SESSIONS.get(type);
        if (session == null) {
            session = new IOLSession();
            SESSIONS.put(type, session);
        }
        return session;
    }

    public void initIOLSession(Context context, String offerIdentifier, boolean debugMode, IOLSessionPrivacySetting privacySetting) {
    }
}
