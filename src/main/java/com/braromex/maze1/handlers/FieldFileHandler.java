/*
 * Loads and saves one 10x10 maze as line-based "key:value" text: its name, mark, type, cell grid,
 * a solution path and a user's path. readFile parses the text from a file in the app's files
 * directory or from a raw resource, and writeFile writes it to a file. readDump and writeDump do
 * the same through one of two SharedPreferences stores, and only that text also carries the user's
 * path. Reads and writes check the state with ifValid, and a read that fails to parse or validate
 * calls setByDefault. All methods share the same fields, and getMap, getPath and getUserpath hand
 * out the stored arrays themselves.
 */
package com.braromex.maze1.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.braromex.maze1.utils.Point;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FieldFileHandler implements FieldFileRecord{
	/**
	 * Key under which writeDump stores the whole text and readDump reads it back.
	 */
	private static final String DATA_STR = "data";
	/**
	 * Names of the two SharedPreferences files; the curr flag of readDump/writeDump picks
	 * "current" when true and "initial" otherwise.
	 */
	private static final String CURRENT = "current";
	private static final String INITIAL = "initial";
	private String name;								//имя лабиринта
	private int type;									//тип
	private int mark;									//сложность
	private int[][] map;
	/**
	 * Number of points in userpath; only readDump and writeDump carry it, so readFile and
	 * writeFile leave it as it was.
	 */
	private int user;
	/**
	 * Raw text of the last read; writeFile and writeDump build their output in a local variable of
	 * the same name instead.
	 */
	private String text;
	/**
	 * Number of points in sequence, 0 to 512 by ifValid.
	 */
	private int move;				//информация о лабиринте
	private Point[] sequence;
	private Point[] userpath;
	private Context context;
	private String appFileLocation;					//расположение приложения
	private final static int FIELD_SIZE = 10;	//размер поля
	
	/** конструктор, указывает путь файла и создает игровое поле */
	public FieldFileHandler(Context context){
		this.context = context;
		// map must exist before setByDefault, which zeroes every cell of it; in the other order
		// that call would throw NullPointerException.
		map = new int[ FIELD_SIZE ][ FIELD_SIZE ];
		setByDefault();
		appFileLocation = this.context.getFilesDir()
				.getAbsolutePath();
	}
	
	/** считывание из файла
	 * @see #readFile(int) */
	public boolean readFile(String filename){
		FileInputStream fin = null;
		try{
			// The name is appended directly to the files-directory path, which has no trailing
			// separator, so filename must bring its own leading one.
			fin = new FileInputStream(appFileLocation + filename);
			byte[] buffer = new byte[ fin.available() ];
			fin.read(buffer, 0, fin.available());
			// writeFile stores the text as UTF-8, so it is decoded the same way.
			text = new String(buffer, "UTF-8");
			// Expected lines: 0-2 "name:", "mark:", "type:", 3 "map:", 4-13 ten rows of ten
			// space-separated cells, 14 "move:", 15-16 "x:" and "y:" coordinate lists.
			String[] textPart = text.split("\n");
			for (int i = 0; i < textPart.length; i++){		//на тот случай, если файл на компьютере сохранен
				char[] cs = textPart[i].toCharArray();		//это взаимодействует через \r\n
				// writeFile ends lines with "\r\n", so splitting on "\n" alone leaves a trailing
				// '\r' that Integer.parseInt would reject.
				if ( (textPart[i].length() != 0) && (cs[textPart[i].length()-1] == '\r') )
					textPart[i] = textPart[i].substring(0, textPart[i].length()-1);
			}
			String[] mapPart = null;
			// substring(5) skips the five-character prefix "name:", and the same count fits
			// "mark:" and "type:"; a shorter line throws StringIndexOutOfBoundsException, caught
			// below as IndexOutOfBoundsException.
			name = textPart[0].substring(5,textPart[0].length());
			mark = Integer.parseInt(textPart[1].substring(5,textPart[1].length()));
			type = Integer.parseInt(textPart[2].substring(5,textPart[2].length()));
			for (int i = 4; i < 4+FIELD_SIZE; i++){
				textPart[i] = textPart[i].substring(0, textPart[i].length());
				mapPart = textPart[i].split(" ");
				for (int j = 0; j < FIELD_SIZE; j++)
					map[i-4][j] = Integer.parseInt(mapPart[j]);
			} //for i
			move = Integer.parseInt(textPart[14].substring(5,textPart[14].length()));	//вычисление кол-ва шагов
			// substring(2) drops "x:" and "y:"; with move 0 these lines are otherwise empty and no
			// points are parsed.
			textPart[15] = textPart[15].substring(2,textPart[15].length());
			textPart[16] = textPart[16].substring(2,textPart[16].length());
			String[] messPartX = textPart[15].split(" ");
			String[] messPartY = textPart[16].split(" ");
			// Point i pairs the i-th number of the x line with the i-th of the y line, e.g. "x:1
			// 2" and "y:0 0" give (1,0) and (2,0).
			if (move != 0){
				sequence = new Point[move];
				for (int i = 0; i < move; i++)
					sequence[i] = new Point(Integer.parseInt(messPartX[i]), Integer.parseInt(messPartY[i]));
			}
			// ifValid also checks user and userpath, which this method does not read, so they are
			// judged as they stood before the call.
			if (this.ifValid() == false){
				setByDefault();
				return false;
			}
			else
				return true;
		}
		catch (NullPointerException e){
			setByDefault();
			return false;
		}
		catch (NumberFormatException e){
			setByDefault();
			return false;
		}
		catch (IndexOutOfBoundsException e){
			setByDefault();
			return false;
		}
		catch (IOException e){
			setByDefault();
			return false;
		}
		finally{
			try{
				if (fin != null)
					fin.close();
			}
			catch (IOException e){}
		} //finally
	}
	/**
	 * Same parsing as readFile(String), but the text comes from the raw resource with this id
	 * instead of the files directory.
	 */
	public boolean readFile(int id) {
		InputStream fin = null;
		try{
			fin = context.getResources().openRawResource(id);
			byte[] buffer = new byte[ fin.available() ];
			fin.read(buffer, 0, fin.available());
			text = new String(buffer, "UTF-8");
			String[] textPart = text.split("\n");
			for (int i = 0; i < textPart.length; i++){		//на тот случай, если файл на компьютере сохранен
				char[] cs = textPart[i].toCharArray();		//это взаимодействует через \r\n
				if ( (textPart[i].length() != 0) && (cs[textPart[i].length()-1] == '\r') )
					textPart[i] = textPart[i].substring(0, textPart[i].length()-1);
			}
			String[] mapPart = null;
			name = textPart[0].substring(5,textPart[0].length());
			mark = Integer.parseInt(textPart[1].substring(5,textPart[1].length()));
			type = Integer.parseInt(textPart[2].substring(5,textPart[2].length()));
			for (int i = 4; i < 4+FIELD_SIZE; i++){
				textPart[i] = textPart[i].substring(0, textPart[i].length());
				mapPart = textPart[i].split(" ");
				for (int j = 0; j < FIELD_SIZE; j++)
					map[i-4][j] = Integer.parseInt(mapPart[j]);
			} //for i
			move = Integer.parseInt(textPart[14].substring(5,textPart[14].length()));	//вычисление кол-ва шагов
			textPart[15] = textPart[15].substring(2,textPart[15].length());
			textPart[16] = textPart[16].substring(2,textPart[16].length());
			String[] messPartX = textPart[15].split(" ");
			String[] messPartY = textPart[16].split(" ");
			if (move != 0){
				sequence = new Point[move];
				for (int i = 0; i < move; i++)
					sequence[i] = new Point(Integer.parseInt(messPartX[i]), Integer.parseInt(messPartY[i]));
			}
			if (ifValid() == false){
				setByDefault();
				return false;
			}
			else
				return true;
		}
		catch (NullPointerException e){
			setByDefault();
			return false;
		}
		catch (NumberFormatException e){
			setByDefault();
			return false;
		}
		catch (IndexOutOfBoundsException e){
			setByDefault();
			return false;
		}
		catch (IOException e){
			setByDefault();
			return false;
		}
		finally{
			try{
				if (fin != null)
					fin.close();
			}
			catch (IOException e){}
		} //finally
	}
	
	/** запись в файл */
	public boolean writeFile(String filename){
		// An invalid state is not only refused but replaced by defaults; since the defaults have
		// type 0, writeFile keeps returning false until setType(4) or setType(6).
		if (this.ifValid() == false){
			setByDefault();
			return false;
		}
		else{
			FileOutputStream fos = null;
			try{
				// This local String shadows the field, which is why the cells are read through
				// this.map.
				String map = "";
				for (int i = 0; i < FIELD_SIZE; i++){
					// Nine cells each followed by a space, then the tenth with "\r\n", so a row of
					// zeros becomes "0 0 0 0 0 0 0 0 0 0\r\n".
					for (int j = 0; j < FIELD_SIZE-1; j++)
						map += this.map[i][j]+" ";
					map += this.map[i][FIELD_SIZE-1] + "\r\n";
				} //for i
				String sequenseX = "", sequenseY = "";
				// sequence must hold at least move points here; setMove and setPath do not check
				// the two against each other.
				if (move != 0){
					for (int i = 0; i < move-1; i++){
						sequenseX += sequence[i].X + " ";
						sequenseY += sequence[i].Y + " ";
					} //for i
					sequenseX += sequence[ move-1 ].X + "\r\n";
					sequenseY += sequence[ move-1 ].Y + "\r\n";
				}
				else{
					sequenseX = "\r\n";
					sequenseY = "\r\n";
				}
				// Output follows the layout readFile parses; the user path is not written here,
				// only by writeDump.
				String text = "name:"+this.name + "\r\n";
				text += "mark:"+this.mark + "\r\n";
				text += "type:"+this.type + "\r\n";
				text += "map:"+"\r\n" + map;
				text += "move:"+move + "\r\n";
				text += "x:"+sequenseX;
				text += "y:"+sequenseY;
				fos = new FileOutputStream( appFileLocation + filename );
				byte[] buffer = text.getBytes("UTF-8");
				fos.write(buffer, 0, buffer.length);
				return true;
			}
			catch (NullPointerException e){
				return false;
			}
			catch (IOException e){
				return false;
			}
			finally{
				try{
					if (fos != null)
						fos.close();
				}
				catch (IOException e){}
			} //finally
		} //else
	}
	
	/**
	 * The stored text has the same first 17 lines as a file, then "user:" and its "x:"/"y:" lines
	 * at 17-19, all ending in "\n" only, so no '\r' stripping is done.
	 */
	public boolean readDump(boolean curr){
		SharedPreferences dump;
		if ( curr )
			dump = context.getSharedPreferences(CURRENT, Context.MODE_PRIVATE);
		else
			dump = context.getSharedPreferences(INITIAL, Context.MODE_PRIVATE);
		// When nothing is stored yet, the default "" splits into one empty line, substring(5)
		// throws, and the method resets to defaults and returns false.
		text =  dump.getString(DATA_STR, "");
		try{
			String[] textPart = text.split("\n");
			String[] mapPart = null;
			name = textPart[0].substring(5,textPart[0].length());
			mark = Integer.parseInt(textPart[1].substring(5,textPart[1].length()));
			type = Integer.parseInt(textPart[2].substring(5,textPart[2].length()));
			for (int i = 4; i < 4+FIELD_SIZE; i++){
				if ( textPart[i].length() != 0 )
					textPart[i] = textPart[i].substring(0, textPart[i].length());
				mapPart = textPart[i].split(" ");
				for (int j = 0; j < FIELD_SIZE; j++)
					map[i-4][j] = Integer.parseInt(mapPart[j]);
			} //for i
			move = Integer.parseInt(textPart[14].substring(5,textPart[14].length()));	//вычисление кол-ва шагов
			textPart[15] = textPart[15].substring(2,textPart[15].length());
			textPart[16] = textPart[16].substring(2,textPart[16].length());
			String[] messPartX = textPart[15].split(" ");
			String[] messPartY = textPart[16].split(" ");
			if (move != 0){
				sequence = new Point[move];
				for (int i = 0; i < move; i++)
					sequence[i] = new Point(Integer.parseInt(messPartX[i]), Integer.parseInt(messPartY[i]));
			}
			// Same five-character prefix rule as "move:"; user points pair x and y by index like
			// sequence.
			user = Integer.parseInt(textPart[17].substring(5,textPart[17].length()));	//вычисление кол-ва шагов
			textPart[18] = textPart[18].substring(2,textPart[18].length());
			textPart[19] = textPart[19].substring(2,textPart[19].length());
			String[] userpathPartX = textPart[18].split(" ");
			String[] userpathPartY = textPart[19].split(" ");
			if (user != 0){
				userpath = new Point[user];
				for (int i = 0; i < user; i++)
					userpath[i] = new Point(Integer.parseInt(userpathPartX[i]), Integer.parseInt(userpathPartY[i]));
			}
			if (ifValid() == false){
				setByDefault();
				return false;
			}
			else
				return true;
		}
		catch (NullPointerException e){
			setByDefault();
			return false;
		}
		catch (NumberFormatException e){
			setByDefault();
			return false;
		}
		catch (IndexOutOfBoundsException e){
			setByDefault();
			return false;
		}
	}
	
	public boolean writeDump(boolean curr){
		SharedPreferences dump;
		if ( curr )
			dump = context.getSharedPreferences(CURRENT, Context.MODE_PRIVATE);
		else
			dump = context.getSharedPreferences(INITIAL, Context.MODE_PRIVATE);
		// The editor is taken before validation but committed only on success, so an invalid state
		// writes nothing to the store.
		SharedPreferences.Editor editor = dump.edit();
		if (ifValid() == false){
			setByDefault();
			return false;
		}
		else{
			try{
				String map = "";
				for (int i = 0; i < FIELD_SIZE; i++){
					for (int j = 0; j < FIELD_SIZE-1; j++)
						map += this.map[i][j]+" ";
					// "\n" line endings, unlike writeFile's "\r\n", because readDump does no '\r'
					// stripping and parseInt would fail on it.
					map += this.map[i][FIELD_SIZE-1] + "\n";
				} //for i
				String sequenseX = "", sequenseY = "";
				if (move != 0){
					for (int i = 0; i < move-1; i++){
						sequenseX += sequence[i].X + " ";
						sequenseY += sequence[i].Y + " ";
					} //for i
					sequenseX += sequence[ move-1 ].X + "\n";
					sequenseY += sequence[ move-1 ].Y + "\n";
				}
				else{
					sequenseX = "\n";
					sequenseY = "\n";
				}
				String pathX = "", pathY = "";
				if (user != 0){
					for (int i = 0; i < user-1; i++){
						pathX += userpath[i].X + " ";
						pathY += userpath[i].Y + " ";
					} //for i
					pathX += userpath[ user-1 ].X + "\n";
					pathY += userpath[ user-1 ].Y + "\n";
				}
				else{
					pathX = "\n";
					pathY = "\n";
				}
				String text = "name:"+this.name + "\n";
				text += "mark:"+this.mark + "\n";
				text += "type:"+this.type + "\n";
				text += "map:"+"\n" + map;
				text += "move:"+move + "\n";
				text += "x:"+sequenseX;
				text += "y:"+sequenseY;
				text += "user:" + this.user + "\n";
				text += "x:"+pathX;
				text += "y:"+pathY;
				editor.putString(DATA_STR, text);
				// commit saves synchronously before the method reports true.
				editor.commit();
				return true;
			}
			catch (NullPointerException e){
				return false;
			}
		} //else
	}
	
	/**
	 * Rules: name 1 to 20 characters, type 4 or 6, each cell 0 to 2, move 0 to 512, user 0 to
	 * 1024, and the first move and user path points with coordinates from 0 to FIELD_SIZE (10)
	 * inclusive.
	 */
	private boolean ifValid(){
		if ( this.name.length() == 0 || this.name.length() > 20 )		//если имя лабиринта некорректное -> false
			return false;
		if (this.type != 4 && this.type != 6)						//если тип лабиринта неверный -> false
			return false;
		for (int i = 0; i < FIELD_SIZE; i++)						//проверка поля лабиринта: исключ. на ошибку
			for (int j = 0; j < FIELD_SIZE; j++)
				if ( this.map[i][j] < 0 || this.map[i][j] > 2 )
					return false;
		if ( this.move < 0 || this.move > 512 || this.user < 0 || this.user > 1024)						//если количество шагов задано неверно
			return false;
		for (int i = 0; i < this.move; i++)							//проверкка координат прохождения
			if ( sequence[i].X < 0 || sequence[i].X > FIELD_SIZE
					|| sequence[i].Y < 0 || sequence[i].Y > FIELD_SIZE )
				return false;
		for (int i = 0; i < this.user; i++)							//проверкка координат прохождения
			if ( userpath[i].X < 0 || userpath[i].X > FIELD_SIZE
					|| userpath[i].Y < 0 || userpath[i].Y > FIELD_SIZE )
				return false;
		return true;
	}
	
	/** сброс полей на данные по умолчанию */
	public void setByDefault(){
		this.name = "ERROR";
		for (int i = 0; i < FIELD_SIZE; i++)
			for (int j = 0; j < FIELD_SIZE; j++)
				this.map[i][j] = 0;
		this.move = 0;
		this.user = 0;
		this.type = 0;
		this.mark = 0;
		this.sequence = null;
		this.userpath = null;
	}
	
	/*************************** Get && Set ***************************/
	public String getName(){
		return this.name;
	}
	/**
	 * Returns the internal array, not a copy; reads overwrite its cells in place, so a caller
	 * holding it sees later loads.
	 */
	public int[][] getMap(){
		return this.map;
	}
	public int getMove(){
		return this.move;
	}
	public int getUserMove(){
		return this.user;
	}
	public Point[] getPath(){
		return this.sequence;
	}
	public Point[] getUserpath(){
		return this.userpath;
	}
	public int getType(){
		return this.type;
	}
	public int getMark(){
		return this.mark;
	}

	/**
	 * Accepts 1 to 19 characters; other names are ignored and the old one kept.
	 */
	public void setName(String name){
		if (name.length() != 0 && name.length() < 20 )		//имя лабиринта задано корректно
			this.name = name;
	}
	public void setMark(int mark){
		this.mark = mark;
	}
	/**
	 * Any other value is ignored and the old type kept.
	 */
	public void setType(int type){
		if (type == 4 || type == 6)
			this.type = type;
	}
	/**
	 * One cell outside 0 to 2 rejects the whole array; an accepted array is kept by reference, and
	 * it must be at least 10x10 or the check throws.
	 */
	public void setMap(int[][] map){
		boolean status = false;
		for (int i = 0; i < FIELD_SIZE; i++)						//проверка поля лабиринта: исключ. на ошибку
			for (int j = 0; j < FIELD_SIZE; j++)
				if ( map[i][j] < 0 || map[i][j] > 2 )
					status = true;
		if (status == false)
			this.map = map;
	}
	/**
	 * Out-of-range counts are ignored; the count is not matched against the stored path length.
	 */
	public void setMove(int move){
		if ( move >= 0 && move <= 512 )	//если количество шагов задано верно
			this.move = move;
	}
	/**
	 * Each coordinate must be 0 to 9; one bad point rejects the whole path, and null is ignored,
	 * so neither clears the stored path.
	 */
	public void setPath(Point[] path){
		boolean status = false;
		if (path != null)
		{
			for (int i = 0; i < path.length; i++)							//проверкка координат прохождения
				if ( path[i].X < 0 || path[i].X > FIELD_SIZE-1
						|| path[i].Y < 0 || path[i].Y > FIELD_SIZE-1 )
					status = true;
			if (status == false)
				this.sequence = path;
		}
	}
	/**
	 * Out-of-range counts are ignored; userpath is not resized to match.
	 */
	public void setUserMove(int user){
		if ( user >= 0 && user <= 1024 )	//если количество шагов задано верно
			this.user = user;
	}
	/**
	 * Same rules as setPath, applied to the user's path.
	 */
	public void setUserpath(Point[] path){
		boolean status = false;
		if (path != null)
		{
			for (int i = 0; i < path.length; i++)							//проверкка координат прохождения
				if ( path[i].X < 0 || path[i].X > FIELD_SIZE-1
						|| path[i].Y < 0 || path[i].Y > FIELD_SIZE-1 )
					status = true;
			if (status == false)
				this.userpath = path;
		}
	}
}
