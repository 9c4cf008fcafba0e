/*
 * Drives GameActivity's reels, bet, buttons and win dialog on Robolectric's paused main looper.
 * Each reel's symbols are a private list read through reflection. stopAt writes chosen symbols
 * around a set position and sends the stop reports, and assertWon checks the saved cash and exp
 * and the dialog's text. Cash and exp add up across each test, so later checks build on earlier
 * wins.
 */
package syvevel.slots.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import kankan.wheel.widget.WheelView;
import syvevel.slots.red.dialog.WinDialogFragment;
import syvevel.slots.red.util.GameDataStore;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * These are the reel view ids in reel order, so index w pairs with the activity's list
     * "symbols" + (w + 1).
     */
    private static final int[] WHEELS = {
            R.id.slotwheel1, R.id.slotwheel2, R.id.slotwheel3, R.id.slotwheel4, R.id.slotwheel5};
    /**
     * The digits '1' to '3' in stopAt select index 0 to 2 here.
     */
    private static final int[] ITEMS = {R.drawable.item1, R.drawable.item2, R.drawable.item3};

    private GameActivity activity;

    @Before
    public void setUp() {
        AppHost.firstStart();
        activity = Robolectric.setupActivity(GameActivity.class);
    }

    private String credits() {
        return ((TextView) activity.findViewById(R.id.moneyText)).getText().toString();
    }

    private List<Integer> symbols(int wheel) {
        // The test edits this list in place, so it relies on the activity scoring from the same
        // list.
        return ReflectionHelpers.getField(activity, "symbols" + (wheel + 1));
    }

    @Test
    public void spinTakesTheBetAndFreesTheButtonsWhenTheWheelsStop() {
        // reels of item1, item2, item1, item2, item1 all round: no line can pay
        for (int w = 0; w < 5; w++) {
            // Every reel is uniform, so each of the three rows reads 1,2,1,2,1.
            Collections.fill(symbols(w), ITEMS[w % 2]);
        }
        View go = activity.findViewById(R.id.go);
        View money = activity.findViewById(R.id.money);
        assertEquals("1000", credits());

        go.performClick();
        // The bet of 10 is taken at the click, before any reel stops, so 1000 becomes 990.
        assertEquals("990", credits());
        assertFalse(go.isEnabled());
        assertFalse(money.isEnabled());

        // Six seconds of looper time let every reel finish its scroll, and only then are the
        // buttons enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(go.isEnabled());
        assertTrue(money.isEnabled());
        assertEquals(990, GameDataStore.getInstance().getCash());
        assertNull(ShadowDialog.getLatestDialog());

        // the next spin's sound releases the last one
        MediaPlayer last = ReflectionHelpers.getField(activity, "mediaPlayer");
        go.performClick();
        // END is the shadow state after release(), so the second click must have released the
        // previous player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }

    @Test
    public void noSpinWithFewerCreditsThanTheBet() {
        // 5 credits is below the starting bet of 10, and the activity is rebuilt so that it shows
        // the new cash.
        GameDataStore.getInstance().setCash(5);
        activity = Robolectric.setupActivity(GameActivity.class);
        View go = activity.findViewById(R.id.go);

        go.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("5", credits());
        assertTrue(go.isEnabled());
        assertEquals(5, GameDataStore.getInstance().getCash());
    }

    /**
     * Stops each wheel on its column of top, middle and bottom symbols ('1' to '3' for item1 to
     * item3) and makes the five reports, as the wheels do when they stop.
     */
    private void stopAt(String... columns) {
        for (int w = 0; w < 5; w++) {
            int current = w * 5 % 6; // 0, 5, 4, 3, 2: the lines wrap round both ends
            for (int row = 0; row < 3; row++) {
                // Rows 0, 1 and 2 land one above, on and one below the current item of a
                // six-symbol reel. For current 0 they go to indexes 5, 0 and 1.
                symbols(w).set((current + row + 5) % 6, ITEMS[columns[w].charAt(row) - '1']);
            }
            ((WheelView) activity.findViewById(WHEELS[w])).setCurrentItem(current);
        }
        for (int w = 0; w < 5; w++) {
            // This sends one report per reel, as the wheels send when they stop. The listener
            // carries no reel argument, so only the number of calls differs.
            activity.onScrollingFinished();
        }
        // This runs what the reports posted, such as showing the win dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertWon(int amount, int cash, int exp) {
        assertEquals(cash, GameDataStore.getInstance().getCash());
        assertEquals(exp, GameDataStore.getInstance().getExp());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text joins win_message, the amount and win_coins with no added spaces.
        assertEquals(activity.getString(R.string.win_message) + amount + activity.getString(R.string.win_coins),
                ((TextView) dialog.findViewById(R.id.tvWinCount)).getText().toString());
    }

    @Test
    public void longestRunOnAnyLinePaysItsMultipleOfTheBet() {
        // runs of 2 on the top and bottom lines pay nothing
        stopAt("123", "132", "213", "123", "231");
        // Cash is unchanged and no dialog exists, so the two-symbol runs paid nothing.
        assertEquals(1000, GameDataStore.getInstance().getCash());
        assertNull(ShadowDialog.getLatestDialog());

        // middle line 3,3,3: 4 x 10
        stopAt("132", "231", "132", "211", "122");
        assertWon(40, 1040, 40);

        // top line 1,1,1,1: 6 x 10
        stopAt("123", "132", "123", "132", "223");
        // Exp rises by each win, as cash does: 40 + 60 = 100, and cash 1040 + 60 = 1100.
        assertWon(60, 1100, 100);

        // bottom line 3,3,3,3,3: 10 x 10
        stopAt("123", "213", "123", "213", "123");
        assertWon(100, 1200, 200);
    }

    @Test
    public void betGoesUpByTenToAHundredThenBackToTen() {
        View money = activity.findViewById(R.id.money);
        // Nine clicks step the bet from 20 to 100, and each click toasts the new value.
        for (int bet = 20; bet <= 100; bet += 10) {
            money.performClick();
            assertEquals(String.valueOf(bet), ShadowToast.getTextOfLatestToast());
        }
        money.performClick();
        // One click past 100 wraps the bet back to 10.
        assertEquals("10", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tableShowsThePayTableAndHomeGoesBack() {
        activity.findViewById(R.id.table).performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        // The pay table is a long toast whose view is a TextView.
        assertEquals(activity.getString(R.string.pay_table), ((TextView) toast.getView()).getText().toString());

        activity.findViewById(R.id.home).performClick();
        // Home finishes the activity rather than starting another one.
        assertTrue(activity.isFinishing());
    }

    /**
     * Each call shows a new dialog and idles so its view is created, which reads exp and may level
     * up.
     */
    private ProgressBar showWinDialog() {
        WinDialogFragment dialog = WinDialogFragment.newInstance();
        dialog.show(activity.getFragmentManager(), "win");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView().findViewById(R.id.progressBar);
    }

    @Test
    public void winDialogLevelsUpOnlyWhenExpIsAboveTheBarsMax() {
        GameDataStore store = GameDataStore.getInstance();
        int max = showWinDialog().getMax();

        store.setExp(max);
        // Exp equal to the bar's max is shown as full progress and does not level up.
        assertEquals(max, showWinDialog().getProgress());
        assertEquals(1, store.getLevel());

        store.setExp(max + 1);
        // One over the max raises the level to 2, clears exp, and toasts new_level followed by 2.
        assertEquals(0, showWinDialog().getProgress());
        assertEquals(2, store.getLevel());
        assertEquals(0, store.getExp());
        assertEquals(activity.getString(R.string.new_level) + 2, ShadowToast.getTextOfLatestToast());
    }
}
