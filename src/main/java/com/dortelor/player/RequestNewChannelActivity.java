/*
 * Starts MainActivity on creation and finishes at once, so pressing back from the player does not
 * return here.
 */
package com.dortelor.player;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opened after a login; hands on to the player screen.
 */
public class RequestNewChannelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
