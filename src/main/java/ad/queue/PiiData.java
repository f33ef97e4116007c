/*
 * A string map for personal identifiers that stores the IDFA together with its MD5 and lowercase
 * SHA-1 hex digests, and never returns null from a lookup. Setting a null IDFA removes all three
 * entries together.
 */
package ad.queue;

import app.advertising.StringUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Set;

// PII: Personally Identifiable Information
public class PiiData extends HashMap<String, String> {
    public void setIdfa(String idfa) {
        if (idfa != null) {
            put("IDFA", idfa);
            put("IDFA_MD5", StringUtils.md5(idfa));
            String sha1;
            // An empty IDFA gets an empty SHA-1 entry rather than a digest computed over zero
            // bytes.
            if (idfa.length() == 0) {
                sha1 = "";
            } else {
                char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                sha1 = null;
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA1");
                    digest.update(idfa.getBytes("UTF-8"));
                    byte[] bytes = digest.digest();
                    char[] hex = new char[bytes.length * 2];
                    int pos = 0;
                    for (byte b : bytes) {
                        // Each byte becomes two lowercase hex characters, high nibble first. The &
                        // 0xf after >>> drops the sign-extended bits, so a byte of -1 gives "ff".
                        hex[pos++] = hexDigits[b >>> 4 & 0xf];
                        hex[pos++] = hexDigits[b & 0xf];
                    }
                    sha1 = new String(hex);
                } catch (Exception e) {
                    // hash stays null on failure
                }
            }
            // If the digest fails, the SHA-1 entry is stored as null, and get then reads it as
            // empty.
            put("IDFA_SHA1", sha1);
        } else {
            remove("IDFA");
            remove("IDFA_MD5");
            remove("IDFA_SHA1");
        }
    }

    @Override
    public String get(Object obj) {
        // never return null
        String value = super.get(obj);
        return value == null ? "" : value;
    }

    @Override
    public String toString() {
        if (size() == 0) {
            return "PII=[]";
        }

        StringBuilder sb = new StringBuilder("PII=[");
        Set<String> keys = keySet();
        for (String key : keys) {
            sb.append(key).append(":");
            sb.append(getValueOrEmpty(key));
            sb.append(",");
        }
        // Removes the trailing comma. This line is reached only with at least one entry, since an
        // empty map returned above.
        sb.setLength(sb.length() - 1);
        sb.append("]");

        return sb.toString();
    }

    public String getValueOrEmpty(Object key) {
        // never return null
        String value = super.get(key);
        return value == null ? "" : value;
    }
}
