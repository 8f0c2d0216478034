/*
 * Helpers the Robolectric tests share for driving screens: typing into and reading views, logging
 * in through LoginActivity, and opening Home from the intent that login starts. account and
 * setting read back what the app stored in its preferences and database, and idle moves the
 * main-looper clock so that delayed work runs.
 */
package com.belrodex.visitmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the tests do on the app's screens, as a user would. */
final class Steps {

    static Intent nextStarted() {
        // Removes and returns the oldest started-activity intent not yet taken, or null when none
        // is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void logIn(String email, String password) {
        // setupActivity takes LoginActivity to resumed, so the click runs as a tap on a shown
        // screen would.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.loginemail, email);
        type(login, R.id.loginpassword, password);
        login.findViewById(R.id.loginbuttton).performClick();
    }

    /** Logs in with the sample account and opens Home as the login screen asks. */
    static HomeActivity home() {
        logIn("user@mail.example", "PASSWORD_PLACEHOLDER");
        return Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup().get();
    }

    static SharedPreferences account() {
        // The account lives in the preferences named sajjidMoney. The 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sajjidMoney", 0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the database holds at a path. */
    static Object setting(String path) {
        // A one-element array lets the anonymous listener hand its value back out.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // DatabaseReference answers by posting to the main looper, so without this idle value[0]
        // would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    static int number(String path) {
        // Concatenating with "" turns a Long or String into text for parseInt. A missing path
        // gives "null" and a NumberFormatException.
        return Integer.parseInt("" + setting(path));
    }
}
