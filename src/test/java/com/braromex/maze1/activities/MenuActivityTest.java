package com.braromex.maze1.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.braromex.maze1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void startShowsMenuAndPreparesStorage() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        assertTrue(((ImageView) menu.findViewById(R.id.mainPic)).getDrawable() instanceof PictureDrawable);
        assertNotNull(((TextView) menu.findViewById(R.id.name)).getTypeface());
        for (String dir : new String[]{"easy", "medium", "hard"}) {
            assertTrue(new File(menu.getFilesDir(), dir).isDirectory());
            assertTrue(new File(menu.getFilesDir(), dir + ".lrf").isFile());
        }

        menu.findViewById(R.id.play).performClick();
        Intent play = shadowOf(menu).getNextStartedActivity();
        assertEquals(LevelActivity.class.getName(), play.getComponent().getClassName());

        menu.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("allow", false));
    }
}
