/*
 * Runs the same visit tests once for each of the five visit screens. Each row gives the Home
 * button that opens the screen, its class, the database node holding its settings and the
 * preference key counting its visits. A visit is a Watch tap that opens a video link followed by
 * the node's countdown, which pays points. After thirteen visits a break starts, and once it has
 * passed the counter resets.
 */
package com.belrodex.visitmoney;

import static com.belrodex.visitmoney.Steps.account;
import static com.belrodex.visitmoney.Steps.home;
import static com.belrodex.visitmoney.Steps.idle;
import static com.belrodex.visitmoney.Steps.nextStarted;
import static com.belrodex.visitmoney.Steps.number;
import static com.belrodex.visitmoney.Steps.setting;
import static com.belrodex.visitmoney.Steps.text;
import static com.belrodex.visitmoney.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.iwgang.countdownview.CountdownView;

// the screens' System.currentTimeMillis() follows Robolectric's clock, so a break can pass
@Config(instrumentedPackages = "com.belrodex.visitmoney")
@RunWith(ParameterizedRobolectricTestRunner.class)
public class VisitScreensTest {

    @Parameters(name = "{1}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][] {
                {R.id.visit, VisitActivity.class, "Visit_Control", "mathcount"},
                {R.id.visit2, visitSecondActivity.class, "SecondPart", "watchcount"},
                {R.id.visit3, VisitTharedActivity.class, "TharedPart", "spincount"},
                {R.id.visit4, VisitFourActivity.class, "Four_Visit_Control", "extraspincount"},
                {R.id.visit5, VisitFiveActivity.class, "Part_Five_Visit_Control", "scratchcount"},
        });
    }

    /**
     * Link keys in watch order: visit n, counting from 0, opens the link stored under LINKS[n] in
     * the screen's node.
     */
    private static final String[] LINKS = {"Youtube_Video_link", "Youtube_Video_link_one",
            "Youtube_Video_link_second", "Youtube_Video_link_three", "Youtube_Video_link_four",
            "Youtube_Video_link_five", "Youtube_Video_link_six", "Youtube_Video_link_seven",
            "Youtube_Video_link_eight", "Youtube_Video_link_nine", "Youtube_Video_link_ten",
            "Youtube_Video_link_eleven", "Youtube_Video_link_twelve"};

    private final int button;
    private final Class<? extends Activity> screen;
    private final String node;
    private final String counter;

    public VisitScreensTest(int button, Class<? extends Activity> screen, String node, String counter) {
        this.button = button;
        this.screen = screen;
        this.node = node;
        this.counter = counter;
    }

    /**
     * Opens Home as the sample user, taps this screen's button and builds the screen from the
     * started intent without running its lifecycle, so each test chooses how far to take it.
     */
    private ActivityController<? extends Activity> screen() {
        home().findViewById(button).performClick();
        return Robolectric.buildActivity(screen, nextStarted());
    }

    private Activity open() {
        return screen().setup().get();
    }

    /**
     * The 2000 ms idle lets posted database answers and delayed work run before the link intent is
     * taken.
     */
    private void watch(Activity visit, int count) {
        visit.findViewById(R.id.watch_btn).performClick();
        idle(2000);
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(setting(node + "/" + LINKS[count]), link.getDataString());
    }

    private static void assertTimerDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.ll) instanceof CountdownView);
    }

    @Test
    public void thirteenVisitsPayTheirPointsAndStartTheBreak() {
        Activity visit = open();
        assertEquals("0৳", text(visit, R.id.blancedolar));
        int viewPoint = number(node + "/View_point");
        // Worked numbers: with View_point v, after the third visit (count 2) points are 3v, the
        // counter is 3 and the screen shows 3/13.
        for (int count = 0; count < 12; count++) {
            watch(visit, count);
            idle(number(node + "/CownDownTime"));
            assertEquals(String.valueOf((count + 1) * viewPoint), account().getString("point", null));
            assertEquals(String.valueOf(count + 1), account().getString(counter, null));
            assertEquals((count + 1) + "/13", text(visit, R.id.watchSeria));
        }
        watch(visit, 12);
        // The thirteenth visit pays click_coin rather than View_point, and the test waits a fixed
        // 35000 ms for it instead of CownDownTime.
        idle(35000);
        assertEquals(String.valueOf(12 * viewPoint + number(node + "/click_coin")), account().getString("point", null));
        assertEquals("13", account().getString(counter, null));

        // A fourteenth tap shows the break timer instead of a link, and its OK button returns to
        // Home.
        visit.findViewById(R.id.watch_btn).performClick();
        assertTimerDialogShown();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Break_time is in minutes, so it is turned into milliseconds here. The long factor keeps
        // the product from overflowing int.
        idle(number(node + "/Break_time") * 60000L);
        // A new instance of the screen, built after the break, is what sets the counter back to 0.
        Robolectric.buildActivity(screen).setup();
        assertEquals("0", account().getString(counter, null));
    }

    @Test
    public void comingBackBeforeTheCountdownEndsForfeitsThatVisitOnly() {
        ActivityController<? extends Activity> controller = screen().setup();
        Activity visit = controller.get();
        watch(visit, 0);
        // Pausing and resuming before the countdown ends is coming back early: the button is
        // enabled again and that visit is not paid.
        controller.pause().resume();
        assertTrue(visit.findViewById(R.id.watch_btn).isEnabled());
        idle(number(node + "/CownDownTime"));
        assertEquals("0", account().getString(counter, null));

        // Retrying the same first link and waiting out the full countdown now counts it as visit
        // one.
        watch(visit, 0);
        idle(number(node + "/CownDownTime"));
        assertEquals("1", account().getString(counter, null));
    }

    @Test
    public void watchBeforeTheSettingsArriveDoesNothing() {
        // The screen is resumed without idling, so no database answer has reached it before the
        // tap.
        Activity visit = screen().create().start().resume().get();
        visit.findViewById(R.id.watch_btn).performClick();
        assertEquals("0", account().getString(counter, null));
        idle(2000);
        assertNull(nextStarted());
        assertEquals("0", account().getString("point", null));
    }

    @Test
    public void submittedLinkStartsItsCooldown() {
        Activity visit = open();
        visit.findViewById(R.id.submitLink).performClick();
        assertEquals("Please Enter the Link nd Again Try", ShadowToast.getTextOfLatestToast());

        // Any non-empty text is accepted as a link. A second submit during the cooldown shows the
        // timer dialog instead.
        type(visit, R.id.etlink, "https://example.com/my-page");
        visit.findViewById(R.id.submitLink).performClick();
        assertEquals("Your Link  Submit  Successful", ShadowToast.getTextOfLatestToast());
        visit.findViewById(R.id.submitLink).performClick();
        assertTimerDialogShown();

        visit.onBackPressed();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
