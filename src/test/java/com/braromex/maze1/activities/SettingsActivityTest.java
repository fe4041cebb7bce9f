/*
 * Robolectric tests of the settings screen. Choosing a theme stores it, restarts settings, and
 * changes the backgrounds and cell drawables of the menu and level screens. Erasing a difficulty
 * asks first and then removes only its levels and ratings, and when settings is opened from the
 * game the erase section is hidden.
 */
package com.braromex.maze1.activities;

import static com.braromex.maze1.Screens.answer;
import static com.braromex.maze1.Screens.draw;
import static com.braromex.maze1.Screens.follow;
import static com.braromex.maze1.Screens.game;
import static com.braromex.maze1.Screens.openLevel;
import static com.braromex.maze1.Screens.saveLevel;
import static com.braromex.maze1.Screens.square;
import static com.braromex.maze1.Screens.startApp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioButton;

import com.braromex.maze1.R;
import com.braromex.maze1.core.Cell;
import com.braromex.maze1.handlers.ConfigPrefHandler;
import com.braromex.maze1.handlers.RatingFileHandler;
import com.braromex.maze1.utils.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SettingsActivity openSettings(MenuActivity menu) {
        menu.findViewById(R.id.settings).performClick();
        return follow(menu, SettingsActivity.class).get();
    }

    /**
     * Returns the resource id the view's background was made from, as Robolectric's shadow records
     * it, so a theme is checked by resource rather than by pixels.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aChosenThemeIsKeptAndEveryScreenFollowsIt() throws Exception {
        SettingsActivity settings = openSettings(startApp());
        // Picking green finishes settings and starts it again; the new screen shows green checked
        // and keeps the erase section.
        settings.findViewById(R.id.greenTheme).performClick();
        assertTrue(settings.isFinishing());
        SettingsActivity restarted = follow(settings, SettingsActivity.class).get();
        assertTrue(((RadioButton) restarted.findViewById(R.id.greenTheme)).isChecked());
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.eraseLayout).getVisibility());

        // The theme outlives the settings screen: a new launcher and a level opened from it both
        // read it back.
        MenuActivity menu = startApp();
        assertEquals(2, ConfigPrefHandler.getTheme());
        assertEquals(R.drawable.bg_green, background(menu.findViewById(R.id.global)));

        saveLevel(menu, "easy", 1, square(), 7);
        FieldActivity field = openLevel(menu, "easy", 1).get();
        assertEquals(R.drawable.bg2_green, background(field.findViewById(R.id.global)));
        // After one move, the turned cell's first child is filled with greenCell_1, and its second
        // child, the current-cell frame, uses frame4.
        draw(field, new Point(0, 1));
        Cell current = game(field).getCell(new Point(0, 1));
        assertEquals(field.getResources().getColor(R.color.greenCell_1),
                ((ColorDrawable) current.getChildAt(0).getBackground()).getColor());
        assertEquals(R.drawable.frame4, background(current.getChildAt(1)));
    }

    @Test
    public void erasingADifficultyDeletesItsLevelsAndRatingsOnly() {
        MenuActivity menu = startApp();
        saveLevel(menu, "easy", 1, square(), 7);
        saveLevel(menu, "medium", 1, square(), 7);
        RatingFileHandler.updateRating("easy", 1, 3);
        RatingFileHandler.updateRating("medium", 1, 2);
        SettingsActivity settings = openSettings(menu);

        settings.findViewById(R.id.eraseEasy).performClick();
        // Declining the dialog keeps easy's one level file.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, new File(menu.getFilesDir(), "easy").list().length);

        settings.findViewById(R.id.eraseEasy).performClick();
        // Confirming empties the easy folder and its ratings and shows the easyDel toast, while
        // medium keeps its file and its rating of 2.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, new File(menu.getFilesDir(), "easy").list().length);
        assertEquals(0, RatingFileHandler.getAllRatings("easy").length);
        assertEquals(1, new File(menu.getFilesDir(), "medium").list().length);
        assertArrayEquals(new int[]{2}, RatingFileHandler.getAllRatings("medium"));
        assertEquals(settings.getString(R.string.easyDel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fromTheGameTheEraseSectionIsHidden() throws Exception {
        // The game opens settings with allow false, which hides the erase section.
        FieldActivity field = openLevel(startApp(), "easy", 1).get();
        field.findViewById(R.id.settings).performClick();
        SettingsActivity settings = follow(field, SettingsActivity.class).get();
        assertEquals(View.GONE, settings.findViewById(R.id.eraseLayout).getVisibility());
    }
}
