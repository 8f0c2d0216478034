/*
 * Shows the balance and points saved in the "sajjidMoney" preferences, sends the visit and redeem
 * buttons to their own screens, opens two links from the server, and converts points into balance.
 * onResume reads the App_Control node of Firebase Realtime Database once and stores the notice,
 * the two link strings and the conversion rate in fields. Two seconds after a tap, the exchange
 * button's delayed task reads those fields. Balance and points are kept in preferences as strings,
 * so every read parses them and every write stores String.valueOf of the new number.
 */
package com.belrodex.visitmoney;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;

public class HomeActivity extends AppCompatActivity {


    /**
     * Points taken off per conversion, from App_Control's Point_For_cobvirt; it stays 0 until the
     * Firebase read arrives.
     */
    int pointForConvert ;
    /**
     * Balance added per conversion; null until onDataChange runs, and the exchange task checks for
     * that before converting.
     */
    Double dolarGive;

    TextView notice;
    TextView blance,point;
    /**
     * Filled in onDataChange by concatenating "" with the child value, so a child that is absent
     * gives the text "null" rather than a null reference.
     */
    String noti,telegram,how_to_link;
    Button telegramb,exchange,Redeem,how;
    Button visit,visit2,visit3,visit4,visit5;
    /**
     * One dialog shared by the exchange click and its delayed task, which dismisses it on both
     * branches.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Redeem = findViewById(R.id.redeem);
        blance = findViewById(R.id.blancedolar);
        point = findViewById(R.id.blancepoint);
        telegramb = findViewById(R.id.telegramla);
        visit = findViewById(R.id.visit);
        exchange = findViewById(R.id.exchange);
        notice = findViewById(R.id.notice);
        how = findViewById(R.id.how);
        visit2 = findViewById(R.id.visit2);
        visit3 = findViewById(R.id.visit3);
        visit4 = findViewById(R.id.visit4);
        visit5 = findViewById(R.id.visit5);

        progressDialog = new ProgressDialog(this);

        // The balance is stored as a string under "Dolar" and shown with at most two decimals, for
        // example "12.5" as 12.5৳ and "3.456" as 3.46৳.
        SharedPreferences sharedPreferences = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE);
        String saveddolar = sharedPreferences.getString("Dolar","");
        DecimalFormat format = new DecimalFormat("#.##");
        Double d = Double.parseDouble(saveddolar);
        String toBeShown = format.format(d);
        blance.setText(toBeShown+"৳");

        // Each visit button starts its own activity and finishes this one, so this instance is not
        // left on the back stack.
        visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), VisitActivity.class));
                finish();
            }
        });
        visit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), visitSecondActivity.class));
                finish();
            }
        });

        visit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), VisitTharedActivity.class));
                finish();
            }
        });

        visit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), VisitFourActivity.class));
                finish();

            }
        });

        visit5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), VisitFiveActivity.class));
                finish();
            }
        });

        // Redeem works the same way, opening WithdrewActivity and finishing the home screen.
        Redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), WithdrewActivity.class));
                finish();
            }
        });

        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Points and balance are read at tap time, before the delay, so the conversion
                // adds to these values and not to anything saved during the two seconds.
                SharedPreferences sharedPreferences = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE);
                String serverpoint = sharedPreferences.getString("point","");


                Double dolarBlance = Double.parseDouble(sharedPreferences.getString("Dolar",""));

                progressDialog.setMessage("Convert....");
                // A dialog that cannot be cancelled blocks further taps while the delayed task is
                // pending.
                progressDialog.show();
                progressDialog.setCancelable(false);

                int serverpointforconvirt = Integer.parseInt(serverpoint);


                // The Runnable runs on the main thread after 2000 ms, so it may update the views
                // directly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // trade pointForConvert points for dolarGive balance when App_Control has arrived and more points than that are saved
                        if(dolarGive!=null&&pointForConvert<serverpointforconvirt){

                            // Example: a rate of 100 points for 5, with 250 points saved and a
                            // balance of 10, leaves 150 points and a balance of 15. Because the
                            // test is strict, exactly 100 saved points does not convert.
                            int Converpoint =  serverpointforconvirt-pointForConvert;

                             Double newDolar = dolarBlance+dolarGive;

                            String finaldolar = String.valueOf(newDolar);
                            String finalpoint = String.valueOf(Converpoint);

                            SharedPreferences sharedPreferences = getSharedPreferences("sajjidMoney",Context.MODE_PRIVATE);
                            SharedPreferences.Editor myEdit = sharedPreferences.edit();

                            // Points and balance are written with two separate apply() calls;
                            // apply updates the in-memory preferences at once, so the reads just
                            // below already see the new strings.
                            myEdit.putString("point",finalpoint);
                            myEdit.apply();

                            Toast.makeText(HomeActivity.this,"point Covirt Successful",Toast.LENGTH_SHORT).show();

                            SharedPreferences sharedPreferences2 = getSharedPreferences("sajjidMoney",Context.MODE_PRIVATE);
                            SharedPreferences.Editor myEdit2 = sharedPreferences2.edit();

                            myEdit2.putString("Dolar",finaldolar);
                            myEdit2.apply();

                            SharedPreferences sharedPreferences3 = getSharedPreferences("sajjidMoney",Context.MODE_PRIVATE);
                            String saveddolar = sharedPreferences3.getString("Dolar","");

                            SharedPreferences sharedPreferences4 = getSharedPreferences("sajjidMoney",Context.MODE_PRIVATE);
                            String savedpoint = sharedPreferences4.getString("point","");

                            // Points are shown as the raw saved string, while the balance goes
                            // through the same two-decimal format as in onCreate.
                            point.setText(savedpoint);

                            DecimalFormat format = new DecimalFormat("#.##");
                            Double d = Double.parseDouble(saveddolar);
                            String toBeShown = format.format(d);
                            blance.setText(toBeShown+"৳");

                            progressDialog.dismiss();

                            MDToast.makeText(HomeActivity.this, "point Covirt Successful", MDToast.LENGTH_SHORT).show();

                        }else {
                            // With no rate loaded or too few points, only the displays are
                            // refreshed from preferences and the dialog is closed, with no
                            // message.
                            SharedPreferences sharedPreferences3 = getSharedPreferences("sajjidMoney",Context.MODE_PRIVATE);
                            String saveddolar = sharedPreferences3.getString("Dolar","");
                            DecimalFormat format = new DecimalFormat("#.##");
                            Double d = Double.parseDouble(saveddolar);
                            String toBeShown = format.format(d);

                            SharedPreferences sharedPreferences4 = getSharedPreferences("sajjidMoney",Context.MODE_PRIVATE);
                            String savedpoint = sharedPreferences4.getString("point","");

                            point.setText(savedpoint);

                            blance.setText(toBeShown+"৳");
                            progressDialog.dismiss();

                        }

                    }
                },2000);


            }
        });

        telegramb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard only applies before the first Firebase read; after it, the field
                // holds a string even when the child is absent.
                if (telegram == null) return;
                Uri uri = Uri.parse(telegram);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });


        how.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (how_to_link == null) return;
                Uri uri = Uri.parse(how_to_link);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on every return to the foreground: it refreshes the points text and issues a new
     * single-value Firebase read, so the notice, links and rate are re-fetched each time.
     */
    @Override
    protected void onResume() {

        SharedPreferences sharedPreferences = getSharedPreferences("sajjidMoney",Context.MODE_PRIVATE);
        String shsredpoint = sharedPreferences.getString("point","");

        point.setText(shsredpoint);

        FirebaseDatabase.getInstance().getReference("App_Control").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // String concatenation accepts whatever type the database stores for each child.
                noti = ""+snapshot.child("notice").getValue();
                notice.setText(noti);

                telegram = ""+snapshot.child("Telegram_group").getValue();
                how_to_link = ""+snapshot.child("How_to_Work_link").getValue();

                // Both rate values are turned into text and then parsed, so a number or a numeric
                // string in the database gives the same result.
                String ts = ""+snapshot.child("Point_For_cobvirt").getValue();
                pointForConvert = Integer.parseInt(ts);

                String dol = ""+snapshot.child("Dolar_For_Convirt").getValue();
                dolarGive = Double.parseDouble(dol);
            }

            // On failure nothing is changed, so the fields keep their earlier values, and if
            // dolarGive is still null the exchange takes the no-conversion branch.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        super.onResume();
    }

}
