/*
 * Checks that MultiMemberGzipStream keeps reading after the first gzip member ends. Two members
 * written back to back decode to their joined text, and a lone member decodes as it is.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/** Rule under the ad server's gzip answers: concatenated gzip members read as one text. */
public class MultiMemberGzipStreamTest {

    static byte[] gzip(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream at the end of the try writes the gzip trailer, so each call yields
        // one complete member.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 7-byte buffer forces many short reads, so a read reaches the boundary between members
        // part way through.
        byte[] buffer = new byte[7];
        for (int n; (n = in.read(buffer, 0, buffer.length)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void readsEveryMember() throws Exception {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        joined.write(gzip("{\"ads\":[1,"));
        joined.write(gzip("2,3]}"));
        assertEquals("{\"ads\":[1,2,3]}", readAll(new MultiMemberGzipStream(new ByteArrayInputStream(joined.toByteArray()))));
        assertEquals("{}", readAll(new MultiMemberGzipStream(new ByteArrayInputStream(gzip("{}")))));
    }
}
