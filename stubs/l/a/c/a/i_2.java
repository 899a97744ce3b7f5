// Stand-in for Flutter's MethodCall (obfuscated as i_2): a method name and its arguments.
package l.a.c.a;

import java.util.Map;

public class i_2 {
    public final String a;
    private final Map<String, ?> arguments;

    public i_2(String method, Map<String, ?> arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    /** The argument under that key. */
    public <T> T a(String key) {
        return (T) arguments.get(key);
    }
}
