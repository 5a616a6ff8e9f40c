/*
 * Shows the about text: the string sobre_texto filled with the app name and the version name that
 * the package manager reports for this app.
 */
package com.bridadex.stm.radiomidia1web.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bridadex.stm.radiomidia1web.R;

public class ActivityAbout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the text still shows, with an empty version.
            version = "";
        }
        TextView text = findViewById(R.id.text);
        text.setText(getString(R.string.sobre_texto, getString(R.string.app_name), version));
    }
}
