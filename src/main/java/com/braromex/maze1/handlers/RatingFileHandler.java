/*
 * Keeps per-difficulty level ratings in memory and mirrors them to three files in the app's files
 * directory. initRating must run first: it fills the shared line array, creates any missing file
 * with only its header line, and then loads all three files. Each line entry is a header line
 * followed by one rating per level, separated by newlines, so the split index of a rating equals
 * its level number. updateRating and the erase methods change an entry and then rewrite its whole
 * file through makeWrite, while obtainRating and getAllRatings read only memory.
 */
package com.braromex.maze1.handlers;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class RatingFileHandler {
	
	private static File fileEasy;
	private static File fileMedi;
	private static File fileHard;
	private static String rootPath;
	private static File rootDir;
	private final static String EASY = "easy";
	private final static String MEDIUM = "medium";
	private final static String HARD = "hard";
	private final static String MARKER = "Level-Rating-File:";
	private static String[] line;
	
	public static void initRating(Context context) {
		// Index 0 has no file; getSelector returns 0 for an unrecognized difficulty, so such calls
		// act only on this in-memory empty string.
		line = new String[4];
		line[0] = "";
		line[1] = MARKER + "[" + EASY + "]\n";
		line[2] = MARKER + "[" + MEDIUM + "]\n";
		line[3] = MARKER + "[" + HARD + "]\n";
		rootDir = context.getFilesDir();
		rootPath = rootDir.getAbsolutePath();
		fileEasy = new File(rootPath + "/" + EASY + ".lrf");
		fileMedi = new File(rootPath + "/" + MEDIUM + ".lrf");
		fileHard = new File(rootPath + "/" + HARD + ".lrf");
		try {
			// The non-short-circuit | evaluates both checks; a missing file is created and given
			// its header so the later makeRead finds a valid entry.
			if(!fileEasy.exists()|!fileEasy.isFile()) {
				fileEasy.createNewFile();
				makeWrite(1);
			}
			if(!fileMedi.exists()|!fileMedi.isFile()) {
				fileMedi.createNewFile();
				makeWrite(2);
			}
			if(!fileHard.exists()|!fileHard.isFile()) {
				fileHard.createNewFile();
				makeWrite(3);
			}
		}
			catch (IOException exc) {
		}
		makeRead(1); makeRead(2); makeRead(3);
	}
	
	public static void updateRating(String difficultyStr, int levelNum, int levelMark) {
		int dID = getSelector(difficultyStr);
		String[] str = line[dID].split("\n");
		// The array grows when the level lies past the stored entries, and the gaps are filled
		// with "0". Example: with only the header stored (length 1), levelNum 3 gives out =
		// [header, "0", "0", "0"] before the new mark is applied.
		int len = levelNum >= str.length ? levelNum + 1 : str.length;
		String[] out = new String[len];
		for (int i = 0; i < len; i++) {
			out[i] = "0";
		}
		System.arraycopy(str, 0, out, 0, str.length);
		// Only a higher mark replaces the stored one, so a rating never drops here; the erase
		// methods are the only way to lower it.
		out[levelNum] = levelMark > Integer.parseInt(out[levelNum]) ? Integer.toString(levelMark) : out[levelNum];
		line[dID] = "";
		for (int i = 0; i < len; i++) {
			line[dID] += out[i] + "\n";
		}
		makeWrite(dID);
	}
	
	public static void eraseEasyRating() {
		line[1] = MARKER + "[" + EASY + "]\n";
		makeWrite(1);
	}
	
	public static void eraseMediumRating() {
		line[2] = MARKER + "[" + MEDIUM + "]\n";
		makeWrite(2);
	}
	
	public static void eraseHardRating() {
		line[3] = MARKER + "[" + HARD + "]\n";
		makeWrite(3);
	}
	
	public static int obtainRating(String difficultyStr, int levelN) {
		int r;
		int dID = getSelector(difficultyStr);
		String[] str = line[dID].split("\n");
		// Levels past the stored entries count as 0.
		r = levelN >= str.length ? 0 : Integer.parseInt(str[levelN]);
		return r;
	}
	
	public static int[] getAllRatings(String difficultyStr) {
		int[] r;
		int dID = getSelector(difficultyStr);
		String[] str = line[dID].split("\n");
		// The header is skipped, so r[i] is the rating of level i+1; a header-only entry gives an
		// empty array.
		r = new int[str.length - 1];
		for(int i=0;i< r.length;i++) {
			r[i] = Integer.parseInt(str[i+1]);
		}
		return r;
	}
	
	private static void makeRead(int dID) {
		FileInputStream fin = null;
		try {
			if(dID==1) {
				fin = new FileInputStream(fileEasy);
			}
			if(dID==2) {
				fin = new FileInputStream(fileMedi);
			}
			if(dID==3) {
				fin = new FileInputStream(fileHard);
			}
			// Each byte becomes one char directly, so the text is read as single-byte characters;
			// on an exception line[dID] keeps its previous value.
			byte[] bytes = new byte[fin.available()];
			fin.read(bytes, 0, fin.available());
			char[] chars = new char[bytes.length];
			for (int i = 0; i < bytes.length; i++) {
				chars[i] = (char) bytes[i];
			}
			line[dID] = String.valueOf(chars);
		} catch (IOException exc) {
		} catch (NullPointerException exc2) {
		} finally {
			try {
				if (fin != null) fin.close();
			} catch (IOException exc1) {
			}
		}
	}
	
	private static void makeWrite(int dID) {
		FileOutputStream fos = null;
			try {
				if(dID==1) {
					fos = new FileOutputStream(fileEasy);
				}
				if(dID==2) {
					fos = new FileOutputStream(fileMedi);
				}
				if(dID==3) {
					fos = new FileOutputStream(fileHard);
				}
				// FileOutputStream replaces the file's contents, so each write stores the full
				// entry.
				byte[] bytes = line[dID].getBytes();
				fos.write(bytes, 0, bytes.length);
			} catch (IOException exc0) {
			} catch (NullPointerException exc3) {
			} finally {
				try {
					if (fos != null) fos.close();
				} catch (IOException exc2) {
				}
			}
	}
	
	private static int getSelector(String difficultyStr) {
		int pointer = 0;
		// Matching is exact and case-sensitive; any other string yields 0.
		if (difficultyStr.equals(EASY)) pointer = 1;
		if (difficultyStr.equals(MEDIUM)) pointer = 2;
		if (difficultyStr.equals(HARD)) pointer = 3;
		return pointer;
	}
	
}
