/*
 * Difficulty menu whose three theme-styled buttons each open GridActivity with "easy", "medium" or
 * "hard" as the difficulty extra.
 */
package com.braromex.maze1.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.braromex.maze1.R;
import com.braromex.maze1.control.ThemeSelector;

public class LevelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_level);

        Button EasyLevel = findViewById(R.id.EasyLevel);
        Button MediumLevel = findViewById(R.id.MediumLevel);
        Button HardLevel = findViewById(R.id.HardLevel);

        // Fonts and button backgrounds are set once here; only the screen background is refreshed
        // on each resume.
        ThemeSelector.setFont(EasyLevel, this);
        ThemeSelector.setFont(MediumLevel, this);
        ThemeSelector.setFont(HardLevel, this);

        EasyLevel.setBackgroundResource(ThemeSelector.getButtonBG());
        MediumLevel.setBackgroundResource(ThemeSelector.getButtonBG());
        HardLevel.setBackgroundResource(ThemeSelector.getButtonBG());
    }

    @Override
    protected void onResume() {
        super.onResume();

        View gl = findViewById(R.id.global);
        if (gl != null) {
            gl.setBackgroundResource(ThemeSelector.getBG(false));
        }
    }

    /**
     * Takes a View so it fits the click-handler signature; the string sent must be exactly one
     * that GridActivity's switch matches.
     */
    public void easyClick(View view) {
        Intent gridActivity = new Intent(LevelActivity.this, GridActivity.class);
        gridActivity.putExtra("difficulty", "easy");
        startActivity(gridActivity);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public void mediumClick(View view) {
        Intent gridActivity = new Intent(LevelActivity.this, GridActivity.class);
        gridActivity.putExtra("difficulty", "medium");
        startActivity(gridActivity);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public void hardClick(View view) {
        Intent gridActivity = new Intent(LevelActivity.this, GridActivity.class);
        gridActivity.putExtra("difficulty", "hard");
        startActivity(gridActivity);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Closes the menu with a fade instead of the default transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
