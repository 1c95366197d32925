/*
 * Settings screen whose only handled row opens a single-choice dialog for the floating player
 * size. The dialog is rebuilt on each tap with the stored size preselected, and the chosen index
 * is handed on through PlayerSizeClickListener.
 */
package com.lanmera.music.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lanmera.music.R;

import java.util.Arrays;

import unnamed.AppUtils;
import unnamed.ItemSelectListener;
import unnamed.PlayerSizeClickListener;
import unnamed.SingleChoiceAdapter;
import unnamed.PreferencesHelper;
import unnamed.SettingCloseListener;

public class SettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.btn_close_setting).setOnClickListener(new SettingCloseListener(this));
        // Only this view uses the activity as its click listener, so onClick does not check which
        // view was tapped.
        findViewById(R.id.txt_player_size).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        PreferencesHelper preferences = new PreferencesHelper(this);
        SingleChoiceAdapter sizes = new SingleChoiceAdapter(this, Arrays.asList("Small", "Normal", "Medium", "Large"));
        // The stored size is used directly as an index into the four labels, so it must stay in
        // the range 0 to 3.
        sizes.selectedIndex = preferences.getFloatingSize();
        ListView list = new ListView(this);
        list.setAdapter(sizes);
        list.setOnItemClickListener(new ItemSelectListener(sizes));
        AppUtils.createAlertDialogBuilder(this)
                .setTitle(R.string.setting_player_size)
                .setView(list)
                .setPositiveButton("Ok", new PlayerSizeClickListener(sizes, preferences, this))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
