// Stand-in for Flutter's Dart executor and its binary messenger: it keeps one handler per channel
// name, and send() is the Dart side's entry, delivering a method call on a channel.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    /** The binary messenger that method channels are made on. */
    public DartExecutor getBinaryMessenger() {
        return this;
    }

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** Delivers a call from the Dart side; a channel with no handler answers "not implemented". */
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        handler.onMethodCall(call, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.success(encode(result));
            }

            @Override
            public void notImplemented() {
                reply.notImplemented();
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
        // Other values pass through unchanged, while the real standard codec encodes only its
        // supported types and throws on any other.
        return value;
    }
}
