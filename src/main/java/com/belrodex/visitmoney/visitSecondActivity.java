/*
 * Runs a screen that opens thirteen remotely configured video links in order and credits coins
 * after a countdown finishes for each one. Progress (`watchcount`) and the coin total (`point`)
 * are kept as strings in a shared preferences file. Two further preference files each hold an
 * epoch-millisecond deadline: one gates the watch button and one gates link submission. `onResume`
 * reloads progress and the balance, resets the round when its cooldown has passed, and fetches the
 * links, rewards and durations from the Firebase node `SecondPart`. `watchbtnwork` then picks a
 * link by `watchcount`, starts a timer and opens the link two seconds later; the timer's finish
 * credits the coins.
 */
package com.belrodex.visitmoney;

import android.content.Context;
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

public class visitSecondActivity extends AppCompatActivity {
    private TextView watcchSerial, setTime, ok_btn, blance;
    TextView blancepoint, blancedolar;
    EditText etLink;
    /**
     * `link` is opened at step 0 and `linkN` at step N, up to `link12` at step 12, giving thirteen
     * links in all; they are filled from the Firebase snapshot in `onResume`.
     */
    String link, link1, link2, link3, link4, link5, link6, link7, link8, link9, link10, link11, link12;
    Button watchVideo, SubmitLink;
    /**
     * Runtime copies of stored and remote values. `watchcount` (0 to 13) and `coincount` mirror
     * the preferences, while the rest come from Firebase: `count_time` is in milliseconds, and
     * `brakeTime` and `SubmitBraketime` are in minutes. Until the snapshot arrives they keep their
     * earlier values, which are zero on first creation.
     */
    int watchcount, coincount, count_time, coin, brakeTime, addChange, coinClick, SubmitBraketime;
    CountDownTimer countDownTimer;
    /**
     * True from the first tick until finish; `onResume` and `onBackPressed` use it to decide
     * whether `countDownTimer` must be cancelled.
     */
    boolean isRunning = false;
    ImageView giftbox;
    AlertDialog.Builder mBuilder;
    View mView;
    CountdownView mCountdownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_second);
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
                // The stored value is a deadline in epoch milliseconds written by `waitForSubmit`.
                // The default "0" means no deadline was ever set, so the check below passes.
                final SharedPreferences sharedPreferences = getSharedPreferences("submitlink2", Context.MODE_PRIVATE);
                String Texsend = sharedPreferences.getString("submitlink2", "0");
                long times = Long.parseLong(Texsend);
                long current = System.currentTimeMillis();
                // Submission is allowed only once the deadline has passed. Otherwise the dialog
                // shows the time left.
                if (current > times) {
                    if (TextUtils.isEmpty(etLink.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "Please Enter the Link nd Again Try", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Your Link  Submit  Successful", Toast.LENGTH_SHORT).show();
                        // A non-empty entry starts the submit cooldown. The next press within
                        // `SubmitBraketime` minutes shows the timer dialog instead.
                        waitForSubmit();
                    }
                } else {
                    mBuilder = new AlertDialog.Builder(visitSecondActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    ok_btn = mView.findViewById(R.id.ok_btn);
                    // `times - current` is the remaining wait in milliseconds. For example, a
                    // deadline 90000 ms ahead shows 1:30 counting down.
                    mCountdownView.start(times - current);
                    mBuilder.setView(mView);
                    AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();
                    // Here OK only closes the dialog and the user stays on this screen, unlike the
                    // watch cooldown dialogs, which go home.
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
            final SharedPreferences sharedPreferences = getSharedPreferences("watchvisit2", Context.MODE_PRIVATE);
            String Texsend = sharedPreferences.getString("watchvisit2", "0");
            // This reads the watch cooldown deadline written by `waitforspin` after the thirteenth
            // visit.
            long times = Long.parseLong(Texsend);
            long current = System.currentTimeMillis();

            if (current > times) {
                // Steps 0 to 12 are playable. At 13 the round is over, so nothing happens until
                // `onResume` resets the count after the cooldown.
                if (watchcount >= 0 && watchcount <= 12 && link != null) {
                    watchbtnwork();
                }
            } else {
                mBuilder = new AlertDialog.Builder(visitSecondActivity.this);
                mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                mCountdownView = mView.findViewById(R.id.ll);
                ok_btn = mView.findViewById(R.id.ok_btn);
                mCountdownView.start(times - current);
                mBuilder.setView(mView);
                AlertDialog dialog = mBuilder.create();
                dialog.setCancelable(true);
                dialog.show();
                // During the watch cooldown, OK leaves for `HomeActivity` and closes this screen.
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                        finish();
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Chooses the link for the current step: step 0 opens `link`, step 5 opens `link5`, and so on.
     * The timer starts first, so the button is disabled from its first tick, and the link opens
     * 2000 ms later. Steps 0 to 11 use `countdown` with the remote duration and reward. Step 12
     * uses `countdownforclick`, which ends the round.
     */
    void watchbtnwork() {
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
        // The last step uses a fixed 35-second timer, rewards `coinClick` instead of `coin`, and
        // starts the watch cooldown when it finishes.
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
     * Stores `now + SubmitBraketime` minutes as a millisecond string. For example, 30 minutes adds
     * 30*60*1000 = 1800000 ms. `commit` writes synchronously, so the next click sees the new
     * deadline.
     */
    public void waitForSubmit() {
        long current = System.currentTimeMillis();
        long waitTime = current + (SubmitBraketime * 60 * 1000);
        final SharedPreferences sharedPreferences = getSharedPreferences("submitlink2", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        myEdit.putString("submitlink2", waitTime + "");
        myEdit.commit();
    }

    public void countdown() {

        // Runs for `count_time` milliseconds and ticks once a second. With 20000 it shows toasts
        // from about 19 down to 1.
        countDownTimer = new CountDownTimer(count_time, 1000) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 14600 ms shows "14".
                String remaining = String.valueOf((millisUntilFinished / 1000));
                Toast.makeText(visitSecondActivity.this, remaining, Toast.LENGTH_SHORT).show();

                // The button is disabled on every tick, so it stays locked while the link is open.
                // `onFinish` or `onResume` re-enables it.
                watchVideo.setEnabled(false);
                watchVideo.setClickable(false);
                isRunning = true;
            }

            // Credits one visit. For example, `coincount` 100 with `coin` 5 becomes 105, and
            // `watchcount` 3 becomes 4, showing "4/13". It does not run if the timer is cancelled
            // by `onResume` or `onBackPressed`, so a visit interrupted that way earns nothing.
            public void onFinish() {
                isRunning = false;
                setTime.setText("00");
                watchVideo.setEnabled(true);
                watchVideo.setClickable(true);

                coincount += coin;
                watchcount++;
                final String planpoint = String.valueOf(coincount);
                String count = String.valueOf(watchcount);
                /*// save inside*/
                final SharedPreferences sharedPreferences = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE);
                SharedPreferences.Editor myEdit = sharedPreferences.edit();
                myEdit.putString("point", planpoint);
                myEdit.apply();
                 /*// save inside*/
                final SharedPreferences sharedPreference = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE);
                SharedPreferences.Editor myEditor = sharedPreference.edit();
                myEditor.putString("watchcount", count);
                myEditor.apply();
                final String times = sharedPreference.getString("watchcount", "");
                watcchSerial.setText(times + "/13");

                Toast.makeText(visitSecondActivity.this, " You Win " + coin + " Coin ", Toast.LENGTH_SHORT).show();

            }
        }.start();

    }

    /**
     * The final-step timer. Its length is fixed at 35000 ms instead of `count_time`, and its
     * reward is `coinClick`.
     */
    void countdownforclick() {

        countDownTimer = new CountDownTimer(35000, 1000) {
            public void onTick(long millisUntilFinished) {
                String seconds = String.valueOf(millisUntilFinished / 1000);
                Toast.makeText(visitSecondActivity.this, seconds, Toast.LENGTH_SHORT).show();
                watchVideo.setEnabled(false);
                watchVideo.setClickable(false);
                isRunning = true;
            }

            public void onFinish() {
                isRunning = false;
                // The watch cooldown is set before the totals are saved, so the round is locked
                // once this 13th visit is credited.
                waitforspin();
                setTime.setText("00");
                watchVideo.setEnabled(true);
                watchVideo.setClickable(true);

                // The count becomes 13 here, for example 12 + 1. The watch button check then
                // rejects further clicks, and `onResume` resets the count to 0 once the cooldown
                // has passed.
                int newCoin = coincount + coinClick;
                int newCount = watchcount + 1;
                final String planpoint = String.valueOf(newCoin);
                String myb = String.valueOf(newCount);
                final SharedPreferences sharedPreference = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE);
                SharedPreferences.Editor myEditor = sharedPreference.edit();
                myEditor.putString("watchcount", myb);
                myEditor.putString("point", planpoint);
                myEditor.apply();
                coincount = newCoin;
                watchcount = newCount;
                watcchSerial.setText(myb + "/13");
                Toast.makeText(visitSecondActivity.this, " You Win " + coinClick + " Coin ", Toast.LENGTH_SHORT).show();

            }
        }.start();

    }

    /**
     * Same scheme as `waitForSubmit`, but using `brakeTime` minutes and the file that the watch
     * button and `onResume` check. For example, 60 minutes gives a deadline of now + 3600000 ms.
     */
    public void waitforspin() {
        long current = System.currentTimeMillis();
        long waitTime = current + (brakeTime * 60 * 1000);
        final SharedPreferences sharedPreferences = getSharedPreferences("watchvisit2", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        myEdit.putString("watchvisit2", waitTime + "");
        myEdit.commit();
    }

    /**
     * Runs on first display and whenever the user returns from the opened link. It reloads stored
     * progress and the balance, applies the round cooldown, and refreshes the remote settings. It
     * also cancels a running timer, so returning before the countdown ends forfeits that visit's
     * coins.
     */
    @Override
    protected void onResume() {
        final SharedPreferences sharedPreference = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE);
        final String times = sharedPreference.getString("watchcount", "");
        watcchSerial.setText(times + "/13");
        // The stored count is a decimal string. `Integer.parseInt` throws if it is not a number.
        watchcount = Integer.parseInt(times);
        /*// show blance value*/
        SharedPreferences sharedPreferencedolar = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE);
        String text = sharedPreferencedolar.getString("Dolar", "");
        // Shows the stored money value with at most two decimals and no trailing zeros. For
        // example, "7.0" becomes "7" and "2.456" becomes "2.46", followed by the currency sign.
        DecimalFormat precision = new DecimalFormat("#.##");
        String dolar = precision.format(Double.parseDouble(text));
        blancedolar.setText(dolar + "৳");
        final SharedPreferences sharedPreferences = getSharedPreferences("watchvisit2", Context.MODE_PRIVATE);
        String Texsend = sharedPreferences.getString("watchvisit2", "0");
        long times1 = Long.parseLong(Texsend);

        long current = System.currentTimeMillis();
        // Once the watch deadline has passed, a finished round (count 13 or more) is reset to 0 in
        // storage and in memory. An unfinished round simply resumes from the stored count.
        if (current > times1) {
            if (watchcount >= 13) {
                final SharedPreferences sharedPreferences33 = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE);
                SharedPreferences.Editor myEdit = sharedPreferences33.edit();
                myEdit.putString("watchcount", "0");
                myEdit.apply();
                final String times33 = sharedPreferences33.getString("watchcount", "");
                // This reads back the "0" just stored; `apply` has already updated the in-memory
                // copy.
                watchcount = Integer.parseInt(times33);
            } else {
                final SharedPreferences sharedPreferences2 = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE);
                String times2 = sharedPreferences2.getString("watchcount", "");
                watchcount = Integer.parseInt(times2);
            }

        } else {

            // The round is still cooling down. The dialog counts down the remaining time.
            mBuilder = new AlertDialog.Builder(visitSecondActivity.this);
            mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
            mCountdownView = mView.findViewById(R.id.ll);
            ok_btn = mView.findViewById(R.id.ok_btn);
            mCountdownView.start(times1 - current);
            mBuilder.setView(mView);
            AlertDialog dialog = mBuilder.create();
            // The dialog cannot be dismissed by back or an outside tap. OK is the only way out,
            // and it returns home.
            dialog.setCancelable(false);
            dialog.show();
            ok_btn.setOnClickListener(view -> {
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                dialog.dismiss();
            });

        }

        //blance inside part
        SharedPreferences sa = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE);
        // The coin total is shown as stored and parsed into `coincount`, so the next reward adds
        // to the persisted value.
        String pointtext = sa.getString("point", "");
        blancepoint.setText(pointtext);
        coincount = Integer.parseInt(pointtext);

        /*// firebase connect*/
        FirebaseDatabase.getInstance().getReference("SecondPart").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Every value is read as `"" + getValue()`, so an absent child becomes the text
                // "null"; for the numeric ones, `parseInt` then throws. `View_point` is the
                // per-visit reward added by `countdown`.
                String viewPoint = "" + snapshot.child("View_point").getValue();
                coin = Integer.parseInt(viewPoint);
                // Each link is fetched again on every resume, so changes in the database take
                // effect the next time the screen is shown.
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
                //getting times value
                String Braketime = "" + snapshot.child("Link_Submit_Brake_Time").getValue();
                // Minutes used by `waitForSubmit`.
                SubmitBraketime = Integer.parseInt(Braketime);
                String clickCoin = "" + snapshot.child("click_coin").getValue();
                coinClick = Integer.parseInt(clickCoin);
                String breaktimes = "" + snapshot.child("Break_time").getValue();
                // Minutes used by `waitforspin` for the round cooldown. `CownDownTime` below is
                // the per-visit timer length in milliseconds.
                brakeTime = Integer.parseInt(breaktimes);
                String coountTime = "" + snapshot.child("CownDownTime").getValue();
                count_time = Integer.parseInt(coountTime);

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        // stop a running timer when coming back to this screen; that visit can be watched again
        if (isRunning) {
            countDownTimer.cancel();
            isRunning = false;
            watchVideo.setEnabled(true);
            watchVideo.setClickable(true);
        }
        super.onResume();
    }

    /**
     * Back always returns to `HomeActivity`. When a timer is running it is also cancelled, so its
     * `onFinish` does not credit coins or save progress after leaving.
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
     * Opens `link` with an ACTION_VIEW intent, so any app that handles the URI, such as a browser,
     * can show it. The other `visitYoutube` methods below do the same for `link1` through
     * `link12`.
     */
    public void visitYoutube00() {
        Uri webpage = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    public void visitYoutube() {
        Uri webpage = Uri.parse(link1);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    public void visitYoutube2nd() {
        Uri webpage = Uri.parse(link2);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    public void visitYoutube3rd() {
        Uri webpage = Uri.parse(link3);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    public void visitYoutube4() {
        Uri webpage = Uri.parse(link4);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    public void visitYoutube5() {
        Uri webpage = Uri.parse(link5);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    public void visitYoutube6() {
        Uri webpage = Uri.parse(link6);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    public void visitYoutube7() {
        Uri webpage = Uri.parse(link7);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    public void visitYoutube8() {
        Uri webpage = Uri.parse(link8);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    public void visitYoutube9() {
        Uri webpage = Uri.parse(link9);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    public void visitYoutube10() {
        Uri webpage = Uri.parse(link10);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    public void visitYoutube11() {
        Uri webpage = Uri.parse(link11);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    public void visitYoutube12() {
        Uri webpage = Uri.parse(link12);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }
}
