package com.belrodex.visitmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void logIn(String email, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.loginemail, email);
        type(login, R.id.loginpassword, password);
        login.findViewById(R.id.loginbuttton).performClick();
    }

    static SharedPreferences account() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sajjidMoney", 0);
    }

    @Test
    public void sampleAccountSavesItsDataAndOpensHome() {
        logIn("user@mail.example", "PASSWORD_PLACEHOLDER");

        assertEquals("Sample User", account().getString("name", null));
        assertEquals("0", account().getString("point", null));
        assertEquals("0", account().getString("Dolar", null));
        assertTrue(account().getBoolean("isregistered", false));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndUnknownAccountGetTheirMessages() {
        logIn("", "");
        assertEquals("Please Enter your Login Email and Password", ShadowToast.getTextOfLatestToast());
        logIn("", "secret");
        assertEquals("Please Enter your Login Email", ShadowToast.getTextOfLatestToast());
        logIn("someone@mail.example", "");
        assertEquals("Please Enter your Login Password", ShadowToast.getTextOfLatestToast());
        logIn("someone@mail.example", "secret");
        assertEquals("Somthing wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void createdAccountLogsIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.createaccount).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStarted()).setup().get();
        type(register, R.id.registername, "Rahim");
        type(register, R.id.registerphone, "01711111111");
        type(register, R.id.registeremail, "rahim@mail.example");
        register.findViewById(R.id.registerbutton).performClick();
        assertEquals("Please Enter your Password", ShadowToast.getTextOfLatestToast());

        type(register, R.id.registerpassword, "rahim123");
        register.findViewById(R.id.registerbutton).performClick();
        assertEquals("Account Create Successful", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        logIn("rahim@mail.example", "rahim123");
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Rahim", account().getString("name", null));
        assertEquals("01711111111", account().getString("phone", null));
        assertEquals("0", account().getString("point", null));
    }
}
