/*
 * Builds the untitled win dialog, which shows the coins won, the player's level and an experience
 * bar. When stored experience exceeds the bar's maximum, it also applies a level-up in
 * GameDataStore. Callers create the dialog with newInstance and pass the amount through
 * setWinCount before it is shown.
 */
package syvevel.slots.red.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import syvevel.slots.red.R;
import syvevel.slots.red.util.GameDataStore;

public final class WinDialogFragment extends DialogFragment {

    /**
     * Coins shown in the message; stays 0 unless setWinCount runs before the view is built.
     */
    private int winCount;

    public static WinDialogFragment newInstance() { return new WinDialogFragment(); }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        int exp = GameDataStore.getInstance().getExp();
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.win_dialog, container, false);

        TextView tvWinCount = v.findViewById(R.id.tvWinCount);
        TextView tvLevel = v.findViewById(R.id.tvLevel);
        ProgressBar progressBar = v.findViewById(R.id.progressBar);
        tvWinCount.setText(getResources().getString(R.string.win_message)
                + winCount
                + getResources().getString(R.string.win_coins));
        tvLevel.setText(String.valueOf(GameDataStore.getInstance().getLevel()));
        // Strictly greater: with a bar maximum of 100, exp 100 stays as it is, while exp 130
        // raises the level by one and resets exp to 0, dropping the 30 above the maximum. Only one
        // level is gained per dialog.
        if (exp > progressBar.getMax()) {
            //Level up
            GameDataStore.getInstance().setLevel(GameDataStore.getInstance().getLevel() + 1);
            Toast.makeText(getActivity(), getResources().getString(R.string.new_level) + GameDataStore.getInstance().getLevel(), Toast.LENGTH_SHORT).show();
            GameDataStore.getInstance().setExp(0);
            exp = 0;
            // Refreshes the label set above, since the level has just changed.
            tvLevel.setText(String.valueOf(GameDataStore.getInstance().getLevel()));
        }
        progressBar.setProgress(exp);
        return v;
    }

    public final void setWinCount(int winCount_) { winCount = winCount_; }

}
