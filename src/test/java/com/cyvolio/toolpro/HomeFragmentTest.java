/*
 * Robolectric tests that build MainActivity anew for each test, take its HomeFragment from the
 * content container, and drive the real widgets with clicks and spinner selections. After each
 * action the main looper is idled, so work that the action posts runs before the assertions. The
 * tests check enabled states, selected positions, toasts, the accept button's background, an
 * edited file and whether the activity finishes. They also read the fragment's applied counter and
 * set its gamePathSuffix.
 */
package com.cyvolio.toolpro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Editions, presets, accept and kept spinner positions, driven through MainActivity's screen as a
 * user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * All ten option spinners, used where every spinner must be enabled or must keep its position.
     */
    private static final int[] SPINNERS = {
            R.id.spinnerGraphics, R.id.spinnerFps, R.id.spinnerMSAA, R.id.spinnerBl, R.id.spinnerRe,
            R.id.spinnerShadows, R.id.spinnerPresets, R.id.spinnerStyles, R.id.spinnerControls, R.id.spinnerGPU,
    };
    /**
     * The six edition radio buttons that assertOnlyChecked walks.
     */
    private static final int[] RADIOS = {R.id.google_play, R.id.china, R.id.kr, R.id.vn, R.id.lite, R.id.beta};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HomeFragment fragment;

    @Before
    public void start() {
        // setup() drives the activity through creation to resumed, so the fragment's views exist
        // and are shown.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // MainActivity added the fragment under android.R.id.content, so that id finds it.
        fragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    private void select(int id, int position) {
        spinner(id).setSelection(position);
        // Runs the work the selection queued on the main looper, such as listener callbacks,
        // before the caller reads results.
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void assertOnlyChecked(int checkedId) {
        for (int id : RADIOS) {
            // Each radio must be checked exactly when it is the given id, so a second checked
            // edition also fails.
            assertEquals(id == checkedId, ((RadioButton) activity.findViewById(id)).isChecked());
        }
    }

    @Test
    public void editionChoiceChecksItAloneAndLiteLeavesOnlyFps() {
        click(R.id.lite);
        assertOnlyChecked(R.id.lite);
        int[] disabled = {
                R.id.spinnerPresets, R.id.spinnerGraphics, R.id.spinnerStyles, R.id.spinnerMSAA,
                R.id.spinnerShadows, R.id.spinnerControls, R.id.spinnerGPU,
        };
        for (int id : disabled) {
            assertFalse(spinner(id).isEnabled());
        }
        assertTrue(spinner(R.id.spinnerFps).isEnabled());

        // Switching from lite to vn must re-enable every spinner, including the seven that lite
        // disabled.
        click(R.id.vn);
        assertOnlyChecked(R.id.vn);
        for (int id : SPINNERS) {
            assertTrue(spinner(id).isEnabled());
        }
    }

    @Test
    public void presetZeroResetsShadowsAndMsaaAndHighPresetsForceReflectionAndBloom() {
        click(R.id.google_play);
        // With preset 4 on google_play, shadows and MSAA become usable, reflection is forced to
        // position 2 and bloom to position 1.
        select(R.id.spinnerPresets, 4);
        assertTrue(spinner(R.id.spinnerShadows).isEnabled());
        assertTrue(spinner(R.id.spinnerMSAA).isEnabled());
        assertEquals(2, spinner(R.id.spinnerRe).getSelectedItemPosition());
        assertEquals(1, spinner(R.id.spinnerBl).getSelectedItemPosition());

        // Shadows and MSAA are moved off 0 first, so the reset to 0 by preset 0 can be seen.
        select(R.id.spinnerShadows, 1);
        select(R.id.spinnerMSAA, 2);
        select(R.id.spinnerPresets, 0);
        assertFalse(spinner(R.id.spinnerShadows).isEnabled());
        assertFalse(spinner(R.id.spinnerMSAA).isEnabled());
        assertEquals(0, spinner(R.id.spinnerShadows).getSelectedItemPosition());
        assertEquals(0, spinner(R.id.spinnerMSAA).getSelectedItemPosition());
    }

    @Test
    public void acceptWithoutEditionOnlyShowsToast() {
        click(R.id.accept);
        assertNotNull(ShadowToast.getLatestToast());
        // Besides the toast, the applied counter stays 0 and the activity stays open.
        assertEquals(0, fragment.applied);
        assertFalse(activity.isFinishing());
    }

    /** Chooses the edition, preset 1 and shadows 1, then presses accept once. */
    private void acceptOnce(int edition) {
        click(edition);
        select(R.id.spinnerPresets, 1);
        select(R.id.spinnerShadows, 1);
        click(R.id.accept);
        // One press of accept must count exactly one apply.
        assertEquals(1, fragment.applied);
    }

    @Test
    public void acceptWritesThenLaunchesAndCloses() {
        acceptOnce(R.id.kr);
        // applyPresetShadows puts shadows back to 0 for presets 0 and 1.
        assertEquals(0, spinner(R.id.spinnerShadows).getSelectedItemPosition());
        // After the first accept the button takes the R.drawable.button background and the
        // activity stays open. The second press then finishes it.
        assertEquals(R.drawable.button, shadowOf(activity.findViewById(R.id.accept).getBackground()).getCreatedFromResId());
        assertFalse(activity.isFinishing());

        click(R.id.accept);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptKeepsTheEntriesThatFollowAnEditedKey() throws Exception {
        // The file lives in Robolectric's external storage directory, and mkdirs makes sure its
        // parent exists before the write.
        File game = new File(Environment.getExternalStorageDirectory(), "game.txt");
        game.getParentFile().mkdirs();
        String content = "fps=30;graphics=2;shadows=1;msaa=0;styles=3;bloom=1;reflection=0;controls=1;gpu=0;\n";
        Files.write(game.toPath(), content.getBytes());
        click(R.id.kr);
        // Points the fragment at the file just written before accept runs.
        fragment.gamePathSuffix = "/game.txt";
        click(R.id.accept);
        // Every key and value is hidden and empty here, so no entry may change.
        assertEquals(content, new String(Files.readAllBytes(game.toPath())));
    }

    @Test
    public void acceptForLiteSkipsThePresetShadowsReset() {
        // Lite gets the FPS writes alone, so applyPresetShadows does not run.
        acceptOnce(R.id.lite);
        // Shadows keeps the 1 chosen in acceptOnce, where the kr edition would have put it back to
        // 0.
        assertEquals(1, spinner(R.id.spinnerShadows).getSelectedItemPosition());
    }

    @Test
    public void spinnerPositionsAreKeptAcrossPauseAndResume() {
        // Every spinner is set to 1, changed to 0 while the activity is paused, and must read 1
        // again after resume. So resume restores the positions held at pause rather than keeping
        // the later changes.
        for (int id : SPINNERS) select(id, 1);
        controller.pause();
        for (int id : SPINNERS) select(id, 0);
        controller.resume();
        // Lets the restored selections and their listeners settle before the positions are read.
        shadowOf(getMainLooper()).idle();
        for (int id : SPINNERS) {
            assertEquals(1, spinner(id).getSelectedItemPosition());
        }
    }
}
