/*
 * Stand-in for the vCard library's VCardComposer (obfuscated a.a.b.a.a.f): writes a contact as
 * vCard 2.1 text (FN, N, TEL, EMAIL, ADR), each type as TYPE=, the form the contact preview reads.
 */
package a.a.b.a.a;

public class f {
    private static final String[] PHONE_TYPES = {"VOICE", "HOME", "CELL", "WORK", "FAX;WORK", "FAX;HOME", "PAGER", "VOICE"};

    public String a(a_2 contact) throws g {
        if (contact == null || contact.a_3 == null) {
            throw new g("contact has no name");
        }
        StringBuilder out = new StringBuilder();
        out.append("BEGIN:VCARD\r\nVERSION:2.1\r\n");
        out.append("FN:").append(contact.a_3).append("\r\n");
        out.append("N:").append(contact.a_3).append("\r\n");
        if (contact.g != null) {
            for (Object o : contact.g) {
                d phone = (d) o;
                int t = phone.a >= 0 && phone.a < PHONE_TYPES.length ? phone.a : 0;
                out.append("TEL;TYPE=").append(PHONE_TYPES[t]);
                if (phone.d) {
                    out.append(";PREF");
                }
                out.append(':').append(phone.b).append("\r\n");
            }
        }
        if (contact.h != null) {
            for (Object o : contact.h) {
                b method = (b) o;
                if (method.a == 1) {
                    out.append("EMAIL;TYPE=").append(method.b == 2 ? "WORK" : "HOME");
                } else if (method.a == 2) {
                    out.append("ADR;TYPE=").append(method.b == 2 ? "WORK" : "HOME");
                } else {
                    continue;
                }
                if (method.e) {
                    out.append(";PREF");
                }
                out.append(':').append(method.c).append("\r\n");
            }
        }
        out.append("END:VCARD\r\n");
        return out.toString();
    }

    static int phoneType(a.a.b.a.d.Property p) {
        if (p.hasParam("CELL")) {
            return 2;
        }
        if (p.hasParam("FAX")) {
            return p.hasParam("HOME") ? 5 : 4;
        }
        if (p.hasParam("WORK")) {
            return 3;
        }
        if (p.hasParam("PAGER")) {
            return 6;
        }
        if (p.hasParam("HOME")) {
            return 1;
        }
        return 7;
    }

    static int emailType(a.a.b.a.d.Property p) {
        if (p.hasParam("WORK")) {
            return 2;
        }
        if (p.hasParam("HOME")) {
            return 1;
        }
        return 3;
    }
}
