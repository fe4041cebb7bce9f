package com.braromex.maze1.utils;

import com.braromex.maze1.core.GameField;

public interface LevelMarkStruct {
	
	/**
	 * Call before calculateMark so that the mark refers to the intended field.
	 */
	void setField(GameField level)  throws Exception;
	/**
	 *
	 * @param accuracy represents path creation skill, added to the mark scaled by 1000.
	 * @return calculated level mark.
	 */
	
	int calculateMark (int accuracy);
}
