package syvevel.slots.red;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import syvevel.slots.red.dialog.WinDialogFragment;
import syvevel.slots.red.util.GameDataStore;

public class GameActivity extends AppCompatActivity implements OnWheelScrollListener {

    private ImageView tableButton;
    private ImageView goButton;
    private ImageView moneyButton;

    private MediaPlayer mediaPlayer;

    private int bet = 10;
    private int spinCount = 0;
    private int credits = GameDataStore.getInstance().getCash();
    private int netBalance = 0;

    private WheelView wheel1;
    private WheelView wheel2;
    private WheelView wheel3;
    private WheelView wheel4;
    private WheelView wheel5;

    private TextView moneyText;

    private ArrayList<Integer> symbols1 = new ArrayList<>();
    private ArrayList<Integer> symbols2 = new ArrayList<>();
    private ArrayList<Integer> symbols3 = new ArrayList<>();
    private ArrayList<Integer> symbols4 = new ArrayList<>();
    private ArrayList<Integer> symbols5 = new ArrayList<>();

    private int maxRun = 0;
    private int upDiagonalRun = 0;
    private int rowRun = 0;
    private int downDiagonalRun = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slots);

        // reel 1
        symbols1.add(R.drawable.item1);
        symbols1.add(R.drawable.item2);
        symbols1.add(R.drawable.item3);
        symbols1.add(R.drawable.item1);
        symbols1.add(R.drawable.item2);
        symbols1.add(R.drawable.item3);

        Collections.shuffle(symbols1);

        wheel1 = findViewById(R.id.slotwheel1);
        WheelImageAdapter mAdapter1 = new WheelImageAdapter(GameActivity.this, symbols1);
        wheel1.setViewAdapter(mAdapter1);
        wheel1.setCurrentItem((int) (Math.random()*10));
        wheel1.setVisibleItems(4);
        wheel1.addScrollingListener(GameActivity.this);
        wheel1.setCyclic(true);
        wheel1.setEnabled(false);
        wheel1.setVertical(true);


        // reel 2
        symbols2.add(R.drawable.item1);
        symbols2.add(R.drawable.item2);
        symbols2.add(R.drawable.item3);
        symbols2.add(R.drawable.item1);
        symbols2.add(R.drawable.item2);
        symbols2.add(R.drawable.item3);

        Collections.shuffle(symbols2);

        wheel2 = findViewById(R.id.slotwheel2);
        WheelImageAdapter mAdapter2 = new WheelImageAdapter(GameActivity.this, symbols2);
        wheel2.setViewAdapter(mAdapter2);
        wheel2.setCurrentItem((int) (Math.random()*10));
        wheel2.setVisibleItems(3);
        wheel2.addScrollingListener(GameActivity.this);
        wheel2.setCyclic(true);
        wheel2.setEnabled(false);
        wheel2.setVertical(true);

        // reel 3
        symbols3.add(R.drawable.item1);
        symbols3.add(R.drawable.item2);
        symbols3.add(R.drawable.item3);
        symbols3.add(R.drawable.item1);
        symbols3.add(R.drawable.item2);
        symbols3.add(R.drawable.item3);

        Collections.shuffle(symbols3);

        wheel3 = findViewById(R.id.slotwheel3);
        WheelImageAdapter mAdapter3 = new WheelImageAdapter(GameActivity.this, symbols3);
        wheel3.setViewAdapter(mAdapter3);
        wheel3.setCurrentItem((int) (Math.random()*10));
        wheel3.setVisibleItems(3);
        wheel3.addScrollingListener(GameActivity.this);
        wheel3.setCyclic(true);
        wheel3.setEnabled(false);
        wheel3.setVertical(true);

        // reel 4
        symbols4.add(R.drawable.item1);
        symbols4.add(R.drawable.item2);
        symbols4.add(R.drawable.item3);
        symbols4.add(R.drawable.item1);
        symbols4.add(R.drawable.item2);
        symbols4.add(R.drawable.item3);

        Collections.shuffle(symbols4);

        wheel4 = findViewById(R.id.slotwheel4);
        WheelImageAdapter mAdapter4 = new WheelImageAdapter(GameActivity.this, symbols4);
        wheel4.setViewAdapter(mAdapter4);
        wheel4.setCurrentItem((int) (Math.random()*10));
        wheel4.setVisibleItems(3);
        wheel4.addScrollingListener(GameActivity.this);
        wheel4.setCyclic(true);
        wheel4.setEnabled(false);
        wheel4.setVertical(true);

        // reel 5
        symbols5.add(R.drawable.item1);
        symbols5.add(R.drawable.item2);
        symbols5.add(R.drawable.item3);
        symbols5.add(R.drawable.item1);
        symbols5.add(R.drawable.item2);
        symbols5.add(R.drawable.item3);

        Collections.shuffle(symbols5);

        wheel5 = findViewById(R.id.slotwheel5);
        WheelImageAdapter mAdapter5 = new WheelImageAdapter(GameActivity.this, symbols5);
        wheel5.setViewAdapter(mAdapter5);
        wheel5.setCurrentItem((int) (Math.random()*10));
        wheel5.setVisibleItems(3);
        wheel5.addScrollingListener(GameActivity.this);
        wheel5.setCyclic(true);
        wheel5.setEnabled(false);
        wheel5.setVertical(true);


        // TABLE BUTTON LISTENER =========================
        {
            final GameActivity mainActivity = this;
            tableButton = findViewById(R.id.table);
            tableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater layoutInflater = mainActivity.getLayoutInflater();
                    View customToastroot = layoutInflater.inflate(R.layout.toast_img_text,mainActivity.findViewById(R.id.toast));
                    Toast customtoast = new Toast(mainActivity);

                    customtoast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                    customtoast.setDuration(Toast.LENGTH_LONG);
                    customtoast.setView(customToastroot);
                    customtoast.show();

                }
            });
        }

        // HOME BUTTON LISTENER ==========================
        {
            final GameActivity activity = this;
            ImageView homeButton =  findViewById(R.id.home);
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
        }

        // GO BUTTON LISTENER ============================
        {
            final GameActivity activity = this;
            goButton = findViewById(R.id.go);
            goButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (activity.credits < activity.bet) return;

                    activity.goButton.setEnabled(false);
                    activity.moneyButton.setEnabled(false);

                    if (activity.mediaPlayer != null) activity.mediaPlayer.release();
                    activity.mediaPlayer = MediaPlayer.create(activity, R.raw.spin);
                    activity.mediaPlayer.start(); //no need to call prepare(); create() does that for you

                    Random rand = new Random();
                    activity.credits -= activity.bet;
                    activity.netBalance -= activity.bet;
                    activity.moneyText.setText(String.valueOf(activity.credits));

                    activity.wheel1.scroll((int) (Math.random() * rand.nextInt(30) + 20) - 350, rand.nextInt(3000) + 2000);
                    activity.wheel2.scroll((int) (Math.random() * rand.nextInt(30) + 20) - 350, rand.nextInt(3000) + 2000);
                    activity.wheel3.scroll((int) (Math.random() * rand.nextInt(30) + 20) - 350, rand.nextInt(3000) + 2000);
                    activity.wheel4.scroll((int) (Math.random() * rand.nextInt(30) + 20) - 350, rand.nextInt(3000) + 2000);
                    activity.wheel5.scroll((int) (Math.random() * rand.nextInt(30) + 20) - 350, rand.nextInt(3000) + 2000);
                }
            });
        }

        // MONEY BUTTON LISTENER =============================
        {
            final GameActivity activity = this;
            moneyButton = findViewById(R.id.money);
            moneyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (activity.bet < 100) {
                        activity.bet += 10;
                    } else {
                        activity.bet = 10;
                    }
                    Toast.makeText(activity, String.valueOf(activity.bet), Toast.LENGTH_SHORT).show();
                }
            });
        }

        moneyText = findViewById(R.id.moneyText);
        moneyText.setText(String.valueOf(this.credits));
    }

    // wheel listener callback; the lines are evaluated once all five wheels have reported
    @Override
    public void onScrollingFinished() {

        spinCount++;

        if (spinCount == 5) {

            spinCount = 0;

            // CHECK / UPDATE THREE LINES =================================================

            // diagonal up check / update
            if (symbols1.get(GameActivity.wrapReelIndex(wheel1.getCurrentItem(), -1))
                    .equals(symbols2.get(GameActivity.wrapReelIndex(wheel2.getCurrentItem(), -1)))) updateUpDiagonalRun();
            else upDiagonalRun = 0;
            if (symbols2.get(GameActivity.wrapReelIndex(wheel2.getCurrentItem(), -1))
                    .equals(symbols3.get(GameActivity.wrapReelIndex(wheel3.getCurrentItem(), -1)))) updateUpDiagonalRun();
            else upDiagonalRun = 0;
            if (symbols3.get(GameActivity.wrapReelIndex(wheel3.getCurrentItem(), -1))
                    .equals(symbols4.get(GameActivity.wrapReelIndex(wheel4.getCurrentItem(), -1)))) updateUpDiagonalRun();
            else upDiagonalRun = 0;
            if (symbols4.get(GameActivity.wrapReelIndex(wheel4.getCurrentItem(), -1))
                    .equals(symbols5.get(GameActivity.wrapReelIndex(wheel5.getCurrentItem(), -1)))) updateUpDiagonalRun();
            else upDiagonalRun = 0;



            // row check / update
            if (symbols1.get(wheel1.getCurrentItem())
                    .equals(symbols2.get(wheel2.getCurrentItem()))) updateRowRun();
            else rowRun = 0;
            if (symbols2.get(wheel2.getCurrentItem())
                    .equals(symbols3.get(wheel3.getCurrentItem()))) updateRowRun();
            else rowRun = 0;
            if (symbols3.get(wheel3.getCurrentItem())
                    .equals(symbols4.get(wheel4.getCurrentItem()))) updateRowRun();
            else rowRun = 0;
            if (symbols4.get(wheel4.getCurrentItem())
                    .equals(symbols5.get(wheel5.getCurrentItem()))) updateRowRun();
            else rowRun = 0;



            // diagonal down check / update
            if (symbols1.get(GameActivity.wrapReelIndex(wheel1.getCurrentItem(), 1))
                    .equals(symbols2.get(GameActivity.wrapReelIndex(wheel2.getCurrentItem(), 1)))) updateDownDiagonalRun();
            else downDiagonalRun = 0;
            if (symbols2.get(GameActivity.wrapReelIndex(wheel2.getCurrentItem(), 1))
                    .equals(symbols3.get(GameActivity.wrapReelIndex(wheel3.getCurrentItem(), 1)))) updateDownDiagonalRun();
            else downDiagonalRun = 0;
            if (symbols3.get(GameActivity.wrapReelIndex(wheel3.getCurrentItem(), 1))
                    .equals(symbols4.get(GameActivity.wrapReelIndex(wheel4.getCurrentItem(), 1)))) updateDownDiagonalRun();
            else downDiagonalRun = 0;
            if (symbols4.get(GameActivity.wrapReelIndex(wheel4.getCurrentItem(), 1))
                    .equals(symbols5.get(GameActivity.wrapReelIndex(wheel5.getCurrentItem(), 1)))) updateDownDiagonalRun();
            else downDiagonalRun = 0;

            // =============================================================

            // if player wins, show win dialog fragment
            if (this.maxRun > 2) {
                try {
                    // play audio
                    if (this.mediaPlayer != null) this.mediaPlayer.release();
                    this.mediaPlayer = MediaPlayer.create(this, R.raw.win);
                    this.mediaPlayer.start();

                    switch (this.maxRun) {
                        case 3:
                            this.maxRun = 4;
                            break;
                        case 4:
                            this.maxRun = 6;
                            break;
                        case 5:
                            this.maxRun = 10;
                            break;
                    }

                    GameDataStore.getInstance().setExp(GameDataStore.getInstance().getExp() + (maxRun * bet));

                    this.credits += (maxRun * bet);
                    this.netBalance += (maxRun * bet);
                    GameDataStore.getInstance().setCash(this.credits);

                    WinDialogFragment winDialog = WinDialogFragment.newInstance();
                    winDialog.setWinCount(this.maxRun * this.bet);
                    winDialog.show(this.getFragmentManager(), "dialog");

                } catch(Exception e) {
                    e.printStackTrace();
                }
            } else {
                GameDataStore.getInstance().setCash(this.credits);
            }

            this.maxRun = 0;
            this.upDiagonalRun = 0;
            this.rowRun = 0;
            this.downDiagonalRun = 0;

            goButton.setEnabled(true);
            moneyButton.setEnabled(true);
        }
    }

    private void updateUpDiagonalRun() {
        if (this.upDiagonalRun == 0)
            this.upDiagonalRun = 2;
        else
            this.upDiagonalRun++;

        if (this.upDiagonalRun > this.maxRun)
            this.maxRun = this.upDiagonalRun;
    }

    private void updateRowRun() {
        if (this.rowRun == 0)
            this.rowRun = 2;
        else
            this.rowRun++;

        if (this.rowRun > this.maxRun)
            this.maxRun = this.rowRun;
    }

    private void updateDownDiagonalRun() {
        if (this.downDiagonalRun == 0)
            this.downDiagonalRun = 2;
        else
            this.downDiagonalRun++;

        if (this.downDiagonalRun > this.maxRun)
            this.maxRun = this.downDiagonalRun;
    }

    private static int wrapReelIndex(int current, int desired) {
        return (current + desired > 5)? (current + desired) - 6 : (current + desired < 0)? (current + desired) + 6 : current + desired;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mediaPlayer != null) {
            try { mediaPlayer.stop(); }
            catch(Exception e) { e.printStackTrace(); }
            mediaPlayer.release();
        }
    }
}
