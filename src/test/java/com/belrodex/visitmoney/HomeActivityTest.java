/*
 * Robolectric tests of the home screen, each reached by logging in with the sample account through
 * Steps. They check the balances and notice it shows, which screen or link each button starts, and
 * the exchange that turns points into Dolar. Expected values come from the database through
 * Steps.setting, so they follow firebase-database.json rather than fixed numbers.
 */
package com.belrodex.visitmoney;

import static com.belrodex.visitmoney.Steps.account;
import static com.belrodex.visitmoney.Steps.home;
import static com.belrodex.visitmoney.Steps.idle;
import static com.belrodex.visitmoney.Steps.logIn;
import static com.belrodex.visitmoney.Steps.nextStarted;
import static com.belrodex.visitmoney.Steps.number;
import static com.belrodex.visitmoney.Steps.setting;
import static com.belrodex.visitmoney.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void showsTheAccountAndTheNoticeAndOpensEachScreen() {
        HomeActivity home = home();
        // A new sample account has 0 points and 0 Dolar, and the Dolar balance is shown with the
        // taka sign.
        assertEquals("0৳", text(home, R.id.blancedolar));
        assertEquals("0", text(home, R.id.blancepoint));
        assertEquals(setting("App_Control/notice"), text(home, R.id.notice));

        int[] buttons = {R.id.visit, R.id.visit2, R.id.visit3, R.id.visit4, R.id.visit5, R.id.redeem};
        Class<?>[] screens = {VisitActivity.class, visitSecondActivity.class, VisitTharedActivity.class,
                VisitFourActivity.class, VisitFiveActivity.class, WithdrewActivity.class};
        // buttons and screens are parallel arrays. nextStarted removes each intent from the queue,
        // so every click is checked against its own screen only.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        home.findViewById(R.id.telegramla).performClick();
        Intent telegram = nextStarted();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals(setting("App_Control/Telegram_group"), telegram.getDataString());
        home.findViewById(R.id.how).performClick();
        assertEquals(setting("App_Control/How_to_Work_link"), nextStarted().getDataString());
    }

    @Test
    public void exchangeTradesPointsOnlyWhenThereAreMoreThanItsPrice() {
        HomeActivity home = home();
        int price = number("App_Control/Point_For_cobvirt");
        double pays = Double.parseDouble("" + setting("App_Control/Dolar_For_Convirt"));

        // Worked case: with price P, P + 30 points leaves exactly 30 after one exchange, and Dolar
        // goes from 0 to the paid amount.
        account().edit().putString("point", String.valueOf(price + 30)).apply();
        home.findViewById(R.id.exchange).performClick();
        // The exchange completes on the main looper rather than inside the click, so Robolectric's
        // clock is moved on before reading.
        idle(2000);
        assertEquals("30", account().getString("point", null));
        assertEquals(pays, Double.parseDouble(account().getString("Dolar", null)), 0);
        assertEquals("30", text(home, R.id.blancepoint));
        assertEquals(new DecimalFormat("#.##").format(pays) + "৳", text(home, R.id.blancedolar));

        // Exactly the price is not enough. The exchange needs more points than the price, so
        // points and Dolar stay as they were.
        account().edit().putString("point", String.valueOf(price)).apply();
        home.findViewById(R.id.exchange).performClick();
        idle(2000);
        assertEquals(String.valueOf(price), account().getString("point", null));
        assertEquals(pays, Double.parseDouble(account().getString("Dolar", null)), 0);
    }

    @Test
    public void beforeTheSettingsArriveExchangeTradesNothingAndTheLinksOpenNothing() {
        logIn("user@mail.example", "PASSWORD_PLACEHOLDER");
        account().edit().putString("point", "130").apply();
        // Only create() runs here, unlike home(), which sets the activity up fully. The clicks
        // below therefore come before any setting has reached the screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted()).create().get();
        home.findViewById(R.id.exchange).performClick();
        idle(2000);
        assertEquals("130", account().getString("point", null));
        assertEquals("0", account().getString("Dolar", null));

        home.findViewById(R.id.telegramla).performClick();
        home.findViewById(R.id.how).performClick();
        assertNull(nextStarted());
    }
}
