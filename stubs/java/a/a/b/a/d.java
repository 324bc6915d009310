/*
 * Stand-in for the vCard library's VNode (obfuscated a.a.b.a.d): one parsed vCard, as its
 * properties in order (name, parameters, value). Only what the app's contact code uses.
 */
package a.a.b.a;

import java.util.ArrayList;
import java.util.List;

public class d {
    /** One property line: NAME;PARAM;PARAM:VALUE. */
    public static final class Property {
        public final String name;
        public final List<String> params;
        public final String value;

        public Property(String name, List<String> params, String value) {
            this.name = name;
            this.params = params;
            this.value = value;
        }

        public boolean hasParam(String param) {
            for (String p : params) {
                if (p.equalsIgnoreCase(param) || p.equalsIgnoreCase("TYPE=" + param)) {
                    return true;
                }
            }
            return false;
        }
    }

    public final List<Property> properties = new ArrayList<Property>();
}
