/*
 * Lets the player pick one of five colour themes and, when opened with "allow" set to true, erase
 * the stored level files and ratings of one difficulty. Theme ids are grey 0, light 1, green 2,
 * yellow 3 and blue 4. onCreate checks the radio button of the stored id; picking one saves the id
 * and relaunches this screen with the same flag so the theme is applied. Erasing goes through a
 * confirmation dialog whose positive button dispatches on the tapped view's id to a clean method.
 * That method deletes every file in the difficulty's directory, clears the matching ratings and
 * shows a toast.
 */
package com.braromex.maze1.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.braromex.maze1.R;
import com.braromex.maze1.control.ThemeSelector;
import com.braromex.maze1.handlers.ConfigPrefHandler;
import com.braromex.maze1.handlers.RatingFileHandler;

import java.io.File;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Copy of the "allow" extra. It hides the erase section when false, is carried across theme
     * restarts, and is inverted when choosing the background.
     */
    private boolean show;
    private String rootdir;
    /**
     * The dialog strings are loaded in onCreate, so clickErase depends on onCreate having run
     * first.
     */
    private String warnTitle;
    private String warnText;
    private String del;
    private String esc;


    @Override
    protected void onCreate(Bundle savedInstanceState) throws NullPointerException {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_settings);

        // A launch without the extra reads as false, so the erase section is hidden.
        show = getIntent().getBooleanExtra("allow",false);
        if (!show)
                if (findViewById(R.id.eraseLayout) != null)
                findViewById(R.id.eraseLayout).setVisibility(View.GONE);

        rootdir = getFilesDir().getAbsolutePath();

        // Only a stored value from 0 to 4 checks a button; any other value leaves all five
        // unchecked.
        if (ConfigPrefHandler.getTheme() == 0)
            if (findViewById(R.id.greyTheme) != null)
                ((RadioButton) findViewById(R.id.greyTheme))
                        .setChecked(true);
        if (ConfigPrefHandler.getTheme() == 1)
            if (findViewById(R.id.lightTheme) != null)
                ((RadioButton) findViewById(R.id.lightTheme))
                        .setChecked(true);
        if (ConfigPrefHandler.getTheme() == 4)
            if (findViewById(R.id.blueTheme) != null)
                ((RadioButton) findViewById(R.id.blueTheme))
                        .setChecked(true);
        if (ConfigPrefHandler.getTheme() == 2)
            if (findViewById(R.id.greenTheme) != null)
                ((RadioButton) findViewById(R.id.greenTheme))
                        .setChecked(true);
        if (ConfigPrefHandler.getTheme() == 3)
            if (findViewById(R.id.yellowTheme) != null)
                ((RadioButton) findViewById(R.id.yellowTheme))
                        .setChecked(true);

        // The erase buttons get their font even when their layout has been hidden.
        ThemeSelector.setFont(findViewById(R.id.eraseEasy), this);
        ThemeSelector.setFont(findViewById(R.id.eraseMedium), this);
        ThemeSelector.setFont(findViewById(R.id.eraseHard), this);
        ThemeSelector.setFont(findViewById(R.id.greyTheme), this);
        ThemeSelector.setFont(findViewById(R.id.lightTheme), this);
        ThemeSelector.setFont(findViewById(R.id.blueTheme), this);
        ThemeSelector.setFont(findViewById(R.id.greenTheme), this);
        ThemeSelector.setFont(findViewById(R.id.yellowTheme), this);
        ThemeSelector.setFont(findViewById(R.id.textSettings), this);

        warnTitle = getResources().getString(R.string.titleText);
        warnText = getResources().getString(R.string.warnText);
        del = getResources().getString(R.string.delText);
        esc = getResources().getString(R.string.escText);
    }

    /**
     * Tapping the already-checked theme still calls switching, so the screen restarts anyway.
     */
    public void themeSwitcher(View view) {
        if (view.getId() == R.id.greyTheme)
            switching(0);
        if (view.getId() == R.id.lightTheme)
            switching(1);
        if (view.getId() == R.id.blueTheme)
            switching(4);
        if (view.getId() == R.id.greenTheme)
            switching(2);
        if (view.getId() == R.id.yellowTheme)
            switching(3);
    }

    // Stores the theme and restarts this screen so it is applied
    private void switching(int i) {
        ConfigPrefHandler.setTheme(i);
        // The new instance reads the stored theme when it starts. Passing show along keeps the
        // erase section as visible or hidden as it was here.
        finish();
        Intent settingsActivity = new Intent(this, SettingsActivity.class);
        settingsActivity.putExtra("allow",show);
        startActivity(settingsActivity);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * view is final so the listener can read its id later. Nothing is deleted until the positive
     * button is pressed.
     */
    public void clickErase(final View view) {
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        warning.setTitle(warnTitle);
        warning.setMessage(warnText);
        warning.setPositiveButton(del, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // Each of the three erase buttons matches exactly one branch; any other id does
                // nothing.
                if (view.getId() == R.id.eraseEasy) {
                    cleanEasy();
                }
                if (view.getId() == R.id.eraseMedium) {
                    cleanMedium();
                }
                if (view.getId() == R.id.eraseHard) {
                    cleanHard();
                }
            }
        });
        // The empty handler just lets the dialog close, which AlertDialog buttons do by default.
        warning.setNegativeButton(esc, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
            }
        });
        warning.show();
    }

    /**
     * Deletes each listed name by full path. If any delete fails the process ends, leaving earlier
     * files gone and the ratings untouched. With an empty directory the loop does nothing, but the
     * ratings are still erased and the toast is shown.
     */
    private void cleanEasy() {
        File folder = new File(rootdir + "/easy/");
        File current;
        String[] list = folder.list();
        for (int i = 0; i < list.length; i++) {
            current = new File(rootdir + "/easy/" + list[i]);
            if (!current.delete()) System.exit(1);
        }
        // Ratings are erased only after every file was deleted.
        RatingFileHandler.eraseEasyRating();

        Toast toast = Toast.makeText(this,
                getResources().getString(R.string.easyDel), Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Same steps as cleanEasy, applied to the medium directory and ratings.
     */
    private void cleanMedium() {
        File folder = new File(rootdir + "/medium/");
        File current;
        String[] list = folder.list();
        for (int i = 0; i < list.length; i++) {
            current = new File(rootdir + "/medium/" + list[i]);
            if (!current.delete()) System.exit(1);
        }
        RatingFileHandler.eraseMediumRating();

        Toast toast = Toast.makeText(this,
                getResources().getString(R.string.mediDel), Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Same steps as cleanEasy, applied to the hard directory and ratings.
     */
    private void cleanHard() {
        File folder = new File(rootdir + "/hard/");
        File current;
        String[] list = folder.list();
        for (int i = 0; i < list.length; i++) {
            current = new File(rootdir + "/hard/" + list[i]);
            if (!current.delete()) System.exit(1);
        }
        RatingFileHandler.eraseHardRating();

        Toast toast = Toast.makeText(this,
                getResources().getString(R.string.hardDel), Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        View gl = findViewById(R.id.global);
        // When opened from the menu, show is true and this passes false, the same as MenuActivity.
        // Without the extra it passes true, the same as WinActivity.
        if (gl != null)
            gl.setBackgroundResource(
                    ThemeSelector.getBG(!show));
    }

    @Override
    public void onBackPressed() {
        // Uses the same fade transition that opened this screen.
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
