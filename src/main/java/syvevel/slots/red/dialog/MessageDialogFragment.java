/*
 * Shows an untitled, top-aligned dialog with the text of the message held in GameDataStore, and
 * closes it by itself five seconds after its view is built. Tapping the dialog starts
 * ExtendActivity with the message's "src" value as the "destiny" extra. onCreateView starts a
 * DismissTask, which waits off the main thread and then dismisses this fragment on the main
 * thread.
 */
package syvevel.slots.red.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.json.JSONException;

import syvevel.slots.red.ExtendActivity;
import syvevel.slots.red.R;
import syvevel.slots.red.util.GameDataStore;

public final class MessageDialogFragment extends DialogFragment{

    /**
     * Captures the enclosing fragment when it is constructed, so the dismissal targets the
     * instance that started the timer.
     */
    final class DismissTask extends AsyncTask<Void, Void, Void> {

        private MessageDialogFragment owner;
        DismissTask() {
            super();
            owner = MessageDialogFragment.this;
        }

        private Void delay() {
            try {
                // Five thousand milliseconds, spent in doInBackground; an interrupt only ends the
                // wait early, and the dialog is still dismissed.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override protected final Void doInBackground(Void[] objects) { return delay(); }
        @Override protected final void onPostExecute(Void result) {
            try {
                // Runs on the main thread once the wait is over; any exception here is swallowed.
                owner.dismiss();
            } catch (Exception e) {
                // dismissal failures are ignored
            }
            super.onPostExecute(result);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.TOP);
        View v = inflater.inflate(R.layout.message_dialog, container, false);
        final MessageDialogFragment fragment = this;
        try {
            TextView tv = v.findViewById(R.id.text);
            // getString throws when "text" is absent, which jumps to the catch below.
            tv.setText(GameDataStore.getInstance().getMessage().getString("text"));
            v.findViewById(R.id.dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Intent intent = new Intent(fragment.getActivity(), ExtendActivity.class);
                    try {
                        // If "src" is missing, the activity still starts, only without the extra.
                        intent.putExtra("destiny",GameDataStore.getInstance().getMessage().getString("src"));
                    } catch (JSONException ex) { ex.printStackTrace(); }
                    fragment.getActivity().startActivity(intent);
                }
            });
        } catch (JSONException ex) {
            ex.printStackTrace();
            // Used when the message has no "text". The timer below is still started, so dismiss()
            // runs a second time later and its failure is ignored. Dismissing drops the dialog, so
            // the fragment must no longer set its view into one.
            setShowsDialog(false);
            dismiss();
        }

        // Started on both paths, once per view creation.
        new DismissTask().execute();
        return v;
    }



}
