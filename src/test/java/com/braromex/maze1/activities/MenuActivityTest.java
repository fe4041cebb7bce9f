/*
 * Robolectric test of the launcher. Starting it shows the picture rendered from its SVG, gives the
 * name a custom typeface, and creates a folder and a .lrf file for each difficulty. Settings opens
 * with allow set, and Play opens the difficulty screen.
 */
package com.braromex.maze1.activities;

import static com.braromex.maze1.Screens.follow;
import static com.braromex.maze1.Screens.nextStarted;
import static com.braromex.maze1.Screens.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braromex.maze1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void startShowsMenuAndPreparesStorage() {
        MenuActivity menu = startApp();

        PictureDrawable picture = (PictureDrawable) ((ImageView) menu.findViewById(R.id.mainPic)).getDrawable();
        assertEquals(200, picture.getPicture().getWidth()); // the forest picture as drawn from its SVG
        // Checks only that the typeface object is not the default one.
        assertNotSame(Typeface.DEFAULT, ((TextView) menu.findViewById(R.id.name)).getTypeface());
        for (String dir : new String[]{"easy", "medium", "hard"}) {
            assertTrue(new File(menu.getFilesDir(), dir).isDirectory());
            assertTrue(new File(menu.getFilesDir(), dir + ".lrf").isFile());
        }

        menu.findViewById(R.id.settings).performClick();
        // The default passed is false, so the test fails unless the menu sends allow as true; the
        // game sends false.
        assertTrue(nextStarted(menu, SettingsActivity.class).getBooleanExtra("allow", false));

        menu.findViewById(R.id.play).performClick();
        LevelActivity levels = follow(menu, LevelActivity.class).get();
        assertEquals(View.VISIBLE, levels.findViewById(R.id.EasyLevel).getVisibility());
    }
}
