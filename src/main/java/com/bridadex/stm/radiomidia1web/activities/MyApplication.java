/*
 * Builds the shared Theme from Config.THEME at process start, before any activity is created, and
 * keeps it in a static field.
 */
package com.bridadex.stm.radiomidia1web.activities;

import android.app.Application;

import com.bridadex.stm.radiomidia1web.Config;
import com.bridadex.stm.radiomidia1web.utilities.Theme;

public class MyApplication extends Application {

    public static Theme theme;

    @Override
    public void onCreate() {
        super.onCreate();
        theme = new Theme(Config.THEME);
    }
}
