/*
 * Robolectric tests of the hint flow, started from easy level 1 with a 7-move square level. The
 * hint button opens a dialog; agreeing finishes the level and starts the hint screen, which loads
 * a rewarded video. Static switches on AppLovinIncentivizedInterstitial choose whether the video
 * loads and whether the reward is granted, so loadAdsAgain turns both on after each test. The
 * cases cover a granted reward with and without a saved next level, a refused reward, back while
 * loading, and a failed load with its retry.
 */
package com.braromex.maze1.activities;

import static com.braromex.maze1.Screens.answer;
import static com.braromex.maze1.Screens.follow;
import static com.braromex.maze1.Screens.idle;
import static com.braromex.maze1.Screens.nextStarted;
import static com.braromex.maze1.Screens.openLevel;
import static com.braromex.maze1.Screens.saveLevel;
import static com.braromex.maze1.Screens.square;
import static com.braromex.maze1.Screens.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.braromex.maze1.R;
import com.braromex.maze1.handlers.ConfigPrefHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HintActivityTest {
    private MenuActivity menu;

    @After
    public void loadAdsAgain() {
        AppLovinIncentivizedInterstitial.setLoadingOn(true);
        AppLovinIncentivizedInterstitial.setRewardOn(true);
    }

    /** Opens easy level 1, asks for the hint and agrees to watch; returns the level screen. */
    private FieldActivity askForHint() throws Exception {
        menu = startApp();
        saveLevel(menu, "easy", 1, square(), 7);
        FieldActivity field = openLevel(menu, "easy", 1).get();
        field.findViewById(R.id.hint).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(field.isFinishing());
        return field;
    }

    private HintActivity watchHint() throws Exception {
        return follow(askForHint(), HintActivity.class).get();
    }

    @Test
    public void aWatchedVideoSkipsToTheNextLevel() throws Exception {
        // With easy/2 not yet saved, a granted reward sends the win screen for level 1, writes
        // easy/2.mfr and sets the ad count to 0.
        HintActivity hint = watchHint();

        Intent win = nextStarted(hint, WinActivity.class);
        assertEquals(1, win.getIntExtra("id", -1));
        assertTrue(new File(hint.getFilesDir(), "easy/2.mfr").isFile());
        assertEquals(0, ConfigPrefHandler.getAdCount());
    }

    @Test
    public void aVideoWhenTheNextLevelIsSavedReturnsToTheLevel() throws Exception {
        // easy/2 is written first, using a launcher started only for its context; the reward then
        // only sends the player back to level 1 and finishes the hint screen.
        saveLevel(startApp(), "easy", 2, square(), 7);
        HintActivity hint = watchHint();

        Intent back = nextStarted(hint, FieldActivity.class);
        assertEquals(1, back.getIntExtra("id", -1));
        assertEquals("easy", back.getStringExtra("difficulty"));
        assertTrue(hint.isFinishing());
    }

    @Test
    public void aRejectedRewardReturnsToTheLevelOnce() throws Exception {
        AppLovinIncentivizedInterstitial.setRewardOn(false);
        HintActivity hint = watchHint();

        // getNextStartedActivity takes the intent off the queue, so the null after it shows that
        // one return to the level was started, not two.
        assertEquals(1, nextStarted(hint, FieldActivity.class).getIntExtra("id", -1));
        assertNull(shadowOf(hint).getNextStartedActivity());
    }

    @Test
    public void backWhileTheVideoLoadsLeavesNoDialogWhenItFails() throws Exception {
        AppLovinIncentivizedInterstitial.setLoadingOn(false);
        FieldActivity field = askForHint();
        Dialog asked = ShadowDialog.getLatestDialog();
        // shown and resumed, with the video still loading
        HintActivity hint = Robolectric.buildActivity(HintActivity.class,
                nextStarted(field, HintActivity.class)).create().start().resume().get();

        // Back is pressed while loading is off. After idling, level 1 is started and the latest
        // dialog is still the hint question, so no failure dialog was opened.
        hint.onBackPressed();
        idle();

        assertEquals(1, nextStarted(hint, FieldActivity.class).getIntExtra("id", -1));
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aVideoThatFailsToLoadOffersAnotherTryOrTheLevel() throws Exception {
        AppLovinIncentivizedInterstitial.setLoadingOn(false);
        HintActivity hint = watchHint();
        // A failed load writes no next level. Its dialog's positive button finishes the hint
        // screen and starts a new one, whose negative button returns to level 1.
        assertFalse(new File(hint.getFilesDir(), "easy/2.mfr").exists());

        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(hint.isFinishing());
        HintActivity again = follow(hint, HintActivity.class).get();

        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, nextStarted(again, FieldActivity.class).getIntExtra("id", -1));
    }
}
