package com.synotor.app.wisdomcheck.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens. AppCompatActivity, because the screens show
 * android.support.v7.app.AlertDialog (LoadActivity), which needs an AppCompat theme.
 */
public class BaseActivity extends AppCompatActivity {
}
