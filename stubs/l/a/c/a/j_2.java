// Stand-in for Flutter's MethodChannel (obfuscated as j_2): a named channel on a messenger.
package l.a.c.a;

import io.flutter.embedding.engine.dart.DartExecutor;

public class j_2 {
    private final DartExecutor messenger;
    private final String name;

    public j_2(DartExecutor messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler of this channel's calls. */
    public void a(c handler) {
        messenger.a(name, handler);
    }

    public interface c {
        void onMethodCall(i_2 call, d result);
    }

    /** The reply to one call. */
    public interface d {
        /** Answers with a value. */
        void a(Object result);

        /** Answers "not implemented". */
        void a();
    }
}
