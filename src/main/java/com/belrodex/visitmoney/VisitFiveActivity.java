/*
 * Runs a round of thirteen timed link visits that credit coins, with waiting periods between
 * rounds and between link submissions. A tap on the watch button goes through watchbtnwork, which
 * starts a timer and then opens the link that matches watchcount. When the timer ends, its
 * onFinish adds the reward and advances watchcount, saving both to SharedPreferences. The
 * thirteenth visit uses countdownforclick instead, which also calls waitforspin to store a
 * lock-until time. onResume reloads the count and balances, resets a finished round once the lock
 * has passed, and fetches rewards, timer lengths and links from the Firebase Realtime Database.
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

public class VisitFiveActivity extends AppCompatActivity {


    /**
     * Length of each regular visit timer in milliseconds, read from CownDownTime; it stays 0 until
     * the database callback in onResume has run.
     */
    int count_time;

    CountDownTimer countDownTimer;
    Button watchVideo;
    private TextView watcchSerial;
    private TextView setTime;
    private TextView blance;
    /**
     * In-memory copy of the stored point balance; onResume loads it and each finished timer adds
     * to it before writing it back.
     */
    int coincount;

    TextView blancepoint, blancedolar;
    EditText etLink;
    Button SubmitLink;


    /**
     * Minutes that link submitting stays locked after a successful submit, read from
     * Link_Submit_Brake_Time.
     */
    int SubmitBraketime;

    /**
     * Position in the round: 0 to 12 selects the next link to open, and 13 marks a finished round
     * that onResume resets to 0 once the break has passed.
     */
    int watchcount;
    /**
     * Minutes that watching stays locked after the thirteenth visit, read from Break_time.
     */
    int brakeTime;

    /**
     * Reward for the thirteenth visit of a round, read from click_coin.
     */
    int coinClick;

    int addChange;

    /**
     * Reward for each of the first twelve visits, read from View_point.
     */
    int coin;
    /**
     * True from a timer's first tick until its finish; onResume and onBackPressed check it to
     * cancel a timer that is still counting.
     */
    boolean isRunning = false;

    /**
     * link is opened when watchcount is 0, and link1 to link12 are opened when watchcount is 1 to
     * 12.
     */
    String link, link1, link2, link3, link4, link5, link6, link7, link8, link9, link10, link11, link12;


    CountdownView mCountdownView;

    private TextView ok_btn;
    AlertDialog.Builder mBuilder;

    View mView;
    ImageView giftbox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_five);

        watchVideo = findViewById(R.id.watch_btn);
         watcchSerial = findViewById(R.id.watchSeria);
        setTime = findViewById(R.id.set_time);
        blancepoint = findViewById(R.id.blancepoint);
        blancedolar = findViewById(R.id.blancedolar);
        etLink = findViewById(R.id.etlink);

        SubmitLink  = findViewById(R.id.submitLink);

        // Submitting is gated by its own lock, stored in preferences separate from the watch lock.
        SubmitLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock is stored as an epoch-millisecond string; with nothing stored, the
                // default "0" lets any current time pass the check below.
                long Dis = Long.parseLong(getSharedPreferences("submitlink5", MODE_PRIVATE).getString("submitlink5", "0"));
                long al_time = System.currentTimeMillis();

                if(al_time>Dis)
                {
                    if (TextUtils.isEmpty(etLink.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "Please Enter the Link nd Again Try", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Your Link  Submit  Successful", Toast.LENGTH_SHORT).show();
                        // The lock is stored only after a non-empty entry, so an empty attempt
                        // does not start the wait.
                        waitForSubmit();
                    }

                }
                else
                {
                    // A fresh dialog is built on every locked tap, and the shared mView,
                    // mCountdownView and ok_btn fields are overwritten each time.
                    mBuilder = new AlertDialog.Builder(VisitFiveActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer,null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    ok_btn = mView.findViewById(R.id.ok_btn);

                    // Counts down the time the lock has left: with the lock at 1,000,000 ms and
                    // the current time at 940,000 ms, it shows 60 seconds.
                    mCountdownView.start(Dis-al_time);

                    mBuilder.setView(mView);
                    final AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);


                    dialog.show();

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
            // Uses the same lock scheme under the watch key, which waitforspin writes at the end
            // of a round.
            long Dis = Long.parseLong(getSharedPreferences("watchvisit5", MODE_PRIVATE).getString("watchvisit5", "0"));
            long al_time = System.currentTimeMillis();

            if (al_time > Dis) {
                // link is only assigned by the database callback, so this check also blocks taps
                // before the reward, timer length and links have loaded; a finished round with a
                // count of 13 does nothing.
                if (watchcount >= 0 && watchcount <= 12 && link != null) {
                    watchbtnwork();
                }
            } else {
                mBuilder = new AlertDialog.Builder(VisitFiveActivity.this);
                mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                mCountdownView = mView.findViewById(R.id.ll);
                ok_btn = mView.findViewById(R.id.ok_btn);

                mCountdownView.start(Dis - al_time);

                mBuilder.setView(mView);
                final AlertDialog dialog = mBuilder.create();
                dialog.setCancelable(true);


                dialog.show();

                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // While the watch lock is active, the OK button leaves for HomeActivity
                        // instead of only closing the dialog.
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                        finish();
                        dialog.dismiss();
                    }
                });

            }

        });


    }


    /**
     * Starts the timer for the current watchcount and opens the matching link two seconds later.
     * Only one branch runs per call, because watchcount changes only in a timer's onFinish, after
     * this method has returned. onResume cancels a running timer, so the reward is credited only
     * if the timer ends before the user comes back to this screen.
     */
    void watchbtnwork() {

        if (watchcount == 0) {
            countdown();


            // new Handler() binds to the main thread's looper here, so the link opens on the UI
            // thread 2000 ms later while the timer is already counting.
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

        // The last visit of a round uses the click reward and starts the break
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
     * Runs a count_time ms timer that keeps the watch button disabled while it ticks. On finish it
     * adds coin to the balance, advances watchcount by one and saves both.
     */
    public void countdown() {
        countDownTimer = new CountDownTimer(count_time, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division shows only whole seconds, so 19,600 ms left shows "19".
                String Time = String.valueOf(millisUntilFinished / 1000);


                Toast.makeText(VisitFiveActivity.this, Time, Toast.LENGTH_SHORT).show();

                watchVideo.setEnabled(false);
                watchVideo.setClickable(false);
                isRunning = true;
            }

            public void onFinish() {


                isRunning = false;

                setTime.setText("00");
                watchVideo.setEnabled(true);
                watchVideo.setClickable(true);
                coincount = coincount + coin;
                watchcount = watchcount + 1;
                String Coin = String.valueOf(coincount);
                String Count = String.valueOf(watchcount);
                // The point and the count are saved in two separate apply() calls; apply updates
                // the in-memory values at once, so the read below already sees the new count.
                SharedPreferences pointResutl = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                SharedPreferences.Editor login = pointResutl.edit();
                login.putString("point", Coin);
                login.apply();


                SharedPreferences pointResult = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                SharedPreferences.Editor watchResult = pointResult.edit();
                watchResult.putString("scratchcount", Count);
                watchResult.apply();

                String watchResult12 = getSharedPreferences("sajjidMoney", MODE_PRIVATE).getString("scratchcount", "");

                // After the fourth visit watchcount is 4, which shows as "4/13".
                watcchSerial.setText(watchResult12 + "/13");

                Toast.makeText(VisitFiveActivity.this, " You Win " + coin + " Coin ", Toast.LENGTH_SHORT).show();


            }
        }.start();
    }


    /**
     * Fixed 35,000 ms timer for the last visit of a round. On finish it stores the watch lock
     * first, then adds coinClick, moves watchcount from 12 to 13 and saves both values in a single
     * edit.
     */
    void countdownforclick() {

        countDownTimer = new CountDownTimer(35000, 1000) {
            public void onTick(long millisUntilFinished) {


                String Time = String.valueOf(millisUntilFinished / 1000);

                Toast.makeText(VisitFiveActivity.this, Time, Toast.LENGTH_SHORT).show();

                watchVideo.setEnabled(false);
                watchVideo.setClickable(false);
                isRunning = true;
            }

            public void onFinish() {


                isRunning = false;

                // The lock is computed when this timer ends, so the break is counted from the end
                // of the last visit.
                waitforspin();

                setTime.setText("00");
                watchVideo.setEnabled(true);
                watchVideo.setClickable(true);
                // A balance of 120 with coinClick of 15 gives 135, which is saved as "135".
                int finalcoin = coincount + coinClick;

                int watchFinalcount = watchcount + 1;


                String Coin = String.valueOf(finalcoin);
                String Count = String.valueOf(watchFinalcount);


                SharedPreferences pointResult = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                SharedPreferences.Editor watchResult = pointResult.edit();
                watchResult.putString("scratchcount", Count);
                watchResult.putString("point", Coin);
                watchResult.apply();
                coincount = finalcoin;
                watchcount = watchFinalcount;
                watcchSerial.setText(Count + "/13");



                Toast.makeText(VisitFiveActivity.this, " You Win " + coinClick + " Coin ", Toast.LENGTH_SHORT).show();


            }
        }.start();
    }


    // Stores the time (in millis) until which watching is locked
    public void waitforspin() {

        // The product is computed in int before it is widened to long, so brakeTime must stay
        // under 35,792 minutes; a value of 30 adds 1,800,000 ms to the current time.
        long add_time = brakeTime *60*1000;
        long updateTime = add_time + System.currentTimeMillis();
        SharedPreferences scratchcard = getSharedPreferences("watchvisit5", MODE_PRIVATE);
        SharedPreferences.Editor scr = scratchcard.edit();
        scr.putString("watchvisit5", updateTime + "");
        // commit() writes synchronously, so the lock is saved before onFinish goes on to credit
        // the reward.
        scr.commit();

    }


    // Stores the time (in millis) until which link submitting is locked
    public void waitForSubmit() {

        // A value of 10 adds 600,000 ms to the current time; as in waitforspin, the int product
        // limits SubmitBraketime to under 35,792 minutes.
        long add_time = SubmitBraketime *60*1000;
        long updateTime = add_time + System.currentTimeMillis();
        SharedPreferences scratchcard = getSharedPreferences("submitlink5", MODE_PRIVATE);
        SharedPreferences.Editor scr = scratchcard.edit();
        scr.putString("submitlink5", updateTime + "");
        scr.commit();

    }



    /**
     * Restores the visit count and both balances from preferences, then resets the round or
     * enforces the watch lock. It also starts one database read for this section's settings and
     * cancels any timer still counting.
     */
    @Override
    protected void onResume() {

        // Reads the visit count that the timers' onFinish methods write.
        String scratchcount = getSharedPreferences("sajjidMoney", MODE_PRIVATE).getString("scratchcount", "");
        watcchSerial.setText(scratchcount + "/13");
        watchcount = Integer.parseInt(scratchcount);

        String dolar = getSharedPreferences("sajjidMoney", MODE_PRIVATE).getString("Dolar", "");
        // "#.##" keeps at most two decimals and drops trailing zeros, so 3.10 shows as "3.1" and
        // 3.0 as "3".
        DecimalFormat formatter = new DecimalFormat("#.##");
        double amountInDouble = Double.parseDouble(dolar);
        String a = formatter.format(amountInDouble);
        blancedolar.setText(a + "৳");



        long Dis = Long.parseLong(getSharedPreferences("watchvisit5", MODE_PRIVATE).getString("watchvisit5", "0"));
        long al_time = System.currentTimeMillis();

        // The round resets only after the break has passed: a count of 13 with an expired lock
        // becomes 0, while a lower count carries over, so an interrupted round resumes where it
        // stopped.
        if (al_time > Dis) {


            if (watchcount == 13 || watchcount >= 13) {

                SharedPreferences pointResult = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                SharedPreferences.Editor login = pointResult.edit();
                login.putString("scratchcount", "0");
                login.apply();

                watchcount = Integer.parseInt(getSharedPreferences("sajjidMoney", MODE_PRIVATE).getString("scratchcount", ""));


            } else {

                watchcount = Integer.parseInt(getSharedPreferences("sajjidMoney", MODE_PRIVATE).getString("scratchcount", ""));

            }


        } else {
            mBuilder = new AlertDialog.Builder(VisitFiveActivity.this);
            mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
            mCountdownView = mView.findViewById(R.id.ll);
            ok_btn = mView.findViewById(R.id.ok_btn);

            mCountdownView.start(Dis - al_time);

            mBuilder.setView(mView);
            final AlertDialog dialog = mBuilder.create();
            // The dialog cannot be cancelled, so during the break the only way out is the OK
            // button, which leaves for HomeActivity.
            dialog.setCancelable(false);


            dialog.show();

            ok_btn.setOnClickListener(view -> {


                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            });
        }


        String Coin = getSharedPreferences("sajjidMoney", MODE_PRIVATE).getString("point", "");
        blancepoint.setText(Coin);
        coincount = Integer.parseInt(Coin);

        // The read is asynchronous, so the fields below are assigned later on the main thread,
        // after onResume has returned.
        DatabaseReference db = FirebaseDatabase.getInstance().getReference("Part_Five_Visit_Control");


        db.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                // Concatenating with "" turns each value into a String, and a missing child
                // becomes the text "null"; this is why the link fields are never null once this
                // callback has run.
                String viewPoint = "" + snapshot.child("View_point").getValue();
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

                String BrakeTime = "" + snapshot.child("Link_Submit_Brake_Time").getValue();

                SubmitBraketime = Integer.parseInt(BrakeTime);

                String coinClickCount = "" + snapshot.child("click_coin").getValue();
                coinClick = Integer.parseInt(coinClickCount);

                String Breaktime = "" + snapshot.child("Break_time").getValue();
                brakeTime = Integer.parseInt(Breaktime);

                // CountDownTimer takes its duration in milliseconds, so this value is read as
                // milliseconds.
                String Time = "" + snapshot.child("CownDownTime").getValue();

                count_time = Integer.parseInt(Time);





            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        // Coming back from the opened link while the timer is still counting cancels it, so
        // onFinish never runs and that visit earns neither coins nor a count.
        if (isRunning) {
            countDownTimer.cancel();
            isRunning = false;
            watchVideo.setEnabled(true);
            watchVideo.setClickable(true);
        }
        super.onResume();
    }

    /**
     * Always returns to HomeActivity and finishes this screen; a running timer is cancelled, so
     * leaving in the middle of a visit loses that visit's reward.
     */
    @Override
    public void onBackPressed() {

        if (isRunning) {

            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            finish();
            countDownTimer.cancel();

        } else {

            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            finish();
        }


    }

    /**
     * Opens link in whichever app handles ACTION_VIEW for that URI; each visitYoutube method does
     * the same for its own link field.
     */
    public void visitYoutube00() {

        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);


    }

    /**
     * Opened when watchcount is 1, after the timer for that visit has started.
     */
    public void visitYoutube() {


        Uri uri = Uri.parse(link1);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    public void visitYoutube2nd() {

        Uri uri = Uri.parse(link2);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    public void visitYoutube3rd() {

        Uri uri = Uri.parse(link3);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    public void visitYoutube4() {

        Uri uri = Uri.parse(link4);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    public void visitYoutube5() {

        Uri uri = Uri.parse(link5);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);


    }

    public void visitYoutube6() {

        Uri uri = Uri.parse(link6);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    public void visitYoutube7() {

        Uri uri = Uri.parse(link7);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    public void visitYoutube8() {

        Uri uri = Uri.parse(link8);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    public void visitYoutube9() {

        Uri uri = Uri.parse(link9);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    public void visitYoutube10() {

        Uri uri = Uri.parse(link10);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    public void visitYoutube11() {

        Uri uri = Uri.parse(link11);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    /**
     * Opened when watchcount is 12, the last visit of a round, whose reward comes from
     * countdownforclick rather than countdown.
     */
    public void visitYoutube12() {

        Uri uri = Uri.parse(link12);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }
}
