/*
 * Runs a thirteen-step "visit" round in which each step starts a countdown and then opens a video
 * link, paying coins when the countdown finishes, alongside a link-submit box with its own
 * cooldown. onResume loads saved progress and balances from the "sajjidMoney" preferences and
 * fetches the rewards, links and timings from the Firebase "Visit_Control" node; the watch button
 * does nothing until that fetch has filled the links. Each watch click checks the "watchvisit"
 * deadline, then watchbtnwork picks the timer and link for watchcount, and the timer's onFinish
 * advances watchcount and saves the coins. The step at index 12 uses countdownforclick, which also
 * writes a new break deadline; once that deadline passes, onResume resets the round to 0.
 */
package com.belrodex.visitmoney;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.iwgang.countdownview.CountdownView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DecimalFormat;

public class VisitActivity extends AppCompatActivity {


    Button watchVideo;
    /**
     * Video URLs for steps 0 to 12, in order: link is step 0 and link12 is step 12. Each is built
     * as "" + value, so a child missing from the snapshot becomes the text "null" rather than a
     * null reference.
     */
    String link, link1, link2, link3, link4, link5, link6, link7, link8, link9, link10, link11, link12;
    private TextView watcchSerial, setTime, blance;
    TextView blancepoint, blancedolar;

    /**
     * coincount mirrors the saved "point" balance; coin and coinClick are the rewards for normal
     * steps and the last step; brakeTime and SubmitBraketime are in minutes, while count_time is
     * in milliseconds. All except coincount come from Firebase in onResume.
     */
    int coincount, coin, brakeTime, count_time, coinClick, SubmitBraketime;
    CountDownTimer countDownTimer;
    /**
     * Set on each timer tick and cleared in onFinish, or when onResume or the back handler cancels
     * the timer; it tells those two places whether countDownTimer is live.
     */
    boolean isRunning = false;
    /**
     * Index of the next step to run; 0 to 12 are playable, and 13 marks a finished round that
     * onResume resets once the break is over.
     */
    int watchcount;
    /**
     * Each cooldown dialog reassigns these shared builder, view and button fields, so they only
     * ever refer to the most recent dialog.
     */
    AlertDialog.Builder mBuilder;
    View mView;
    private TextView ok_btn;
    CountdownView mCountdownView;
    EditText etLink;
    Button SubmitLink;
    ImageView giftbox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit);

        watchVideo = findViewById(R.id.watch_btn);
        watcchSerial = findViewById(R.id.watchSeria);
        setTime = findViewById(R.id.set_time);
        blancepoint = findViewById(R.id.blancepoint);
        blancedolar = findViewById(R.id.blancedolar);
        etLink = findViewById(R.id.etlink);
        SubmitLink = findViewById(R.id.submitLink);

        // The submit cooldown is stored as epoch milliseconds in a string; the "0" default means a
        // first use always passes the time check. Only the field's emptiness is checked here, and
        // a new deadline is recorded only for non-empty input.
        SubmitLink.setOnClickListener(v -> {
            SharedPreferences watch = getSharedPreferences("submitlink1", MODE_PRIVATE);
            Long WatchTime = Long.parseLong(watch.getString("submitlink1", "0"));
            long millwatch = System.currentTimeMillis();

            if (millwatch > WatchTime) {
                if (TextUtils.isEmpty(etLink.getText().toString())){
                    Toast.makeText(getApplicationContext(), "Please Enter the Link nd Again Try", Toast.LENGTH_SHORT).show();

                }else {
                    Toast.makeText(getApplicationContext(), "Your Link  Submit  Successful", Toast.LENGTH_SHORT).show();

                    // Starts the next cooldown; with SubmitBraketime = 30, the deadline becomes
                    // now + 1,800,000 ms.
                    waitForSubmit();
                    return;

                }

            } else {

                // Still cooling down: the dialog counts down the remaining time, e.g. a deadline
                // of 10:05 checked at 10:00 starts the view at 300,000 ms.
                mBuilder = new AlertDialog.Builder(VisitActivity.this);
                mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                mCountdownView = mView.findViewById(R.id.ll);
                ok_btn = mView.findViewById(R.id.ok_btn);
                mCountdownView.start(WatchTime - millwatch);
                mBuilder.setView(mView);
                final AlertDialog dialog = mBuilder.create();
                dialog.setCancelable(true);
                dialog.show();
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });

        // Same deadline pattern as the submit button, but keyed on "watchvisit", which only
        // waitforspin writes after the last step.
        watchVideo.setOnClickListener(v -> {
            SharedPreferences watch = getSharedPreferences("watchvisit", MODE_PRIVATE);
            Long WatchTime = Long.parseLong(watch.getString("watchvisit", "0"));
            long millwatch = System.currentTimeMillis();
            if (millwatch > WatchTime) {
                // Silently ignores the click when the index is outside 0 to 12, or when link is
                // still null because the Firebase read has not answered yet.
                if (watchcount < 0 || watchcount > 12 || link == null) {
                    return;
                } else {
                    watchbtnwork();
                }

            } else {


                // Unlike the submit dialog, OK here leaves for HomeActivity instead of just
                // closing.
                mBuilder = new AlertDialog.Builder(VisitActivity.this);
                mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                mCountdownView = mView.findViewById(R.id.ll);
                ok_btn = mView.findViewById(R.id.ok_btn);
                mCountdownView.start(WatchTime - millwatch);
                mBuilder.setView(mView);
                final AlertDialog dialog = mBuilder.create();
                dialog.setCancelable(true);
                dialog.show();
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                        finish();
                        dialog.dismiss();
                    }
                });

            }

        });

    }

    // Starts the timer for the current video and opens its link after two seconds;
    // the last video uses the click timer, which also starts the break.
    void watchbtnwork() {

        // Exactly one branch matches, because watchcount changes only later in a timer's onFinish.
        // The link opens 2000 ms after the timer starts, so the countdown is already running when
        // the viewer covers this screen.
        if (watchcount == 0) {

            countdown();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    visitYoutube00();
                }
            }, 2000);
        }
        if (watchcount == 1) {

            countdown();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    visitYoutube();
                }
            }, 2000);
        }
        if (watchcount == 2) {

            countdown();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    visitYoutube2nd();
                }
            }, 2000);
        }
        if (watchcount == 3) {

            countdown();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    visitYoutube3rd();
                }
            }, 2000);
        }
        if (watchcount == 4) {

            countdown();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    visitYoutube4();
                }
            }, 2000);
        }
        if (watchcount == 5) {

            countdown();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    visitYoutube5();
                }
            }, 2000);
        }
        if (watchcount == 6) {

            countdown();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    visitYoutube6();
                }
            }, 2000);
        }
        if (watchcount == 7) {

            countdown();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    visitYoutube7();
                }
            }, 2000);
        }
        if (watchcount == 8) {

            countdown();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    visitYoutube8();
                }
            }, 2000);
        }
        if (watchcount == 9) {

            countdown();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    visitYoutube9();
                }
            }, 2000);
        }
        if (watchcount == 10) {

            countdown();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    visitYoutube10();
                }
            }, 2000);
        }
        if (watchcount == 11) {

            countdown();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    visitYoutube11();
                }
            }, 2000);
        }
        // The last step uses the fixed 35-second click timer with the coinClick reward rather than
        // count_time and coin.
        if (watchcount == 12) {

            countdownforclick();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    visitYoutube12();
                }
            }, 2000);
        }
    }

    /**
     * Runs for count_time ms, ticking every 1000 ms and toasting the whole seconds left by integer
     * division, e.g. 20000 gives 19, 18 and so on. The timer keeps ticking while the opened viewer
     * is in front.
     */
    public void countdown() {
        countDownTimer = new CountDownTimer(count_time, 1000) {
            @Override
            public void onTick(long l) {
                String mFinishedSeconds = String.valueOf(l / 1000);

                Toast.makeText(VisitActivity.this, mFinishedSeconds, Toast.LENGTH_SHORT).show();

                // Disabling the button on each tick keeps a second timer from being started over a
                // running one.
                watchVideo.setEnabled(false);
                watchVideo.setClickable(false);

                isRunning = true;
            }

            @Override
            public void onFinish() {
                isRunning = false;
                setTime.setText("00");
                watchVideo.setEnabled(true);
                watchVideo.setClickable(true);
                // Pays the step and advances the index, e.g. balance 40 with coin 5 becomes 45 and
                // watchcount moves from 3 to 4.
                coincount += coin;
                watchcount++;
                String point = String.valueOf(coincount);
                String Serial_count = String.valueOf(watchcount);
                // Both values go into the same "sajjidMoney" file through two editors; mathcount
                // is then read back to show progress as "n/13".
                SharedPreferences sharedPreferences = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("point", point);
                editor.apply();

                SharedPreferences sharedPreferences1 = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                editor1.putString("mathcount", Serial_count);
                editor1.apply();
                SharedPreferences preferences = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                String concount = preferences.getString("mathcount", "");
                watcchSerial.setText(concount + "/13");
                Toast.makeText(VisitActivity.this, " You Win " + coin + " Coin ", Toast.LENGTH_SHORT).show();
            }
        }.start();

    }

    /**
     * Uses a fixed 35000 ms duration instead of count_time, so the last step's length does not
     * depend on the Firebase value.
     */
    void countdownforclick() {
        countDownTimer = new CountDownTimer(35000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String hms = String.valueOf(millisUntilFinished / 1000);

                Toast.makeText(VisitActivity.this, hms, Toast.LENGTH_SHORT).show();
                watchVideo.setEnabled(false);
                watchVideo.setClickable(false);
                isRunning = true;
            }

            @Override
            public void onFinish() {
                isRunning = false;
                // Records the break deadline before the counters are updated, so the next watch
                // click or onResume sees the cooldown.
                waitforspin();
                setTime.setText("00");
                watchVideo.setEnabled(true);
                watchVideo.setClickable(true);
                // Works on locals and saves both keys in one apply, e.g. coincount 60, coinClick
                // 10 and watchcount 12 save point "70" and mathcount "13".
                int coin_count = coincount + coinClick;
                int count = watchcount + 1;
                String point = String.valueOf(coin_count);
                String Serial_count = String.valueOf(count);
                SharedPreferences sharedPreferences1 = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                editor1.putString("mathcount", Serial_count);
                editor1.putString("point", point);
                editor1.apply();
                coincount = coin_count;
                watchcount = count;
                watcchSerial.setText(Serial_count + "/13");
                Toast.makeText(VisitActivity.this, " You Win " + coinClick + " Coin ", Toast.LENGTH_SHORT).show();
            }
        }.start();

    }

    /**
     * Converts brakeTime minutes to a deadline in milliseconds, e.g. 60 gives now + 3,600,000. The
     * product is computed in int before it is added to the long, so values up to 35,791 minutes
     * fit. commit writes synchronously, so the deadline is stored before onFinish continues.
     */
    public void waitforspin() {

        long mills = System.currentTimeMillis();
        long WaitTime = mills + brakeTime * 60 * 1000;
        SharedPreferences pref1 = getSharedPreferences("watchvisit", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = pref1.edit();
        editor1.putString("watchvisit", "" + WaitTime);
        editor1.commit();

    }

    /**
     * Same deadline calculation as waitforspin, but it uses SubmitBraketime and the "submitlink1"
     * key that the submit button checks.
     */
    public void waitForSubmit() {

        long mills = System.currentTimeMillis();
        long WaitTime = mills + SubmitBraketime * 60 * 1000;
        SharedPreferences pref1 = getSharedPreferences("submitlink1", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = pref1.edit();
        editor1.putString("submitlink1", "" + WaitTime);
        editor1.commit();

    }

    /**
     * Requires "mathcount", "Dolar" and "point" to already hold numeric text, since each is parsed
     * directly and a missing key yields the "" default, which the parsers reject.
     */
    @Override
    protected void onResume() {
        SharedPreferences preferences = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
        String concount = preferences.getString("mathcount", "");
        watcchSerial.setText(concount + "/13");
        watchcount = Integer.parseInt(concount);
        SharedPreferences preferences1 = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
        String dollareBlance = preferences1.getString("Dolar", "");
        double Dolar = Double.parseDouble(dollareBlance);
        // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 12.5 shows "12.5" and
        // 3.0 shows "3".
        DecimalFormat precision = new DecimalFormat("#.##");
        String Convert_Dolar =precision.format(Dolar);
        blancedolar.setText(Convert_Dolar+"৳");

        SharedPreferences watch = getSharedPreferences("watchvisit", MODE_PRIVATE);
        Long WatchTime = Long.parseLong(watch.getString("watchvisit", "0"));
        long millwatch = System.currentTimeMillis();
        // Once the break deadline has passed, a finished round (13 or more) is reset to "0" so a
        // new round starts; otherwise the saved index is kept.
        if (millwatch > WatchTime) {
            if (watchcount == 13 || watchcount >= 13) {
                SharedPreferences sharedPreferences1 = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                editor1.putString("mathcount", "0");
                editor1.apply();
                SharedPreferences preferences2 = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                watchcount = Integer.parseInt(preferences2.getString("mathcount", ""));
            } else {
                SharedPreferences preferences3 = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                watchcount = Integer.parseInt(preferences3.getString("mathcount", ""));
            }
        } else {

            // During the break this dialog cannot be cancelled, so the only way out is OK, which
            // goes to HomeActivity.
            mBuilder = new AlertDialog.Builder(VisitActivity.this);
            mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
            mCountdownView = mView.findViewById(R.id.ll);
            ok_btn = mView.findViewById(R.id.ok_btn);
            mCountdownView.start(WatchTime - millwatch);
            mBuilder.setView(mView);
            final AlertDialog dialog = mBuilder.create();
            dialog.setCancelable(false);
            dialog.show();
            ok_btn.setOnClickListener(v -> {
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                dialog.dismiss();
            });

        }

        SharedPreferences prefs = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
        String point = prefs.getString("point", "");
        blancepoint.setText(point);
        coincount = Integer.parseInt(point);

        // A single asynchronous read: the values arrive after onResume returns, so until then the
        // links stay null (first run) or keep their previous values. Numeric children must be
        // present and parseable, because "" + getValue() turns a missing child into "null".
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Visit_Control");
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String View_point = "" + dataSnapshot.child("View_point").getValue();
                coin = Integer.parseInt(View_point);
                link = "" + dataSnapshot.child("Youtube_Video_link").getValue();
                link1 = "" + dataSnapshot.child("Youtube_Video_link_one").getValue();
                link2 = "" + dataSnapshot.child("Youtube_Video_link_second").getValue();
                link3 = "" + dataSnapshot.child("Youtube_Video_link_three").getValue();
                link4 = "" + dataSnapshot.child("Youtube_Video_link_four").getValue();
                link5 = "" + dataSnapshot.child("Youtube_Video_link_five").getValue();
                link6 = "" + dataSnapshot.child("Youtube_Video_link_six").getValue();
                link7 = "" + dataSnapshot.child("Youtube_Video_link_seven").getValue();
                link8 = "" + dataSnapshot.child("Youtube_Video_link_eight").getValue();
                link9 = "" + dataSnapshot.child("Youtube_Video_link_nine").getValue();
                link10 = "" + dataSnapshot.child("Youtube_Video_link_ten").getValue();
                link11 = "" + dataSnapshot.child("Youtube_Video_link_eleven").getValue();
                link12 = "" + dataSnapshot.child("Youtube_Video_link_twelve").getValue();


                String clickCoin = "" + dataSnapshot.child("click_coin").getValue();
                coinClick = Integer.parseInt(clickCoin);

                String brakeTim = "" + dataSnapshot.child("Break_time").getValue();
                brakeTime = Integer.parseInt(brakeTim);

                String countTime = "" + dataSnapshot.child("CownDownTime").getValue();
                count_time = Integer.parseInt(countTime);

                String SubmitBreakiTime = "" + dataSnapshot.child("Link_Submit_Brake_Time").getValue();
                SubmitBraketime = Integer.parseInt(SubmitBreakiTime);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }

        });

        // Coming back to this screen before the timer ends cancels it with no reward and no index
        // change, so a step only counts if its countdown finishes while the viewer is open.
        if (isRunning) {
            countDownTimer.cancel();
            isRunning = false;
            watchVideo.setEnabled(true);
            watchVideo.setClickable(true);
        }
        super.onResume();
    }


    /**
     * Both paths return to HomeActivity; a running timer is also cancelled so its onFinish cannot
     * pay out after the screen is gone.
     */
    @Override
    public void onBackPressed() {
        if (isRunning) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
            countDownTimer.cancel();
        } else {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        }
    }

    /**
     * Each visit method parses its step's link and hands it to whatever app handles ACTION_VIEW
     * for that URI. This one serves step 0 and is only reached through watchbtnwork's delayed
     * runnable.
     */
    public void visitYoutube00() {
        Uri uri = Uri.parse(link);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Step 1, reached when watchcount is 1.
     */
    public void visitYoutube() {
        Uri uri = Uri.parse(link1);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Step 2.
     */
    public void visitYoutube2nd() {

        Uri uri = Uri.parse(link2);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));

    }

    /**
     * Step 3.
     */
    public void visitYoutube3rd() {


        Uri uri = Uri.parse(link3);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));


    }

    /**
     * Step 4.
     */
    public void visitYoutube4() {

        Uri uri = Uri.parse(link4);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));


    }

    /**
     * Step 5.
     */
    public void visitYoutube5() {

        Uri uri = Uri.parse(link5);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));


    }

    /**
     * Step 6.
     */
    public void visitYoutube6() {

        Uri uri = Uri.parse(link6);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));


    }

    /**
     * Step 7.
     */
    public void visitYoutube7() {

        Uri uri = Uri.parse(link7);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));


    }

    /**
     * Step 8.
     */
    public void visitYoutube8() {


        Uri uri = Uri.parse(link8);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));


    }

    /**
     * Step 9.
     */
    public void visitYoutube9() {


        Uri uri = Uri.parse(link9);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));


    }

    /**
     * Step 10.
     */
    public void visitYoutube10() {


        Uri uri = Uri.parse(link10);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));


    }

    /**
     * Step 11, the last step paid by the normal countdown.
     */
    public void visitYoutube11() {

        Uri uri = Uri.parse(link11);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Step 12, opened after countdownforclick starts; finishing it ends the round and starts the
     * break.
     */
    public void visitYoutube12() {


        Uri uri = Uri.parse(link12);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));


    }

}
