/*
 * Robolectric tests of the withdrawal screen, opened from Home after a Dolar balance is set.
 * request picks a method in the spinner, fills in the account and amount, and submits. A valid
 * request lowers the balance and writes a pending record under Withdrew/<method>, while each
 * refused request shows its own toast. Minimum amounts come from the database, and Recharge
 * accepts 30 where Bkash refuses it.
 */
package com.belrodex.visitmoney;

import static com.belrodex.visitmoney.Steps.account;
import static com.belrodex.visitmoney.Steps.home;
import static com.belrodex.visitmoney.Steps.idle;
import static com.belrodex.visitmoney.Steps.nextStarted;
import static com.belrodex.visitmoney.Steps.setting;
import static com.belrodex.visitmoney.Steps.text;
import static com.belrodex.visitmoney.Steps.type;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WithdrewActivityTest {

    /**
     * Spinner positions: 0 is the entry with no method chosen, 1 is Bkash and 4 is Recharge.
     */
    private static final int BKASH = 1, RECHARGE = 4;

    private WithdrewActivity open(String balance) {
        HomeActivity home = home();
        // The balance is set after home(), so the sample login cannot reset it, and before
        // Withdraw opens, so the screen shows it.
        account().edit().putString("Dolar", balance).apply();
        home.findViewById(R.id.redeem).performClick();
        return Robolectric.buildActivity(WithdrewActivity.class, nextStarted()).setup().get();
    }

    private void request(WithdrewActivity screen, int method, String accountNumber, String amount) {
        ((Spinner) screen.findViewById(R.id.spMethod)).setSelection(method);
        // Idling lets the spinner's selection callback run before the fields are typed and
        // submitted.
        idle(100);
        type(screen, R.id.Account, accountNumber);
        type(screen, R.id.amount, amount);
        screen.findViewById(R.id.Submit).performClick();
    }

    @Test
    public void validRequestLowersTheBalanceAndIsWrittenToTheDatabase() {
        WithdrewActivity screen = open("100");
        assertEquals("100৳", text(screen, R.id.pointblance));
        assertEquals(setting("App_Control/withdraw_notice"), text(screen, R.id.notice));

        request(screen, BKASH, "01799999999", "60");
        // The new balance and the record are written after a delay, so 3000 ms passes before they
        // are read.
        idle(3000);
        assertEquals(40, Double.parseDouble(account().getString("Dolar", null)), 0);
        assertEquals("40৳", text(screen, R.id.pointblance));
        assertEquals("Success! Please Wait some moment", ShadowToast.getTextOfLatestToast());
        Map<?, ?> written = (Map<?, ?>) setting("Withdrew/Bkash/0100000000");
        assertEquals("01799999999", written.get("account"));
        assertEquals("60", written.get("amount"));
        assertEquals("Bkash", written.get("method"));
        assertEquals("pending", written.get("status"));
    }

    @Test
    public void refusedRequestsGetTheirMessages() {
        WithdrewActivity screen = open("100");
        // The checks run in order: method, empty fields, minimum, then balance. Each call below
        // fails only the next check in that order.
        request(screen, 0, "01799999999", "60");
        assertEquals("Select Payment Method", ShadowToast.getTextOfLatestToast());
        request(screen, BKASH, "", "60");
        assertEquals("Enter Your payment info And amount ", ShadowToast.getTextOfLatestToast());
        request(screen, BKASH, "01799999999", "");
        assertEquals("Enter Your payment info And amount ", ShadowToast.getTextOfLatestToast());
        request(screen, BKASH, "01799999999", "30");
        assertEquals("Minimum Withdrew Amount " + setting("App_Control/Minimum_Withdrew"), ShadowToast.getTextOfLatestToast());
        request(screen, BKASH, "01799999999", "200");
        assertEquals("Don't Have enough Balance 100৳", ShadowToast.getTextOfLatestToast());
        idle(3000);
        // After all five refusals the balance is unchanged.
        assertEquals("100", account().getString("Dolar", null));
    }

    @Test
    public void methodPickedBeforeTheMinimumArrivesTakesItOnceItArrives() {
        home();
        account().edit().putString("Dolar", "100").apply();
        // Built without start or resume, so the minimum has not arrived when the method is picked,
        // and that submit is refused as though no method were chosen.
        ActivityController<WithdrewActivity> controller = Robolectric.buildActivity(WithdrewActivity.class).create().visible();
        WithdrewActivity screen = controller.get();
        request(screen, BKASH, "01799999999", "60");
        assertEquals("Select Payment Method", ShadowToast.getTextOfLatestToast());

        // Once the screen is resumed and idled, the minimum arrives and the earlier choice is
        // kept, so resubmitting the typed fields goes through: 100 - 60 = 40.
        controller.start().resume();
        idle(100);
        screen.findViewById(R.id.Submit).performClick();
        idle(3000);
        assertEquals(40, Double.parseDouble(account().getString("Dolar", null)), 0);
    }

    @Test
    public void rechargeTakesItsOwnMinimum() {
        WithdrewActivity screen = open("100");
        // Worked case: 30 passes for Recharge, leaving 100 - 30 = 70.
        request(screen, RECHARGE, "01799999999", "30");
        idle(3000);
        assertEquals(70, Double.parseDouble(account().getString("Dolar", null)), 0);
        assertEquals("30", ((Map<?, ?>) setting("Withdrew/Recharge/0100000000")).get("amount"));
    }
}
