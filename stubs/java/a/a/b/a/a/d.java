/*
 * Stand-in for the vCard library's ContactStruct.PhoneData (obfuscated a.a.b.a.a.d): a = type
 * (android Phone.TYPE_*), b = number, c = label, d = primary.
 */
package a.a.b.a.a;

public class d {
    public int a;
    public String b;
    public String c;
    public boolean d;
}
