/*
 * Checks that ratings, kept per difficulty and per level, are written to a file and read back. The
 * setup reloads the ratings before each test, and the first test reloads them once more to prove
 * the values were persisted.
 */
package com.braromex.maze1.handlers;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatingFileHandlerTest {

    @Before
    public void init() {
        RatingFileHandler.initRating(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theBestMarkIsKeptAndGapsReadAsZero() {
        RatingFileHandler.updateRating("hard", 3, 2);
        // A lower mark for level 3 does not replace the 2 already stored.
        RatingFileHandler.updateRating("hard", 3, 1);
        RatingFileHandler.updateRating("hard", 1, 4);

        RatingFileHandler.initRating(RuntimeEnvironment.getApplication()); // read back from the file
        // The array is indexed by level minus one and reaches the highest rated level, so level 2,
        // never rated, reads 0.
        assertArrayEquals(new int[]{4, 0, 2}, RatingFileHandler.getAllRatings("hard"));
    }

    @Test
    public void erasingOneDifficultyLeavesTheOthers() {
        RatingFileHandler.updateRating("easy", 1, 3);
        RatingFileHandler.updateRating("medium", 1, 2);
        RatingFileHandler.updateRating("hard", 1, 1);

        // Only medium is cleared; it then reads as an empty array while easy and hard keep their
        // single entries.
        RatingFileHandler.eraseMediumRating();

        assertArrayEquals(new int[]{3}, RatingFileHandler.getAllRatings("easy"));
        assertArrayEquals(new int[0], RatingFileHandler.getAllRatings("medium"));
        assertArrayEquals(new int[]{1}, RatingFileHandler.getAllRatings("hard"));
    }
}
