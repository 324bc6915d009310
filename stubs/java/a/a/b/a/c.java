/*
 * Stand-in for the vCard library's VDataBuilder (obfuscated a.a.b.a.c): collects the vCards the
 * parser reads; field b is the list of parsed cards (a.a.b.a.d).
 */
package a.a.b.a;

import java.util.ArrayList;
import java.util.List;

public class c {
    public List b = new ArrayList();
}
