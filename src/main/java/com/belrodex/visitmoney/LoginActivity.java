/*
 * Login screen that checks typed credentials against the account saved in the "sajjidMoney"
 * preferences. onResume loads the saved email, password and isregistered flag into fields, and the
 * login click compares the input with them. A built-in sample account is accepted only while
 * nothing is registered; using it calls saveAccount to write a new account and then opens
 * HomeActivity. Otherwise the input must match the saved email and password, which sets islogin
 * and opens HomeActivity. The createaccount link switches to RegisterActivity and finishes this
 * screen.
 */
package com.belrodex.visitmoney;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {

    private TextView createaccount;
    private EditText loginemail;
    private EditText loginpassword;
    private Button loginbuttton;
    /**
     * Filled in onResume from preferences, with an empty string when no account is saved.
     */
    private String demail,dpassword;
    private boolean isregistered,islogin;
    /**
     * Sample credentials, accepted only while isregistered is false.
     */
    String pas = "PASSWORD_PLACEHOLDER";
    String emai = "user@mail.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        createaccount = findViewById(R.id.createaccount);
        loginemail = findViewById(R.id.loginemail);
        loginpassword = findViewById(R.id.loginpassword);
        loginbuttton = findViewById(R.id.loginbuttton);

        loginbuttton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Email = loginemail.getText().toString();
                String Password = loginpassword.getText().toString();

                // The checks run in order (both empty, email empty, password empty), so only one
                // message is shown per tap.
                if (Email.isEmpty()&& Password.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Email and Password", Toast.LENGTH_SHORT).show();
                } else if (Email.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Email", Toast.LENGTH_SHORT).show();

                } else if (Password.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter your Login Password", Toast.LENGTH_SHORT).show();

                }else if (!isregistered&&Email.equals(emai)&&Password.equals(pas)){

                    // saveAccount stores these same credentials and sets isregistered, so later
                    // logins with them pass through the saved-account branch below.
                    saveAccount(getApplicationContext(),"Sample User","0100000000",emai,pas);
                     Toast.makeText(getApplicationContext(), "Account Create Successful", Toast.LENGTH_SHORT).show();
                     startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                }
                else if (isregistered&&demail.equals(Email)&&dpassword.equals(Password)){

                    // Only islogin is changed; points and balance are kept, and this activity
                    // stays on the back stack under HomeActivity.
                    SharedPreferences sharedPreferences = getSharedPreferences("sajjidMoney",Context.MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = sharedPreferences.edit();
                    myEdit.putBoolean("islogin",true);
                    myEdit.apply();

                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));

                } else {
                    Toast.makeText(getApplicationContext(), "Somthing wrong", Toast.LENGTH_SHORT).show();

                }

            }
        });

        createaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }

    @Override
    protected void onResume() {
        // Re-read on every resume, so an account saved by another screen is used as soon as this
        // screen is back in the foreground.
        SharedPreferences sharedPreferences = getSharedPreferences("sajjidMoney",Context.MODE_PRIVATE);
        demail = sharedPreferences.getString("email","");
        dpassword = sharedPreferences.getString("password","");

        SharedPreferences sharedPreferences2 = getSharedPreferences("sajjidMoney",Context.MODE_PRIVATE);
        isregistered = sharedPreferences2.getBoolean("isregistered",false);

        super.onResume();
    }

    // the account data that the sample account and a created account (RegisterActivity) save
    static void saveAccount(Context context, String name, String phone, String email, String password) {
        // Points, balance and every counter are stored as the string "0", which HomeActivity later
        // parses, and islogin and isregistered become true while accblock is false. Because
        // apply() updates the in-memory preferences at once, an activity started right after the
        // call reads the new values.
        SharedPreferences sharedPreferences = context.getSharedPreferences("sajjidMoney",Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();

        myEdit.putString("name",name);
        myEdit.putString("phone",phone);

        myEdit.putString("email",email);
        myEdit.putString("password",password);
        myEdit.putString("serverDate","0");
        myEdit.putString("point","0");
        myEdit.putString("Dolar","0");
        myEdit.putString("invalidclick","0");
        myEdit.putString("spincount","0");
        myEdit.putString("extraspincount","0");
        myEdit.putString("scratchcount","0");
        myEdit.putString("watchcount","0");
        myEdit.putString("mathcount","0");
        myEdit.putString("YTvisitCount","0");
        myEdit.putString("BlogvisitCount","0");
        myEdit.putBoolean("islogin",true);
        myEdit.putBoolean("accblock",false);
        myEdit.putBoolean("isregistered",true);

        myEdit.apply();
    }
}
