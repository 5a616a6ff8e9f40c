/*
 * Base of the drawer's list screens: a subclass names a section, onCreate asks the station API for
 * it, and the JSON array answer becomes a two-line list of titulo over descricao. The request and
 * its callbacks are set up on creation. Success, bad JSON and network errors all end in
 * showEntries, so every screen ends with either a list or its empty text.
 */
package com.bridadex.stm.radiomidia1web.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bridadex.stm.radiomidia1web.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A content screen: the titulo and descricao of each entry that the server has for its section.
 */
public abstract class ContentActivity extends AppCompatActivity {

    /**
     * Section name as sent: for example, "noticias" gives the parameter get_noticias=true.
     */
    private final String key;

    protected ContentActivity(String key) {
        this.key = key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        StringRequest request = new StringRequest(Request.Method.GET, "https://radio-api.example/app/api-source1.php?porta=8170&get_" + key + "=true", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Map<String, String>> entries = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Map<String, String> entry = new HashMap<>();
                        // optString gives an empty string for a missing field, so a row never
                        // holds null.
                        entry.put("titulo", jsonObject.optString("titulo"));
                        entry.put("descricao", jsonObject.optString("descricao"));
                        entries.add(entry);
                    }
                } catch (JSONException e) {
                    // Rows read before a bad element are kept. If element 2 of 3 is not an object,
                    // one row is shown; an answer that is not an array shows none.
                    e.printStackTrace();
                }
                showEntries(entries);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any error, network or HTTP, shows the empty text rather than leaving the list
                // unset.
                showEntries(new ArrayList<>());
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    private void showEntries(List<Map<String, String>> entries) {
        ListView list = findViewById(R.id.list);
        // set only now: no empty text while the request is on its way
        list.setEmptyView(findViewById(R.id.empty));
        list.setAdapter(new SimpleAdapter(this, entries, android.R.layout.simple_list_item_2,
                new String[]{"titulo", "descricao"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
