/*
 * Looks up the chosen dialling code and series in the number database and fills the details views.
 * Both values come from static fields of NumberLocatorFragment rather than from the starting
 * intent, so they must be set before this screen starts.
 */
package com.jalnenix.mobilelocator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.visalworld.mobileloactionapp.R;

/**
 * Shows where the series chosen on the entry screen (NumberLocatorFragment.mobile, with its
 * country_code_value) is from, as the number database has it.
 */
public class DetailsActitity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        String code = NumberLocatorFragment.country_code_value;
        String series = NumberLocatorFragment.mobile;
        ((TextView) findViewById(R.id.details_number)).setText(getString(R.string.details_number, code, series));

        // A fresh helper is opened and closed around one query, run on the main thread.
        DBAdapters database = new DBAdapters(this);
        database.open();
        String[] found = database.findSeries(code, series);
        database.close();

        TextView operator = (TextView) findViewById(R.id.details_operator);
        // With no row, only the operator view changes; details_area keeps its layout text.
        if (found == null) {
            operator.setText(R.string.details_not_found);
        } else {
            operator.setText(getString(R.string.details_operator, found[0]));
            ((TextView) findViewById(R.id.details_area)).setText(getString(R.string.details_area, found[1]));
        }
    }
}
