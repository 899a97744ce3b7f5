// Stand-in for Flutter's Dart executor and its binary messenger: it keeps one handler per channel
// name, and send() is the Dart side's entry, delivering a method call on a channel.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import l.a.c.a.i_2;
import l.a.c.a.j_2;

public class DartExecutor {
    private final Map<String, j_2.c> handlers = new HashMap<>();

    /** The binary messenger that method channels are made on. */
    public DartExecutor a() {
        return this;
    }

    public void a(String channel, j_2.c handler) {
        handlers.put(channel, handler);
    }

    /** Delivers a call from the Dart side; a channel with no handler answers "not implemented". */
    public void send(String channel, i_2 call, j_2.d reply) {
        j_2.c handler = handlers.get(channel);
        if (handler == null) {
            reply.a();
            return;
        }
        handler.onMethodCall(call, new j_2.d() {
            @Override
            public void a(Object result) {
                reply.a(encode(result));
            }

            @Override
            public void a() {
                reply.a();
            }
        });
    }

    // A reply is encoded when it is given, so later changes to the answered object don't reach Dart.
    private static Object encode(Object value) {
        if (value instanceof Map) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> copy.put(encode(k), encode(v)));
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            ((List<?>) value).forEach(v -> copy.add(encode(v)));
            return copy;
        }
        return value;
    }
}
