/*
 * Shows a settings screen where one of six radio buttons picks a game edition and a set of
 * spinners picks graphics, frame-rate, shadow, anti-aliasing, bloom and reflection options, then
 * writes those choices into files on external storage. Each radio listener sets edition, three
 * path suffixes and selectionMade. The accept listener then runs the write methods, each of which
 * maps a spinner position to values from Setting.decodeString and passes them to
 * replaceSettingValue, which reads the whole game file, swaps one entry and writes the file back.
 * The first accepted press applies the settings and sets applied; the next press launches the
 * chosen edition's package and finishes the activity. Spinner positions are stored in
 * SharedPreferences in onPause and restored in onResume.
 */
package com.cyvolio.toolpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class HomeFragment extends Fragment {

    /**
     * These views are found in onViewCreated, so every listener, onResume and onPause relies on
     * that method having run first.
     */
    public Spinner graphicsSpinner, presetsSpinner, stylesSpinner, shadowsSpinner, msaaSpinner, bloomSpinner, reflectionSpinner,
                   controlsSpinner, gpuSpinner;
    /**
     * The frame-rate spinner is the one spinner that no edition listener enables or disables, so
     * it stays usable for every edition, including edition 5.
     */
    private Spinner fpsSpinner;
    public RadioButton radioGooglePlay, radioChina, radioKr, radioVn, radioLite, radioBeta;
    public AppCompatButton acceptButton;
    /**
     * Each suffix is appended to the external storage root by gamePath, assetPath and configPath.
     * All three stay null until one of the edition listeners assigns them.
     */
    public String gamePathSuffix, assetPathSuffix, configPathSuffix;
    /**
     * This is a boxed Boolean that the accept listener unboxes. onViewCreated sets it to false
     * before that listener is attached, so it is never null when a click arrives.
     */
    public Boolean selectionMade;
    /**
     * The value is 0 until the first accepted press has written the settings, and 1 afterwards.
     * While it is 1, a press launches the edition instead of writing again.
     */
    public int applied = 0;
    /**
     * Holds 1 to 6, one value per radio listener. The default of 1 is never acted on, because
     * selectionMade blocks the accept path until a listener has run.
     */
    public int edition = 1;

    /**
     * Obtained in onViewCreated and used by onResume and onPause to keep spinner positions between
     * visits.
     */
    private SharedPreferences preferences;

    /**
     * Set by readControlsFlag from the controls spinner. When it is true, writeFpsSettings skips
     * its asset copy for editions 1, 2, 3, 4 and 6.
     */
    private Boolean controlsEnabled;

    /**
     * Chooses one of three paths: no edition chosen yet, settings already applied (launch), or
     * first apply (write files).
     */
    class AcceptClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

                    // Edition 1 uses this package name as it stands; editions 2 to 6 replace it
                    // below with their own entry.
                    String launchPackage = Setting.decodeString(2);
                    // Shows a short message and changes nothing until a radio listener has set
                    // selectionMade.
                    if(!selectionMade) {
                        Toast.makeText(getActivity(), Setting.decodeString(10), Toast.LENGTH_SHORT).show();
                    }
                    else if(applied == 1)
                    {
                        // Settings already applied, launch the selected edition
                        if(edition == 2) launchPackage = Setting.decodeString(3);
                        if(edition == 3) launchPackage = Setting.decodeString(4);
                        if(edition == 4) launchPackage = Setting.decodeString(5);
                        if(edition == 5) launchPackage = Setting.decodeString(6);
                        if(edition == 6) launchPackage = Setting.decodeString(7);
                        // getLaunchIntentForPackage returns null when the package has no launch
                        // activity or is not installed. In that case nothing is started, but the
                        // activity still finishes below.
                        Intent launchAppIntent = getActivity().getPackageManager().getLaunchIntentForPackage(launchPackage);

                        if (launchAppIntent != null) {
                            startActivity(launchAppIntent);
                        }

                        getActivity().finish();
                    }
                    else {
                        // Edition 5 skips every write except the frame-rate one. This matches its
                        // listener, which disables every other settings spinner.
                        if(edition == 1 || edition == 2 || edition == 3 || edition == 4 || edition == 6) {
                            // Must run before writeFpsSettings, because that method reads
                            // controlsEnabled to decide whether to copy an asset.
                            readControlsFlag();
                            // Runs before writeShadowSettings because presets 0 and 1 force the
                            // shadow spinner to position 0. writeShadowSettings acts only on
                            // position 1, so for those presets it then writes nothing.
                            applyPresetShadows();
                            writeFpsSettings();
                            writeGraphicsSetting();
                            writeShadowSettings();
                            writeMsaaSetting();
                            writeStylesSetting();
                            writeBloomSetting();
                            writeReflectionSetting();
                        }
                        else writeFpsSettings();

                        // The config asset is copied for every edition, and only after the game
                        // file edits are done.
                        copyAssetToConfig();
                        // No radio listener sets this back to 0. After this point, every press
                        // launches whichever edition is selected at that moment.
                        applied = 1;
                        acceptButton.setText(Setting.decodeString(9));
                        updateAcceptButton();
                    }
                }
    }

    /**
     * Enables or locks the shadow, anti-aliasing and style spinners according to the preset
     * position. It reads presetsSpinner directly rather than the position argument, which for this
     * listener names the same item.
     */
    class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch(presetsSpinner.getSelectedItemPosition()) {
                // Preset 0 locks shadows and anti-aliasing and moves both to position 0, so the
                // later write methods use their first values.
                case 0:
                    shadowsSpinner.setEnabled(false);
                    shadowsSpinner.setClickable(false);
                    msaaSpinner.setEnabled(false);
                    msaaSpinner.setClickable(false);
                    stylesSpinner.setEnabled(true);
                    stylesSpinner.setClickable(true);
                    shadowsSpinner.setSelection(0);
                    msaaSpinner.setSelection(0);
                    break;
                // Preset 1 locks only the shadow spinner. The anti-aliasing and style spinners
                // keep whatever state the previous preset left.
                case 1:
                    shadowsSpinner.setEnabled(false);
                    shadowsSpinner.setClickable(false);
                    break;
                case 2:
                    shadowsSpinner.setEnabled(true);
                    shadowsSpinner.setClickable(true);
                    msaaSpinner.setEnabled(true);
                    msaaSpinner.setClickable(true);
                    stylesSpinner.setEnabled(true);
                    stylesSpinner.setClickable(true);
                    break;
                case 3:
                    shadowsSpinner.setEnabled(true);
                    shadowsSpinner.setClickable(true);
                    break;
                // Presets 4 to 6 unlock everything and move reflection to position 2 and bloom to
                // position 1. The user can still change both afterwards.
                case 4:
                case 5:
                case 6:
                    shadowsSpinner.setEnabled(true);
                    shadowsSpinner.setClickable(true);
                    msaaSpinner.setEnabled(true);
                    msaaSpinner.setClickable(true);
                    stylesSpinner.setEnabled(true);
                    stylesSpinner.setClickable(true);

                    reflectionSpinner.setSelection(2);
                    bloomSpinner.setSelection(1);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Listener for edition 1. Like the other five edition listeners, it checks its own radio
     * button and clears the other five, so exactly one edition shows as checked.
     */
    class GooglePlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

                    radioGooglePlay.setChecked(true);
                    radioChina.setChecked(false);
                    radioKr.setChecked(false);
                    radioVn.setChecked(false);
                    radioLite.setChecked(false);
                    radioBeta.setChecked(false);
                    // Google Play edition selected
                    gamePathSuffix = Setting.decodeString(270);
                    // Each edition uses its own three consecutive Setting.decodeString indices for
                    // the game, asset and config path suffixes.
                    assetPathSuffix = Setting.decodeString(271);
                    configPathSuffix = Setting.decodeString(272);

                    edition = 1;

                    // Unlocks every settings spinner. This undoes the locking done by the edition
                    // 5 listener, since switching from edition 5 would otherwise leave all of them
                    // disabled.
                    presetsSpinner.setEnabled(true);
                    presetsSpinner.setClickable(true);
                    graphicsSpinner.setEnabled(true);
                    graphicsSpinner.setClickable(true);
                    stylesSpinner.setEnabled(true);
                    stylesSpinner.setClickable(true);
                    msaaSpinner.setEnabled(true);
                    msaaSpinner.setClickable(true);
                    shadowsSpinner.setEnabled(true);
                    shadowsSpinner.setClickable(true);
                    controlsSpinner.setEnabled(true);
                    controlsSpinner.setClickable(true);
                    gpuSpinner.setEnabled(true);
                    gpuSpinner.setClickable(true);

                    // Setting this lets the accept listener get past its first check.
                    selectionMade = true;

                    // Called after every edition choice, but its body is empty, so the call
                    // changes nothing.
                    refreshState();
                }
    }

    /**
     * Listener for edition 2. Edition 2 is the only one for which writeShadowSettings writes its
     * two extra keys.
     */
    class ChinaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

                    radioGooglePlay.setChecked(false);
                    radioChina.setChecked(true);
                    radioKr.setChecked(false);
                    radioVn.setChecked(false);
                    radioLite.setChecked(false);
                    radioBeta.setChecked(false);
                    // China edition selected
                    gamePathSuffix = Setting.decodeString(261);
                    assetPathSuffix = Setting.decodeString(262);
                    configPathSuffix = Setting.decodeString(263);

                    edition = 2;

                    presetsSpinner.setEnabled(true);
                    presetsSpinner.setClickable(true);
                    graphicsSpinner.setEnabled(true);
                    graphicsSpinner.setClickable(true);
                    stylesSpinner.setEnabled(true);
                    stylesSpinner.setClickable(true);
                    msaaSpinner.setEnabled(true);
                    msaaSpinner.setClickable(true);
                    shadowsSpinner.setEnabled(true);
                    shadowsSpinner.setClickable(true);
                    controlsSpinner.setEnabled(true);
                    controlsSpinner.setClickable(true);
                    gpuSpinner.setEnabled(true);
                    gpuSpinner.setClickable(true);

                    selectionMade = true;

                    refreshState();
                }
    }

    /**
     * Listener for edition 3. In writeFpsSettings and writeShadowSettings, editions 1, 3 and 4
     * share the same value sets.
     */
    class KrClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

                    radioGooglePlay.setChecked(false);
                    radioChina.setChecked(false);
                    radioKr.setChecked(true);
                    radioVn.setChecked(false);
                    radioLite.setChecked(false);
                    radioBeta.setChecked(false);
                    // South Korea edition selected
                    gamePathSuffix = Setting.decodeString(264);
                    assetPathSuffix = Setting.decodeString(265);
                    configPathSuffix = Setting.decodeString(266);

                    edition = 3;

                    presetsSpinner.setEnabled(true);
                    presetsSpinner.setClickable(true);
                    graphicsSpinner.setEnabled(true);
                    graphicsSpinner.setClickable(true);
                    stylesSpinner.setEnabled(true);
                    stylesSpinner.setClickable(true);
                    msaaSpinner.setEnabled(true);
                    msaaSpinner.setClickable(true);
                    shadowsSpinner.setEnabled(true);
                    shadowsSpinner.setClickable(true);
                    controlsSpinner.setEnabled(true);
                    controlsSpinner.setClickable(true);
                    gpuSpinner.setEnabled(true);
                    gpuSpinner.setClickable(true);

                    selectionMade = true;

                    refreshState();
                }
    }

    /**
     * Listener for edition 4, which is handled exactly like edition 3 apart from its own path
     * suffixes and launch package.
     */
    class VnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

                    radioGooglePlay.setChecked(false);
                    radioChina.setChecked(false);
                    radioKr.setChecked(false);
                    radioVn.setChecked(true);
                    radioLite.setChecked(false);
                    radioBeta.setChecked(false);
                    // Vietnam edition selected
                    gamePathSuffix = Setting.decodeString(258);
                    assetPathSuffix = Setting.decodeString(259);
                    configPathSuffix = Setting.decodeString(260);

                    edition = 4;

                    presetsSpinner.setEnabled(true);
                    presetsSpinner.setClickable(true);
                    graphicsSpinner.setEnabled(true);
                    graphicsSpinner.setClickable(true);
                    stylesSpinner.setEnabled(true);
                    stylesSpinner.setClickable(true);
                    msaaSpinner.setEnabled(true);
                    msaaSpinner.setClickable(true);
                    shadowsSpinner.setEnabled(true);
                    shadowsSpinner.setClickable(true);
                    controlsSpinner.setEnabled(true);
                    controlsSpinner.setClickable(true);
                    gpuSpinner.setEnabled(true);
                    gpuSpinner.setClickable(true);

                    selectionMade = true;

                    refreshState();
                }
    }

    /**
     * Listener for edition 5. It locks every settings spinner except frame rate, because the
     * accept listener writes only frame-rate settings for this edition.
     */
    class LiteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

                    radioGooglePlay.setChecked(false);
                    radioChina.setChecked(false);
                    radioKr.setChecked(false);
                    radioVn.setChecked(false);
                    radioLite.setChecked(true);
                    radioBeta.setChecked(false);
                    // Lite edition selected
                    gamePathSuffix = Setting.decodeString(267);
                    assetPathSuffix = Setting.decodeString(268);
                    configPathSuffix = Setting.decodeString(269);

                    edition = 5;

                    // These spinners stay locked until another edition listener unlocks them.
                    presetsSpinner.setEnabled(false);
                    presetsSpinner.setClickable(false);
                    graphicsSpinner.setEnabled(false);
                    graphicsSpinner.setClickable(false);
                    stylesSpinner.setEnabled(false);
                    stylesSpinner.setClickable(false);
                    msaaSpinner.setEnabled(false);
                    msaaSpinner.setClickable(false);
                    shadowsSpinner.setEnabled(false);
                    shadowsSpinner.setClickable(false);
                    controlsSpinner.setEnabled(false);
                    controlsSpinner.setClickable(false);
                    gpuSpinner.setEnabled(false);
                    gpuSpinner.setClickable(false);

                    selectionMade = true;

                    refreshState();
                }
    }

    /**
     * Listener for edition 6. It gets its own frame-rate value set, but otherwise the same full
     * write sequence as editions 1 to 4.
     */
    class BetaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

                    radioGooglePlay.setChecked(false);
                    radioChina.setChecked(false);
                    radioKr.setChecked(false);
                    radioVn.setChecked(false);
                    radioLite.setChecked(false);
                    radioBeta.setChecked(true);
                    // Beta edition selected
                    gamePathSuffix = Setting.decodeString(255);
                    assetPathSuffix = Setting.decodeString(256);
                    configPathSuffix = Setting.decodeString(257);

                    edition = 6;

                    presetsSpinner.setEnabled(true);
                    presetsSpinner.setClickable(true);
                    graphicsSpinner.setEnabled(true);
                    graphicsSpinner.setClickable(true);
                    stylesSpinner.setEnabled(true);
                    stylesSpinner.setClickable(true);
                    msaaSpinner.setEnabled(true);
                    msaaSpinner.setClickable(true);
                    shadowsSpinner.setEnabled(true);
                    shadowsSpinner.setClickable(true);
                    controlsSpinner.setEnabled(true);
                    controlsSpinner.setClickable(true);
                    gpuSpinner.setEnabled(true);
                    gpuSpinner.setClickable(true);

                    selectionMade = true;

                    refreshState();
                }
    }

    /**
     * The three path helpers join the external storage root with the current suffix each time they
     * are called, so they always reflect the most recently chosen edition.
     */
    private String gamePath() {
        return (Environment.getExternalStorageDirectory().getPath() + gamePathSuffix);
    }

    private String assetPath() {
        return (Environment.getExternalStorageDirectory().getPath() + assetPathSuffix);
    }

    private String configPath() {
        return (Environment.getExternalStorageDirectory().getPath() + configPathSuffix);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The fragment has no layout of its own beyond this inflated resource; all view wiring
        // happens in onViewCreated.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only hands the result to the base class; this fragment does nothing more with it.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // If this line or any later step throws, the catch below only prints the error, and
            // the fields not yet assigned stay null.
            preferences = getActivity().getSharedPreferences(Setting.decodeString(15), Context.MODE_PRIVATE);

            acceptButton = view.findViewById(R.id.accept);
            // The button stays disabled while the views are looked up. If any lookup throws, it
            // remains disabled, because the re-enabling step is never reached.
            acceptButton.setEnabled(false);

            graphicsSpinner = view.findViewById(R.id.spinnerGraphics);
            fpsSpinner = view.findViewById(R.id.spinnerFps);
            msaaSpinner = view.findViewById(R.id.spinnerMSAA);
            bloomSpinner = view.findViewById(R.id.spinnerBl);
            reflectionSpinner = view.findViewById(R.id.spinnerRe);
            shadowsSpinner = view.findViewById(R.id.spinnerShadows);
            presetsSpinner = view.findViewById(R.id.spinnerPresets);
            stylesSpinner = view.findViewById(R.id.spinnerStyles);
            controlsSpinner = view.findViewById(R.id.spinnerControls);
            gpuSpinner = view.findViewById(R.id.spinnerGPU);

            radioGooglePlay = view.findViewById(R.id.google_play);
            radioChina = view.findViewById(R.id.china);
            radioKr = view.findViewById(R.id.kr);
            radioVn = view.findViewById(R.id.vn);
            radioLite = view.findViewById(R.id.lite);
            radioBeta = view.findViewById(R.id.beta);

            // Both flags are set here, before any listener is attached, so the listeners never see
            // a null value.
            selectionMade = false;
            controlsEnabled = false;

            refreshState();

            acceptButton.setEnabled(true);
            acceptButton.setOnClickListener(new AcceptClickListener());

            // Android delivers a first selection callback once the spinner is laid out, so this
            // listener also runs without any user action.
            presetsSpinner.setOnItemSelectedListener(new PresetSelectedListener());

            radioGooglePlay.setOnClickListener(new GooglePlayClickListener());
            radioChina.setOnClickListener(new ChinaClickListener());
            radioKr.setOnClickListener(new KrClickListener());
            radioVn.setOnClickListener(new VnClickListener());
            radioLite.setOnClickListener(new LiteClickListener());
            radioBeta.setOnClickListener(new BetaClickListener());


            // Runs on every view creation, and copies only once an edition has set configPathSuffix.
            if (configPathSuffix != null) copyAssetToConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first entry made of a fixed prefix plus the setting name in the game file and
     * replaces it with the prefix, the setting name, newValue and a closing string. When the key
     * is missing, the file is left untouched and is not rewritten.
     */
    public void replaceSettingValue(String setting, String newValue){
        try (FileInputStream fis = new FileInputStream(gamePath())) {
            // The buffer is sized from available() and filled with one read call; the bytes are
            // then turned into text with the platform's default charset.
            byte[] data = new byte[fis.available()];
            fis.read(data);
            String content = new String(data);

            String key = Setting.decodeString(206) + setting;
            if(content.contains(key)){
                // Find the key, then work from there
                int start = content.indexOf(key);
                // The entry's end is searched only within an 80-character window starting at the
                // key, cut short at the end of the file.
                String window = content.substring(start, Math.min(start + 80, content.length()));
                // The end is the first terminator after the key within that window. For example,
                // with the key at 100 and that terminator at offset 40 of the window, end is 140
                // and the old entry spans 100 to 139.
                int end = start + window.indexOf(Setting.decodeString(207), key.length());

                // If no terminator lies inside the window, indexOf returns -1 and end becomes
                // start - 1. The substring call then throws, and the catch leaves the file
                // unchanged.
                String oldEntry = content.substring(start, end);
                // pre stops just before the terminator, and post begins with it, so the old
                // terminator and everything after it are kept. The new entry brings its own
                // closing string from Setting.decodeString(208).
                String pre = content.substring(0, end);
                String post = content.substring(end);
                String newEntry = key + newValue + Setting.decodeString(208);

                // String.replace changes every occurrence of oldEntry inside pre, not only the one
                // found at start.
                String out = pre.replace(oldEntry, newEntry);
                out += post;

                // Opening the stream truncates the file before the rebuilt text is written.
                // Reading and writing use the same path, so gamePath must not change between the
                // two.
                try (FileOutputStream fos = new FileOutputStream(gamePath())) {
                    fos.write(out.getBytes());
                }
            }
        } catch (Exception e) {
            // Any I/O or index error is only printed; callers get no signal and carry on with
            // their next write.
            e.printStackTrace();
        }
    }

    /**
     * Copies a named app asset over the file at assetPath in chunks of 1024 bytes. The target is
     * truncated first and then replaced whole. Every frame-rate path that copies a file uses this
     * method.
     */
    public void copyAssetToGame(String assetName){
        try (InputStream ins = getActivity().getAssets().open(assetName);
             FileOutputStream fos = new FileOutputStream(assetPath())) {
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the asset; a short final chunk is written using its
            // real length, read.
            while((read = ins.read(buffer)) != -1){
                fos.write(buffer, 0, read);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies one fixed asset over the file at configPath, using the same chunked loop as
     * copyAssetToGame. It runs once per apply and, when a suffix is already set, when the view is
     * created.
     */
    public void copyAssetToConfig(){
        try (InputStream ins = getActivity().getAssets().open(Setting.decodeString(198));
             FileOutputStream fos = new FileOutputStream(configPath())) {
            byte[] buffer = new byte[1024];
            int read;
            while((read = ins.read(buffer)) != -1){
                fos.write(buffer, 0, read);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the game file contains the first marker, keeps the text from one marker up to another and
     * rewrites the file as newSection, a separator and that kept text. It then always passes the
     * same newSection on to rewriteSecondSection, whatever happened here.
     */
    public void rewriteFirstSection(String newSection){

        try (FileInputStream fis = new FileInputStream(gamePath())) {
            byte[] data = new byte[fis.available()];
            fis.read(data);
            String content = new String(data);

            String sectionMarker = Setting.decodeString(199);
            if(content.contains(sectionMarker)){
                int start = content.indexOf(Setting.decodeString(200));
                // The kept text starts at the index of Setting.decodeString(200) and ends just
                // before the index of Setting.decodeString(201). If either string is absent, the
                // resulting index makes substring throw, and the file is not rewritten.
                String oldSection = content.substring(start, content.indexOf(Setting.decodeString(201)));
                oldSection.trim();
                try (FileOutputStream fos = new FileOutputStream(gamePath())) {
                    String out = newSection + Setting.decodeString(202) + oldSection;
                    fos.write(out.getBytes());
                }

            }else{
                content.trim();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the first file stream is closed, so the second read sees whatever the first
        // step wrote.
        rewriteSecondSection(newSection);
    }

    /**
     * Keeps everything from the index of Setting.decodeString(204) to the end of the file, and
     * rewrites the file as newSection, a separator and that tail. When the marker
     * Setting.decodeString(203) is absent, the file is not rewritten.
     */
    public void rewriteSecondSection(String newSection){
        try (FileInputStream fis = new FileInputStream(gamePath())) {
            byte[] data = new byte[fis.available()];
            fis.read(data);
            String content = new String(data);

            String sectionMarker = Setting.decodeString(203);
            if(content.contains(sectionMarker)){
                int start = content.indexOf(Setting.decodeString(204));
                String tail = content.substring(start);
                tail.trim();
                try (FileOutputStream fos = new FileOutputStream(gamePath())) {
                    String out = newSection + Setting.decodeString(205) + tail;
                    fos.write(out.getBytes());
                }

            }else{
                content.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Swaps in the button drawable once settings have been applied, alongside the new label set by
     * the accept listener.
     */
    public void updateAcceptButton() {
        acceptButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.button));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Positions are restored only when the presence key exists in preferences. Each missing
        // position defaults to 0, the first item of its spinner.
        if (preferences.contains(Setting.decodeString(219))) {
            graphicsSpinner.setSelection(preferences.getInt(Setting.decodeString(220), 0));
            // Restoring the preset position can trigger PresetSelectedListener, which may lock
            // spinners or move the bloom and reflection selections.
            presetsSpinner.setSelection(preferences.getInt(Setting.decodeString(221), 0));
            fpsSpinner.setSelection(preferences.getInt(Setting.decodeString(222), 0));
            msaaSpinner.setSelection(preferences.getInt(Setting.decodeString(223), 0));
            bloomSpinner.setSelection(preferences.getInt(Setting.decodeString(224), 0));
            reflectionSpinner.setSelection(preferences.getInt(Setting.decodeString(225), 0));
            shadowsSpinner.setSelection(preferences.getInt(Setting.decodeString(226), 0));
            stylesSpinner.setSelection(preferences.getInt(Setting.decodeString(227), 0));
            controlsSpinner.setSelection(preferences.getInt(Setting.decodeString(228), 0));
            gpuSpinner.setSelection(preferences.getInt(Setting.decodeString(229), 0));
        }
    }

    @Override
    public void onPause() {
        // Stores the ten current spinner positions each time the fragment pauses. apply writes
        // them in the background, so onPause does not block.
        super.onPause();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Setting.decodeString(209), graphicsSpinner.getSelectedItemPosition());
        editor.putInt(Setting.decodeString(210), presetsSpinner.getSelectedItemPosition());
        editor.putInt(Setting.decodeString(211), fpsSpinner.getSelectedItemPosition());
        editor.putInt(Setting.decodeString(212), msaaSpinner.getSelectedItemPosition());
        editor.putInt(Setting.decodeString(213), bloomSpinner.getSelectedItemPosition());
        editor.putInt(Setting.decodeString(214), reflectionSpinner.getSelectedItemPosition());
        editor.putInt(Setting.decodeString(215), stylesSpinner.getSelectedItemPosition());
        editor.putInt(Setting.decodeString(216), shadowsSpinner.getSelectedItemPosition());
        editor.putInt(Setting.decodeString(217), controlsSpinner.getSelectedItemPosition());
        editor.putInt(Setting.decodeString(218), gpuSpinner.getSelectedItemPosition());
        editor.apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from onViewCreated and from every edition listener; it has no body.
     */
    public void refreshState() {

    }

    /**
     * Has no body and is not called anywhere in this file.
     */
    public void onFailure(int statusCode, Throwable error) {

    }

    /**
     * Only presets 0 and 1 change anything visible: both move the shadow spinner to position 0.
     * Presets 2 to 4 leave the shadow spinner as the user set it, and positions above 4 match no
     * case.
     */
    public void applyPresetShadows() {
        switch(presetsSpinner.getSelectedItemPosition()) {
            case 0:
                shadowsSpinner.setSelection(0);
                if(edition != 1 && edition != 3 && edition != 4) getResources();
                break;
            case 1:
                shadowsSpinner.setSelection(0);
                if(edition != 1 && edition != 3 && edition != 4) getResources();
                break;
            case 2:
                if(edition != 1 && edition != 3 && edition != 4) getResources();
                break;
            case 3:
                if(edition != 1 && edition != 3 && edition != 4) getResources();
                break;
            case 4:
                if(edition != 1 && edition != 3 && edition != 4) getResources();
                break;
        }
    }

    /**
     * Positions other than 0 and 1 match no case and leave controlsEnabled as it was; the value
     * set in onViewCreated is false.
     */
    public void readControlsFlag() {
        switch(controlsSpinner.getSelectedItemPosition()) {
            case 0:
                controlsEnabled = false;
                break;
            case 1:
                controlsEnabled = true;
                break;
        }
    }

    /**
     * Only shadow position 1 writes anything. For example, with position 1 and edition 2, all
     * seven keys are replaced; with any other edition, only the first five are. For every other
     * position the file keeps its current shadow values.
     */
    public void writeShadowSettings() {
        String shadowKey = Setting.decodeString(27);
        String secondShadowKey = Setting.decodeString(28);
        String thirdShadowKey = Setting.decodeString(29);
        String fourthShadowKey = Setting.decodeString(30);
        String fifthShadowKey = Setting.decodeString(31);
        String chinaShadowKey = Setting.decodeString(32);
        String secondChinaShadowKey = Setting.decodeString(33);
        // This switch reads the shadow spinner after applyPresetShadows has run, so presets 0 and
        // 1 always land here at position 0 and write nothing.
        switch(shadowsSpinner.getSelectedItemPosition()) {
            case 1:
                replaceSettingValue(shadowKey, Setting.decodeString(34));

                replaceSettingValue(secondShadowKey, Setting.decodeString(35));

                replaceSettingValue(thirdShadowKey, Setting.decodeString(36));

                replaceSettingValue(fourthShadowKey, Setting.decodeString(37));

                replaceSettingValue(fifthShadowKey, Setting.decodeString(38));
                // This only applies to China
                if(edition == 2) {
                    replaceSettingValue(chinaShadowKey, Setting.decodeString(39));

                    replaceSettingValue(secondChinaShadowKey, Setting.decodeString(40));
                }
                break;
            }
    }

    /**
     * Graphics positions 0 to 5 each map to one value for the single key. Positions outside that
     * range write nothing.
     */
    public void writeGraphicsSetting() {
        String graphicsKey = Setting.decodeString(54);
        switch(graphicsSpinner.getSelectedItemPosition()) {
            case 0:
                replaceSettingValue(graphicsKey, Setting.decodeString(55));
                break;
            case 1:
                replaceSettingValue(graphicsKey, Setting.decodeString(56));
                break;
            case 2:
                replaceSettingValue(graphicsKey, Setting.decodeString(57));
                break;
            case 3:
                replaceSettingValue(graphicsKey, Setting.decodeString(58));
                break;
            case 4:
                replaceSettingValue(graphicsKey, Setting.decodeString(59));
                break;
            case 5:
                replaceSettingValue(graphicsKey, Setting.decodeString(60));
                break;
        }
    }

    /**
     * Style positions 0 to 4 each write one value to the single style key; other positions leave
     * the file as it is.
     */
    public void writeStylesSetting() {
        String styleKey = Setting.decodeString(61);
        switch(stylesSpinner.getSelectedItemPosition()) {
            case 0:
                replaceSettingValue(styleKey, Setting.decodeString(62));
                break;
            case 1:
                replaceSettingValue(styleKey, Setting.decodeString(63));
                break;
            case 2:
                replaceSettingValue(styleKey, Setting.decodeString(64));
                break;
            case 3:
                replaceSettingValue(styleKey, Setting.decodeString(65));
                break;
            case 4:
                replaceSettingValue(styleKey, Setting.decodeString(66));
                break;
        }
    }

    /**
     * Bloom positions 0 to 3 each write one value. Presets 4 to 6 move this spinner to position 1
     * before the apply step reads it.
     */
    public void writeBloomSetting() {
        String bloomKey = Setting.decodeString(67);
        switch(bloomSpinner.getSelectedItemPosition()) {
            case 0:
                replaceSettingValue(bloomKey, Setting.decodeString(68));
                break;
            case 1:
                replaceSettingValue(bloomKey, Setting.decodeString(69));
                break;
            case 2:
                replaceSettingValue(bloomKey, Setting.decodeString(70));
                break;
            case 3:
                replaceSettingValue(bloomKey, Setting.decodeString(71));
                break;
        }
    }

    /**
     * Reflection positions 0 to 2 each write one value. Presets 4 to 6 move this spinner to
     * position 2.
     */
    public void writeReflectionSetting() {
        String reflectionKey = Setting.decodeString(88);
        switch(reflectionSpinner.getSelectedItemPosition()) {
            case 0:
                replaceSettingValue(reflectionKey, Setting.decodeString(89));
                break;
            case 1:
                replaceSettingValue(reflectionKey, Setting.decodeString(90));
                break;
            case 2:
                replaceSettingValue(reflectionKey, Setting.decodeString(91));
                break;
        }
    }

    /**
     * Each anti-aliasing position writes four keys together, using four consecutive
     * Setting.decodeString values. Preset 0 forces position 0, so that preset always writes the
     * first set.
     */
    public void writeMsaaSetting() {
        String msaaKey = Setting.decodeString(92);
        String secondMsaaKey = Setting.decodeString(93);
        String thirdMsaaKey = Setting.decodeString(94);
        String fourthMsaaKey = Setting.decodeString(95);
        switch(msaaSpinner.getSelectedItemPosition()) {
            case 0:
                replaceSettingValue(msaaKey, Setting.decodeString(96));
                replaceSettingValue(secondMsaaKey, Setting.decodeString(97));
                replaceSettingValue(thirdMsaaKey, Setting.decodeString(98));
                replaceSettingValue(fourthMsaaKey, Setting.decodeString(99));
                break;
            case 1:
                replaceSettingValue(msaaKey, Setting.decodeString(100));
                replaceSettingValue(secondMsaaKey, Setting.decodeString(101));
                replaceSettingValue(thirdMsaaKey, Setting.decodeString(102));
                replaceSettingValue(fourthMsaaKey, Setting.decodeString(103));
                break;
            case 2:
                replaceSettingValue(msaaKey, Setting.decodeString(104));
                replaceSettingValue(secondMsaaKey, Setting.decodeString(105));
                replaceSettingValue(thirdMsaaKey, Setting.decodeString(106));
                replaceSettingValue(fourthMsaaKey, Setting.decodeString(107));
                break;
        }
    }

    /**
     * Positions 1 to 3 each pick a value set by edition: editions 1, 3 and 4 share one, and
     * editions 6, 2 and 5 each have their own. For example, with position 2, edition 3 and the
     * controls spinner at 1, five keys are replaced and no asset is copied. Any other position
     * writes one value to the fourth linked key only.
     */
    public void writeFpsSettings() {
        String firstLinkedKey = Setting.decodeString(124);
        String secondLinkedKey = Setting.decodeString(125);
        String thirdLinkedKey = Setting.decodeString(126);
        String fourthLinkedKey = Setting.decodeString(127);
        String fpsKey = Setting.decodeString(128);
        switch(fpsSpinner.getSelectedItemPosition()) {
            case 1:
                if(edition == 1 || edition == 3 || edition == 4) {
                    replaceSettingValue(fpsKey, Setting.decodeString(129));
                    replaceSettingValue(firstLinkedKey, Setting.decodeString(130));
                    replaceSettingValue(secondLinkedKey, Setting.decodeString(131));
                    replaceSettingValue(thirdLinkedKey, Setting.decodeString(132));
                    replaceSettingValue(fourthLinkedKey, Setting.decodeString(133));
                    // The asset copy is skipped when controlsEnabled is true, so the controls
                    // spinner decides whether the asset at assetPath is replaced.
                    if(!controlsEnabled) copyAssetToGame(Setting.decodeString(134));
                }
                else if(edition == 6) {
                    replaceSettingValue(fpsKey, Setting.decodeString(135));
                    replaceSettingValue(firstLinkedKey, Setting.decodeString(136));
                    replaceSettingValue(secondLinkedKey, Setting.decodeString(137));
                    replaceSettingValue(thirdLinkedKey, Setting.decodeString(138));
                    replaceSettingValue(fourthLinkedKey, Setting.decodeString(139));
                    if(!controlsEnabled) copyAssetToGame(Setting.decodeString(140));
                }
                else if(edition == 2) {
                    replaceSettingValue(fpsKey, Setting.decodeString(141));
                    replaceSettingValue(firstLinkedKey, Setting.decodeString(142));
                    replaceSettingValue(secondLinkedKey, Setting.decodeString(143));
                    replaceSettingValue(thirdLinkedKey, Setting.decodeString(144));
                    replaceSettingValue(fourthLinkedKey, Setting.decodeString(145));
                    if(!controlsEnabled) copyAssetToGame(Setting.decodeString(146));
                }
                else if(edition == 5) {
                    // Edition 5 writes four keys rather than five; its set leaves out the fourth
                    // linked key.
                    replaceSettingValue(fpsKey, Setting.decodeString(147));
                    replaceSettingValue(firstLinkedKey, Setting.decodeString(148));
                    replaceSettingValue(secondLinkedKey, Setting.decodeString(149));
                    replaceSettingValue(thirdLinkedKey, Setting.decodeString(150));
                    // For edition 5 the copy does not depend on controlsEnabled, and all three
                    // frame-rate positions copy the asset named by Setting.decodeString(0).
                    copyAssetToGame(Setting.decodeString(0));
                }
                break;
            case 2:
                if(edition == 1 || edition == 3 || edition == 4) {
                    replaceSettingValue(fpsKey, Setting.decodeString(152));
                    replaceSettingValue(firstLinkedKey, Setting.decodeString(153));
                    replaceSettingValue(secondLinkedKey, Setting.decodeString(154));
                    replaceSettingValue(thirdLinkedKey, Setting.decodeString(155));
                    replaceSettingValue(fourthLinkedKey, Setting.decodeString(156));
                    if(!controlsEnabled) copyAssetToGame(Setting.decodeString(157));
                }
                else if(edition == 6) {
                    replaceSettingValue(fpsKey, Setting.decodeString(158));
                    replaceSettingValue(firstLinkedKey, Setting.decodeString(159));
                    replaceSettingValue(secondLinkedKey, Setting.decodeString(160));
                    replaceSettingValue(thirdLinkedKey, Setting.decodeString(161));
                    replaceSettingValue(fourthLinkedKey, Setting.decodeString(162));
                    if(!controlsEnabled) copyAssetToGame(Setting.decodeString(163));
                }
                else if(edition == 2) {
                    replaceSettingValue(fpsKey, Setting.decodeString(164));
                    replaceSettingValue(firstLinkedKey, Setting.decodeString(165));
                    replaceSettingValue(secondLinkedKey, Setting.decodeString(166));
                    replaceSettingValue(thirdLinkedKey, Setting.decodeString(167));
                    replaceSettingValue(fourthLinkedKey, Setting.decodeString(168));
                    if(!controlsEnabled) copyAssetToGame(Setting.decodeString(169));
                }
                else if(edition == 5) {
                    replaceSettingValue(fpsKey, Setting.decodeString(170));
                    replaceSettingValue(firstLinkedKey, Setting.decodeString(171));
                    replaceSettingValue(secondLinkedKey, Setting.decodeString(172));
                    replaceSettingValue(thirdLinkedKey, Setting.decodeString(173));
                    copyAssetToGame(Setting.decodeString(0));
                }
                break;
            case 3:
                if(edition == 1 || edition == 3 || edition == 4) {
                    replaceSettingValue(fpsKey, Setting.decodeString(175));
                    replaceSettingValue(firstLinkedKey, Setting.decodeString(176));
                    replaceSettingValue(secondLinkedKey, Setting.decodeString(177));
                    replaceSettingValue(thirdLinkedKey, Setting.decodeString(178));
                    replaceSettingValue(fourthLinkedKey, Setting.decodeString(179));
                    if(!controlsEnabled) copyAssetToGame(Setting.decodeString(180));
                }
                else if(edition == 6) {
                    replaceSettingValue(fpsKey, Setting.decodeString(181));
                    replaceSettingValue(firstLinkedKey, Setting.decodeString(182));
                    replaceSettingValue(secondLinkedKey, Setting.decodeString(183));
                    replaceSettingValue(thirdLinkedKey, Setting.decodeString(184));
                    replaceSettingValue(fourthLinkedKey, Setting.decodeString(185));
                    if(!controlsEnabled) copyAssetToGame(Setting.decodeString(186));
                }
                else if(edition == 2) {
                    replaceSettingValue(fpsKey, Setting.decodeString(187));
                    replaceSettingValue(firstLinkedKey, Setting.decodeString(188));
                    replaceSettingValue(secondLinkedKey, Setting.decodeString(189));
                    replaceSettingValue(thirdLinkedKey, Setting.decodeString(190));
                    replaceSettingValue(fourthLinkedKey, Setting.decodeString(191));
                    if(!controlsEnabled) copyAssetToGame(Setting.decodeString(192));
                }
                else if(edition == 5) {
                    replaceSettingValue(fpsKey, Setting.decodeString(193));
                    replaceSettingValue(firstLinkedKey, Setting.decodeString(194));
                    replaceSettingValue(secondLinkedKey, Setting.decodeString(195));
                    replaceSettingValue(thirdLinkedKey, Setting.decodeString(196));
                    copyAssetToGame(Setting.decodeString(0));
                }
                break;
            default:
                // Position 0, and any position above 3, writes only this one key, for every
                // edition.
                replaceSettingValue(fourthLinkedKey, Setting.decodeString(0));
                break;
        }
    }
}
