/*
 * Round-trips a sample level through writeFile and readFile and through both dumps, then damages
 * the written text and checks that each read is refused. A refused or missing read must leave the
 * record reset to name ERROR, move 0, no path and an empty 10 by 10 map, which assertReset checks.
 * level builds a fresh sample each time so the tests never share a record.
 */
package com.braromex.maze1.handlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.braromex.maze1.utils.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FieldFileHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private FieldFileHandler level() {
        FieldFileHandler level = new FieldFileHandler(context);
        // The 10 by 10 size matches the empty map that a reset record is compared against.
        int[][] map = new int[10][10];
        // Adjacent cells holding 1 and 2, also given as the two-step path below.
        map[4][5] = 1;
        map[4][6] = 2;
        level.setName("GENERATED");
        level.setMark(6400);
        // Type 4 is accepted; the damaged copy with type 5 must be refused.
        level.setType(4);
        level.setMap(map);
        level.setMove(2);
        level.setPath(new Point[]{new Point(4, 5), new Point(4, 6)});
        return level;
    }

    private static String path(Point[] points) {
        StringBuilder text = new StringBuilder();
        // Each Point prints as "(x,y)", so a two-point path reads "(4,5)(4,6)".
        for (Point point : points) text.append(point);
        return text.toString();
    }

    private static void assertReset(FieldFileHandler record) {
        assertEquals("ERROR", record.getName());
        assertEquals(0, record.getMove());
        assertNull(record.getPath());
        // assertArrayEquals compares the nested int arrays cell by cell.
        assertArrayEquals(new int[10][10], record.getMap());
    }

    @Test
    public void aLevelFileAndADumpReadBackWhatWasWritten() {
        assertTrue(level().writeFile("/level.mfr"));
        FieldFileHandler read = new FieldFileHandler(context);
        assertTrue(read.readFile("/level.mfr"));
        assertEquals("GENERATED", read.getName());
        assertEquals(6400, read.getMark());
        assertArrayEquals(level().getMap(), read.getMap());
        assertEquals("(4,5)(4,6)", path(read.getPath()));
        FieldFileHandler named = level();
        // A Cyrillic name must survive writing and reading unchanged.
        named.setName("Лабиринт");
        assertTrue(named.writeFile("/level.mfr"));
        assertTrue(read.readFile("/level.mfr"));
        assertEquals("Лабиринт", read.getName());

        FieldFileHandler current = level();
        current.setUserMove(1);
        current.setUserpath(new Point[]{new Point(4, 6)});
        // The two flags keep separate dumps, so each read gets its own record back.
        assertTrue(current.writeDump(true));
        assertTrue(level().writeDump(false));
        FieldFileHandler dump = new FieldFileHandler(context);
        assertTrue(dump.readDump(true));
        assertEquals("(4,6)", path(dump.getUserpath()));
        assertTrue(dump.readDump(false));
        // The second dumped record never set a user move, and it reads back as 0.
        assertEquals(0, dump.getUserMove());
    }

    @Test
    public void aDamagedOrOutOfRangeFileIsRefusedAndTheRecordReset() throws Exception {
        assertTrue(level().writeFile("/level.mfr"));
        // The name written as "/level.mfr" is looked up here in the app files directory.
        File file = new File(context.getFilesDir(), "level.mfr");
        // ISO-8859-1 maps each byte to one char, so writing back with the same charset restores
        // every untouched byte exactly.
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);

        // If a replace target were absent, the text would stay intact and the read would succeed,
        // so these edits also pin the file format.
        String[] broken = {
                text.replace("mark:6400", "mark:64x0"), // not a number
                text.replace("0 0 0 0 1 2", "0 0 0 0 3 2"), // no such cell
                text.replace("type:4", "type:5"), // no such field type
                text.substring(0, text.indexOf("x:")), // cut short
        };
        for (String damaged : broken) {
            // The stream truncates the file, so only the damaged text is left in it.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(damaged.getBytes(StandardCharsets.ISO_8859_1));
            }
            // A filled record is used so that its reset to defaults can be observed.
            FieldFileHandler record = level();
            // The damaged text is the failure message, which shows which case was accepted.
            assertFalse(damaged, record.readFile("/level.mfr"));
            assertReset(record);
        }
        FieldFileHandler missing = level();
        assertFalse(missing.readFile("/missing.mfr"));
        assertReset(missing);
        FieldFileHandler undumped = level();
        assertFalse(undumped.readDump(true)); // nothing dumped yet
        assertReset(undumped);
    }
}
