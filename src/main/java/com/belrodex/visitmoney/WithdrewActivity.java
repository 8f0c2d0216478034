/*
 * Lets a user request a payout of a balance kept in the "sajjidMoney" preferences, through a
 * method picked in a spinner. onResume loads that balance and reads a notice and two minimum
 * amounts once from the "App_Control" database node. The spinner listener turns the picked row
 * into a database key and its minimum. The submit button checks the inputs, then after a
 * three-second dialog calls changeData, which lowers the stored balance and passes on to addData
 * to write a pending request. The spinner and the database read both set minimumWithdrew, so
 * whichever of the two comes last decides its value.
 */
package com.belrodex.visitmoney;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WithdrewActivity extends AppCompatActivity {
    Spinner spinner;

    TextView blance,notice,pointBlance;
    /**
     * Set only in onResume and compared with the entered amount on submit; changeData re-reads the
     * preferences instead of using this field.
     */
    double db_blance;
    String select_method;
    String Minimum_Withdrew_Db,Minimum_Recharge_Db;
    String account;
    String amount,payMethod;
    EditText etaccount;
    EditText etamount;
    ProgressDialog progressDialog;
    Button submit;
    /**
     * Minimum for the picked method, kept as text; it stays null until a method row is picked, or
     * while the App_Control read has not arrived, and submit treats null as no method chosen.
     */
    String  minimumWithdrew;
    ArrayList<String> paymentMmethod = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrew);
        progressDialog = new ProgressDialog(this);



        spinner = findViewById(R.id.spMethod);
        notice = findViewById(R.id.notice);
        submit = findViewById(R.id.Submit);
        etaccount = findViewById(R.id.Account);
        etamount = findViewById(R.id.amount);
        pointBlance = findViewById(R.id.pointblance);






        // The adapter wraps this same list, so the rows added below show up once
        // notifyDataSetChanged is called.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(WithdrewActivity.this,
                android.R.layout.simple_spinner_item, paymentMmethod);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Row 0 is a prompt, and positions 1 to 8 match the Index branches in the listener, so any
        // change to this order must be made there too.
        paymentMmethod.add("Select payment Method");
        paymentMmethod.add("Bkash");
        paymentMmethod.add("Nagad");
        paymentMmethod.add("G Cash");
        paymentMmethod.add("Recharge");
        paymentMmethod.add("PayPal");
        paymentMmethod.add("Paytm");
        paymentMmethod.add("Pubg UC");
        paymentMmethod.add("FF Diamond");
        adapter.notifyDataSetChanged();


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // select_method keeps the shown text so onClick can compare it with the prompt;
                // position 0 matches no branch, so an earlier payMethod and minimum stay set but
                // submit is still blocked.
                select_method =  parent.getSelectedItem().toString();
                int Index = parent .getSelectedItemPosition();

                // payMethod is the database key and can differ from the label, e.g. "G Cash"
                // becomes "G_Cash"; only Recharge at position 4 uses the recharge minimum.
                if(Index == 1){
                    payMethod="Bkash";
                    minimumWithdrew = Minimum_Withdrew_Db;
                }
                if(Index == 2){
                    payMethod="Nagad";
                    minimumWithdrew = Minimum_Withdrew_Db;
                }
                if(Index == 3){
                    payMethod="G_Cash";
                    minimumWithdrew = Minimum_Withdrew_Db;
                }

                if(Index == 4){
                    payMethod="Recharge";
                    minimumWithdrew = Minimum_Recharge_Db;
                }
                if(Index == 5){
                    payMethod="Paypal";
                    minimumWithdrew = Minimum_Withdrew_Db;
                }
                if(Index == 6){
                    payMethod="Paytm";
                    minimumWithdrew = Minimum_Withdrew_Db;
                }

                if(Index == 7){
                    payMethod="Pubg_Uc";
                    minimumWithdrew = Minimum_Withdrew_Db;
                }

                if(Index == 8){
                    payMethod="ff_Diamond";
                    minimumWithdrew = Minimum_Withdrew_Db;
                }

                MDToast.makeText(WithdrewActivity.this,select_method,Toast.LENGTH_SHORT).show();





            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


                String adminpayment=parent.getSelectedItem().toString();

                Toast.makeText(WithdrewActivity.this, adminpayment,Toast.LENGTH_SHORT).show();


            }
        });


        //submit action start


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 account = etaccount.getText().toString();
                 amount = etamount.getText().toString();

                 // The checks run in this order so each parse gets a set value: method, then empty
                 // fields, then the minimum, then the balance. For example, a minimum of "50" with
                 // an amount of "30" stops at the next branch and shows "Minimum Withdrew Amount
                 // 50".
                 if (select_method.equals("Select payment Method")||minimumWithdrew==null){
                    MDToast.makeText(WithdrewActivity.this,"Select Payment Method",Toast.LENGTH_SHORT).show();
                }
                else if (account.isEmpty()||amount.isEmpty()) {

                    MDToast.makeText(WithdrewActivity.this,"Enter Your payment info And amount ",Toast.LENGTH_SHORT).show();

                } else if(Double.parseDouble(amount)<Double.parseDouble(minimumWithdrew)) {
                    MDToast.makeText(WithdrewActivity.this,"Minimum Withdrew Amount "+minimumWithdrew,Toast.LENGTH_SHORT).show();



                }else if (db_blance<Double.parseDouble(amount)) {
                    MDToast.makeText(WithdrewActivity.this,"Don't Have enough Balance "+pointBlance.getText(),Toast.LENGTH_SHORT).show();



                } else {



                    // The dialog cannot be cancelled, so it stays up until the Runnable runs
                    // changeData on the main thread 3000 ms later.
                    progressDialog.setMessage("processing......");
                    progressDialog.show();
                    progressDialog.setCancelable(false);


                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            changeData();
                            progressDialog.dismiss();

                        }
                    }, 3000);




                }
            }
        });




    }




    /**
     * Starts HomeActivity before the default back handling closes this screen.
     */
    @Override
    public void onBackPressed() {


        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        super.onBackPressed();
    }


    @Override
    protected void onResume() {


        // The balance is kept as a string under "Dolar" and read twice, once as a number for
        // checks and once for display; "#.##" drops trailing zeros, so 12.0 shows as "12" and 12.5
        // as "12.5".
        String mount = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE).getString("Dolar", "");


        db_blance = Double.parseDouble(mount);


        String pt = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE).getString("Dolar", "");
        String prt = new DecimalFormat("#.##").format(Double.parseDouble(pt));
        pointBlance.setText(prt+"৳");




        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("App_Control");


        // A single-value read fetches the node once for each resume and keeps no listener;
        // getValue() + "" turns an absent child into the text "null".
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String sId = dataSnapshot.child("withdraw_notice").getValue() + "";
                notice.setText(sId);


                 Minimum_Withdrew_Db = dataSnapshot.child("Minimum_Withdrew").getValue() + "";

                 Minimum_Recharge_Db = dataSnapshot.child("Minimum_Recharge").getValue() + "";

                 // a method picked before this read arrived takes its minimum now
                 if (payMethod != null) minimumWithdrew = payMethod.equals("Recharge") ? Minimum_Recharge_Db : Minimum_Withdrew_Db;



            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        super.onResume();
    }


    /**
     * Re-reads the stored balance and checks it again before subtracting; e.g. 120 minus 50 stores
     * "70.0" through String.valueOf, which the display then shows as "70".
     */
    public void changeData(){
        String mount = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE).getString("Dolar", "");

        double douAmount = Double.parseDouble(mount);
        double enAmount = Double.parseDouble(etamount.getText().toString());

        if (douAmount>=enAmount){

            //new Amount
            String newAmount = String.valueOf(douAmount - enAmount);


            //       save amount to SharedPreferences

            SharedPreferences preferences = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE);
            // apply updates the in-memory preferences at once, so the read-back just below already
            // sees the new balance.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Dolar", newAmount);
            editor.apply();




            //show the updated balance

            String amm = getSharedPreferences("sajjidMoney", Context.MODE_PRIVATE).getString("Dolar", "");
            String prettyAmount = new DecimalFormat("#.##").format(Double.parseDouble(amm));
            pointBlance.setText(prettyAmount + "৳");




            // Reached only after the balance has been lowered, so each request written matches a
            // deduction.
            addData();





        }else {
            MDToast.makeText(getApplicationContext()
                    , "  Not enough point found", Toast.LENGTH_SHORT).show();
        }






    }
    /**
     * Writes the request under Withdrew/payMethod/phone, so a new request for the same method and
     * phone replaces the earlier fields. Each of the four children is set by its own setValue
     * call, with status starting as "pending".
     */
    public void addData(){


        // The phone comes from the same preferences file as the balance and forms the last path
        // segment; payMethod comes from the spinner.
        String sPhone = getSharedPreferences("sajjidMoney", MODE_PRIVATE).getString("phone", "");



        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference reference = database.getReference("Withdrew")
                .child(payMethod).child(sPhone);


        DatabaseReference myRef;

        myRef = reference.child("account");
        myRef.setValue(etaccount.getText().toString());
        myRef = reference.child("amount");
        myRef.setValue(etamount.getText().toString());
        myRef = reference.child("method");
        myRef.setValue(payMethod);
        myRef = reference.child("status");
        myRef.setValue("pending");





        // Shown as soon as the writes are issued; the setValue calls are asynchronous and are not
        // awaited.
        MDToast.makeText(getApplicationContext()
                , "Success! Please Wait some moment", Toast.LENGTH_SHORT).show();



    }


}
