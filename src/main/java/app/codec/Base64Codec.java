/*
 * Converts bytes to Base64 text with '=' padding and back. encode packs each three bytes into a
 * 24-bit int and emits four six-bit indices into ALPHABET, then pads a trailing one or two bytes.
 * decode collects output from decodeInto in a byte stream; decodeInto maps characters with
 * decodeChar and skips whitespace between four-character groups, so the spaces encode inserts are
 * accepted.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.log.Logger;

public class Base64Codec {

    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        // Only a starting capacity; the buffer grows if the output is longer.
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);
        // The loop runs only while a full triple remains. For 5 bytes, one group covers bytes 0 to
        // 2, then i is 3, which equals len - 2, so the two-byte tail branch runs.
        int end = len - 3;
        int i = start;
        int n = 0;
        while (i <= end) {
            // Each byte is masked with 0xff so a negative byte does not sign-extend into the upper
            // bits.
            int d = ((data[i] & 0x0ff) << 16)
                    | ((data[i + 1] & 0x0ff) << 8)
                    | (data[i + 2] & 0x0ff);
            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append(ALPHABET[d & 63]);
            i += 3;
            // a space after every 15 groups of four characters
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }
        if (i == start + len - 2) {
            int d = ((data[i] & 0x0ff) << 16)
                    | ((data[i + 1] & 255) << 8);
            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append("=");
        } else if (i == start + len - 1) {
            int d = (data[i] & 0x0ff) << 16;
            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append("==");
        }
        return buf.toString();
    }

    public static int decodeChar(char code) {
        if (code >= 'A' && code <= 'Z') {
            return code - 'A';
        }
        if (code >= 'a' && code <= 'z') {
            return code - 'a' + 26;
        }
        if (code >= '0' && code <= '9') {
            return code - '0' + 52;
        }
        switch (code) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                // Padding maps to 0, so padded positions add no bits to the group.
                return 0;
            default:
                throw new RuntimeException("unexpected code: " + code);
        }
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeInto(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            Logger.FOREST.logError(ex, "IOException: ", new Object[0]);
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    public static void decodeInto(String s, OutputStream bos) throws IOException {
        int i = 0, len = s.length();
        while (true) {
            // skip whitespace and control characters between groups
            while (i < len && s.charAt(i) <= ' ') i++;
            if (i == len)
                break;
            int tri = (decodeChar(s.charAt(i)) << 18)
                    + (decodeChar(s.charAt(i + 1)) << 12)
                    + (decodeChar(s.charAt(i + 2)) << 6)
                    + (decodeChar(s.charAt(i + 3)));
            bos.write((tri >> 16) & 255);
            // Padding at the third character means the group held one byte. For "QQ==", tri is
            // 0x410000 and only 0x41 is written.
            if (s.charAt(i + 2) == '=') break;
            bos.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') break;
            bos.write(tri & 255);
            i += 4;
        }
    }
}
