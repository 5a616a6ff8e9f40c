/*
 * Shows the privacy policy string in the shared activity_text layout, the same single text view
 * that the about screen fills with its own string.
 */
package com.bridadex.stm.radiomidia1web.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bridadex.stm.radiomidia1web.R;

public class ActivityPrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        TextView text = findViewById(R.id.text);
        text.setText(R.string.privacidade_texto);
    }
}
