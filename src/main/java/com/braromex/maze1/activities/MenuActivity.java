/*
 * Builds the start screen and prepares app-wide storage. On creation it initialises the
 * preference, rating and advert helpers. It makes sure the easy, medium and hard level directories
 * exist under the app's private files directory, and ends the process if one cannot be created. It
 * then sets fonts, animations and an SVG picture, and each resume reapplies the theme background.
 * The play and settings handlers each build their Intent on first use and reuse it; the settings
 * Intent always carries the "allow" flag set to true.
 */
package com.braromex.maze1.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braromex.maze1.R;
import com.braromex.maze1.control.AdvertControl;
import com.braromex.maze1.control.ThemeSelector;
import com.braromex.maze1.handlers.ConfigPrefHandler;
import com.braromex.maze1.handlers.RatingFileHandler;
import com.braromex.maze1.utils.SVG.SVG;
import com.braromex.maze1.utils.SVG.SVGParser;

import java.io.File;

public class MenuActivity extends AppCompatActivity {
    /**
     * Key of the boolean extra that SettingsActivity reads to decide whether its erase section is
     * shown and which background it uses.
     */
    private static final String ALLOW = "allow";
    private static final String EASY_SUB_DIR = "/easy";
    private static final String MEDIUM_SUB_DIR = "/medium/";
    private static final String HARD_SUB_DIR = "/hard/";

    private Button play;
    private Intent levelActivity;
    private Intent settingsActivity;

    /**
     * Set once and never cleared, so each Intent is built on the first tap and the same object is
     * reused afterwards.
     */
    private boolean createPlay = false;
    private boolean createSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_menu);

        // These run on every creation of this screen, including a re-creation after a
        // configuration change, not only at first launch.
        ConfigPrefHandler.initConfig(this);
        RatingFileHandler.initRating(this);
        AdvertControl.initAdCtrl(getApplicationContext());

        // Level storage directories must exist; the app cannot run without them
        String rootDir = getFilesDir().getAbsolutePath();
        // The check covers both a missing path and a path that exists as a plain file. mkdirs
        // returns false for a plain file, so that case also ends the process.
        File checker = new File(rootDir + EASY_SUB_DIR);
        if (!checker.exists() || !checker.isDirectory()) {
            if (!checker.mkdirs())
                System.exit(1);
        }
        checker = new File(rootDir + MEDIUM_SUB_DIR);
        if (!checker.exists() || !checker.isDirectory()) {
            if (!checker.mkdirs())
                System.exit(1);
        }
        checker = new File(rootDir + HARD_SUB_DIR);
        if (!checker.exists() || !checker.isDirectory()) {
            if (!checker.mkdirs())
                System.exit(1);
        }

        play = findViewById(R.id.play);
        ThemeSelector.setFont(play, this);
        // A radius of 16 with zero x and y offsets draws the shadow evenly around the text as a
        // glow.
        play.setShadowLayer(16, 0, 0, Color.BLACK);
        Animation anim_up = AnimationUtils.loadAnimation(this, R.anim.move_up);
        play.setAnimation(anim_up);

        TextView name = findViewById(R.id.name);
        ThemeSelector.setFont(name, this);
        Animation anim_down = AnimationUtils.loadAnimation(this, R.anim.move_down);
        LinearLayout footer = findViewById(R.id.linearLayout4);
        footer.setAnimation(anim_down);

        SVG mainPicSVG = SVGParser.getSVGFromResource(getResources(),
                R.raw.forest);
        ImageView mainPic = findViewById(R.id.mainPic);
        if (mainPic != null) {
            // Software rendering is used so the picture-based drawable is drawn on a software
            // canvas rather than through hardware acceleration.
            mainPic.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mainPic.setImageDrawable(mainPicSVG.createPictureDrawable());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume so a theme chosen in settings shows on return. The false
        // argument matches what SettingsActivity passes when opened from here.
        View gl = findViewById(R.id.global);
        if (gl != null)
            gl.setBackgroundResource(
                    ThemeSelector.getBG(false));
        if (play != null) {
            play.setBackgroundResource(R.drawable.button3);
        }
    }

    public void playClick(View view) {
        if (!createPlay) {
            levelActivity = new Intent(this, LevelActivity.class);
            createPlay = true;
        }
        startActivity(levelActivity);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public void settingsClick(View view) {
        if (!createSettings) {
            settingsActivity = new Intent(this, SettingsActivity.class);
            createSettings = true;
        }
        // Re-putting the extra on the reused Intent just overwrites the same key with true.
        settingsActivity.putExtra(ALLOW,true);
        startActivity(settingsActivity);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
