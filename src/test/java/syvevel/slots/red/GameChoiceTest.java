/*
 * Tests ChangeGameActivity's two pages, its message banner and ExtendActivity. page() finds a
 * pager fragment by its type. The banner reads the message saved in GameDataStore, and its click
 * starts ExtendActivity with the message's "src" as the "destiny" extra.
 */
package syvevel.slots.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import syvevel.slots.red.fragment.GamePreviewFragment;
import syvevel.slots.red.fragment.LockedGameFragment;
import syvevel.slots.red.util.GameDataStore;

@RunWith(RobolectricTestRunner.class)
public class GameChoiceTest {

    @Before
    public void setUp() {
        AppHost.firstStart();
    }

    /**
     * This searches the support fragment manager, which holds the pager's pages, and fails when a
     * page of that type has not been created yet.
     */
    private static View page(ChangeGameActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void previewStartsTheGameAndTheLockedPageStartsNothing() {
        ChangeGameActivity activity = Robolectric.setupActivity(ChangeGameActivity.class);
        // Idling lets the pager attach its fragments. With only two pages, the default offscreen
        // limit of one keeps both created.
        shadowOf(Looper.getMainLooper()).idle();

        page(activity, GamePreviewFragment.class).findViewById(R.id.imgGamePreview).performClick();
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View locked = page(activity, LockedGameFragment.class);
        assertEquals(activity.getString(R.string.locked_description),
                ((TextView) locked.findViewById(R.id.tvDescription)).getText().toString());
        locked.findViewById(R.id.imgGamePreview).performClick();
        // The preview's start was already taken, so null here means the locked page started
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bannerShowsTheTextOpensItsSourceAndClosesItself() throws Exception {
        // The "src" value passes through unchanged as the destiny extra, and ExtendActivity
        // decodes it itself.
        GameDataStore.getInstance().setMessage(new JSONObject().put("text", "Bonus").put("src", "c3Jj"));
        ChangeGameActivity activity = Robolectric.setupActivity(ChangeGameActivity.class);

        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        assertEquals("Bonus", ((TextView) banner.findViewById(R.id.text)).getText().toString());
        banner.findViewById(R.id.dialog).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExtendActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c3Jj", intent.getStringExtra("destiny"));

        // runUntil idles the looper and sleeps in real time, for up to 20 seconds, until the
        // banner hides itself.
        AppHost.runUntil(() -> !banner.isShowing());
    }

    @Test
    public void bannerWithoutTextCloses() {
        ChangeGameActivity activity = Robolectric.setupActivity(ChangeGameActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh save holds an empty message, and then the "message" fragment no longer resolves
        // by its tag.
        assertNull(activity.getFragmentManager().findFragmentByTag("message"));
        Dialog banner = ShadowDialog.getLatestDialog();
        // Either no dialog was made at all or it is no longer showing.
        assertTrue(banner == null || !banner.isShowing());
    }

    @Test
    public void webPageLoadsTheDecodedDestinyAndOpensEmptyWithoutOne() throws Exception {
        String address = "http://pages.test/offer";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtendActivity.class)
                .putExtra("destiny", Base64.encodeToString(address.getBytes("UTF-8"), Base64.DEFAULT));
        ExtendActivity activity = Robolectric.buildActivity(ExtendActivity.class, intent).setup().get();
        assertEquals(address, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        ExtendActivity empty = Robolectric.setupActivity(ExtendActivity.class);
        // Without the extra, the WebView is never asked to load anything.
        assertNull(shadowOf((WebView) empty.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
