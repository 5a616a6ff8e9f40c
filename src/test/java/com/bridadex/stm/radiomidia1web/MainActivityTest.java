/*
 * Robolectric tests that start the whole app through RunApp.launch, with the local RadioApiServer
 * serving its data files, and check each behaviour from outside through views, menus, started
 * intents, shadows and preferences. Anything that depends on a server answer is polled with
 * waitFor. A false result means the expected change never reached the screen in time.
 */
package com.bridadex.stm.radiomidia1web;

import static com.bridadex.stm.radiomidia1web.RunApp.launch;
import static com.bridadex.stm.radiomidia1web.RunApp.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bridadex.stm.radiomidia1web.activities.MainActivity;
import com.bridadex.stm.radiomidia1web.activities.MyApplication;
import com.bridadex.stm.radiomidia1web.fragments.FragmentRadioAdminPanel;
import com.bridadex.stm.radiomidia1web.services.RadioManager;
import com.bridadex.stm.radiomidia1web.utilities.GDPR;
import com.bridadex.stm.radiomidia1web.utilities.Theme;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Menu drawerMenu(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
    }

    /**
     * Exact title match, or null when none matches; contentEquals accepts any CharSequence title.
     * Entries added from the server are known here only by their title.
     */
    private static MenuItem itemTitled(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /**
     * With resolveRefs true a colour reference is followed, so data holds the colour itself and
     * can be compared with getColor.
     */
    private static int colorPrimary(Context context) {
        TypedValue colorPrimary = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, colorPrimary, true);
        return colorPrimary.data;
    }

    /**
     * The resolved colorPrimary must be the colour that MyApplication.theme names, and the home
     * panel must fill the container. The drawer arrow icon shows that the toggle was set up.
     */
    @Test
    public void startAppliesTheThemeAndShowsThePanelWithTheDrawerToggle() throws Exception {
        MainActivity activity = launch().get();
        assertEquals(activity.getColor(MyApplication.theme.getPrimaryColor()), colorPrimary(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentRadioAdminPanel);
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon() instanceof DrawerArrowDrawable);
        assertEquals(View.GONE, activity.findViewById(R.id.admob_banner_view_container).getVisibility());
    }

    /**
     * Waits up to 10 s for the change expected from the server's answer: twitter hidden, site
     * still shown, and Config.SITE_URL replaced by the server's link.
     */
    @Test
    public void serverSwitchesEntriesAndCopiesLinks() throws Exception {
        Menu menu = drawerMenu(launch().get());
        assertTrue(waitFor(() -> !menu.findItem(R.id.drawer_twitter).isVisible(), 10));
        assertTrue(menu.findItem(R.id.drawer_site).isVisible());
        assertEquals("https://radio-api.example/site", Config.SITE_URL);
    }

    /**
     * Consumes the next started intent, so calls in a row check the starts in order.
     */
    private static void assertViewStarted(MainActivity activity, String url) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url, started.getDataString());
    }

    /**
     * Active extras from the server appear by title, and the inactive Enquete does not.
     * performItemAction takes the same path as a tap.
     */
    @Test
    public void activeExtraEntriesAppearAndOpenTheirUrl() throws Exception {
        MainActivity activity = launch().get();
        Menu menu = drawerMenu(activity);
        assertTrue(waitFor(() -> itemTitled(menu, "Podcast") != null && itemTitled(menu, "Loja") != null, 10));
        assertNull(itemTitled(menu, "Enquete"));
        ((MenuBuilder) menu).performItemAction(itemTitled(menu, "Podcast"), 0);
        assertViewStarted(activity, "https://radio-api.example/podcast");
        // From here on, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, so the Loja tap passes only if the app handles that case.
        shadowOf(activity.getApplication()).checkActivities(true);
        ((MenuBuilder) menu).performItemAction(itemTitled(menu, "Loja"), 0); // no app opens it
    }

    /**
     * NATIVE graphics gives bitmaps real pixels, so the logo's colour can be read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerShowsTheServersLogo() throws Exception {
        NavigationView navigationView = launch().get().findViewById(R.id.navigation_view);
        // RoundedImageView wraps the images it is given in RoundedDrawable, so the type alone may
        // not tell the logos apart; the pixel at (10, 10) does.
        RoundedImageView header = navigationView.getHeaderView(0).findViewById(R.id.imageView);
        // the stand-in's logo is solid rgb(198, 40, 40), the layout's grey
        assertTrue(waitFor(() -> header.getDrawable() instanceof RoundedDrawable
                && ((RoundedDrawable) header.getDrawable()).getSourceBitmap().getPixel(10, 10) == Color.rgb(198, 40, 40), 10));
    }

    @Test
    public void linkEntriesOpenConfigLinksAndRateFallsBackToTheWeb() throws Exception {
        MainActivity activity = launch().get();
        Menu menu = drawerMenu(activity);
        activity.onNavigationItemSelected(menu.findItem(R.id.drawer_facebook));
        assertViewStarted(activity, Config.FACEBOOK_URL);

        // no store app: only a browser answers
        String web = "http://play.google.com/store/apps/details?id=com.bridadex.stm.radiomidia1web";
        // Only this exact web intent gets a resolving activity. With checkActivities on, any other
        // start fails, so the assertion below needs the rate entry to end by opening this address.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.onNavigationItemSelected(menu.findItem(R.id.drawer_rate));
        assertViewStarted(activity, web);
        activity.onNavigationItemSelected(menu.findItem(R.id.drawer_site)); // no app opens it
    }

    /** Robolectric draws no frames: computeScroll is what a frame's draw runs to move the animation on. */
    private static boolean closes(DrawerLayout drawer) throws InterruptedException {
        return waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        }, 5);
    }

    /**
     * openDrawer without animation opens the drawer at once. The Home entry and then a back press
     * must each close it without finishing. With the drawer shut, back goes to the listener: true
     * keeps the activity, false lets it finish.
     */
    @Test
    public void homeAndBackCloseTheDrawerThenTheListenerDecides() throws Exception {
        MainActivity activity = launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onNavigationItemSelected(drawerMenu(activity).findItem(R.id.drawer_home));
        assertTrue(closes(drawer));
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertTrue(closes(drawer));
        assertFalse(activity.isFinishing());

        activity.setOnBackClickListener(() -> true);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.setOnBackClickListener(() -> false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Recreation must restore the checked Home entry and keep the restored panel as the only one,
     * so no second panel is added on a restored start.
     */
    @Test
    public void recreationChecksTheSavedEntryAndKeepsOnePanel() throws Exception {
        ActivityController<MainActivity> controller = launch();
        controller.recreate();
        assertTrue(drawerMenu(controller.get()).findItem(R.id.drawer_home).isChecked());
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof FragmentRadioAdminPanel).count());
    }

    /**
     * With no stored answer, the request carries npa=1 and the dialog is shown. The yes click
     * reaches its listener through the main looper, hence the idle; after it, no extras are added.
     * A second launch finds the answer stored and shows no new dialog.
     */
    @Test
    public void consentIsAskedOnceAndDecidesWhetherAdsArePersonalised() throws Exception {
        MainActivity activity = launch().get();
        assertEquals("1", GDPR.getAdRequest(activity).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GDPR.getAdRequest(activity).getNetworkExtrasBundle(AdMobAdapter.class));
        launch();
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * This provider replaces the one set by launch and records each data source a player gets; one
     * tap must give exactly Config.STREAM_URL to one player. isPlaying turns true at play, before
     * preparing ends, so the label switches at once.
     */
    @Test
    public void panelButtonPlaysAndStopsTheStreamAcrossRecreation() throws Exception {
        ActivityController<MainActivity> controller = launch();
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            played.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(3_600_000, 100);
        });
        Button button = controller.get().findViewById(R.id.button_play);
        assertEquals("Ouvir", button.getText().toString());
        button.performClick();
        assertEquals(List.of(DataSource.toDataSource(Config.STREAM_URL)), played);
        assertEquals("Parar", button.getText().toString());
        assertTrue(RadioManager.getInstance().isPlaying());

        // The new panel reads the same process-wide RadioManager, so it shows Parar and stops that
        // same player.
        controller.recreate();
        button = controller.get().findViewById(R.id.button_play);
        assertEquals("Parar", button.getText().toString());
        button.performClick();
        assertEquals("Ouvir", button.getText().toString());
        assertFalse(RadioManager.getInstance().isPlaying());
    }

    /** Taps the entry and starts the screen that it asks for. */
    private static Activity open(MainActivity main, int drawerItem, String screen) throws Exception {
        main.onNavigationItemSelected(drawerMenu(main).findItem(drawerItem));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // MainActivity sits in the activities package, so this names the screen class that was
        // started.
        assertEquals(MainActivity.class.getPackage().getName() + "." + screen, intent.getComponent().getClassName());
        // Robolectric only records started intents; this builds that activity with the intent and
        // runs it to resumed.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * For each content entry, the screen's adapter appears once the answer or error arrives. Its
     * rows must match, in number and order, <radio.data>/8170/<key>.json, the file the local
     * server sends for that key. The empty view shows only for an empty array.
     */
    @Test
    public void contentScreensListTheServersEntriesOrTheEmptyText() throws Exception {
        MainActivity main = launch().get();
        int[] items = {R.id.drawer_progamacao, R.id.drawer_noticias, R.id.drawer_equipe, R.id.drawer_mural, R.id.drawer_promocoes};
        String[] screens = {"Progamacao", "Noticias", "Equipe", "Mural", "Promocoes"};
        String[] keys = {"programacao", "noticias", "equipe", "recados", "promocao"};
        for (int i = 0; i < items.length; i++) {
            Activity screen = open(main, items[i], screens[i]);
            ListView list = screen.findViewById(R.id.list);
            assertTrue(waitFor(() -> list.getAdapter() != null, 10));
            JSONArray expected = new JSONArray(Files.readString(Paths.get(System.getProperty("radio.data"), "8170", keys[i] + ".json")));
            assertEquals(keys[i], expected.length(), list.getAdapter().getCount());
            for (int j = 0; j < expected.length(); j++) {
                Map<?, ?> shown = (Map<?, ?>) list.getAdapter().getItem(j);
                assertEquals(expected.getJSONObject(j).getString("titulo"), shown.get("titulo"));
                assertEquals(expected.getJSONObject(j).getString("descricao"), shown.get("descricao"));
            }
            assertEquals(keys[i], expected.length() == 0 ? View.VISIBLE : View.GONE, screen.findViewById(R.id.empty).getVisibility());
        }
    }

    @Test
    public void aboutShowsTheVersionAndPrivacyItsText() throws Exception {
        MainActivity main = launch().get();
        TextView about = open(main, R.id.drawer_about, "ActivityAbout").findViewById(R.id.text);
        assertTrue(about.getText().toString().contains("Versão 1.0"));
        TextView privacy = open(main, R.id.drawer_privacy, "ActivityPrivacyPolicy").findViewById(R.id.text);
        assertEquals(main.getString(R.string.privacidade_texto), privacy.getText().toString());
    }

    /**
     * tema01 to tema04 give colorPrimary1 to 4, while AppTheme and an unknown name such as tema05
     * give colorPrimary. setTheme is checked through the colour the wrapper then resolves.
     */
    @Test
    public void eachThemeNameGivesItsStyleAndColourAndUnknownNamesAppTheme() {
        String[] names = {"AppTheme", "tema01", "tema02", "tema03", "tema04", "tema05"};
        int[] colors = {R.color.colorPrimary, R.color.colorPrimary1, R.color.colorPrimary2,
                R.color.colorPrimary3, R.color.colorPrimary4, R.color.colorPrimary};
        for (int i = 0; i < names.length; i++) {
            Theme theme = new Theme(names[i]);
            assertEquals(names[i], colors[i], theme.getPrimaryColor());
            // A fresh Theme_AppCompat wrapper each round, so one style cannot carry into the next
            // check.
            ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat);
            theme.setTheme(context);
            assertEquals(names[i], context.getColor(colors[i]), colorPrimary(context));
        }
    }
}
