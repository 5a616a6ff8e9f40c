/*
 * Keeps the user's yes or no on personalised ads in the private preferences file "gdpr" and builds
 * ad requests from it. updateConsentStatus asks with a yes/no dialog only while no answer is
 * stored. getAdRequest asks for non-personalised ads until a yes is stored.
 */
package com.bridadex.stm.radiomidia1web.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bridadex.stm.radiomidia1web.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * The user's consent to personalised ads: asked once, kept in SharedPreferences.
 */
public class GDPR {

    private static final String PREFERENCES = "gdpr";
    private static final String PERSONALIZED = "personalized_ads";

    public static void updateConsentStatus(Activity activity) {
        final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // This tests contains, not the value: a stored no also counts as answered, so the question
        // is not asked again.
        if (preferences.contains(PERSONALIZED)) {
            return;
        }
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener. apply updates the in-memory preferences at
                // once, so a following getAdRequest already sees the answer.
                preferences.edit().putBoolean(PERSONALIZED, which == DialogInterface.BUTTON_POSITIVE).apply();
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage(R.string.gdpr_pergunta)
                .setCancelable(false)
                .setPositiveButton(R.string.sim, answer)
                .setNegativeButton(R.string.nao, answer)
                .show();
    }

    /** Non-personalised (npa=1) unless the user agreed. */
    public static AdRequest getAdRequest(Activity activity) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(PERSONALIZED, false)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }
}
