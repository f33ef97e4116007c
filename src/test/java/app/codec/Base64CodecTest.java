/*
 * Checks Base64Codec against the JDK encoder: with its line-separating spaces removed, the output
 * matches, it decodes back to the input, and short inputs get '=' padding.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class Base64CodecTest {

    @Test
    public void encodedBytesDecodeBackAcrossTheSpacedLines() {
        byte[] data = new byte[200];
        new Random(7).nextBytes(data);

        String encoded = Base64Codec.encode(data);

        // 45 bytes fill one 60-character line; a space follows each full line.
        assertEquals(' ', encoded.charAt(60));
        // 200 bytes span several lines, so stripping the spaces must leave the standard unwrapped
        // encoding.
        assertEquals(java.util.Base64.getEncoder().encodeToString(data), encoded.replace(" ", ""));
        assertArrayEquals(data, Base64Codec.decode(encoded));
    }

    @Test
    public void paddedTailsKeepOnlyTheirBytes() {
        // Two bytes encode to three characters plus one '='. One byte decodes from two characters
        // plus '=='.
        assertEquals("TWE=", Base64Codec.encode(new byte[] {0x4D, 0x61}));
        assertArrayEquals(new byte[] {0x4D}, Base64Codec.decode("TQ=="));
    }
}
