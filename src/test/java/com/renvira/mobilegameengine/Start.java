/*
 * A stack of activity controllers plays Android's back stack. main sits at the bottom, follow()
 * pushes each screen started for a result and pops finished ones, passing their results down.
 * Every opened screen has its texts printed and is drawn to a PNG.
 */
package com.renvira.mobilegameengine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.PlayStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app and plays the Dart side and the user from a calls file:
 * mvn -q test -Dtest=Start -Dcalls=FILE. Its lines are "CHANNEL METHOD [key=value ...]",
 * "tap TEXT", "back" and "product ID TYPE PRICE CURRENCY".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        // Sends Log output to standard output, interleaved with the printed answers.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        screens.push(main);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Splits on whitespace runs after trimming; a blank line gives one empty word and is
            // skipped.
            String[] words = line.trim().split("\\s+");
            // Taps and back act on the screen that is on top before this line runs.
            Activity top = screens.peek().get();
            if (words[0].isEmpty()) {
                continue;
            } else if (words[0].equals("product")) {
                // A missing field throws ArrayIndexOutOfBoundsException and a bad price throws
                // NumberFormatException, which ends the run.
                PlayStore.add(words[1], words[2], Double.parseDouble(words[3]), words[4]);
            } else if (words[0].equals("tap")) {
                // substring(4) drops "tap " and keeps inner spaces. If no shown TextView matches,
                // find returns null and the click throws.
                find(top.getWindow().getDecorView(), line.trim().substring(4)).performClick();
            } else if (words[0].equals("back")) {
                top.onBackPressed();
            } else {
                Map<String, Object> arguments = new HashMap<>();
                // Pairs split at the first "=", so a value may hold more "=" signs; a word without
                // "=" throws.
                for (int i = 2; i < words.length; i++) {
                    String[] pair = words[i].split("=", 2);
                    arguments.put(pair[0], pair[1]);
                }
                String name = words[0] + "." + words[1];
                // Calls always go to main's engine, whatever screen is on top.
                main.get().getFlutterEngine().getDartExecutor().getBinaryMessenger().send(words[0], new MethodCall(words[1], arguments), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        System.out.println(name + " -> " + result);
                    }

                    @Override
                    public void notImplemented() {
                        System.out.println(name + " -> not implemented");
                    }
                });
            }
            follow();
        }
        main.destroy();
    }

    // Opens what the top screen started for a result, and hands a finished screen's result back.
    private void follow() throws Exception {
        while (true) {
            // Idling first makes results and starts from the last step visible.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity top = shadowOf(screens.peek().get());
            ShadowActivity.IntentForResult started = top.getNextStartedActivityForResult();
            // A started intent without a component, such as an ACTION_VIEW, is consumed but not
            // opened.
            if (started != null && started.intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(Robolectric.buildActivity(type, started.intent).setup());
                show(screens.peek().get());
            } else if (screens.peek().get().isFinishing() && screens.size() > 1) {
                Activity finished = screens.pop().pause().stop().destroy().get();
                System.out.println("finished: " + finished.getClass().getSimpleName());
                // top is the shadow of the screen just popped, so its code and Intent are what
                // that screen set. The loop goes on in case the receiver starts or finishes
                // another screen.
                shadowOf(screens.peek().get()).receiveResult(finished.getIntent(), top.getResultCode(), top.getResultIntent());
            } else {
                return;
            }
        }
    }

    // Prints the screen's name and visible texts, and saves its picture under target/screens/.
    private static void show(Activity screen) throws Exception {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // Draws at the decor view's laid-out size; the NATIVE graphics mode makes the Canvas
        // really render.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named by simple class name, so a screen shown twice overwrites its earlier
        // picture.
        File file = new File("target/screens", screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children, and empty texts are not
        // printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first shown TextView whose whole text equals the
        // argument; Buttons count because they extend TextView.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
