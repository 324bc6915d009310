/*
 * Stand-in for the vCard library's ContactStruct (obfuscated a.a.b.a.a.a): one contact with its
 * name (a_3), phones (g, of d) and contact methods (h, of b: e-mails and postal addresses).
 */
package a.a.b.a.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public String a_3;
    public List g;
    public List h;

    /** Adds a phone. */
    public void a(int type, String number, String label, boolean primary) {
        if (g == null) {
            g = new ArrayList();
        }
        d phone = new d();
        phone.a = type;
        phone.b = number;
        phone.c = label;
        phone.d = primary;
        g.add(phone);
    }

    /** Adds a contact method (kind 1 e-mail, 2 postal). */
    public void a(int kind, int type, String data, String label, boolean primary) {
        if (h == null) {
            h = new ArrayList();
        }
        b method = new b();
        method.a = kind;
        method.b = type;
        method.c = data;
        method.d = label;
        method.e = primary;
        h.add(method);
    }

    /** The contact of a parsed vCard: FN (or N), TEL, EMAIL and ADR properties. */
    public static a_2 a(a.a.b.a.d card) {
        a_2 contact = new a_2();
        String structuredName = null;
        for (a.a.b.a.d.Property p : card.properties) {
            if ("FN".equals(p.name)) {
                contact.a_3 = p.value;
            } else if ("N".equals(p.name)) {
                structuredName = p.value;
            } else if ("TEL".equals(p.name)) {
                contact.a(f.phoneType(p), p.value, null, p.hasParam("PREF"));
            } else if ("EMAIL".equals(p.name)) {
                contact.a(1, f.emailType(p), p.value, "", p.hasParam("PREF"));
            } else if ("ADR".equals(p.name)) {
                contact.a(2, p.hasParam("WORK") ? 2 : 1, p.value.replace(';', ' ').trim(), "", p.hasParam("PREF"));
            }
        }
        if (contact.a_3 == null && structuredName != null) {
            String[] parts = structuredName.split(";", -1);
            StringBuilder name = new StringBuilder();
            for (int i = parts.length - 1; i >= 0; i--) {
                if (parts[i].length() > 0) {
                    if (name.length() > 0) {
                        name.append(' ');
                    }
                    name.append(parts[i]);
                }
            }
            contact.a_3 = name.toString();
        }
        return contact;
    }
}
