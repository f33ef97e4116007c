/*
 * Extends GZIPInputStream to continue across concatenated gzip members, returning -1 only at the
 * true end of input. When a member ends, it pushes unread bytes back into the shared
 * PushbackInputStream. It then opens a follow-on stream on that input, linked as head.next, and
 * later reads on the head are forwarded there.
 */
package ad.manager;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;

public class MultiMemberGzipStream extends GZIPInputStream {
	public boolean eof;
	public int bufferSize = -1;
	public MultiMemberGzipStream head;
	public MultiMemberGzipStream next;
	public MultiMemberGzipStream(InputStream in) throws IOException {
		super(new PushbackInputStream(in, 1024));
	}
	public MultiMemberGzipStream(MultiMemberGzipStream stream) throws IOException {
		super(stream.in);
		head = stream.head != null ? stream.head : stream; 
		head.next = this;
	}
	public MultiMemberGzipStream(MultiMemberGzipStream stream, int size) throws IOException {
		super(stream.in, size);
		bufferSize = size; 
		head = stream.head != null ? stream.head : stream; 
		head.next = this;
	}
	public int read(byte[] sink, int offset, int length) throws IOException {
		if (eof) return -1;
		if(next != null) return next.read(sink, offset, length);
		
		int read = super.read(sink, offset, length);
		if(read == -1) {
			// The inflater's leftover bytes include the 8-byte gzip trailer; anything beyond that
			// belongs to the next member and is pushed back from the end of buf.
			int remaining = inf.getRemaining() - 8;
		    if(remaining > 0) {
		    	((PushbackInputStream)in).unread(buf, len - remaining, remaining);
		    } else {
		        byte[] b = new byte[1];
		        // With nothing left over, one byte is peeked to tell the true end of input from
		        // the start of another member.
		        if(-1==in.read(b, 0, 1)) { eof = true; return -1; }
		        ((PushbackInputStream)in).unread(b, 0, 1);
		    }
		    return ((bufferSize == -1) ? new MultiMemberGzipStream(this) : new MultiMemberGzipStream(this, bufferSize)).read(sink, offset, length);
		}
		return read;
	}
}
