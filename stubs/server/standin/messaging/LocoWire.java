/*
 * Stand-in for the messaging socket server's wire layer (the "LOCO" frames the app's
 * com.kakao.talk.loco client speaks): a 22-byte little-endian header (packet id int32, status
 * int16, method 11 ASCII bytes NUL-padded, encrypt type byte, body length int32) followed by a
 * BSON body. Used by the stand-in servers on loopback only.
 */
package standin.messaging;

import org.bson.BSONObject;
import org.bson.BasicBSONDecoder;
import org.bson.BasicBSONEncoder;
import org.bson.BasicBSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class LocoWire {
    static final int HEADER_SIZE = 22;
    static final int METHOD_SIZE = 11;
    static final int MAX_BODY = 5 * 1024 * 1024;

    /** One frame: id, method name and decoded body. */
    static final class Frame {
        final int id;
        final short status;
        final String method;
        final BSONObject body;

        Frame(int id, short status, String method, BSONObject body) {
            this.id = id;
            this.status = status;
            this.method = method;
            this.body = body;
        }

        @Override
        public String toString() {
            return "[" + id + " " + method + "] " + body;
        }
    }

    private LocoWire() {
    }

    /** Reads one frame, or returns null at the end of the stream. */
    static Frame read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] header = new byte[HEADER_SIZE];
        int first = data.read();
        if (first < 0) {
            return null;
        }
        header[0] = (byte) first;
        data.readFully(header, 1, HEADER_SIZE - 1);
        ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        int id = buffer.getInt(0);
        short status = buffer.getShort(4);
        int end = 6;
        while (end < 6 + METHOD_SIZE && header[end] != 0) {
            end++;
        }
        String method = new String(header, 6, end - 6, StandardCharsets.US_ASCII);
        int length = buffer.getInt(18);
        if (length < 0 || length > MAX_BODY) {
            throw new IOException("Bad body length " + length);
        }
        byte[] body = new byte[length];
        data.readFully(body);
        BSONObject document = length == 0 ? new BasicBSONObject() : new BasicBSONDecoder().readObject(body);
        return new Frame(id, status, method, document);
    }

    static void write(OutputStream out, int id, String method, Map<String, Object> body) throws IOException {
        byte[] bytes = new BasicBSONEncoder().encode(new BasicBSONObject(body));
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE + bytes.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(id);
        buffer.putShort((short) 0);
        byte[] name = new byte[METHOD_SIZE];
        byte[] ascii = method.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(ascii, 0, name, 0, ascii.length);
        buffer.put(name);
        buffer.put((byte) 0);
        buffer.putInt(bytes.length);
        buffer.put(bytes);
        synchronized (out) {
            out.write(buffer.array());
            out.flush();
        }
    }
}
