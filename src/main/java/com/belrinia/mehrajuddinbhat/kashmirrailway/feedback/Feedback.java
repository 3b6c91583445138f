/*
 * Lets the user type feedback and send it by email. The send button trims the text and stops with
 * a toast if nothing is left. Otherwise it builds a mailto intent with a fixed subject and the
 * text as body. The toolbar's up button finishes the activity.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrinia.mehrajuddinbhat.kashmirrailway.R;

/**
 * Takes a feedback message and hands it to an email app.
 */
public class Feedback extends AppCompatActivity {
    EditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.toolbarinfeedback);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Feedback");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        message = findViewById(R.id.etfeedback);
        findViewById(R.id.btnsendfeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedback();
            }
        });
    }

    /**
     * An empty message is not sent. ACTION_SENDTO with mailto: leaves the choice to email apps.
     */
    public void sendFeedback() {
        // Trimming means a message of only spaces or newlines counts as empty and is refused.
        String text = message.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Please write your feedback first", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // mailto: carries no address, so the user fills in the recipient in the email app.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // With no app for mailto:, nothing starts and no message appears; calling startActivity
        // without this check would throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // True is returned for every item, so any other menu item also counts as handled.
        return true;
    }
}
