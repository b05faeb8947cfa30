/*
 * Shows a searchable list of template categories that were saved earlier as JSON in shared
 * preferences. onCreate styles the system bars and starts a native ad request, or shows only the
 * small banner when offline. It then parses the stored list and binds it to the RecyclerView
 * through TemplateCategoryAdapter. The text watcher filters that same categories list on each
 * keystroke and gives the adapter a fresh list of matches, so the full list stays whole for later
 * queries.
 */
package com.ixmenex.videomaker.videoeditor.bibu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.ixmenex.videomaker.videoeditor.bibu.Data.Templet_Cate_List;

import app.util.StringBuilderHelper;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import app.ads.AppConfig2;
import app.ads.nativead.SearchAdListener;
import app.ads.nativead.SearchNativeAdListener;
import app.list.TemplateCategoryAdapter;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {
    public NativeAdLayout nativeAdLayout;
    public LinearLayout nativeBanner;
    public CardView bannerSmall;
    public RecyclerView categoryRecView;
    public FirebaseAnalytics analytics;
    public TemplateCategoryAdapter adapter;
    /**
     * Full parsed list from preferences. Filtering reads from it but never changes it, and it
     * stays null when the stored string is missing or empty.
     */
    public ArrayList<Templet_Cate_List.Datum> categories;

    @Override
    public void onBackPressed() {
        // Back handling goes to BackPressManager.handleBack instead of the default behaviour, and
        // a click on the back icon is routed here as well.
        BackPressManager.handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bar colors need API 21 and the light-icon flag needs API 23. On API 26 and up, the
        // second setSystemUiVisibility call replaces the first with both light flags, because each
        // call sets the whole flag value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        }
        setContentView(R.layout.search_activity);

        nativeBanner = findViewById(R.id.native_banner);
        bannerSmall = findViewById(R.id.banner_small);
        nativeAdLayout = findViewById(R.id.fb_native_banner);
        // With a network, the built AdLoader goes to StringBuilderHelper.loadAd, with listeners
        // that get the native and small banner views. Offline, both native containers are hidden
        // and only the small banner is shown.
        if (AppConfig2.isNetworkAvailable(this)) {
            StringBuilderHelper.loadAd(new AdLoader.Builder(this, AppConfig2.nativeAdUnitIdAlt)
                    .forNativeAd(new SearchNativeAdListener(this, nativeBanner, bannerSmall))
                    .withAdListener(new SearchAdListener(this, nativeBanner, bannerSmall))
                    .build());
        } else {
            nativeBanner.setVisibility(View.GONE);
            nativeAdLayout.setVisibility(View.GONE);
            bannerSmall.setVisibility(View.VISIBLE);
        }
        LinearLayout backIcon = findViewById(R.id.back_icon);
        categoryRecView = findViewById(R.id.catRecView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        categoryRecView.setLayoutManager(layoutManager);
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        analytics.logEvent("serch_activity", bundle);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Datum
        // objects rather than plain maps.
        Type type = new TypeToken<ArrayList<Templet_Cate_List.Datum>>() {
        }.getType();
        SharedPreferences prefs = getSharedPreferences("yourPrefsKey", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A missing key gives the empty default, which the reader below turns into no categories.
        String json = prefs.getString("MyObject", "");
        Object result = null;
        if (json != null) {
            StringReader stringReader = new StringReader(json);
            JsonReader jsonReader = new JsonReader(stringReader);
            boolean wasLenient = jsonReader.isLenient();
            // Lenient mode is on only for the read itself, and the finally block restores the
            // earlier setting even when reading throws.
            jsonReader.setLenient(true);
            boolean isEmpty = true;
            try {
                // peek runs before isEmpty flips. An EOFException from an empty string is
                // therefore told apart from one thrown partway through a real document, and only
                // the second kind becomes a JsonSyntaxException.
                jsonReader.peek();
                isEmpty = false;
                result = gson.getAdapter(TypeToken.get(type)).read(jsonReader);
            } catch (EOFException ex) {
                // an empty document yields no categories
                if (!isEmpty) {
                    throw new JsonSyntaxException(ex);
                }
            } catch (IllegalStateException ex) {
                // Unexpected token shapes surface as IllegalStateException and other read errors
                // as IOException. Both are rethrown as unchecked exceptions, which onCreate does
                // not catch.
                throw new JsonSyntaxException(ex);
            } catch (IOException ex) {
                throw new JsonSyntaxException(ex);
            } finally {
                jsonReader.setLenient(wasLenient);
            }
            // After one value is read, any input left before END_DOCUMENT raises an exception
            // instead of being ignored.
            if (result != null) {
                try {
                    if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    }
                } catch (MalformedJsonException ex) {
                    throw new JsonSyntaxException(ex);
                } catch (IOException ex) {
                    throw new JsonIOException(ex);
                }
            }
        }
        categories = (ArrayList<Templet_Cate_List.Datum>) result;

        // With no categories the adapter stays null, and the text watcher checks for that before
        // filtering.
        if (categories != null && !categories.isEmpty()) {
            adapter = new TemplateCategoryAdapter(this, categories);
            categoryRecView.setAdapter(adapter);
        }

        ((EditText) findViewById(R.id.tv_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any space, including one typed after a word, only shows a toast and leaves the
                // list as it was.
                if (String.valueOf(charSequence).contains(" ")) {
                    Toast.makeText(SearchActivity.this, "Please enter specific name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // nothing to filter until categories were loaded
                if (adapter == null) {
                    return;
                }
                ArrayList<Templet_Cate_List.Datum> allCategories = categories;
                // Matching is a case-insensitive substring test, so the query "bir" matches
                // "Birthday". An empty query is contained in every name, so clearing the field
                // brings back all categories.
                String query = String.valueOf(charSequence).toLowerCase().trim();
                ArrayList matches = new ArrayList();
                for (Templet_Cate_List.Datum datum: allCategories) {
                    if (datum.getCategory().toLowerCase().trim().contains(query)) {
                        matches.add(datum);
                    }
                }
                // Both branches give the adapter a new list, never the categories list itself, so
                // each later filter starts from the full set. With no matches the shown list
                // becomes empty and a toast appears.
                if (matches.size() > 0) {
                    TemplateCategoryAdapter categoryAdapter = adapter;
                    ArrayList<Templet_Cate_List.Datum> newItems = new ArrayList<>();
                    categoryAdapter.categories = newItems;
                    newItems.addAll(matches);
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    TemplateCategoryAdapter categoryAdapter = adapter;
                    ArrayList<Templet_Cate_List.Datum> newItems = new ArrayList<>();
                    categoryAdapter.categories = newItems;
                    newItems.addAll(matches);
                    categoryAdapter.notifyDataSetChanged();
                    Toast.makeText(SearchActivity.this, "No data found !!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
