/*
 * Test support, plus a run that prints the first screen. launch starts the local HTTPS server once
 * per JVM, lets MediaPlayer accept any source, registers Picasso's provider and builds
 * MainActivity from a launcher intent. waitFor lets server answers land by stepping the main
 * looper against a wall-clock deadline.
 */
package com.bridadex.stm.radiomidia1web;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bridadex.stm.radiomidia1web.activities.MainActivity;
import com.bridadex.stm.radiomidia1web.stubs.RadioApiServer;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The app's start (README): prints what the screen shows once the stand-in server's answers are in. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /** The stand-in, then the app as a device starts it. */
    public static ActivityController<MainActivity> launch() throws Exception {
        // Does nothing after its first call in the JVM, so every test can launch.
        RadioApiServer.start();
        // Each data source gets 1 h of media ready after 100 ms, so a player can prepare the
        // stream URL; tests may swap this provider later.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 100));
        // The authority is the package name plus .com.squareup.picasso; Picasso takes its context
        // from this provider.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.bridadex.stm.radiomidia1web.com.squareup.picasso");
        Intent launcher = Intent.makeMainActivity(new ComponentName("com.bridadex.stm.radiomidia1web", MainActivity.class.getName()));
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    /** Runs the main looper until the condition holds, for some seconds at most. */
    public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Wall-clock deadline; 1000L keeps the product long, so 10 s ends 10 000 ms from now.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances the paused main looper by 20 ms, running due tasks such as Volley's
            // delivered responses; the sleep gives network threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // One last check, so a change on the final step still counts.
        return condition.getAsBoolean();
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = launch().get();
        NavigationView navigationView = activity.findViewById(R.id.navigation_view);
        ImageView header = navigationView.getHeaderView(0).findViewById(R.id.imageView);
        Drawable layoutLogo = header.getDrawable();
        // The condition is never true, so this is a fixed 4 s of looper steps for the answers and
        // the logo to arrive.
        waitFor(() -> false, 4);

        System.out.println("title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("radio button: " + ((Button) activity.findViewById(R.id.button_play)).getText());
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("drawer: " + menu.getItem(i).getTitle() + (menu.getItem(i).isVisible() ? ", shown" : ", hidden"));
        }
        boolean logo = header.getDrawable() != null && header.getDrawable() != layoutLogo;
        System.out.println("header logo: " + (logo ? "the server's" : "none"));
    }
}
