/*
 * Runs a timed visit-and-earn sequence of thirteen links, with cooldowns kept on the device. The
 * links, coin rewards, timer length and break lengths are read from Firebase on each onResume. The
 * step counter, point balance and cooldown deadlines live in SharedPreferences as strings. Tapping
 * the watch button picks the link for the current step, starts a countdown and opens that link two
 * seconds later; when the countdown finishes, the reward is added and the step advances. The
 * thirteenth step also sets a break deadline, and the submit button has its own deadline, and each
 * is checked against the clock before its action runs.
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DecimalFormat;

public class VisitTharedActivity extends AppCompatActivity {


    Button watchVideo,SubmitLink;
    /**
     * Index of the current step, 0 to 13. It is loaded from the "spincount" preference in onResume
     * and advanced only in the timers' onFinish callbacks.
     */
    int watchcount;
    private TextView blance;
    TextView blancepoint;
    TextView blancedolar;
    /**
     * In-memory copy of the "point" preference. It is loaded in onResume, and each finished
     * countdown adds to it and writes it back.
     */
    int coincount;
    private TextView watcchSerial;
    private TextView setTime;
    /**
     * Holds only the most recently started timer, so onResume and onBackPressed can cancel it
     * while isRunning is true.
     */
    CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds for steps 0 to 11, taken straight from the Firebase
     * "CownDownTime" value and passed to CountDownTimer unchanged.
     */
    int count_time ;
    AlertDialog.Builder mBuilder;
    View mView;
    private TextView ok_btn;
    /**
     * Coins awarded per finished step 0 to 11; the final step uses coinClick instead.
     */
    int coin;
    /**
     * Targets for steps 0 to 12: link serves step 0 and linkN serves step N. They stay null until
     * the Firebase read in onResume assigns them.
     */
    String link,link1,link2,link3,link4,link5,link6,link7,link8,link9,link10,link11,link12;
    int addChange;
    EditText etLink;

    CountdownView mCountdownView;
    /**
     * True from the first tick until onFinish, and cleared in onResume when a running timer is
     * cancelled there.
     */
    boolean isRunning=false;
    /**
     * SubmitBraketime and brakeTime are in minutes and become millisecond deadlines in
     * waitForSubmit and waitforspin; coinClick is the reward for the final step.
     */
    int SubmitBraketime,coinClick,brakeTime;

    ImageView giftbox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_thared);


        watchVideo = findViewById(R.id.watch_btn);
        watcchSerial = findViewById(R.id.watchSeria);
        setTime = findViewById(R.id.set_time);
        blancepoint = findViewById(R.id.blancepoint);
        blancedolar = findViewById(R.id.blancedolar);
        etLink = findViewById(R.id.etlink);
        SubmitLink = findViewById(R.id.submitLink);
        SubmitLink.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // The submit cooldown is an absolute epoch-millisecond deadline stored as a
                // string. The default "0" means a first-time user is always past it.
                SharedPreferences sh = getSharedPreferences("submitlink3", MODE_PRIVATE);
                long waitUntil = Long.parseLong(sh.getString("submitlink3", "0"));

                long now = System.currentTimeMillis();
                if (now > waitUntil) {
                    if (TextUtils.isEmpty(etLink.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "Please Enter the Link nd Again Try", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Your Link  Submit  Successful", Toast.LENGTH_SHORT).show();
                        // The entered text only decides between the two toasts here; a successful
                        // submit just pushes the deadline SubmitBraketime minutes ahead.
                        waitForSubmit();


                    }
                } else {

                    // Inside the cooldown, the dialog counts down the remaining time. For example,
                    // a deadline 90000 ms after now starts the view at 1 minute 30 seconds.
                    mBuilder = new AlertDialog.Builder(VisitTharedActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    ok_btn = mView.findViewById(R.id.ok_btn);
                    mCountdownView.start(waitUntil - now);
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

            watchVideo.setOnClickListener(view -> {
                // Same deadline scheme as the submit button, under the "watchvisit3" key, which
                // waitforspin writes after the thirteenth step.
                SharedPreferences sh= getSharedPreferences("watchvisit3", MODE_PRIVATE);
                long waitUntil = Long.parseLong(sh.getString("watchvisit3", "0"));

                long now=System.currentTimeMillis();
                if (now>waitUntil){
                    // Because link is null until Firebase data arrives, taps made before the read
                    // completes do nothing, and a count of 13 is also ignored.
                    if (watchcount>=0&&watchcount<=12&&link!=null){
                        watchbtnwork();

                    }
                }else {
                    mBuilder = new AlertDialog.Builder(VisitTharedActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    ok_btn = mView.findViewById(R.id.ok_btn);
                    mCountdownView.start(waitUntil-now);
                    mBuilder.setView(mView);
                    final AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();
                    ok_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Leaving the cooldown dialog through OK closes this screen and
                            // returns to HomeActivity, unlike the submit dialog, which only
                            // dismisses itself.
                            Intent intent =new Intent(getApplicationContext(),HomeActivity.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();

                        }
                    });

                }

            });

    }

    /**
     * Only one branch can match per call, because watchcount changes only later, in a timer
     * callback. Each branch starts the countdown first and then opens the step's link after 2000
     * ms. For example, watchcount 5 starts countdown() and opens link5 two seconds later.
     */
    void watchbtnwork(){
        if (watchcount==0){
            countdown();
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visitYoutube00();
                }
            },2000);

        }
        if (watchcount==1){
            countdown();
            Handler handlert=new Handler();
            handlert.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visitYoutube();
                }
            },2000);

        } if (watchcount==2){
            countdown();
            Handler handlert=new Handler();
            handlert.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visitYoutube2nd();
                }
            },2000);

        } if (watchcount==3){
            countdown();
            Handler handlerrt=new Handler();
            handlerrt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visitYoutube3rd();
                }
            },2000);

        } if (watchcount==4){
            countdown();
            Handler handlert4=new Handler();
            handlert4.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visitYoutube4();
                }
            },2000);

        } if (watchcount==5){
            countdown();
            Handler handlert5=new Handler();
            handlert5.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visitYoutube5();
                }
            },2000);

        } if (watchcount==6){
            countdown();
            Handler handlert6=new Handler();
            handlert6.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visitYoutube6();
                }
            },2000);

        } if (watchcount==7){
            countdown();
            Handler handlert7=new Handler();
            handlert7.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visitYoutube7();
                }
            },2000);

        } if (watchcount==8){
            countdown();
            Handler handlert8=new Handler();
            handlert8.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visitYoutube8();
                }
            },2000);

        } if (watchcount==9){
            countdown();
            Handler handlert9=new Handler();
            handlert9.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visitYoutube9();
                }
            },2000);

        } if (watchcount==10){
            countdown();
            Handler handlertynu=new Handler();
            handlertynu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visitYoutube10();
                }
            },2000);

        } if (watchcount==11){
            countdown();
            Handler handlertt=new Handler();
            handlertt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visitYoutube11();
                }
            },2000);

        }
        // The last step uses the fixed 35-second timer, which also starts the long break when it
        // finishes.
        if (watchcount==12){
            countdownforclick();
            Handler handlertt=new Handler();
            handlertt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visitYoutube12();
                }
            },2000);
        }



    }



    /**
     * Runs while the user is away at the opened link. Each tick shows the remaining whole seconds
     * and keeps the watch button disabled. If onResume runs before the end, it cancels the timer,
     * so no reward is given for that step.
     */
    public void countdown() {

        countDownTimer = new CountDownTimer(count_time, 1000) {
            @Override
            public void onTick(long l) {
                String seconds = String.valueOf(l / 1000);
                Toast.makeText(VisitTharedActivity.this, seconds, Toast.LENGTH_SHORT).show();
                watchVideo.setEnabled(false);
                watchVideo.setClickable(false);
                isRunning =true;
            }

            @Override
            public void onFinish() {

                isRunning =false;
                setTime.setText("00");
                watchVideo.setEnabled(true);
                watchVideo.setClickable(true);
                // Example: with coincount 40, coin 5 and watchcount 3, this stores point "45" and
                // spincount "4", and the label reads "4/13".
                coincount = coincount + coin;
                watchcount = watchcount + 1;


                String point = String.valueOf(coincount);
                String count = String.valueOf(watchcount);

                SharedPreferences.Editor editor = getSharedPreferences("sajjidMoney", MODE_PRIVATE).edit();
                editor.putString("point", point);
                editor.apply();

                SharedPreferences.Editor editor2 = getSharedPreferences("sajjidMoney", MODE_PRIVATE).edit();
                editor2.putString("spincount", count);
                editor2.apply();


                // The label is refreshed from the stored string just written. apply() updates the
                // in-memory preferences at once, so the read sees the new count.
                SharedPreferences prefs = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                String savedCount = prefs.getString("spincount", "");
                watcchSerial.setText(savedCount + "/13");

                Toast.makeText(VisitTharedActivity.this, " You Win " + coin + " Coin ", Toast.LENGTH_SHORT).show();

            }

        }.start();

    }

    /**
     * Final-step timer, fixed at 35000 ms instead of count_time, awarding coinClick instead of
     * coin.
     */
    void countdownforclick() {

        countDownTimer = new CountDownTimer(35000, 1000) {
            @Override
            public void onTick(long l) {
                String seconds = String.valueOf(l / 1000);
                Toast.makeText(VisitTharedActivity.this, seconds, Toast.LENGTH_SHORT).show();
                watchVideo.setEnabled(false);
                watchVideo.setClickable(false);
                isRunning =true;
            }

            @Override
            public void onFinish() {
                isRunning =false;
                // The break deadline is stored before the reward, and commit() in waitforspin
                // writes it synchronously. This makes a later onResume or tap see the break even
                // if the rest of this callback fails.
                waitforspin();
                setTime.setText("00");
                watchVideo.setEnabled(true);
                watchVideo.setClickable(true);
                // New totals are computed first and written together in one editor. The fields are
                // updated only after the values are handed to the editor. Example: watchcount 12
                // becomes 13, shown as "13/13".
                int newCoin = coincount + coinClick;
                int newCount = watchcount + 1;
                String point = String.valueOf(newCoin);
                String count = String.valueOf(newCount);

                SharedPreferences.Editor editor2 = getSharedPreferences("sajjidMoney", MODE_PRIVATE).edit();
                editor2.putString("spincount", count);
                editor2.putString("point", point);
                editor2.apply();
                coincount = newCoin;
                watchcount = newCount;
                watcchSerial.setText(count + "/13");

                Toast.makeText(VisitTharedActivity.this, " You Win " + coinClick + " Coin ", Toast.LENGTH_SHORT).show();

            }

        }.start();

    }
    /**
     * Starts the break after the thirteenth step by storing an absolute deadline that the watch
     * button and onResume compare with the current time.
     */
    public void waitforspin(){
        // Example: brakeTime 30 gives 30*60*1000 = 1,800,000 ms, so the deadline is half an hour
        // from now.
        long waitUntil=System.currentTimeMillis()+brakeTime*60*1000;
        SharedPreferences.Editor editor = getSharedPreferences("watchvisit3", MODE_PRIVATE).edit();
        editor.putString("watchvisit3", ""+waitUntil);
        editor.commit();
    }
    /**
     * Same deadline calculation as waitforspin, using SubmitBraketime and the "submitlink3" key
     * read by the submit button.
     */
    public void waitForSubmit(){
        long waitUntil=System.currentTimeMillis()+SubmitBraketime*60*1000;
        SharedPreferences.Editor editor = getSharedPreferences("submitlink3", MODE_PRIVATE).edit();
        editor.putString("submitlink3", ""+waitUntil);
        editor.commit();
    }

    @Override
    protected void onResume() {

        // onResume expects "spincount", "Dolar" and "point" to already hold numeric strings,
        // because Integer.parseInt and Double.parseDouble throw on the empty default.
        SharedPreferences prefs = getSharedPreferences("sajjidMoney",MODE_PRIVATE);
        String savedCount = prefs.getString("spincount", "");
        watcchSerial.setText(savedCount +"/13");
        watchcount=Integer.parseInt(savedCount);

        SharedPreferences prefsp = getSharedPreferences("sajjidMoney",MODE_PRIVATE);
        String Dolar = prefsp.getString("Dolar", "");
        DecimalFormat df = new DecimalFormat("#.##");

        // The "#.##" pattern keeps at most two decimals, so a stored 12.3456 is shown as 12.35
        // followed by the currency sign.
        double dSerial = Double.parseDouble(Dolar);
        String formate = df.format(dSerial);
        blancedolar.setText(formate+"৳");

        SharedPreferences sh= getSharedPreferences("watchvisit3", MODE_PRIVATE);
        long waitUntil = Long.parseLong(sh.getString("watchvisit3", "0"));

        long now=System.currentTimeMillis();
        // Once the break deadline has passed, a count of 13 or more is reset to 0 so the sequence
        // starts again; a count below 13 is simply reloaded.
        if (now>waitUntil){
            if (watchcount==13){
                SharedPreferences.Editor editor2 = getSharedPreferences("sajjidMoney", MODE_PRIVATE).edit();
                editor2.putString("spincount", "0");
                editor2.apply();
                SharedPreferences prefsq = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                String spinUSerCount = prefsq.getString("spincount", "");
                watchcount=Integer.parseInt(spinUSerCount);
            }else if (watchcount<13){
                SharedPreferences prefsq = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                String spinUSerCount = prefsq.getString("spincount", "");
                watchcount=Integer.parseInt(spinUSerCount);
            }else {
                SharedPreferences.Editor editor2 = getSharedPreferences("sajjidMoney", MODE_PRIVATE).edit();
                editor2.putString("spincount", "0");
                editor2.apply();
                SharedPreferences prefsq = getSharedPreferences("sajjidMoney", MODE_PRIVATE);
                String spinUSerCount = prefsq.getString("spincount", "");
                watchcount=Integer.parseInt(spinUSerCount);
            }

        }else {
            // While the break is still running, this dialog cannot be cancelled, so the only way
            // out is OK, which goes to HomeActivity.
            mBuilder = new AlertDialog.Builder(VisitTharedActivity.this);
            mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
            mCountdownView = mView.findViewById(R.id.ll);
            ok_btn = mView.findViewById(R.id.ok_btn);
            mCountdownView.start(waitUntil-now);
            mBuilder.setView(mView);
            final AlertDialog dialog = mBuilder.create();
            dialog.setCancelable(false);
            dialog.show();
            ok_btn.setOnClickListener(view -> {

                Intent intent =new Intent(getApplicationContext(),HomeActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();

            });

        }




        // The balance is reloaded on every resume, so coincount always starts from the stored
        // value rather than from the value held before the pause.
        SharedPreferences pre = getSharedPreferences("sajjidMoney",MODE_PRIVATE);
        String Blance = pre.getString("point", "");
        blancepoint.setText(Blance);
        coincount=Integer.parseInt(Blance);


        FirebaseDatabase root = FirebaseDatabase.getInstance();
        DatabaseReference ref = root.getReference("TharedPart");
        // The read is asynchronous, and every value below is assigned only when the callback runs.
        // Until then, coin, count_time and the break times keep their previous values, which are 0
        // on first creation.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each child is turned into a string by concatenation before parsing; the numeric
                // children must hold whole numbers for Integer.parseInt.
                String coins = dataSnapshot.child("View_point").getValue() + "";
                coin=Integer.parseInt(coins);

                link= dataSnapshot.child("Youtube_Video_link").getValue()+"";
                link1= dataSnapshot.child("Youtube_Video_link_one").getValue()+"";
                link2= dataSnapshot.child("Youtube_Video_link_second").getValue()+"";
                link3= dataSnapshot.child("Youtube_Video_link_three").getValue()+"";
                link4= dataSnapshot.child("Youtube_Video_link_four").getValue()+"";
                link5= dataSnapshot.child("Youtube_Video_link_five").getValue()+"";
                link6= dataSnapshot.child("Youtube_Video_link_six").getValue()+"";
                link7= dataSnapshot.child("Youtube_Video_link_seven").getValue()+"";
                link8= dataSnapshot.child("Youtube_Video_link_eight").getValue()+"";
                link9= dataSnapshot.child("Youtube_Video_link_nine").getValue()+"";
                link10= dataSnapshot.child("Youtube_Video_link_ten").getValue()+"";
                link11= dataSnapshot.child("Youtube_Video_link_eleven").getValue()+"";
                link12= dataSnapshot.child("Youtube_Video_link_twelve").getValue()+"";

                String SubmitBraketimes = dataSnapshot.child("Link_Submit_Brake_Time").getValue() + "";
                SubmitBraketime = Integer.parseInt(SubmitBraketimes);

                String clickCoin = dataSnapshot.child("click_coin").getValue() + "";
                coinClick = Integer.parseInt(clickCoin);

                String BreakTimes = dataSnapshot.child("Break_time").getValue() + "";
                brakeTime = Integer.parseInt(BreakTimes);

                String coundDownTime = dataSnapshot.child("CownDownTime").getValue() + "";
                // This value is used as milliseconds by countdown(). For example, 20000 gives a
                // 20-second wait with a toast each second.
                count_time = Integer.parseInt(coundDownTime);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // can not get the Data from firebase database



            }
        });

        // Coming back before a countdown has finished drops it: the timer is cancelled, so
        // onFinish never runs, and the button is enabled again. If the user comes back after it
        // has ended, isRunning is already false.
        if (isRunning){
            countDownTimer.cancel();
            isRunning =false;
            watchVideo.setEnabled(true);
            watchVideo.setClickable(true);
        }

        super.onResume();

    }

    /**
     * Both branches go to HomeActivity and finish this screen; a running countdown is also
     * cancelled, so its reward is never added.
     */
    @Override
    public void onBackPressed() {
        if (isRunning){
            Intent intent =new Intent(getApplicationContext(),HomeActivity.class);
            startActivity(intent);
            finish();
            countDownTimer.cancel();

        }else {
            Intent intent =new Intent(getApplicationContext(),HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }


    //opan youtubelink Start
    public void visitYoutube00() {

        // Each visit method opens its stored link with ACTION_VIEW, letting the system pick an app
        // for the URI. The methods differ only in which link field they read.
        Uri uri= Uri.parse(link);
        Intent i=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);

    }
    public void visitYoutube() {

        Uri uri= Uri.parse(link1);
        Intent i=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);

    }
    public void visitYoutube2nd() {

        Uri uri= Uri.parse(link2);
        Intent i=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);

    }
    public void visitYoutube3rd() {

        Uri uri= Uri.parse(link3);
        Intent i=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);

    }

    public void visitYoutube4() {

        Uri uri= Uri.parse(link4);
        Intent i=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);

    }

    public void visitYoutube5() {
        Uri uri= Uri.parse(link5);
        Intent i=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);
    }

    public void visitYoutube6() {
        Uri uri= Uri.parse(link6);
        Intent i=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);
    }

    public void visitYoutube7() {
        Uri uri= Uri.parse(link7);
        Intent i=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);
    }
    public void visitYoutube8() {
        Uri uri= Uri.parse(link8);
        Intent i=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);
    }
    public void visitYoutube9() {
        Uri uri= Uri.parse(link9);
        Intent i=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);
    }
    public void visitYoutube10() {
        Uri uri= Uri.parse(link10);
        Intent i=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);
    }
    public void visitYoutube11() {
        Uri uri= Uri.parse(link11);
        Intent i=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);
    }
    public void visitYoutube12() {
        Uri uri= Uri.parse(link12);
        Intent i=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);
    }

}
