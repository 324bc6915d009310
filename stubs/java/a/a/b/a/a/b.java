/*
 * Stand-in for the vCard library's ContactStruct.ContactMethod (obfuscated a.a.b.a.a.b):
 * a = kind (1 e-mail, 2 postal), b = type, c = data, d = label, e = primary.
 */
package a.a.b.a.a;

public class b {
    public int a;
    public int b;
    public String c;
    public String d;
    public boolean e;
}
