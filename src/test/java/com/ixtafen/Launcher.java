/*
 * Drives MainActivity from a script file whose path is the system property calls. Each line is
 * split on spaces, and its first word picks a clock advance, a key-down, a click through find, or
 * a reflective method call through call. After every line the main looper is drained. Then the
 * call's result, each activity started meanwhile and the finishing flag are printed, giving a
 * transcript.
 */
package com.ixtafen;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.function.Function;

/**
 * The start: the host launches MainActivity, and each line of the file that -Dcalls names plays Unity's
 * part (`method word...`) or the device's (`wait N`, `key NAME`, `tap LABEL`).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // An empty line gives one empty word, which runs nothing but still idles and prints =
            // null.
            String[] words = line.trim().split(" +");
            System.out.println("> " + line);
            Object result = null;
            if (words[0].equals("wait")) {
                // Runs posted and delayed tasks that fall due within N seconds; a missing or
                // non-numeric N throws.
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
            } else if (words[0].equals("key")) {
                // "key BACK" sends KEYCODE_BACK, as a down event only; an unknown name throws
                // NoSuchFieldException.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.class.getField("KEYCODE_" + words[1]).getInt(null)));
            } else if (words[0].equals("tap")) {
                tap(activity, words[1]);
            } else if (!words[0].isEmpty()) {
                result = call(activity, words);
            }
            // Lets answers that the call posted to the main looper arrive before the result
            // prints.
            shadowOf(getMainLooper()).idle();
            System.out.println("= " + result);
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("started " + describe(started));
            }
            System.out.println("finishing " + activity.isFinishing());
        }
    }

    /**
     * Types not listed here, String included, get the word itself. Boolean.valueOf never throws,
     * so any word but true passes false.
     */
    private static final Map<Class<?>, Function<String, Object>> PARSERS = Map.of(int.class, Integer::valueOf,
            float.class, Float::valueOf, double.class, Double::valueOf, boolean.class, Boolean::valueOf);

    /** Calls the public method as Unity's AndroidJavaObject.Call does: by name and words that its parameters take. */
    private static Object call(Object target, String[] words) throws Exception {
        Method[] methods = target.getClass().getMethods();
        // Sorted so that an overload taking numbers is tried before one taking a string.
        Arrays.sort(methods, Comparator.comparing(Method::toString));
        // For overloads alike in modifiers and return type, toString first differs at the
        // parameters, where int sorts before java.lang.String.
        for (Method method : methods) {
            if (!method.getName().equals(words[0]) || method.getParameterCount() != words.length - 1) {
                continue;
            }
            Object[] args = new Object[words.length - 1];
            try {
                for (int i = 0; i < args.length; i++) {
                    // Two double quotes stand for the empty string. With foo(int) and foo(String),
                    // "foo abc" fails Integer.valueOf, and the catch moves on to foo(String).
                    args[i] = PARSERS.getOrDefault(method.getParameterTypes()[i], word -> word.equals("\"\"") ? "" : word).apply(words[i + 1]);
                }
            } catch (NumberFormatException e) {
                continue;
            }
            return method.invoke(target, args);
        }
        throw new NoSuchMethodException(String.join(" ", words));
    }

    /** Clicks the view with that text on the dialog that shows, else in the activity. */
    static void tap(MainActivity activity, String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
        // find gives null when no text matches, and the click then throws.
        find(root, label).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth-first, parents before children; the first TextView whose text equals the label exactly
     * wins, buttons included, and null comes back when none matches.
     */
    static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String describe(Intent intent) {
        // A chooser carries its real intent as EXTRA_INTENT, which the recursion prints too.
        Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent + " " + intent.getExtras() + (chosen == null ? "" : " " + describe(chosen));
    }
}
