/*
 * Hosts the app's main screen: a navigation drawer around a fragment container that first shows a
 * FragmentRadioAdminPanel. During onCreate three network requests start, and their responses
 * arrive later on the main thread. One response shows or hides fixed drawer items and fills the
 * link fields in Config, one appends extra items with downloaded icons, and one loads the header
 * logo. Drawer taps go through onNavigationItemSelected, which starts a screen or opens a link
 * held in Config. The hosted fragment is expected to call setupNavigationDrawer with its toolbar
 * and may register an OnBackClickListener to take back presses before the activity does.
 */
package com.bridadex.stm.radiomidia1web.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bridadex.stm.radiomidia1web.Config;
import com.bridadex.stm.radiomidia1web.R;
import com.bridadex.stm.radiomidia1web.fragments.FragmentRadioAdminPanel;
import com.bridadex.stm.radiomidia1web.services.RadioManager;
import com.bridadex.stm.radiomidia1web.utilities.GDPR;
import com.bridadex.stm.radiomidia1web.utilities.Tools;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public and not final, so the value is shared and can be reassigned from anywhere; it serves
     * only as a key name.
     */
    public static String FRAGMENT_DATA = "transaction_data";
    public static String FRAGMENT_CLASS = "transation_target";
    private static final int COLLAPSING_TOOLBAR = 0;
    /**
     * Static, so it is shared by every instance and outlives a recreated activity; the shown code
     * only ever sets it to COLLAPSING_TOOLBAR (0).
     */
    private static int selectedIndex;
    private static final String COLLAPSING_TOOLBAR_FRAGMENT_TAG = "collapsing_toolbar";
    private static final String SELECTED_TAG = "selected_index";
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private OnBackClickListener onBackClickListener;
    private RadioManager radioManager;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private RoundedImageView iv_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the theme before setContentView so the inflated views pick up its attributes.
        MyApplication.theme.setTheme(this);
        setContentView(R.layout.activity_main);
        // The three requests started below reference navigationView and iv_header in their
        // callbacks; Volley delivers responses on the main thread after onCreate returns, so those
        // fields are assigned by the time the callbacks run.
        loadInterstitialAd();
        adicionarMenu();
        carregarMenuDrawer();
        //Carregar Menu Radio
        carregarMenu();
        carregarlogo();


        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawerLayout = findViewById(R.id.drawer_layout);


        // Takes the first header view of the drawer; the logo request later loads into this image
        // view.
        iv_header = navigationView.getHeaderView(0).findViewById(R.id.imageView);

        iv_header.setCornerRadius(0f);
        iv_header.setBorderWidth(0f);
        iv_header.setOval(false);


        // On recreation the fragment manager restores the existing fragment, so only the checked
        // menu item is restored; with the stored index 0, the first drawer item is checked.
        if (savedInstanceState != null) {
            MenuItem selectedMenuItem = navigationView.getMenu().getItem(savedInstanceState.getInt(SELECTED_TAG));
            selectedMenuItem.setChecked(true);
        } else {
            selectedIndex = COLLAPSING_TOOLBAR;
            // The tag lets a later lookup find this fragment; it is added only on a fresh start,
            // which keeps a second copy from stacking on top after rotation.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FragmentRadioAdminPanel(), COLLAPSING_TOOLBAR_FRAGMENT_TAG).commit();

            loadAdMobBannerAd();
            GDPR.updateConsentStatus(this);
        }

}

    //Pegar os Links
    private void carregarMenu() {
        // Sends a POST whose URL also carries query parameters, and the form body adds get_MenuApp
        // from getParams; the server's first array element controls which fixed drawer items are
        // visible.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://radio-api.example/app/api-source1.php?porta=8170&get_MenuApp=true", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    // An empty array makes getJSONObject(0) throw, which the catch below swallows,
                    // leaving every item at its inflated visibility.
                    JSONObject jsonObject = array.getJSONObject(0);
                    //Ativar ou Desativar Menu Agenda
                    if (jsonObject.optString("programacao_status").equalsIgnoreCase("ativado")) {
                        navigationView.getMenu().findItem(R.id.drawer_progamacao).setVisible(true);
                    } else {
                        navigationView.getMenu().findItem(R.id.drawer_progamacao).setVisible(false);
                    }
                    //Ativar ou Desativar Menu Equipe
                    if (jsonObject.optString("equipe_status").equalsIgnoreCase("ativado")) {
                        navigationView.getMenu().findItem(R.id.drawer_equipe).setVisible(true);
                    } else {
                        navigationView.getMenu().findItem(R.id.drawer_equipe).setVisible(false);
                    }
                    //Ativar ou Desativar Menu Noticias
                    if (jsonObject.optString("noticias_status").equalsIgnoreCase("ativado")) {
                        navigationView.getMenu().findItem(R.id.drawer_noticias).setVisible(true);
                    } else {
                        navigationView.getMenu().findItem(R.id.drawer_noticias).setVisible(false);
                    }
                    //Ativar ou Desativar Menu Recados
                    if (jsonObject.optString("recados_status").equalsIgnoreCase("ativado")) {
                        navigationView.getMenu().findItem(R.id.drawer_mural).setVisible(true);
                    } else {
                        navigationView.getMenu().findItem(R.id.drawer_mural).setVisible(false);
                    }
                    //Ativar ou Desativar Menu Site
                    if (jsonObject.optString("site_status").equalsIgnoreCase("ativado")) {
                        navigationView.getMenu().findItem(R.id.drawer_site).setVisible(true);
                        // A missing key or JSONObject.NULL gives the text "null".
                        Config.SITE_URL = "" + jsonObject.opt("site_link");
                    } else {
                        navigationView.getMenu().findItem(R.id.drawer_site).setVisible(false);
                    }
                    //Ativar ou Desativar Menu WhatsApp
                    if (jsonObject.optString("whatsapp_status").equalsIgnoreCase("ativado")) {
                        navigationView.getMenu().findItem(R.id.drawer_whatsapp).setVisible(true);
                        Config.WHATSAPP_URL = "" + jsonObject.opt("whatsapp_link");
                    } else {
                        navigationView.getMenu().findItem(R.id.drawer_whatsapp).setVisible(false);
                    }
                    //Ativar ou Desativar Menu Facebook
                    if (jsonObject.optString("facebook_status").equalsIgnoreCase("ativado")) {
                        navigationView.getMenu().findItem(R.id.drawer_facebook).setVisible(true);
                        Config.FACEBOOK_URL = "" + jsonObject.opt("facebook_link");
                    } else {
                        navigationView.getMenu().findItem(R.id.drawer_facebook).setVisible(false);
                    }
                    //Ativar ou Desativar Menu Twitter
                    if (jsonObject.optString("twitter_status").equalsIgnoreCase("ativado")) {
                        navigationView.getMenu().findItem(R.id.drawer_twitter).setVisible(true);
                        Config.TWITTER_URL = "" + jsonObject.opt("twitter_link");
                    } else {
                        navigationView.getMenu().findItem(R.id.drawer_twitter).setVisible(false);
                    }
                    //Ativar ou Desativar Menu Instagram
                    if (jsonObject.optString("instagram_status").equalsIgnoreCase("ativado")) {
                        navigationView.getMenu().findItem(R.id.drawer_instagam).setVisible(true);
                        Config.INSTAGRAM_URL = "" + jsonObject.opt("instagram_link");
                    } else {
                        navigationView.getMenu().findItem(R.id.drawer_instagam).setVisible(false);
                    }
                    //Ativar ou Desativar Menu Promoções
                    if (jsonObject.optString("promocao_status").equalsIgnoreCase("ativado")) {
                        navigationView.getMenu().findItem(R.id.drawer_promocoes).setVisible(true);
                    } else {
                        navigationView.getMenu().findItem(R.id.drawer_promocoes).setVisible(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("get_MenuApp", "get_MenuApp");
                return params;
            }
        };
        // A new request queue is created for this single request; the other loaders do the same.
        Volley.newRequestQueue(getApplicationContext())
                .add(stringRequest);
    }

    private void adicionarMenu() {
        LinearLayout footer_menu_drawer = findViewById(R.id.footer_menu_drawer);
    }

    /**
     * Adds one drawer entry whose title and icon come from the server, but only after the icon
     * finishes loading; if the image fails to load, the entry is never added.
     */
    private void addNewItemMenu(String url, String title, String iconUrl) {
        final Menu navigation_menu = navigationView.getMenu();

        Glide.with(this).load(iconUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Items are appended in the order their icons finish loading, which can
                        // differ from the order of the server's array. The id is Menu.NONE, so
                        // none of the cases in onNavigationItemSelected match these items.
                        MenuItem item = navigation_menu.add(Menu.NONE, Menu.NONE, Menu.NONE, title).setIcon(resource);

                        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                // Returning false leaves the click unconsumed, so it also reaches
                                // onNavigationItemSelected, where it falls to the default case and
                                // returns false.
                                openLink(url);
                                return false;
                            }
                        });

                    }
                });

    }

    /** Opens url in an external viewer; with none installed, nothing happens. */
    private void openLink(String url) {
        try {
            // Any installed app that handles the URI may open it; a malformed or "null" text still
            // parses and simply finds no handler.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
    }

    //PEGAR LINK MENU DRAWER
    private void carregarMenuDrawer() {
        // Fetches the list of extra drawer links; each active entry becomes a menu item through
        // addNewItemMenu.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, "https://radio-api.example/app/api-source1.php?porta=8170&get_menu=true", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the raw response at error level under the tag "livro", whatever the
                // outcome.
                Log.e("livro", response);
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Unlike carregarMenu, this check is case-sensitive and needs exactly
                        // "ativo". getString throws on a missing key, so one entry missing
                        // "status", "url", "titulo" or "icone_menu" ends the loop, and later
                        // entries are skipped.
                        if (jsonObject.getString("status").equals("ativo")) {
                            // The icon address is built by appending the server's icone_menu file
                            // name to the fixed image path.
                            addNewItemMenu(jsonObject.getString("url"), jsonObject.getString("titulo"),
                                    "https://radio-api.example/app/img/" + jsonObject.getString("icone_menu"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(request);
    }

    /**
     * Loads the radio's logo into the drawer header from the first element of the server's array.
     */
    private void carregarlogo() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, "https://radio-api.example/app/api-source1.php?porta=8170&get_radio=true", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("livro", response);
                try {
                    JSONArray array = new JSONArray(response);
                    JSONObject jsonObject = array.getJSONObject(0);
                    // Checking has first means a response without radio_image leaves the header
                    // image as the layout set it.
                    if (jsonObject.has("radio_image")) {
                        // fit() scales the image to the bounds of iv_header and waits until that
                        // view has been measured before decoding.
                        Picasso.get().load("https://radio-api.example/app/img/" + jsonObject.getString("radio_image")).fit().into(iv_header);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(request);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the static index that onCreate reads back to re-check the drawer item after
        // recreation.
        outState.putInt(SELECTED_TAG, selectedIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No items are handled here, so every action-bar selection goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true marks the item as selected and handled; the default returns false for ids
        // not listed, including the dynamically added items. Only drawer_home closes the drawer;
        // the other cases leave it open while another screen or app comes to the front.
        switch (item.getItemId()) {
            case R.id.drawer_progamacao:
                startActivity(new Intent(getApplicationContext(), Progamacao.class));
                // showInterstitialAd only writes a log line, so this call has no visible effect.
                showInterstitialAd();
                return true;
            case R.id.drawer_twitter:
                // The Config links are set only by a carregarMenu response, so a tap made before
                // that response arrives uses whatever value Config already held.
                openLink(Config.TWITTER_URL);
                showInterstitialAd();
                return true;
            case R.id.drawer_instagam:
                openLink(Config.INSTAGRAM_URL);
                showInterstitialAd();
                return true;
            case R.id.drawer_whatsapp:
                openLink(Config.WHATSAPP_URL);
                showInterstitialAd();
                return true;
            case R.id.drawer_facebook:
                openLink(Config.FACEBOOK_URL);
                showInterstitialAd();
                return true;

            case R.id.drawer_promocoes:
                startActivity(new Intent(getApplicationContext(), Promocoes.class));
                showInterstitialAd();
                return true;
            case R.id.drawer_equipe:
                startActivity(new Intent(getApplicationContext(), Equipe.class));
                showInterstitialAd();
                return true;
            case R.id.drawer_mural:
                startActivity(new Intent(getApplicationContext(), Mural.class));
                showInterstitialAd();
                return true;
            case R.id.drawer_noticias:
                startActivity(new Intent(getApplicationContext(), Noticias.class));
                showInterstitialAd();
                return true;
            case R.id.drawer_home:
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            case R.id.drawer_site:
                openLink(Config.SITE_URL);
                showInterstitialAd();
                return true;

            case R.id.drawer_more:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));
                showInterstitialAd();
                return true;
            case R.id.drawer_rate:
                try {
                    // The market scheme opens the installed store app; when no app handles it, the
                    // catch opens the store's web page for the same package instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bridadex.stm.radiomidia1web")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.bridadex.stm.radiomidia1web")));
                }
                showInterstitialAd();
                return true;
            case R.id.drawer_about:
                startActivity(new Intent(getApplicationContext(), ActivityAbout.class));
                showInterstitialAd();
                return true;

            case R.id.drawer_privacy:
                startActivity(new Intent(getApplicationContext(), ActivityPrivacyPolicy.class));
                showInterstitialAd();
                return true;
            default:
                return false;
        }
    }

    /**
     * Needs drawerLayout, so it must be called after onCreate; syncState sets the toolbar's drawer
     * indicator to match the drawer's current open or closed state.
     */
    public void setupNavigationDrawer(Toolbar toolbar) {
        // Both overrides only call super, so the toggle behaves as a plain ActionBarDrawerToggle.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Holds one listener at a time; a new call replaces the previous one, and passing null removes
     * it.
     */
    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    @Override
    public void onBackPressed() {
        // Looks up the drawer again instead of using the field, so it works even before the field
        // is assigned.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first; only when it is closed does the listener get
        // a chance, and only a false result or no listener leads to the default back behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (onBackClickListener != null) {
                if (onBackClickListener.onBackClick()) {
                    return;
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Implemented by hosted screens; returning true means the back press was consumed and the
     * activity does nothing more.
     */
    public interface OnBackClickListener {
        boolean onBackClick();
    }

    /**
     * Hides the banner container and logs; no banner request is made here, so the space stays
     * collapsed.
     */
    private void loadAdMobBannerAd() {
        FrameLayout admobBannerContainerView = findViewById(R.id.admob_banner_view_container);
        admobBannerContainerView.setVisibility(View.GONE);
        Log.d("Log", "Admob Banner is Disabled");
    }


    /**
     * Builds a fresh banner and replaces anything already in the container. The container stays in
     * whatever state it had until the listener reports a result: it becomes visible on a
     * successful load and is hidden again on failure.
     */
    private void setUpAdView(final FrameLayout adContainerView) {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner_unit_id));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        // The ad size is computed by Tools.getAdSize, and the request itself comes from
        // GDPR.getAdRequest, which builds it from the stored consent state.
        AdSize adSize = Tools.getAdSize(this);
        adView.setAdSize(adSize);
        AdRequest adRequest = GDPR.getAdRequest(this);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adContainerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                adContainerView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

        });
    }

    // ============= Interstitial Ad =============================================

    private void loadInterstitialAd() {
        // Only logs; no interstitial is ever loaded, which is why showInterstitialAd has nothing
        // to show.
        Log.d("INFO", "AdMob Interstitial is Disabled");
    }


    private void showInterstitialAd() {
        Log.d("INFO", "AdMob Interstitial is Disabled");
    }

}
