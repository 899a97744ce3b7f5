// Stand-in for Flutter's FlutterActivity: an Activity that makes the engine in onCreate. The Flutter
// engine is not served here; this stand-in runs no Dart code and draws nothing.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine();
    }

    /** The engine this activity hosts. */
    public FlutterEngine getFlutterEngine() {
        return engine;
    }
}
