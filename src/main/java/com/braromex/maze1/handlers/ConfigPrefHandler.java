/*
 * Keeps app settings, a theme and an ad counter, in static fields mirrored to the "settings"
 * SharedPreferences. initConfig must run first: it opens the store and editor and loads values;
 * each setter updates its field and rewrites all three keys. Before initConfig, getters return 0
 * and setters throw NullPointerException since the editor is null.
 */
package com.braromex.maze1.handlers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Статический класс работы с файлом конфигурации приложения.
 */
public abstract class ConfigPrefHandler {
	
	public static final int ADC_LIMIT_EASY = 4;
	public static final int ADC_LIMIT_HARD = 1;
	public static final int ADC_LIMIT_MEDIUM = 2;
	
	private static final String CONFIG_NAME = "settings";
	private static final int ADC_DEF = 0;
	private static final String ADC_TXT = "adc";
	private static final int TH_DEF = 0;
	private static final String TH_TXT = "theme";
	private static final String VERIFICATION_LINE = "Maze1-ConfigurationFile/gamemode=4";
	private static final String VL_TXT = "head";
	
	private static int adc;
	
	private static SharedPreferences config;
	
	/**
	 * Строка проверки версии файла конфигурации.
	 */
	private static String head;
	
    private static SharedPreferences.Editor modify;
	
	private static int theme;
	
	public static void initConfig(Context context) {
		config = context.getSharedPreferences(CONFIG_NAME, 0);
		modify = config.edit();
		makeRead();
		// A missing header reads as an empty string, so a fresh install also triggers this; stored
		// theme and counter are kept and written back with the new header.
		if (!head.equals(VERIFICATION_LINE)) {
			head = VERIFICATION_LINE;
			makeWrite();
		}
	}
	
    private static void makeRead() {
        head = config.getString(VL_TXT, "");
        theme = config.getInt(TH_TXT, TH_DEF);
        adc = config.getInt(ADC_TXT, ADC_DEF);
    }
	
	private static void makeWrite() {
        modify.putString(VL_TXT, head);
        modify.putInt(TH_TXT, theme);
        modify.putInt(ADC_TXT, adc);
        modify.commit();
	}
	
	public static int getTheme() {
		return theme;
	}
	
	public static int getAdCount() {
		return adc;
	}
	
	public static void setTheme(int t) {
		theme = t;
		makeWrite();
	}
	
	public static void setAdCount(int count) {
		adc = count;
        makeWrite();
	}
}
