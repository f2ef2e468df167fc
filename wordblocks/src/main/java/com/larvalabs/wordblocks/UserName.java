/*
 * Shows a one-column form with a prompt, a single-line name box and an OK button, and hands the
 * typed name back to the activity that started it.
 */
package com.larvalabs.wordblocks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the player's name at the end of a game. OK finishes with the extras "OkClicked" and
 * "Username"; BACK gives no result.
 */
public class UserName extends Activity {

    EditText nameField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Game Over");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView prompt = new TextView(this);
        prompt.setText("Please enter your name:");
        layout.addView(prompt);
        nameField = new EditText(this);
        nameField.setSingleLine(true);
        layout.addView(nameField);
        Button okButton = new Button(this);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            // The text is read when OK is clicked, so an untouched box returns an empty string as
            // Username.
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("OkClicked", true);
                result.putExtra("Username", nameField.getText().toString());
                // finish() right after setResult closes the screen and delivers this result to the
                // caller's onActivityResult.
                setResult(RESULT_OK, result);
                finish();
            }
        });
        layout.addView(okButton);
        setContentView(layout);
    }
}
