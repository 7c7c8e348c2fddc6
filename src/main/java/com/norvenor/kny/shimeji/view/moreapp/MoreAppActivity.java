/*
 * Shows, as a vertical list, the apps that ConfigManager holds from the remote config.
 */
package com.norvenor.kny.shimeji.view.moreapp;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.config.ConfigManager;
import com.norvenor.kny.shimeji.view.main.BaseActivity;

/**
 * Lists the other apps that the remote config names.
 */
public class MoreAppActivity extends BaseActivity {

    public RecyclerView mLvMoreApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        mLvMoreApp = findViewById(R.id.lv_more_app);
        mLvMoreApp.setLayoutManager(new LinearLayoutManager(this));
        // Read once, when the screen is created, so config fetched later appears only after the
        // screen is opened again.
        mLvMoreApp.setAdapter(new MoreAppAdapter(this, ConfigManager.getInstance().getMoreApp()));
    }
}
