package com.braromex.maze1.utils;

import com.braromex.maze1.core.GameField;

/**
 * Builds a ready GameField from a complexity value. type6 chooses between the two field types.
 */
public interface LevelGeneratorStruct {

    /**
     * Generate a level using game-depth parameter and game-field type,
     * deciding if resulting map is acceptable or not.
     *
     *
     * @param markLevel - parameter, that defines level complexity. The higher - the "deeper" is the field.
     * @param type6 - map type. true = type 6. false = type 4.
     * @return - ready-to-play level
     *
     */
    GameField generateLevel(int markLevel, boolean type6) throws Exception;
}
