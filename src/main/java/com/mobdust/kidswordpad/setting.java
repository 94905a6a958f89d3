/*
 * Shows and edits two settings held on the shared AppApplication instance. The stroke-order check
 * box writes app.stroke_order, and the seek bar writes app.timeleft on every move while keeping
 * the label beside it in step. The version text is filled once.
 */
package com.mobdust.kidswordpad;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baobao.luz.R;
import com.telmevik.android.app.doodle.AppApplication;
import com.telmevik.android.app.doodle.BaseActivity;

/**
 * The settings: stroke order on or off, the seconds to trace (1 to 60), and the version.
 */
public class setting extends BaseActivity {

    /**
     * Set before the first showTimeleft call, which writes into it.
     */
    private TextView timeleftText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        final AppApplication app = AppApplication.getInstance();

        CheckBox strokeOrder = (CheckBox) findViewById(R.id.cb_stroke_order);
        strokeOrder.setChecked(app.stroke_order);
        strokeOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.stroke_order = isChecked;
            }
        });

        timeleftText = (TextView) findViewById(R.id.tv_timeleft);
        SeekBar timeleft = (SeekBar) findViewById(R.id.sb_timeleft);
        timeleft.setProgress(app.timeleft);
        // The listener is attached only below, so the label for the stored value is written here
        // by hand.
        showTimeleft(app.timeleft);
        timeleft.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stored at once on each change, with no save step; fromUser is not checked, so
                // moves made in code are stored too.
                app.timeleft = progress;
                showTimeleft(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ((TextView) findViewById(R.id.tv_version)).setText(app.getVersionStr());
    }

    private void showTimeleft(int seconds) {
        // The seconds fill the format argument of the setting_timeleft string.
        timeleftText.setText(getString(R.string.setting_timeleft, seconds));
    }
}
