/*
 * Shows the locked image and the locked description in the shared game-preview layout, with no
 * click handler, so tapping it does nothing.
 */
package syvevel.slots.red.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import syvevel.slots.red.R;

public class LockedGameFragment extends Fragment {

    /**
     * Kept as a field, although it is only used while the view is being built.
     */
    private ImageView preview;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_game, container, false);
        preview = v.findViewById(R.id.imgGamePreview);
        // Same ImageView id as the playable preview, but with the locked drawable.
        preview.setImageResource(R.drawable.locked);
        TextView tv_description = v.findViewById(R.id.tvDescription);
        tv_description.setText(getResources().getString(R.string.locked_description));
	    return  v;
    }
}
