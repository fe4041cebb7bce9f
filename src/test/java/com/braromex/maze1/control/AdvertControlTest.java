/*
 * Checks how often AdvertControl calls for an interstitial on each difficulty. pattern calls
 * showAdvert the given number of times and writes A for true and - for false. Because the counter
 * is kept across static calls, each test first loads the config and resets it.
 */
package com.braromex.maze1.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braromex.maze1.handlers.ConfigPrefHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertControlTest {

    private static String pattern(String difficulty, int calls) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < calls; i++) shown.append(AdvertControl.showAdvert(difficulty) ? 'A' : '-');
        return shown.toString();
    }

    @Test
    public void oneInterstitialInFiveThreeOrTwoLevels() {
        ConfigPrefHandler.initConfig(RuntimeEnvironment.getApplication());
        AdvertControl.resetAdCounter();

        // The three patterns run back to back without a reset, and each begins just after an A, so
        // they show periods of 5, 3 and 2 calls.
        assertEquals("----A----A", pattern("easy", 10));
        assertEquals("--A--A", pattern("medium", 6));
        assertEquals("-A-A", pattern("hard", 4));
    }

    @Test
    public void aMissedAdBringsTheNextOneForward() {
        ConfigPrefHandler.initConfig(RuntimeEnvironment.getApplication());
        AdvertControl.resetAdCounter();
        AdvertControl.showAdvert("easy");

        // One easy call has been used, so without the delay the next ad would come on the fifth
        // call; after the delay it comes on the very next one.
        AdvertControl.delayAdCounter("easy");
        assertTrue(AdvertControl.showAdvert("easy"));
    }
}
