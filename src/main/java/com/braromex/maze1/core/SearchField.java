/*
 * Narrower field view: victory check, cell enabling, cell and path access and file loading;
 * FieldForGame implements it beside GameField.
 */
package com.braromex.maze1.core;

import com.braromex.maze1.utils.Path;
import com.braromex.maze1.utils.Point;

public interface SearchField {
	boolean isVictory();
	
	void setNeighborsEnabled(Point index);
	
	void setAllEnabled(boolean enabled);
	
	Cell getCell(Point index);
	
	Path getUserPath();
	
	Path getPath();
	
	Cell[][] getMapInCell();
	
	boolean readFieldFromFile(String file);
}
