/*
 * Robolectric tests of LoginActivity and the account it keeps in the preferences Steps.account
 * reads. They cover the launcher entry, the built-in sample account, the toast for each refused
 * login, and the full path from creating an account on RegisterActivity to logging in with it.
 * Each started activity is taken from Robolectric's queue with nextStarted, so a test that expects
 * none asserts null.
 */
package com.belrodex.visitmoney;

import static com.belrodex.visitmoney.Steps.account;
import static com.belrodex.visitmoney.Steps.logIn;
import static com.belrodex.visitmoney.Steps.nextStarted;
import static com.belrodex.visitmoney.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void appStartsOnTheLoginScreen() {
        Application application = RuntimeEnvironment.getApplication();
        // Robolectric builds the Application class the manifest names, so this also checks that
        // the manifest points at Forex.
        assertTrue(application instanceof Forex);
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
    }

    @Test
    public void sampleAccountSavesItsDataAndOpensHome() {
        logIn("user@mail.example", "PASSWORD_PLACEHOLDER");

        // The first sample login fills a whole account with zero balances and marks it registered
        // before opening Home.
        assertEquals("Sample User", account().getString("name", null));
        assertEquals("0", account().getString("point", null));
        assertEquals("0", account().getString("Dolar", null));
        assertTrue(account().getBoolean("isregistered", false));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sampleAccountKeepsItsEarningsAndReplacesNoOtherAccount() {
        logIn("user@mail.example", "PASSWORD_PLACEHOLDER");
        // Removes the first login's Home intent from the queue, so the next check sees the second
        // login's intent.
        nextStarted();
        // These earnings must survive a second sample login, so that login must not reset the
        // stored account.
        account().edit().putString("point", "7").putString("Dolar", "3").apply();
        logIn("user@mail.example", "PASSWORD_PLACEHOLDER");
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("7", account().getString("point", null));
        assertEquals("3", account().getString("Dolar", null));

        // Once another account is saved, the sample login is refused and the stored name stays
        // Rahim's.
        LoginActivity.saveAccount(RuntimeEnvironment.getApplication(), "Rahim", "01711111111", "rahim@mail.example", "rahim123");
        logIn("user@mail.example", "PASSWORD_PLACEHOLDER");
        assertEquals("Somthing wrong", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertEquals("Rahim", account().getString("name", null));
    }

    @Test
    public void emptyFieldsAndUnknownAccountGetTheirMessages() {
        // The empty-field checks come before the account lookup, so these four calls each reach a
        // different toast, ending with the unknown account.
        logIn("", "");
        assertEquals("Please Enter your Login Email and Password", ShadowToast.getTextOfLatestToast());
        logIn("", "secret");
        assertEquals("Please Enter your Login Email", ShadowToast.getTextOfLatestToast());
        logIn("someone@mail.example", "");
        assertEquals("Please Enter your Login Password", ShadowToast.getTextOfLatestToast());
        logIn("someone@mail.example", "secret");
        assertEquals("Somthing wrong", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void createdAccountLogsIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.createaccount).performClick();
        // RegisterActivity is built from the intent that Create account started, following the
        // route a user takes.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStarted()).setup().get();
        type(register, R.id.registername, "Rahim");
        type(register, R.id.registerphone, "01711111111");
        type(register, R.id.registeremail, "rahim@mail.example");
        register.findViewById(R.id.registerbutton).performClick();
        // With the password left empty, this shows that its check comes last, after the three
        // filled fields pass.
        assertEquals("Please Enter your Password", ShadowToast.getTextOfLatestToast());

        type(register, R.id.registerpassword, "rahim123");
        register.findViewById(R.id.registerbutton).performClick();
        assertEquals("Account Create Successful", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The new account logs in, and the stored data has the typed name and phone and a zero
        // point balance.
        logIn("rahim@mail.example", "rahim123");
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Rahim", account().getString("name", null));
        assertEquals("01711111111", account().getString("phone", null));
        assertEquals("0", account().getString("point", null));
    }
}
