package drarelia.at.cablibrary.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Calculates a hash from a string
 */
public class HashUtils {

    /**
     * Calculates the MD5 hash of a string
     * @param act_string string to calculate hash value
     * @return 32 character hex hash, or "-1" on error
     */
    public static String getMd5Hash(String act_string) {
        try {
            MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            // A null input throws here and ends in the catch, which returns "-1".
            byte[] array = md.digest(act_string.getBytes());
            // Signum 1 keeps the value non-negative. toString(16) drops leading zeros, so the loop
            // pads the result back to 32 hex digits.
            BigInteger bi = new BigInteger(1, array);

            //prepend with zeros if encoded hashkey
            String hashKey = bi.toString(16);
            while (hashKey.length() < 32) {
                hashKey = "0" + hashKey;
            }
            //prepend with zeros end

            return hashKey;
        } catch (Exception e) {
            return "-1";
        }
    }
}
