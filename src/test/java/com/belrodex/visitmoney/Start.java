/*
 * Runs the launch method as a single JUnit request from a plain main, under Robolectric's runner,
 * so the app's first screen can be shown from the command line. launch resolves the launcher
 * activity, takes it to resumed, and print walks its view tree depth first.
 */
package com.belrodex.visitmoney;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README), not a test: in Robolectric, Android creates the Application that
 * the manifest names and this opens the manifest's launcher activity, then prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Request.method runs only launch, but under the class's RunWith runner, so Robolectric
        // sets up the Android environment as it does for a test.
        Result result = new JUnitCore().run(Request.method(Start.class, "launch"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit status is 0 only when launch passed, so a script can tell when the start
        // failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        System.out.println(application.getClass().getSimpleName() + " started, showing " + screen.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText and Button extend TextView, so fields and buttons are printed too, with their
        // hint when one is set.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = text.getHint() == null ? "" : " (hint: " + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText() + hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
