/*
 * Shows statistics for one difficulty once a level ends. Opened levels are the number of files in
 * that difficulty's directory. From RatingFileHandler's rating array it counts solved levels
 * (rating above 0) and how many levels have each rating from 1 to 4. It reads the "difficulty" and
 * "id" extras. The buttons relaunch FieldActivity with the next or the same id and finish this
 * screen, or simply close it.
 */
package com.braromex.maze1.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braromex.maze1.R;
import com.braromex.maze1.control.ThemeSelector;
import com.braromex.maze1.handlers.RatingFileHandler;

import java.io.File;

public class WinActivity extends Activity {
    /**
     * Used to pick the title, as the subdirectory name under the files directory, and passed
     * unchanged to FieldActivity.
     */
    private String difficulty;
    /**
     * Defaults to -1 when the extra is missing, so "next level" would then request id 0.
     */
    private int id;
    private int lvlOpened;
    private int lvlSolved;
    private int ratings1star;
    private int ratings2star;
    private int ratings3star;
    private int ratings4star;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_win);

        TextView diffLvl = findViewById(R.id.diffstat);
        TextView openedStat = findViewById(R.id.openedLvl);
        TextView solvedStat = findViewById(R.id.solvedLvl);
        TextView star1 = findViewById(R.id.star1);
        TextView star2 = findViewById(R.id.star2);
        TextView star3 = findViewById(R.id.star3);
        TextView star4 = findViewById(R.id.star4);

        ThemeSelector.setFont(openedStat, this);
        ThemeSelector.setFont(solvedStat, this);
        ThemeSelector.setFont(diffLvl, this);
        ThemeSelector.setFont(findViewById(R.id.openedText), this);
        ThemeSelector.setFont(findViewById(R.id.solvedText), this);
        ThemeSelector.setFont(findViewById(R.id.star4), this);
        ThemeSelector.setFont(findViewById(R.id.star3), this);
        ThemeSelector.setFont(findViewById(R.id.star2), this);
        ThemeSelector.setFont(findViewById(R.id.star1), this);

        difficulty = getIntent().getStringExtra("difficulty");
        id = getIntent().getIntExtra("id", -1);


        // The counters start from zero on each creation because calcStatistics only adds to them.
        lvlOpened = 0;
        lvlSolved = 0;

        ratings1star = 0;
        ratings2star = 0;
        ratings3star = 0;
        ratings4star = 0;

        calcStatistics();

        // A difficulty other than the three names leaves the title empty, so only a space and the
        // "levels" text appear.
        String statTitle = "";
        if (difficulty.equals("easy"))
            statTitle = getResources().getString(R.string.easyLvl);
        if (difficulty.equals("medium"))
            statTitle = getResources().getString(R.string.mediumLvl);
        if (difficulty.equals("hard"))
            statTitle = getResources().getString(R.string.hardLvl);

        statTitle += " " + getResources().getString(R.string.levels);

        diffLvl.setText(statTitle);
        openedStat.setText(Integer.toString(lvlOpened));
        solvedStat.setText(Integer.toString(lvlSolved));
        star1.setText(Integer.toString(ratings1star));
        star2.setText(Integer.toString(ratings2star));
        star3.setText(Integer.toString(ratings3star));
        star4.setText(Integer.toString(ratings4star));

        // The easy screen drops the not_easy view from the layout entirely rather than hiding it.
        if (difficulty.equals("easy")) {
            LinearLayout removable = findViewById(R.id.stat);
            removable.removeView(findViewById(R.id.not_easy));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        View gl = findViewById(R.id.global);
        if (gl != null)
            gl.setBackgroundResource(
                    ThemeSelector.getBG(true));
    }

    // Counts opened levels from stored files and solved levels per star rating
    private void calcStatistics() {
        // The path is the files directory plus "/" plus the difficulty plus "/", matching the
        // directories MenuActivity creates.
        File folder = new File(this.getFilesDir().getAbsolutePath() +
                "/" + difficulty + "/");
        String[] list = folder.list();

        int[] rates = RatingFileHandler.getAllRatings(difficulty);

        // Every entry in the directory counts as an opened level, whatever it is.
        lvlOpened = list.length;
        // For rates {0, 2, 4, 2} this gives solved 3, two-star 2 and four-star 1, with one-star
        // and three-star at 0. A rating above 4 counts as solved but in no star column.
        for (int i = 0; i < rates.length; i++) {
            if (rates[i] > 0) lvlSolved += 1;
            if (rates[i] == 1) ratings1star += 1;
            if (rates[i] == 2) ratings2star += 1;
            if (rates[i] == 3) ratings3star += 1;
            if (rates[i] == 4) ratings4star += 1;
        }

    }

    public void nextLevel(View view) {
        Intent fieldActivity = new Intent(this, FieldActivity.class);
        // The next id is id + 1 with no upper bound checked here; for example, level 4 leads to 5.
        fieldActivity.putExtra("id", id + 1);
        fieldActivity.putExtra("difficulty", difficulty);
        startActivity(fieldActivity);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        // Finishing after the start removes this screen, so going back from the new level does not
        // return here.
        this.finish();

    }

    public void restartLevel(View view) {
        Intent gameActivity = new Intent(this, FieldActivity.class);
        gameActivity.putExtra("id", id);
        gameActivity.putExtra("difficulty", difficulty);
        startActivity(gameActivity);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

        this.finish();
    }

    public void closeActivity(View view) {
        this.finish();
        // Leaves with a slide transition rather than the fade used by the level buttons.
        overridePendingTransition(R.anim.translate_out_in, R.anim.translate_out_out);
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like closeActivity.
        this.finish();
        overridePendingTransition(R.anim.translate_out_in, R.anim.translate_out_out);
    }
}
