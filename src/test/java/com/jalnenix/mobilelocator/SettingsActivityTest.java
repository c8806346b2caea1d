/*
 * Checks that SettingsActivity's two checkboxes start checked, that a click writes the new state
 * to the "call_setings" preferences file at once, and that a new instance shows it again.
 */
package com.jalnenix.mobilelocator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;

import com.visalworld.mobileloactionapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void eachToggleIsSavedAndShownAgain() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox in = (CheckBox) activity.findViewById(R.id.in_check);
        // Robolectric gives each test empty preferences, so this is the first-run default.
        assertTrue(in.isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.out_check)).isChecked());

        in.performClick();
        // The fallback here is true, so reading false proves a value was written, not merely
        // absent.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("call_setings", Context.MODE_PRIVATE)
                .getBoolean("in_call_value", true));

        // A second instance proves the state is loaded from preferences; out_check staying checked
        // shows each box has its own key.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) reopened.findViewById(R.id.in_check)).isChecked());
        assertTrue(((CheckBox) reopened.findViewById(R.id.out_check)).isChecked());
    }
}
