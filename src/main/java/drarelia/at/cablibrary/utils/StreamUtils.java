package drarelia.at.cablibrary.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Stream utils
 */
public class StreamUtils {

    /**
     * Convert input stream to string.
     *
     * @param inputStream the input stream
     * @return the string
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        //convert the response to String begin
        StringBuffer result1 = new StringBuffer();
        // A null stream returns null rather than throwing.
        if (inputStream == null){
            return null;
        }
        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line = "";
        // readLine strips line terminators and a \n is appended after each line, so "a\r\nb"
        // becomes "a\nb\n". An empty stream gives "".
        try {
            while ((line = rd.readLine()) != null) {
                result1.append(line);
                result1.append("\n");
            }
        } finally {
            // Closing the reader also closes the passed-in stream, also when readLine throws.
            rd.close();
        }
        String responseString = result1.toString();
        return responseString;
        //convert the response to String end
    }

    /**
     * Convert input stream to string using iso.
     *
     * @param inputStream the input stream
     * @return the string
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static String convertInputStreamToStringISO(InputStream inputStream) throws IOException {
        //convert the response to String begin
        StringBuffer result1 = new StringBuffer();
        if (inputStream == null){
            return null;
        }
        // ISO-8859-1 maps every byte to exactly one character, so no input byte is rejected or
        // replaced.
        BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));
        String line = "";
        try {
            while ((line = rd.readLine()) != null) {
                result1.append(line);
                result1.append("\n");
            }
        } finally {
            rd.close();
        }
        String responseString = result1.toString();
        return responseString;
        //convert the response to String end
    }

}
