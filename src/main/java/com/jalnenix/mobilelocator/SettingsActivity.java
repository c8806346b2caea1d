/*
 * Shows two checkboxes for incoming and outgoing calls and keeps their states in the private
 * preferences file "call_setings". onCreate opens the preferences and a single editor, restores
 * both boxes (true when unset), and only then attaches listeners that write and commit each
 * change. InCallFieldListener and OutCallFieldListener write the same keys through a
 * settingsActivity field but are not attached in onCreate. isConnectingToInternet works the same
 * way as the one in NumberLocatorFragment but uses the application context.
 */
package com.jalnenix.mobilelocator;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.visalworld.mobileloactionapp.R;

public class SettingsActivity extends AppCompatActivity {

    CheckBox inCheckBox, outCheckBox;
    SharedPreferences prefs;
    /**
     * One editor is created in onCreate and shared by all the listeners.
     */
    SharedPreferences.Editor prefsEditor;

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) for (NetworkInfo info : infos)
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);


        prefs = getSharedPreferences("call_setings", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        inCheckBox = (CheckBox) findViewById(R.id.in_check);
        outCheckBox = (CheckBox) findViewById(R.id.out_check);

        // A missing key means enabled, so a fresh install shows both boxes checked.
        inCheckBox.setChecked(prefs.getBoolean("in_call_value", true));
        outCheckBox.setChecked(prefs.getBoolean("out_call_value", true));

        // Attached after setChecked, so restoring the saved state does not trigger a write.
        inCheckBox.setOnCheckedChangeListener(new InCallCheckedListener());
        outCheckBox.setOnCheckedChangeListener(new OutCallCheckedListener());
    }

    class InCallCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            prefsEditor.putBoolean("in_call_value", isChecked);
            // commit writes the change to storage on the UI thread before returning.
            prefsEditor.commit();
        }
    }

    class OutCallCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            prefsEditor.putBoolean("out_call_value", isChecked);
            prefsEditor.commit();
        }
    }

    /**
     * Writes through settingsActivity, which has to be assigned before any checked change reaches
     * this listener.
     */
    class InCallFieldListener implements CompoundButton.OnCheckedChangeListener {
        SettingsActivity settingsActivity;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            settingsActivity.prefsEditor.putBoolean("in_call_value", isChecked);
            settingsActivity.prefsEditor.commit();
        }
    }

    /**
     * Same as InCallFieldListener, but for the out_call_value key.
     */
    class OutCallFieldListener implements CompoundButton.OnCheckedChangeListener {
        SettingsActivity settingsActivity;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            settingsActivity.prefsEditor.putBoolean("out_call_value", isChecked);
            settingsActivity.prefsEditor.commit();
        }
    }
}
