/*
 * Hosts a two-page swipe pager of game screens, with the playable preview at position 0 and the
 * locked game at every other position. Each creation also shows the message dialog over the pager.
 */
package syvevel.slots.red;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import syvevel.slots.red.dialog.MessageDialogFragment;
import syvevel.slots.red.fragment.GamePreviewFragment;
import syvevel.slots.red.fragment.LockedGameFragment;

/**
 * Pages through the games: the playable one first, then the locked one. Shows the server's message
 * banner on top.
 */
public class ChangeGameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_game);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter calls this only for a page it does not already hold, so building a
                // new fragment here is enough; any position but 0 gets the locked page.
                return position == 0 ? new GamePreviewFragment() : new LockedGameFragment();
            }

            @Override
            public int getCount() {
                // This must match the cases getItem handles, because the pager never asks for a
                // position at or past this count.
                return 2;
            }
        });

        // This uses the framework fragment manager, not the support one that holds the pages, so
        // the "message" tag is found through getFragmentManager().
        new MessageDialogFragment().show(getFragmentManager(), "message");
    }
}
