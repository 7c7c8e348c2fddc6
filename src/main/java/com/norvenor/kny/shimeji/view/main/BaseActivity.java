package com.norvenor.kny.shimeji.view.main;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens that set their own Toolbar as the action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
