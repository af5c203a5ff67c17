/*
 * Smoke test of the launch screen after full activity setup: the accept button, ten spinners and
 * six edition radios must be visible, and each of them must have a click listener or a fixed
 * option count.
 */
package com.cyvolio.toolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app opens on HomeFragment's screen with every listener set. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsHomeScreen() {
        // setup() takes the activity to resumed, which is required for isShown to be true.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AppCompatButton accept = activity.findViewById(R.id.accept);
        assertTrue(accept.isShown());
        assertTrue(accept.isEnabled());
        // The accept listener is set near the end of onViewCreated's setup.
        assertTrue(accept.hasOnClickListeners());

        // Each pair holds a spinner id and the number of entries it must offer. For example,
        // presets has 7, so its valid positions run from 0 to 6.
        int[][] spinners = {
                {R.id.spinnerGraphics, 6}, {R.id.spinnerFps, 4}, {R.id.spinnerMSAA, 3}, {R.id.spinnerBl, 4},
                {R.id.spinnerRe, 3}, {R.id.spinnerShadows, 2}, {R.id.spinnerPresets, 7},
                {R.id.spinnerStyles, 5}, {R.id.spinnerControls, 2}, {R.id.spinnerGPU, 2},
        };
        for (int[] spinner : spinners) {
            Spinner view = activity.findViewById(spinner[0]);
            assertTrue(view.isShown());
            // getCount reads the adapter size, so adding or removing an option changes the
            // expected number here.
            assertEquals(spinner[1], view.getCount());
        }

        int[] radios = {R.id.google_play, R.id.china, R.id.kr, R.id.vn, R.id.lite, R.id.beta};
        for (int id : radios) {
            RadioButton radio = activity.findViewById(id);
            assertTrue(radio.isShown());
            // The edition listeners are the last ones set.
            assertTrue(radio.hasOnClickListeners());
        }
    }
}
