/*
 * HTTP helpers that take the shared OkHttpClient from the library singleton's facade to fetch a
 * raw stream, to post a string body under one of two JSON media types, and to download a PDF. The
 * PDF download also works out a file name and a content length. Failures surface in different
 * ways: getUrlData throws, the post helpers log and return null, and the PDF download returns
 * null.
 */
package drarelia.at.cablibrary.utils;

import android.net.Uri;

import drarelia.at.cablibrary.objects.InputStreamAndProperties;
import drarelia.at.cablibrary.singletons.CABLibrarySingleton;
import drarelia.at.cablibrary.statics.Statics;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UrlUtils {

    /**
     * Vendor media type sent by sendJSON; sendApplicationJSON uses APPLICATION_JSON instead.
     */
    public static final MediaType JSON = MediaType.parse("application/com.drei.cab-v2.0.0+json;charset=UTF-8");
    public static final MediaType APPLICATION_JSON = MediaType.parse(Statics.MEDIA_TYPE_APPLICATION_JSON);



    /**
     * Plain GET that returns the body stream. The response is left open, so the caller owns the
     * stream, and closing it releases the connection.
     */
    public static InputStream getUrlData(String urlstr, int timeout) throws Exception {
        Request request = new Request.Builder()
                .url(urlstr)
                .build();

        OkHttpClient client = CABLibrarySingleton.getInstance().getFacade().getOkHttpClient();

        Response response;
        response = client.newCall(request).execute();
        // A non-2xx status throws like a failed request, and its response is closed.
        if (!response.isSuccessful()) {
            response.close();
            throw new Exception("Unexpected error " + response);
        }
        return response.body().byteStream();

    }

    /**
     * Returns the response body text whatever the HTTP status. It returns null when there is no
     * body or when any exception occurs, which is logged rather than thrown.
     */
    public static String sendJSON(String url, String data, int conTimeout) {
        RequestBody body = RequestBody.create(JSON, data);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response;
        try {
            OkHttpClient client = CABLibrarySingleton.getInstance().getFacade().getOkHttpClient();
            response = client.newCall(request).execute();
            if (response.body() != null)
                return response.body().string();
        } catch (Exception e) {
            HLog.d(Statics.TAG, "sendJSON " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Same flow as sendJSON, differing only in the body's media type.
     */
    public static String sendApplicationJSON(String url, String data, int conTimeout) {
        RequestBody body = RequestBody.create(APPLICATION_JSON, data);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response;
        try {
            OkHttpClient client = CABLibrarySingleton.getInstance().getFacade().getOkHttpClient();
            response = client.newCall(request).execute();
            if (response.body() != null)
                return response.body().string();
        } catch (Exception e) {
            HLog.d(Statics.TAG, "sendApplicationJSON " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns the body stream with a file name and length, or null on any failure.
     */
    public static InputStreamAndProperties getPDFStreamAndFileName(String urlID) {
        OkHttpClient client = CABLibrarySingleton.getInstance().getFacade().getOkHttpClient();
        Request request = null;

        // webview cookies are attached only when present
        if (Statics.webviewCookieString == null)
            request = new Request.Builder()
                    .url(urlID)
                    .header("User-Agent", Statics.userAgent)
                    .header("Accept-Language", "de-DE,de;q=0.8")
                    .build();
        else
            request = new Request.Builder()
                    .url(urlID)
                    .header("User-Agent", Statics.userAgent)
                    .header("Accept-Language", "de-DE,de;q=0.8")
                    .addHeader("Cookie", Statics.webviewCookieString)
                    .build();
        String filename = null;
        Response response = null;
        try {
            response = client.newCall(request).execute();
            // A non-2xx status is thrown here and caught below, which closes the response, so the
            // caller gets null.
            if (response != null && !response.isSuccessful())
                throw new Exception("Unexpected error " + response);

            // The default equals the fallback name, so a missing header leads to the URL-based
            // naming below.
            filename = response.header("Content-Disposition", "attachment;filename=\"3Download.pdf\"");
            // For example, attachment; filename="Bericht.pdf" becomes Bericht.pdf: the prefix is
            // removed case-insensitively and every quote is dropped.
            filename = filename.replaceFirst("(?i)^(attachment|inline);\\s*filename=", "").replaceAll("\"", "");
            // Header characters are turned back into ISO-8859-1 bytes and decoded with the
            // platform charset. Characters that ISO-8859-1 cannot hold become '?' and are then
            // stripped, together with any literal '?'.
            filename = new String(filename.getBytes("ISO-8859-1")).replaceAll("\\?", "");

            // Stays -1 when Content-Length is absent or cannot be parsed.
            int length = -1;
            try {
                length = Integer.parseInt(response.header("Content-Length", "-1"));
            } catch (Exception e) {
            }

            // For example, a URL ending in /docs/invoice yields invoice.pdf.
            if (filename.equalsIgnoreCase("3Download.pdf")) {
                filename = Uri.parse(urlID).getLastPathSegment();
                // Null when the URL has no path segments.
                if (filename == null)
                    filename = "3Download_.pdf";
                // A substring test, so a name like a.pdf.bak is kept unchanged.
                if (!(filename.contains(".pdf") || filename.contains(".PDF")))
                    filename = filename + ".pdf";
            }

            // The response stays open behind this stream, and the caller must close it.
            return new InputStreamAndProperties(response.body().byteStream(), filename, length);
        } catch (Exception e) {
            if (response != null)
                response.close();
            return null;
        }
    }


}
