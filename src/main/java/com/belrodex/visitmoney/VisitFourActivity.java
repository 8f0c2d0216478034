/*
 * Runs a timed link-visit reward flow. Once the stored break deadline has passed, a watch tap
 * starts a countdown and, two seconds later, opens the next of thirteen links read from the
 * Firebase node Four_Visit_Control. When that countdown ends, the visit's coins are added to the
 * stored point total and the stored visit counter advances. The thirteenth visit runs a fixed
 * 35-second timer, pays the click reward and stores a break deadline that blocks visits until it
 * passes. onResume reloads counters and balances from shared preferences, resets a finished round,
 * and fetches links, rewards and durations; a separate submit button keeps its own cooldown
 * deadline.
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.iwgang.countdownview.CountdownView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DecimalFormat;

/**
 * Both cooldowns are stored as epoch-millisecond strings in their own preference files and
 * compared with System.currentTimeMillis(), so they survive leaving and reopening the screen.
 */
public class VisitFourActivity extends AppCompatActivity {

    /**
     * Each link is built as "" + value, so a child missing in Firebase becomes the text "null"
     * rather than a null reference; link stays null only until the first Firebase read delivers.
     */
    String link,link1,link2,link3,link4,link5,link6,link7,link8,link9,link10,link11,link12;
    /**
     * coin is paid per visit for counts 0 to 11, coinClick for count 12; count_time is
     * milliseconds, brakeTime and SubmitBraketime are minutes; watchcount runs 0 to 13 and
     * coincount mirrors the stored point total.
     */
    int coin,count_time,brakeTime,watchcount,coincount,SubmitBraketime,coinClick;
    Button watchVideo, SubmitLink;
    private TextView watcchSerial, setTime, ok_btn, blance;
    TextView blancedolar, blancepoint;
    CountDownTimer countDownTimer;
    /**
     * True from the first tick until onFinish, or until onResume or onBackPressed cancels the
     * timer; those two methods read it to decide whether countDownTimer needs cancelling.
     */
    boolean isRunning = false;
    EditText etLink;
    ImageView giftbox;
    int addChange;
    AlertDialog.Builder mBuilder;
    View mView;
    CountdownView mCountdownView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_four);
        watchVideo = findViewById(R.id.watch_btn);
        watcchSerial = findViewById(R.id.watchSeria);
        setTime = findViewById(R.id.set_time);
        blancepoint = findViewById(R.id.blancepoint);
        blancedolar = findViewById(R.id.blancedolar);
        etLink = findViewById(R.id.etlink);
        SubmitLink = findViewById(R.id.submitLink);



        SubmitLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default "0" makes the first check pass, because any current time is greater
                // than 0.
                String submittime = getSharedPreferences("submitlink4", MODE_PRIVATE).getString("submitlink4", "0");
                long futureTime = Long.parseLong(submittime);

                long currentTime = System.currentTimeMillis();
                if (currentTime > futureTime) {
                    if (TextUtils.isEmpty(etLink.getText().toString())) {

                        Toast.makeText(getApplicationContext(),
                                "Please Enter the Link nd Again Try", Toast.LENGTH_SHORT).show();

                    }  else {
                        Toast.makeText(getApplicationContext(), "Your Link  Submit  Successful", Toast.LENGTH_SHORT).show();
                        // The new deadline is SubmitBraketime minutes ahead; before the Firebase
                        // read has arrived SubmitBraketime is 0, so the deadline is simply the
                        // current time.
                        waitForSubmit();

                    }
                } else {

                    mBuilder = new AlertDialog.Builder(VisitFourActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    ok_btn = mView.findViewById(R.id.ok_btn);
                    // Remaining milliseconds until the deadline; a deadline of 10:05 checked at
                    // 10:00 gives 300000 ms.
                    mCountdownView.start(futureTime - currentTime);
                    mBuilder.setView(mView);
                    final AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();

                    // Here OK only closes the dialog, while the watch and onResume dialogs send
                    // the user to HomeActivity.
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog.dismiss();

                        }
                    });
                }

            }
        });





        watchVideo.setOnClickListener(v -> {
            // Written by waitforspin when the thirteenth visit finishes; "0" means no break has
            // ever been set.
            String futuresString = getSharedPreferences("watchvisit4", MODE_PRIVATE).getString("watchvisit4","0");
            long futureTime =  Long.parseLong(futuresString);

            long currentTime = System.currentTimeMillis();
            if(currentTime > futureTime){
                // Only counts 0 to 12 start a visit, one per link. At 13 the tap does nothing
                // until onResume resets the counter after the break, and before the Firebase read
                // has delivered the links and times the tap does nothing either.
                if(watchcount>=0){
                    if(watchcount<=12&&link!=null){
                        watchbtnwork();

                    }
                }
            } else{
                // During the break the tap only shows the time left until the deadline.
                mBuilder = new AlertDialog.Builder(VisitFourActivity.this);
                mView = getLayoutInflater().inflate(R.layout.dialog_timer,null);
                mCountdownView = mView.findViewById(R.id.ll);
                ok_btn = mView.findViewById(R.id.ok_btn);
                mCountdownView.start(futureTime - currentTime);
                mBuilder.setView(mView);
                final AlertDialog dialog = mBuilder.create();
                dialog.setCancelable(true);
                dialog.show();

                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        startActivity(new Intent(getApplicationContext(),HomeActivity.class));
                        finish();

                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Chooses the timer and link by watchcount: counts 0 to 11 use countdown with count_time, and
     * count 12 uses countdownforclick. The link opens 2000 ms after the timer starts, so the timer
     * keeps running while the user is in the other app. watchcount changes only in onFinish, so
     * just one branch matches per call: count 0 opens link, count 1 link1, and so on up to count
     * 12 and link12.
     */
    void watchbtnwork() {
        if (watchcount == 0) {
            countdown();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    visitYoutube00();
                }
            }, 2000);
        }
        if (watchcount == 1) {
            countdown();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    visitYoutube();
                }
            }, 2000);
        }

        if (watchcount == 2) {
            countdown();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    visitYoutube2nd();
                }
            }, 2000);
        }
        if (watchcount == 3) {
            countdown();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    visitYoutube3rd();
                }
            }, 2000);
        }
        if (watchcount == 4) {
            countdown();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    visitYoutube4();
                }
            }, 2000);
        }

        if (watchcount == 5) {
            countdown();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    visitYoutube5();
                }
            }, 2000);
        }
        if (watchcount == 6) {
            countdown();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    visitYoutube6();
                }
            }, 2000);
        }

        if (watchcount == 7) {
            countdown();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    visitYoutube7();
                }
            }, 2000);
        }
        if (watchcount == 8) {
            countdown();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    visitYoutube8();
                }
            }, 2000);
        }

        if (watchcount == 9) {
            countdown();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    visitYoutube9();
                }
            }, 2000);
        }
        if (watchcount == 10) {
            countdown();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    visitYoutube10();
                }
            }, 2000);
        }

        if (watchcount == 11) {
            countdown();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    visitYoutube11();
                }
            }, 2000);
        }
        if (watchcount == 12) {
            // The last visit pays coinClick through the fixed 35-second timer and then starts the
            // break.
            countdownforclick();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    visitYoutube12();
                }
            }, 2000);

        }


    }



    /**
     * Counts down count_time milliseconds with one tick per second. Each tick toasts the whole
     * seconds left, so 29999 ms shows "29". On finish, it adds coin to the total and advances
     * watchcount, storing both.
     */
    public void countdown(){
        countDownTimer = new CountDownTimer(count_time,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                String getSecond = String.valueOf(millisUntilFinished/1000);
                Toast.makeText(VisitFourActivity.this,getSecond,Toast.LENGTH_SHORT).show();
                // Disabled again on every tick, so the button stays off for the whole visit and a
                // second timer cannot start over the first.
                watchVideo.setEnabled(false);
                watchVideo.setClickable(false);
                isRunning=true;
            }

            @Override
            public void onFinish() {
                isRunning=false;
                setTime.setText("00");
                watchVideo.setEnabled(true);
                watchVideo.setClickable(true);
                // With a total of 120 and coin 5 the new total is 125, stored as the string "125".
                coincount += coin;
                watchcount++;
                String coinadd = String.valueOf(coincount);
                String c = String.valueOf(watchcount);
                SharedPreferences.Editor editor = getSharedPreferences("sajjidMoney", MODE_PRIVATE).edit();
                editor.putString("point", coinadd);
                editor.apply();

                SharedPreferences.Editor editor2 = getSharedPreferences("sajjidMoney", MODE_PRIVATE).edit();
                editor2.putString("extraspincount", c);
                editor2.apply();

                // apply updates the in-memory preferences at once, so this read already returns
                // the count written just above.
                String spin = getSharedPreferences("sajjidMoney", MODE_PRIVATE).getString("extraspincount", "");
                watcchSerial.setText(spin + "/13");

                Toast.makeText(VisitFourActivity.this," You Win "+coin+" Coin ",Toast.LENGTH_SHORT).show();
            }

        }.start();
    }
    /**
     * Uses a fixed 35000 ms instead of count_time, and on finish pays coinClick and starts the
     * break.
     */
    void countdownforclick() {

        countDownTimer = new CountDownTimer(35000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String getSecond = String.valueOf(millisUntilFinished / 1000);
                Toast.makeText(VisitFourActivity.this, getSecond, Toast.LENGTH_SHORT).show();
                watchVideo.setEnabled(false);
                watchVideo.setClickable(false);
                isRunning = true;
            }

            @Override
            public void onFinish() {
                isRunning = false;
                // The break deadline is stored before the counter reaches 13, so the watch tap and
                // onResume see the break as soon as the counter is full.
                waitforspin();
                setTime.setText("00");
                watchVideo.setEnabled(true);
                watchVideo.setClickable(true);

                // stored values, the in-memory counters and the counter text advance together
                int coinadd = coincount + coinClick;
                String coinaddd = String.valueOf(coinadd);
                // From count 12 this gives "13", so the display shows 13/13 and onResume will
                // reset the round once the break is over.
                String c = String.valueOf(watchcount + 1);
                SharedPreferences.Editor editor2 = getSharedPreferences("sajjidMoney", MODE_PRIVATE).edit();
                editor2.putString("extraspincount", c);
                editor2.putString("point", coinaddd);
                editor2.apply();
                coincount = coinadd;
                watchcount++;
                watcchSerial.setText(c + "/13");

                Toast.makeText(VisitFourActivity.this, " You Win " + coinClick + " Coin ", Toast.LENGTH_SHORT).show();
            }

        }.start();


    }

    /**
     * Converts minutes to milliseconds; 30 minutes puts the deadline 1800000 ms ahead. The product
     * is computed in int, which holds it exactly up to 35791 minutes.
     */
    public void waitforspin() {
        long waitTime = System.currentTimeMillis() + brakeTime * 60 * 1000;


        SharedPreferences.Editor editor2 = getSharedPreferences("watchvisit4", MODE_PRIVATE).edit();
        editor2.putString("watchvisit4", "" + waitTime);
        // commit writes synchronously, so the deadline is saved before the method returns.
        editor2.commit();
    }
    /**
     * Same scheme as waitforspin, using the submit cooldown minutes and its own preference file.
     */
    public void waitForSubmit() {
        long waitTime = System.currentTimeMillis() + SubmitBraketime * 60 * 1000;


        SharedPreferences.Editor editor2 = getSharedPreferences("submitlink4", MODE_PRIVATE).edit();
        editor2.putString("submitlink4", "" + waitTime);
        editor2.commit();
    }



    @Override
    protected void onResume() {


        // Expects another screen to have stored a number here already; an empty or missing value
        // makes parseInt throw and ends the activity.
        String savedCount = getSharedPreferences("sajjidMoney", MODE_PRIVATE).getString("extraspincount", "");
        watcchSerial.setText(savedCount + "/13");
        watchcount = Integer.parseInt(savedCount);

        String blancedolar1 = getSharedPreferences("sajjidMoney", MODE_PRIVATE).getString("Dolar", "");
        // "#.##" prints at most two decimals and drops trailing zeros, so 7.5 shows "7.5" and 3.0
        // shows "3".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        double dollan = Double.parseDouble(blancedolar1);
        String dolForma = decimalFormat.format(dollan);
        blancedolar.setText(dolForma + "৳");





        String spinTimfuturesString = getSharedPreferences("watchvisit4", MODE_PRIVATE).getString("watchvisit4","0");
        long futureTime =  Long.parseLong(spinTimfuturesString);

        long currentTime = System.currentTimeMillis();
        // Only after the break has passed does a full round of 13 go back to 0; a count below 13
        // is kept as stored.
        if(currentTime > futureTime){
            if(watchcount >= 13){
                SharedPreferences.Editor editor = getSharedPreferences("sajjidMoney", MODE_PRIVATE).edit();
                editor.putString("extraspincount","0");
                editor.apply();
                // Re-reading after apply gives 0, because apply has already updated the in-memory
                // value.
                watchcount = Integer.parseInt(getSharedPreferences("sajjidMoney", MODE_PRIVATE).getString("extraspincount",""));
            } else {
                watchcount = Integer.parseInt(getSharedPreferences("sajjidMoney", MODE_PRIVATE).getString("extraspincount",""));
            }
        } else{
            // This dialog cannot be cancelled, so during the break the only way out is OK, which
            // goes to HomeActivity.
            mBuilder = new AlertDialog.Builder(VisitFourActivity.this);
            mView = getLayoutInflater().inflate(R.layout.dialog_timer,null);
            mCountdownView = mView.findViewById(R.id.ll);
            ok_btn = mView.findViewById(R.id.ok_btn);
            mCountdownView.start(futureTime - currentTime);
            mBuilder.setView(mView);
            final AlertDialog dialog = mBuilder.create();
            dialog.setCancelable(false);
            dialog.show();

            ok_btn.setOnClickListener(view -> {

                startActivity(new Intent(getApplicationContext(),HomeActivity.class));
                finish();

                dialog.dismiss();
            });
        }
        String checkpoint = getSharedPreferences("sajjidMoney", MODE_PRIVATE).getString("point", "");
        blancepoint.setText(checkpoint);
        // The stored point total must be numeric for parseInt; this becomes the base that each
        // countdown adds to.
        coincount = Integer.parseInt(checkpoint);
        // A single asynchronous read: until it arrives coin, count_time and the others keep their
        // old or default values and link is null, which the watch tap checks before starting a
        // visit.
        FirebaseDatabase.getInstance().getReference("Four_Visit_Control")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        // A missing numeric child turns into the text "null", so parseInt here and
                        // below throws for it.
                        String viewPoint = snapshot.child("View_point").getValue() + "";
                        coin = Integer.parseInt(viewPoint);



                        link = "" + snapshot.child("Youtube_Video_link").getValue();

                        link1 = "" + snapshot.child("Youtube_Video_link_one").getValue();
                        link2 = "" + snapshot.child("Youtube_Video_link_second").getValue();
                        link3 = "" + snapshot.child("Youtube_Video_link_three").getValue();
                        link4 = "" + snapshot.child("Youtube_Video_link_four").getValue();
                        link5 = "" + snapshot.child("Youtube_Video_link_five").getValue();
                        link6 = "" + snapshot.child("Youtube_Video_link_six").getValue();
                        link7 = "" + snapshot.child("Youtube_Video_link_seven").getValue();
                        link8 = "" + snapshot.child("Youtube_Video_link_eight").getValue();
                        link9 = "" + snapshot.child("Youtube_Video_link_nine").getValue();
                        link10 = "" + snapshot.child("Youtube_Video_link_ten").getValue();
                        link11 = "" + snapshot.child("Youtube_Video_link_eleven").getValue();
                        link12 = "" + snapshot.child("Youtube_Video_link_twelve").getValue();


                        String submitBreakMinutes = snapshot.child("Link_Submit_Brake_Time").getValue() + "";
                        SubmitBraketime = Integer.parseInt(submitBreakMinutes);

                        String clickCoin = snapshot.child("click_coin").getValue() + "";
                        coinClick = Integer.parseInt(clickCoin);

                        String breakMinutes = snapshot.child("Break_time").getValue() + "";
                        brakeTime = Integer.parseInt(breakMinutes);

                        String countTime =snapshot.child("CownDownTime").getValue()+"";
                        // Stored in milliseconds and passed to CountDownTimer unchanged.
                        count_time = Integer.parseInt(countTime);

                    }

                    // On a failed read the fields keep their previous values, so on a first open
                    // the watch tap stays inactive because link is still null.
                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
        // Coming back while a visit timer is still running cancels it, so its onFinish and the
        // reward never happen. A visit only pays if the timer ends while the user is away; the
        // watch button is free again so that the visit can be made once more.
        if(isRunning){
            countDownTimer.cancel();
            isRunning=false;
            watchVideo.setEnabled(true);
            watchVideo.setClickable(true);
        }
        super.onResume();
    }
    /**
     * Both paths return to HomeActivity; cancelling a running timer means its onFinish never runs
     * and the visit is not paid.
     */
    @Override
    public void onBackPressed() {
        if(isRunning){
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
            countDownTimer.cancel();
        } else{
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        }
    }
    /**
     * Opens the link through any app that handles ACTION_VIEW for the URI; if no installed app can
     * handle it, startActivity throws ActivityNotFoundException.
     */
    public void visitYoutube00() {
        Uri uri = Uri.parse(link);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void visitYoutube() {
        Uri uri = Uri.parse(link1);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void visitYoutube2nd() {
        Uri uri = Uri.parse(link2);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void visitYoutube3rd() {
        Uri uri = Uri.parse(link3);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void visitYoutube4() {
        Uri uri = Uri.parse(link4);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void visitYoutube5() {
        Uri uri = Uri.parse(link5);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void visitYoutube6() {
        Uri uri = Uri.parse(link6);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void visitYoutube7() {
        Uri uri = Uri.parse(link7);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void visitYoutube8() {
        Uri uri = Uri.parse(link8);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void visitYoutube9() {
        Uri uri = Uri.parse(link9);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void visitYoutube10() {
        Uri uri = Uri.parse(link10);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void visitYoutube11() {
        Uri uri = Uri.parse(link11);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * The thirteenth link, opened at count 12 while the 35-second click timer runs.
     */
    public void visitYoutube12() {
        Uri uri = Uri.parse(link12);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }


}
