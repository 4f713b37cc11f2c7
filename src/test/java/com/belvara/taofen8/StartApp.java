/*
 * Walks the app from its launcher screen to the last screen reached, printing each screen's class
 * name and visible texts. Before moving on, it answers any dialog that is showing with its
 * positive button. The loop ends when a screen starts no other within Screens' 10 s wait.
 */
package com.belvara.taofen8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (README): plays the host's part and no more. It starts the stand-ins of
 * stubs/, launches LoadActivity as the launcher does, answers the first-start shortcut question
 * with OK, runs the main looper and prints each screen it reaches with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Screens.startStandIns();
        // The MAIN action with the LAUNCHER category is the intent the launcher sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(LoadActivity.class, launcher).setup().get();
        while (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + Screens.texts(screen));
            // The latest dialog can be one already answered on an earlier screen, so only a
            // showing dialog is printed and answered.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("   dialog: " + shadowOf(dialog).getMessage() + " -> "
                        + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
                Screens.answer(DialogInterface.BUTTON_POSITIVE);
            }
            // null, meaning no screen was started within the wait, ends the walk.
            screen = Screens.launchNext(screen);
        }
    }
}
