/*
 * Helpers shared by the test classes and StartApp. runUntil is the wait used everywhere:
 * background threads post their results to the main looper, which runs only when asked, so the
 * looper is idled in short steps until a condition holds. answer, nextIntent and launchNext do
 * what a user pressing a button and the system starting the next screen would do. texts flattens a
 * screen's visible content into one line.
 */
package com.belvara.taofen8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;
import standin.TokenServer;

/**
 * Plays the host's part for the tests and the start command: starts the stand-ins, runs the main
 * looper while background threads work, launches the screen that a screen started, reads a
 * screen's visible texts.
 */
final class Screens {
    static void startStandIns() throws Exception {
        // Called from each test class's @Before and from StartApp.
        ApiServer.start();
        TokenServer.start();
    }

    /** Runs the main looper until done holds, for at most 10 s; returns whether it holds. */
    static boolean runUntil(BooleanSupplier done) {
        // The deadline is wall-clock time, because the threads being waited on run in real time.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            // Idling 50 ms of looper time also runs delayed tasks that fall due in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // The short sleep gives background threads time to post before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and reports false.
                return false;
            }
        }
        // A final check after the deadline still counts a condition that came true during the last
        // sleep.
        return done.getAsBoolean();
    }

    /** Presses a button of the dialog shown last, as a user does, and lets its listener run. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling afterwards runs whatever the button's listener posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that from started next, waiting for it, or null. */
    static Intent nextIntent(Activity from) {
        // A one-element array, because the lambda can capture only effectively final locals; it
        // carries the intent out of the condition.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each call yields the next one
        // started. After 10 s without one, this returns null.
        runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the screen that from started next, or returns null when it started none. */
    static Activity launchNext(Activity from) throws ClassNotFoundException {
        Intent intent = nextIntent(from);
        return intent == null ? null : launch(intent);
    }

    static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts (and image descriptions, in brackets) that activity shows, one line. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Each entry ends in " | ", and the trim in texts cuts only the
        // last space, so "OK" and "Back" give "OK | Back |".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            out.append('[').append(view.getContentDescription()).append("] | ");
        }
        // Children are visited in layout order, so texts come out top to bottom of the view tree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
