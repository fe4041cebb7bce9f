/*
 * Shows the how-to-play text in the theme's font without an action bar. Each resume sets the
 * background again from ThemeSelector, and back closes the screen with a fade.
 */
package com.braromex.maze1.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.braromex.maze1.R;
import com.braromex.maze1.control.ThemeSelector;

/**
 * Tells how to play. Opened from the game screen; back returns to the level.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_help);

        ThemeSelector.setFont(findViewById(R.id.helpText), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        View gl = findViewById(R.id.global);
        if (gl != null) {
            // Set in onResume rather than onCreate, so the background is read again each time the
            // screen comes back to the front.
            gl.setBackgroundResource(ThemeSelector.getBG(true));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
