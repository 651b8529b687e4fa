package drarelia.at.cablibrary.utils;

import android.os.Build;

import drarelia.at.cablibrary.statics.Statics;

/**
 * Base utils class for the hybrid rest_api backend
 * BE CAREFULL WITH CHANGING THIS METHODS!!!
 */
public class HybridBaseUtils {


    /**
     * Messages / values REST call, returns just values
     * @return the string to be send to backend containing all request information
     */
    public static String generateMessagesCall() {
        // Values are concatenated without JSON escaping, so HYBRID_VERSION and
        // HYBRID_BACKEND_APPLICATION_NAME must not contain quotes or backslashes.
        StringBuilder hybrid_message = new StringBuilder();
        hybrid_message.append("{");
        hybrid_message.append("\"value_type\":\"messages\",");
        hybrid_message.append("\"os\":\"android\",");
        hybrid_message.append("\"os_version\":\"" + Build.VERSION.RELEASE + "\",");
        hybrid_message.append("\"hybrid_app_version\":\"" + Statics.HYBRID_VERSION + "\",");
        // The last field has no trailing comma, so the object stays valid JSON.
        hybrid_message.append("\"application_name\":\"" + Statics.HYBRID_BACKEND_APPLICATION_NAME + "\"");
        hybrid_message.append("}");

        String hybridStartUpCallIn = hybrid_message.toString();
        HLog.d(Statics.TAG, hybridStartUpCallIn);
        return hybridStartUpCallIn;
    }

    /**
     * Messages / values REST call, returns just values and links
     *
     * @return the string to be send to backend containing all request information
     */
    public static String generateLinksCall() {
        // Same body as generateMessagesCall except that value_type is "links".
        StringBuilder hybrid_message = new StringBuilder();
        hybrid_message.append("{");
        hybrid_message.append("\"value_type\":\"links\",");
        hybrid_message.append("\"os\":\"android\",");
        hybrid_message.append("\"os_version\":\"" + Build.VERSION.RELEASE + "\",");
        hybrid_message.append("\"hybrid_app_version\":\"" + Statics.HYBRID_VERSION + "\",");
        hybrid_message.append("\"application_name\":\"" + Statics.HYBRID_BACKEND_APPLICATION_NAME + "\"");
        hybrid_message.append("}");

        String hybridStartUpCallIn = hybrid_message.toString();
        HLog.d(Statics.TAG, hybridStartUpCallIn);
        return hybridStartUpCallIn;
    }


    /**
     * StartUpCall REST call
     * @return the string to be send to backend containing all request information
     */
    public static String generateStartUpCall() {
        // Same fields as the other calls but without value_type. Example:
        // {"os":"android","os_version":"13","hybrid_app_version":"1.0.0","application_name":"Library"}.
        StringBuilder hybrid_message = new StringBuilder();
        hybrid_message.append("{");
        hybrid_message.append("\"os\":\"android\",");
        hybrid_message.append("\"os_version\":\"" + Build.VERSION.RELEASE + "\",");
        hybrid_message.append("\"hybrid_app_version\":\"" + Statics.HYBRID_VERSION + "\",");
        hybrid_message.append("\"application_name\":\"" + Statics.HYBRID_BACKEND_APPLICATION_NAME + "\"");
        hybrid_message.append("}");

        String hybridStartUpCallIn = hybrid_message.toString();
        HLog.d(Statics.TAG, hybridStartUpCallIn);
        return hybridStartUpCallIn;
    }

}
