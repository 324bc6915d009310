/*
 * Stand-in for the STOMP client library's frame codec (org.stomp.client.FrameCodec), which no
 * package registry serves. Wire format is STOMP 1.0: "COMMAND\n", "key:value\n" per header, an
 * empty line, the body, then a NUL byte. With a content-length header the body is read by length,
 * otherwise up to the NUL. Header values are written with String.valueOf and read back as String.
 */
package org.stomp.client;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FrameCodec {

    public void write(Frame frame, DataOutputStream out) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append(frame.getAction()).append('\n');
        if (frame.getHeaders() != null) {
            for (Iterator it = frame.getHeaders().entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                head.append(String.valueOf(entry.getKey())).append(':').append(String.valueOf(entry.getValue())).append('\n');
            }
        }
        head.append('\n');
        out.write(head.toString().getBytes("UTF-8"));
        if (frame.getContent() != null) {
            out.write(frame.getContent());
        }
        out.write(0);
    }

    public Frame read(DataInputStream in) throws IOException {
        String action;
        // Blank lines between frames (heart-beats) are skipped.
        do {
            action = readLine(in);
        } while (action.length() == 0);
        Map headers = new LinkedHashMap();
        String line;
        while ((line = readLine(in)).length() > 0) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                throw new IOException("Malformed header: " + line);
            }
            headers.put(line.substring(0, colon), line.substring(colon + 1));
        }
        byte[] content;
        Object length = headers.get("content-length");
        if (length != null) {
            content = new byte[Integer.parseInt(((String) length).trim())];
            in.readFully(content);
            if (in.read() != 0) {
                throw new IOException("Frame not terminated by NUL");
            }
        } else {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != 0) {
                if (b < 0) {
                    throw new EOFException();
                }
                body.write(b);
            }
            content = body.toByteArray();
        }
        return new Frame(action, headers, content);
    }

    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                throw new EOFException();
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), "UTF-8");
    }
}
