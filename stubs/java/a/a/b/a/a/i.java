/*
 * Stand-in for the vCard library's VCardParser (obfuscated a.a.b.a.a.i): reads vCard text
 * (BEGIN:VCARD ... END:VCARD, folded lines joined) into cards (a.a.b.a.d) added to the builder.
 */
package a.a.b.a.a;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class i {
    public boolean a(String text, String charset, a.a.b.a.c builder) throws g, IOException {
        if (text == null) {
            throw new g("no vCard text");
        }
        String[] raw = text.replace("\r\n", "\n").replace('\r', '\n').split("\n");
        List<String> lines = new ArrayList<String>();
        for (String line : raw) {
            if ((line.startsWith(" ") || line.startsWith("\t")) && !lines.isEmpty()) {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
            } else if (line.length() > 0) {
                lines.add(line);
            }
        }
        a.a.b.a.d card = null;
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                throw new g("invalid vCard line: " + line);
            }
            String head = line.substring(0, colon);
            String value = line.substring(colon + 1);
            String[] parts = head.split(";");
            String name = parts[0].toUpperCase();
            if ("BEGIN".equals(name) && "VCARD".equalsIgnoreCase(value.trim())) {
                card = new a.a.b.a.d();
            } else if ("END".equals(name) && "VCARD".equalsIgnoreCase(value.trim())) {
                if (card == null) {
                    throw new g("END without BEGIN");
                }
                builder.b.add(card);
                card = null;
            } else if (card != null) {
                List<String> params = new ArrayList<String>(Arrays.asList(parts).subList(1, parts.length));
                card.properties.add(new a.a.b.a.d.Property(name, params, value));
            }
        }
        if (card != null) {
            throw new g("vCard without END");
        }
        return true;
    }
}
