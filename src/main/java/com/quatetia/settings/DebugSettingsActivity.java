/*
 * Builds a settings screen that reads stored device and config values into editable fields and
 * two-choice spinners, writes them back when Save is pressed, and shows read-only identifiers and
 * config lookups. On first entry in a process, a non-cancelable password dialog covers the screen,
 * and a panel stays invisible until the entered text matches a prefix plus the date formatted when
 * the screen was created. Success sets the static ActivityLauncher.started flag, so later visits
 * skip the prompt. The stored mode value also decides whether this screen turns on SDK debug
 * logging.
 */
package com.quatetia.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.devicekit.DeviceInfoHelper;
import com.config.ConfigStore;
import com.yx.jjgtb.vivo.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.launch.ActivityLauncher;
import app.logging.Logger;
import ad.sdk.core.AdSdkManager;
import ad.sdk.core.SdkConfig;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class DebugSettingsActivity extends Activity {
    public EditText hostInput;
    public EditText addressInput;
    public Spinner formatSpinner;
    public Spinner sortSpinner;
    public EditText keyInput;
    public Spinner typeSpinner;
    public Spinner modeSpinner;
    public Spinner levelSpinner;
    public EditText tokenInput;
    public EditText nameInput;
    public EditText sourceInput;
    /**
     * Looked up only when the password prompt runs, so it stays null on visits made after
     * ActivityLauncher.started is already true.
     */
    public View unlockPanel;
    public Spinner itemSpinner;
    public Spinner targetSpinner;
    public Spinner switchSpinner;
    public TextView resultView;

    /**
     * Does all wiring in one pass: the password gate first, then field population and listeners,
     * then the read-only labels, which are filled once and not refreshed after Save.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdebug);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because it becomes the dialog's content view, which supplies the
        // password field read in the positive-button handler.
        View view = inflater.inflate(R.layout.o4g, null);
        EditText inputInvestPassword = view.findViewById(R.id.xil);

        // A static flag, so an unlock lasts as long as the class stays loaded and covers every
        // later instance of this screen.
        if (!ActivityLauncher.started) {
            unlockPanel = findViewById(R.id.dve);
            unlockPanel.setVisibility(View.INVISIBLE);
            String sdf = null;
            final byte[] array =
                    new byte[]
                            {
                            };
            sdf=StringDecryptor.decryptString(array, 130);
            @SuppressLint("SimpleDateFormat") final SimpleDateFormat format = new SimpleDateFormat(sdf, Locale.getDefault());
            // Computed once here and reused in the password check, so a dialog left open past
            // midnight still expects the date from when onCreate ran.
            final String format1 = format.format(new Date());
            String su5temp = null;
            final byte[] array1 =
                    new byte[]
                            {
                            };
            su5temp=StringDecryptor.decryptString(array1, 236)+format1;
            String su5tag = null;
            final byte[] array2 =
                    new byte[]
                            {
                            };
            su5tag=StringDecryptor.decryptString(array2, 12);
            // Logs the decoded prefix joined to the same formatted date that the password check
            // appends.
            app.ads.task.util.Logger.debug(su5tag,su5temp);

            // Both buttons end the prompt on their own terms: Negative closes the whole screen,
            // while Positive dismisses it explicitly only on a match.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(StringDecryptor.decryptString(new byte[]{}, 144)).setView(view)
                    .setNegativeButton(StringDecoder.decode(new byte[]{}, 24), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Finishing as well as dismissing means declining the password leaves
                            // the screen instead of exposing the fields under it.
                            finish();
                        }
                    })
                    .setPositiveButton(StringDecryptor.decryptString(new byte[]{}, 93), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                // Writes false into a field declared on the dialog's superclass,
                                // found by name through reflection; any exception, such as a
                                // missing field, is only printed, and the password check runs
                                // anyway.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecryptor.decryptString(new byte[]{}, 154));
                                field.setAccessible(true);
                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The unlock password is a fixed prefix followed by today's date
                            if(inputInvestPassword.getText().toString().equals(StringDecryptor.decryptString(new byte[]{}, 74)+format1)){
                                // Set before the panel is shown, so even if the later reflection
                                // step fails, the unlock persists for later visits.
                                ActivityLauncher.started=true;
                                unlockPanel.setVisibility(View.VISIBLE);

                                try {
                                    // Restores the same superclass field to true before
                                    // dismissing, mirroring the false written at the start of this
                                    // handler.
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecryptor.decryptString(new byte[]{}, 53));
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                dialog.dismiss();
                            }else{
                                // On a mismatch the dialog is not dismissed here, and only a toast
                                // is shown.
                                Toast.makeText(DebugSettingsActivity.this, StringDecoder.decode(new byte[]{}, 1), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

            final AlertDialog dialog = builder.create();
            // Disables back-key and outside-touch dismissal, so the two buttons are the only exits
            // from the prompt.
            dialog.setCancelable(false);

            dialog.show();
        }

        // Each text field is filled from a DeviceInfoHelper getter and saved through a differently
        // named setter in the Save handler, so the read and write calls must be changed as pairs.
        hostInput = findViewById(R.id.dtd);
        hostInput.setText(DeviceInfoHelper.getStoredConfigValue());
        addressInput = findViewById(R.id.j2t);
        addressInput.setText(DeviceInfoHelper.getSavedChannel());
        formatSpinner = findViewById(R.id.vhe);
        // The two-state spinners map a stored value to a position: exact equality with the
        // reference string selects 0, and anything else, including an empty value, selects 1. Save
        // then stores the selected item's text, not the position, so the stored value becomes that
        // item's label.
        if (DeviceInfoHelper.getStoredAndroidId().equals(StringDecoder.decode(new byte[]{}, 248))) {
            formatSpinner.setSelection(0);
        } else {
            formatSpinner.setSelection(1);
        }
        sortSpinner = findViewById(R.id.rg0);
        if (DeviceInfoHelper.getStoredOtherId().equals(StringDecoder.decode(new byte[]{}, 37))) {
            sortSpinner.setSelection(0);
        } else {
            sortSpinner.setSelection(1);
        }
        keyInput = findViewById(R.id.rak);
        keyInput.setText(DeviceInfoHelper.getStoredAppName());
        typeSpinner = findViewById(R.id.pik);
        if (DeviceInfoHelper.getDeviceId().equals(StringDecryptor.decryptString(new byte[]{}, 36))) {
            typeSpinner.setSelection(0);
        } else {
            typeSpinner.setSelection(1);
        }
        modeSpinner = findViewById( R.id.h_e);
        if (DeviceInfoHelper.getStoredDeviceKey().equals(StringDecoder.decode(new byte[]{}, 244))) {
            modeSpinner.setSelection(0);
        } else {
            modeSpinner.setSelection(1);
        }
        levelSpinner = findViewById(R.id.f2i);
        if (DeviceInfoHelper.getStoredUniqueId().equals(StringDecoder.decode(new byte[]{}, 250))) {
            levelSpinner.setSelection(0);
        } else {
            levelSpinner.setSelection(1);
        }
        tokenInput = findViewById(R.id.w09);
        tokenInput.setText(DeviceInfoHelper.getStoredChannelName());
        itemSpinner = findViewById(R.id.bki);
        itemSpinner.setSelection(0, false); // settles the first selection now, so the listener hears only the user's picks
        itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the picked entry's text into the token field, and the field stays
                // editable, so Save writes whatever text is finally in the box.
                tokenInput.setText(String.valueOf(itemSpinner.getItemAtPosition(position)));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        nameInput = findViewById(R.id.jmd);
        nameInput.setText(DeviceInfoHelper.getStoredOuterValue());
        targetSpinner = findViewById(R.id.d_n);
        targetSpinner.setSelection(0, false); // settles the first selection now, so the listener hears only the user's picks
        targetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nameInput.setText(String.valueOf(targetSpinner.getItemAtPosition(position)));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        switchSpinner = findViewById(R.id.zsl); // 开关
        // The stored int doubles as the spinner position: 1 selects position 1 and enables debug
        // logging, and any other value selects position 0. The logging state is applied only here
        // at creation, so changing the spinner and saving takes effect on the next onCreate, and
        // choosing 0 does not turn logging off in this screen.
        if (DeviceInfoHelper.getStoredMode() == 1) {
            switchSpinner.setSelection(1);
            // Builds a config with crash reporting and tracking disabled and debug mode on, and
            // then its debug flag drives both the logger's unlisted allowance and the ad SDK's
            // logging.
            SdkConfig.SdkConfigBuilder builder = new SdkConfig.SdkConfigBuilder();
            builder.disableCrashReport();
            builder.setDebugMode(true);
            builder.disableCrashTracking();
            SdkConfig configData = builder
                    .build();
            if (configData != null)
                Logger.getInstance().setAllowUnlisted(configData.getDebugMode());
            AdSdkManager.getSharedInstance().setLoggingEnabled(configData.getDebugMode());
        } else {
            switchSpinner.setSelection(0);
        }

        // Writes every editable value in a fixed order and then shows a confirmation toast,
        // without validation, so empty text fields are saved as empty strings.
        findViewById(R.id.q5u).setOnClickListener(new View.OnClickListener() { // 保存按钮
            @Override
            public void onClick(View v) {
                DeviceInfoHelper.saveStoredValueB(hostInput.getText().toString());
                DeviceInfoHelper.saveStoredSetting(addressInput.getText().toString());
                // Calling getSelectedItem().toString() throws if the spinner has no adapter items,
                // because getSelectedItem returns null then.
                DeviceInfoHelper.saveStoredAndroidId(formatSpinner.getSelectedItem().toString());
                DeviceInfoHelper.saveStoredOtherId(sortSpinner.getSelectedItem().toString());
                DeviceInfoHelper.saveStoredHmsId(keyInput.getText().toString());
                DeviceInfoHelper.saveDeviceId(typeSpinner.getSelectedItem().toString());
                DeviceInfoHelper.saveStoredDeviceKey(modeSpinner.getSelectedItem().toString());
                DeviceInfoHelper.saveStoredUniqueId(levelSpinner.getSelectedItem().toString());
                DeviceInfoHelper.saveStoredToken(tokenInput.getText().toString());
                DeviceInfoHelper.saveStoredLabel(nameInput.getText().toString());
                // Stores the position, 0 or 1, which onCreate reads back through getStoredMode:
                // saving position 1 makes the next visit select 1 and enable debug logging.
                DeviceInfoHelper.saveStoredCount(switchSpinner.getSelectedItemPosition());
                Toast.makeText(DebugSettingsActivity.this, StringDecryptor.decryptString(new byte[]{}, 37), Toast.LENGTH_SHORT).show();

            }
        });

        // 返回按钮
        findViewById(R.id.n8b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sourceInput = findViewById(R.id.qv5);
        resultView = findViewById(R.id.aj);
        // Looks up the entered text and shows the result
        findViewById(R.id.bb7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending an empty string turns the returned object into text, so a null result
                // appears as the word null rather than a blank field.
                resultView.setText(ConfigStore.getValue(sourceInput.getText().toString()) + "");
            }
        });

        ((TextView) findViewById(R.id.nj_)).setText(DeviceInfoHelper.getOrCreateId());
        ((TextView) findViewById(R.id.e_c)).setText(DeviceInfoHelper.getCombinedHashId());
        ((TextView) findViewById(R.id.iwb)).setText(DeviceInfoHelper.getCachedHardwareId());
        ((TextView) findViewById(R.id.ww9)).setText(DeviceInfoHelper.getAppIdentifier());
        ((TextView) findViewById(R.id.nwu)).setText(DeviceInfoHelper.getStoredDeviceHash());
        ((TextView) findViewById(R.id.q3t)).setText(DeviceInfoHelper.getSecureId());
        ((TextView) findViewById(R.id.asv)).setText(DeviceInfoHelper.getDeviceHash());
        ((TextView) findViewById(R.id.vpd)).setText(DeviceInfoHelper.getChannelCode());
        ((TextView) findViewById(R.id.tnr)).setText(DeviceInfoHelper.getVersionName() + StringDecryptor.decryptString(new byte[]{}, 169) + DeviceInfoHelper.getVersionCode());
        ((TextView) findViewById(R.id.nyy)).setText(DeviceInfoHelper.encryptData(StringDecryptor.decryptString(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 82)));
        ((TextView) findViewById(R.id.t8j)).setText(AdSdkManager.getSharedInstance().getConfigData() + "");
        ((TextView) findViewById(R.id.xpy)).setText(AdSdkManager.getSharedInstance().getSecondaryConfig() + "");
        ((TextView) findViewById(R.id.gr1)).setText(ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 149)) + "");
        ((TextView) findViewById(R.id.idk)).setText(ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 205)) + "");
        ((TextView) findViewById(R.id.yia)).setText(ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 122)) + "");
        ((TextView) findViewById(R.id.kxm)).setText(ConfigStore.getValue(StringDecryptor.decryptString(new byte[]{}, 166)) + "");
        ((TextView) findViewById(R.id.bf8)).setText(ConfigStore.getValue(StringDecryptor.decryptString(new byte[]{}, 9)) + "");
        ((TextView) findViewById(R.id.jti)).setText(ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 215)) + "");
        ((TextView) findViewById(R.id.eq9)).setText(ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 230)) + "");
        ((TextView) findViewById(R.id.uz9)).setText(ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 42)) + "");
        ((TextView) findViewById(R.id.gks)).setText(ConfigStore.getValue(StringDecryptor.decryptString(new byte[]{}, 51)) + "");
        ((TextView) findViewById(R.id.kxh)).setText(ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 34)) + "");
        ((TextView) findViewById(R.id.iuh)).setText(ConfigStore.getValue(StringDecryptor.decryptString(new byte[]{}, 8)) + "");
        ((TextView) findViewById(R.id.oyp)).setText(ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 37)) + "");
    }

}
