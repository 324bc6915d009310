/*
 * Stand-in for the vCard library's VCardException (obfuscated a.a.b.a.a.g).
 */
package a.a.b.a.a;

public class g extends Exception {
    public g(String message) {
        super(message);
    }
}
