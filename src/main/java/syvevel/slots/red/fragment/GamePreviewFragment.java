/*
 * Shows the playable game's preview image and description, and starts GameActivity when the image
 * is tapped.
 */
package syvevel.slots.red.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import syvevel.slots.red.GameActivity;
import syvevel.slots.red.R;

public class GamePreviewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the same layout as LockedGameFragment; only the image, the text and the click
        // handling differ.
        View v = inflater.inflate(R.layout.fragment_change_game, container, false);
        ImageView imgGamePreview = v.findViewById(R.id.imgGamePreview);
        imgGamePreview.setImageResource(R.drawable.preview);
        final GamePreviewFragment fragment = this;
        imgGamePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Each tap starts a new GameActivity with no extras, launched from the host
                // activity's context.
                Intent startGameIntent = new Intent(fragment.getActivity(), GameActivity.class);
                fragment.startActivity(startGameIntent);
            }
        });
        TextView tvDescription = v.findViewById (R.id.tvDescription);
        tvDescription.setText(getResources().getString(R.string.fruit_description));

        return  v;
    }
}
