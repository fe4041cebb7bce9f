package com.braromex.maze1.handlers;

import com.braromex.maze1.utils.Point;

public interface FieldFileRecord {
	public boolean readFile (String filename);
	/**
	 * id names a raw resource in the same text layout as the file.
	 */
	public boolean readFile (int id);
	/**
	 * Функция записи данных в файл.
	 * @param filename путь сохранения файла
	 * @return true в случае успешной записи в файл, false в противном случае
	 */
	public boolean writeFile (String filename);
	
	/**
	 * Функция захвата данных из SharedPreferences.
	 * @return true в случае успеха, false в противном случае
	 */
	public boolean readDump (boolean curr);
	
	/**
	 * Функция захвата данных в SharedPreferences.
	 * @return true в случае успеха, false в противном случае
	 */
	public boolean writeDump (boolean curr);
	
	/** сброс полей на данные по умолчанию */
	public void setByDefault();
	
	public String getName();
	public int[][] getMap();
	public int getMove();
	public int getUserMove();
	public Point[] getPath();
	public Point[] getUserpath();
	public int getType();
	public int getMark();
	public void setName(String name);
	public void setMark(int mark);
	public void setType(int type);
	public void setMap(int[][] map);
	public void setMove(int move);
	public void setPath(Point[] path);
	public void setUserMove(int user);
	public void setUserpath(Point[] path);
}
