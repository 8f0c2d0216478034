/*
 * Shows a sign-up form and, on each tap of its button, checks that name, phone, email and password
 * are filled in. It then passes them to LoginActivity.saveAccount and returns to the login screen.
 * The fields are looked up once in onCreate and read again on every tap, so the listener must be
 * wired after setContentView has inflated the layout.
 */
package com.belrodex.visitmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class RegisterActivity extends AppCompatActivity {

    private EditText registername;
    private EditText registerphone;
    private EditText registeremail;
    private EditText registerpassword;
    private Button registerbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        registername = findViewById(R.id.registername);
        registerphone = findViewById(R.id.registerphone);
        registeremail = findViewById(R.id.registeremail);
        registerpassword = findViewById(R.id.registerpassword);
        registerbutton = findViewById(R.id.registerbutton);

        registerbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Name = registername.getText().toString();
                String Phone = registerphone.getText().toString();
                String Email = registeremail.getText().toString();
                String Password = registerpassword.getText().toString();

                // Fields are checked in form order and only the first empty one gets a toast. The
                // text is not trimmed, so a field holding only spaces passes.
                if (Name.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter your Name", Toast.LENGTH_SHORT).show();
                } else if (Phone.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter your Phone Number", Toast.LENGTH_SHORT).show();
                } else if (Email.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter your Email", Toast.LENGTH_SHORT).show();
                } else if (Password.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter your Password", Toast.LENGTH_SHORT).show();
                } else {
                    // No other check is made: the four strings reach saveAccount exactly as typed.
                    LoginActivity.saveAccount(getApplicationContext(), Name, Phone, Email, Password);
                    Toast.makeText(getApplicationContext(), "Account Create Successful", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    // finish closes this form, so Back from the new login screen does not return
                    // to it.
                    finish();
                }
            }
        });
    }
}
