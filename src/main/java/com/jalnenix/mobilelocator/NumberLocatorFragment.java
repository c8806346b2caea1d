/*
 * Lets the user pick a country code and enter a mobile number, then opens DetailsActitity for that
 * number, with an interstitial ad and three promoted-app images around that flow. onCreate builds
 * and preloads the ad and checks connectivity once. When a network is up, it starts DownloadJSON,
 * which fills the static appList on a worker thread and then loads three images on the UI thread.
 * CountryCodeSelectListener writes the public static country_code_value, and FindClickListener
 * checks the length of the entry and writes the public static mobile before starting the details
 * screen. The database adapter is created and opened in onCreate and closed in onDestroy.
 */
package com.jalnenix.mobilelocator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.visalworld.mobileloactionapp.JSONfunctions;
import com.visalworld.mobileloactionapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NumberLocatorFragment extends AppCompatActivity {

    /**
     * Set once in onCreate before DownloadJSON starts, and read again in onPostExecute; being
     * static, it is shared by every instance of this activity.
     */
    static Boolean internetConnected;

    static String imageKey = null;
    static String imageUrlKey = null;
    static String packageKey = null;
    static String nameKey = null;
    /**
     * Replaced with a new list on each download; after a full successful parse it holds exactly
     * three maps keyed by appname, apppackage and appimage.
     */
    static ArrayList<HashMap<String, String>> appList = null;

    /**
     * Reused: first it holds the whole response, then each app object in turn inside the download
     * loop.
     */
    JSONObject json;
    /* Apps keys*/
    static {
        // imageKey and imageUrlKey both name the appimage entry written by doInBackground;
        // onPostExecute reads the image URL through imageUrlKey.
        nameKey = "appname";
        imageKey = "appimage";
        packageKey = "apppackage";
        imageUrlKey = "appimage";

    }

    /*Intersitial Admob Ads*/
    private InterstitialAd mInterstitialAdMob;


    JSONArray appsArray;
    Animation animation;

    ImageView appImageOne, appImageTwo, appImageThree;


    /**
     * Binds the interstitial to the ad unit id in the string resources; the listener callbacks are
     * empty, so loadAdmobAd in onCreate makes the only ad request.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

            }


            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    /**
     * Needs mInterstitialAdMob to be set already, which is why onCreate calls createAdmobFullAd
     * first.
     */
    private void loadAdmobAd() {
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAdMob.loadAd(adRequest);
    }


    /*Show the AdMob interstitial if it is loaded*/
    private void showAdmobInterstitial() {

        // If the request has not finished loading, the click still opens the details screen and
        // simply shows no ad.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED; returns false when the service is
     * null, the array is null, or no network is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (NetworkInfo anInfo : info)
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;

                    }

        }
        return false;
    }

    EditText mobileNumberInput;

    private Button find_locatioin;
    public static final String BANNER_FB_ID = "YOUR_FB_BANNER_ID";
    // Facebook interstitial ad id
    public static final String innerstialIDFB = "YOUR_FB_INTERSTITIAL_ID";

    //Creating object of Database Adapter
    DBAdapters database;
    public byte[] image;

    /**
     * Spinner labels; CountryCodeSelectListener matches these exact strings (case-insensitively),
     * so a label edited here without editing it there leaves the code unchanged.
     */
    String[] countryCodes = {"+91(India)", "+98(Iran)", "+39(Italy)", "+92(Pakisthan)", "+44(UK)", "+57(Columbia)", "+60(Malaysia)", "+64(New Zealand)"};
    /**
     * Holds the raw input until FindClickListener trims a 10-digit entry to its first four digits.
     */
    public static String mobile;
    Spinner countrySpinner;
    /**
     * Stays null until the spinner listener matches a label.
     */
    public static String country_code_value = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pans the window instead of resizing it when the keyboard opens over the number field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main2);
        mInterstitialAdMob = createAdmobFullAd();
        /*Load AdmobAd*/
        loadAdmobAd();

        internetConnected = isConnectingToInternet();

        if (internetConnected) {
            Log.d("State", internetConnected + "  executing");
            // Runs only when a network was found at creation; otherwise the three image slots keep
            // their layout defaults.
            new DownloadJSON(this).execute();
        }


        // Country Spinner
        countrySpinner = (Spinner) findViewById(R.id.country_code);

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_layout, countryCodes);

        countrySpinner.setAdapter(arrayAdapter);
        countrySpinner.setOnItemSelectedListener(new CountryCodeSelectListener());

        //Button
        find_locatioin = (Button) findViewById(R.id.find);
        //TextEdit
        mobileNumberInput = (EditText) findViewById(R.id.mobile_number);
        //Promoted app slots
        appImageOne = (ImageView) findViewById(R.id.app_image_one);
        appImageTwo = (ImageView) findViewById(R.id.app_image_two);
        appImageThree = (ImageView) findViewById(R.id.app_image_three);



        // createDatabase runs before open, and the adapter stays open until onDestroy closes it.
        database = new DBAdapters(this);
        database.createDatabase();
        database.open();

        find_locatioin.setOnClickListener(new FindClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the adapter that onCreate opened.
        database.close();
        super.onDestroy();
    }


    /**
     * Fetches the promoted-app list off the UI thread, writing appList, appsArray and json there,
     * then loads the three images in onPostExecute on the UI thread.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        private Context mContext;

        public DownloadJSON(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                appList = new ArrayList<HashMap<String, String>>();

                json = JSONfunctions.getJSONfromURL("http://cdn.catalog-server.example/json_files/true_middle_apps.json");
                try {

                    // Expects an "Apps" array with at least three objects, and a fourth whenever
                    // this app's own package is among the first three; a shorter array throws
                    // JSONException mid-loop, leaving appList partly filled.
                    appsArray = json.getJSONArray("Apps");
                    Log.d("String", appsArray.toString());

                    // Only the first three entries are read, one per image slot.
                    for (int i = 0; i < 3; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();

                        json = appsArray.getJSONObject(i);
                        map.put("appname", json.getString("appname"));
                        map.put("apppackage", json.getString("apppackage"));
                        map.put("appimage", json.getString("appimage"));

                        // Replace this app's own entry with the fourth one
                        if (json.getString("apppackage").equalsIgnoreCase(getPackageName())) {
                            // The comparison ignores case and checks against getPackageName();
                            // whichever of the three slots matches takes entry 3, so a match in
                            // slot 0 shows entry 3 there.
                            map.put("appname", appsArray.getJSONObject(3).getString("appname"));
                            map.put("apppackage", appsArray.getJSONObject(3).getString("apppackage"));
                            map.put("appimage", appsArray.getJSONObject(3).getString("appimage"));
                            Log.d("Woked", "Worked");
                        }
                        appList.add(map);
                    }
                } catch (JSONException e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The flag comes from onCreate and is not re-checked against the network here.
                if (internetConnected) {
                    try {

                        appImageOne.setAnimation(animation);
                        appImageTwo.setAnimation(animation);
                        appImageThree.setAnimation(animation);

                        // If appList has fewer than three maps, get throws
                        // IndexOutOfBoundsException and the catch below ends the loading; for
                        // example, with two maps, slots one and two load and the third stays as
                        // laid out.
                        Glide.with(NumberLocatorFragment.this).load(appList.get(0).get(imageUrlKey)).into(appImageOne);
                        Glide.with(NumberLocatorFragment.this).load(appList.get(1).get(imageUrlKey)).into(appImageTwo);
                        Glide.with(NumberLocatorFragment.this).load(appList.get(2).get(imageUrlKey)).into(appImageThree);


                    } catch (Exception e) {
                    }
                }

                Log.d("App State ", "Chaning");
            } catch (Exception e) {

            }

        }
    }

    /**
     * Maps the spinner label to the bare digits, for example "+44(UK)" to "44"; a label with no
     * match leaves the previous value in place.
     */
    class CountryCodeSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Reads the label from countrySpinner itself rather than from the position argument.
            if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+91(India)")) {
                country_code_value = "91";
            } else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+98(Iran)")) {
                country_code_value = "98";
            } else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+39(Italy)")) {
                country_code_value = "39";
            } else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+92(Pakisthan)")) {
                country_code_value = "92";
            } else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+44(UK)")) {
                country_code_value = "44";
            } else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+57(Columbia)")) {
                country_code_value = "57";
            } else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+60(Malaysia)")) {
                country_code_value = "60";
            } else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+64(New Zealand)")) {
                country_code_value = "64";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Sorts the entered text by length: 4 or 10 characters go through, and every other length
     * shows the same invalid-number dialog.
     */
    class FindClickListener implements View.OnClickListener {
        private AlertDialog.Builder dialogBuilder;

        @Override
        public void onClick(View v) {
            Intent detailsIntent = new Intent(NumberLocatorFragment.this, DetailsActitity.class);
            // Assigned before validation, so a rejected entry still overwrites the static mobile
            // value.
            mobile = mobileNumberInput.getText().toString();

            // For example, "1234567890" becomes "1234" and "1234" passes unchanged; anything else
            // reaches one of the dialog branches.
            if (mobile.length() == 4 || mobile.length() == 10) {
                // A full number is reduced to its first four digits
                if (mobile.length() == 10) {
                    mobile = mobile.substring(0, 4);
                    Log.d("mobile", mobile);
                }

                // The intent carries no extras; the number is left in the static mobile field, and
                // the ad is shown after the details screen is started.
                startActivity(detailsIntent);
                showAdmobInterstitial();
            } else if (mobile.length() > 4 && mobile.length() < 10) {
                dialogBuilder = new AlertDialog.Builder(NumberLocatorFragment.this);
                dialogBuilder.setTitle("Confirm");
                dialogBuilder.setMessage("Please enter a valid mobile Number");
                dialogBuilder.setPositiveButton("OK", new MidNumberDialogListener());
                dialogBuilder.create().show();
            } else if (mobile.length() < 4) {
                dialogBuilder = new AlertDialog.Builder(NumberLocatorFragment.this);
                dialogBuilder.setTitle("Confirm");
                dialogBuilder.setMessage("Please enter a valid mobile Number");
                dialogBuilder.setPositiveButton("OK", new ShortNumberDialogListener());
                dialogBuilder.create().show();
            } else if (mobile.length() > 10) {
                dialogBuilder = new AlertDialog.Builder(NumberLocatorFragment.this);
                dialogBuilder.setTitle("Confirm");
                dialogBuilder.setMessage("Please enter a valid mobile Number");
                dialogBuilder.setPositiveButton("OK", new LongNumberDialogListener());
                dialogBuilder.create().show();
            }
        }

        class LongNumberDialogListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }

        class ShortNumberDialogListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }

        class MidNumberDialogListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }
    }
}
