package com.braromex.maze1.core;

import android.content.Context;
import android.widget.TableLayout;

import com.braromex.maze1.handlers.FieldFileHandler;
import com.braromex.maze1.handlers.FieldFileRecord;
import com.braromex.maze1.utils.Path;
import com.braromex.maze1.utils.Point;

/**
 * Класс игрового поля.
 */
public class FieldForGame extends Field implements GameField, SearchField {

    public FieldForGame(Context context) {
        super(context);
    }

    /**
     * Генерация игрового поля на экране. Перед генерацией задаются границы.
     *
     * @param pixels размер ячеек в пикселях
     * @return сгенерированное игровое поле
     */
    @Override
    public TableLayout display(int pixels) {
        // Borders are recomputed on every draw, so the drawn area follows the current active
        // cells.
        findBorders();
        return super.display(pixels);
    }

    /**
     * Делает ячейку активной.
     *
     * @param index позиция ячейки
     */
    @Override
    public void addCell(Point index) {
        getCell(index).setActive(true);
    }

    /**
     * Устанавливает доступность всех ячеек поля.
     *
     * @param enabled состояние доступности
     */
    @Override
    public void setAllEnabled(boolean enabled) {
        for (int h = 0; h < FIELD_SIZE; h++)
            for (int w = 0; w < FIELD_SIZE; w++) {
                super.getCell(new Point(h, w)).setEnabled(enabled);
            }
    }

    /**
     * Делает доступными активные соседние ячейки. Текущая и предыдущая ячейки хода
     * становятся недоступными.
     *
     * @param index позиция ячейки, с которой был произведен ход
     */
    @Override
    public void setNeighborsEnabled(Point index) {
        // A null position changes nothing.
        if (index != null) {
            getCell(index).setEnabled(false);
            if (getCell(index).getLeftNeighbor() != null &&
                    getCell(index).getLeftNeighbor().isActive())
                getCell(index).getLeftNeighbor().setEnabled(true);
            if (getCell(index).getTopNeighbor() != null &&
                    getCell(index).getTopNeighbor().isActive())
                getCell(index).getTopNeighbor().setEnabled(true);
            if (getCell(index).getRightNeighbor() != null &&
                    getCell(index).getRightNeighbor().isActive())
                getCell(index).getRightNeighbor().setEnabled(true);
            if (getCell(index).getBottomNeighbor() != null &&
                    getCell(index).getBottomNeighbor().isActive())
                getCell(index).getBottomNeighbor().setEnabled(true);
            // This runs after the neighbours are enabled, so the cell the player just left stays
            // locked even when it is an active neighbour.
            if (getUserPath().getPreLast() != null)
                getCell(getUserPath().getPreLast()).setEnabled(false);
        }
    }

    /**
     * Вызов метода базового класса.
     *
     * @param color цвет
     * @param p     ячейка
     */
    @Override
    public void setOneColor(boolean color, Point p) {
        super.setOneColor(color, p);
    }

    /**
     * Вызов метода базового класса.
     *
     * @param index позиция ячейки
     */
    @Override
    public void changeColor(Point index) {
        super.changeColor(index);
    }

    /**
     * Вызов метода базового класса.
     *
     * @return название поля
     */
    @Override
    public String getName() {
        return super.getName();
    }

    /**
     * Вызов метода базового класса.
     *
     * @return метка поля
     */
    @Override
    public int getMark() {
        return super.getMark();
    }

    /**
     * Вызов метода базового класса.
     *
     * @return тип поля
     */
    @Override
    public int getType() {
        return super.getType();
    }

    /**
     * Вызов метода базового класса.
     *
     * @return массив:
     * 0 - пустая ячейка;
     * 1 - активная ячейка первого цвета;
     * 2 - активная ячейка второго цвета.
     * @throws Exception ошибка получения массива
     */
    @Override
    public int[][] getMap() throws Exception {
        return super.getMap();
    }

    /**
     * Вызов метода базового класса.
     *
     * @return количество ходов до решения
     */
    @Override
    public int getStepsQuantity() {
        return super.getStepsQuantity();
    }

    /**
     * Создание копии поля с новыми ячейками.
     *
     * @return клонированный объект
     */
    @Override
    public GameField copy() {
        FieldForGame out = new FieldForGame(super.getContext());
        out.setType(super.getType());
        out.setMark(super.getMark());
        out.setName(super.getName());
        out.setStepsQuantity(super.getStepsQuantity());

        out.setMaxColumn(super.getMaxColumn());
        out.setMaxRow(super.getMaxRow());
        out.setMinColumn(super.getMinColumn());
        out.setMinRow(super.getMinRow());
        out.setPath(getPath().copy());
        // The overridden setUserPath stores a copy, so moves made on the copy do not change this
        // field's path.
        out.setUserPath(getUserPath());

        try {
            Cell[][] array = new Cell[FIELD_SIZE][FIELD_SIZE];
            int[][] pattern = super.getMap();
            for (int i = 0; i < FIELD_SIZE; i++) {
                for (int j = 0; j < FIELD_SIZE; j++) {
                    // Map codes are 0 for an empty cell, 1 for an active cell of the first colour
                    // and 2 for an active cell of the second colour.
                    switch (pattern[i][j]) {
                        case 0:
                            array[i][j] = new Cell(out.getContext());
                            array[i][j].setActive(false);
                            break;
                        case 1:
                            array[i][j] = new Cell(out.getContext());
                            array[i][j].setActive(true);
                            array[i][j].setColor(false);
                            break;
                        case 2:
                            array[i][j] = new Cell(out.getContext());
                            array[i][j].setActive(true);
                            array[i][j].setColor(true);
                            break;
                    }
                }
            }

            // связывание ячеек с соседями
            for (int i = 0; i < FIELD_SIZE; i++) {
                for (int j = 0; j < FIELD_SIZE; j++) {
                    // The first index runs left to right and the second runs top to bottom; edge
                    // cells keep no neighbour on their outer side.
                    if (i - 1 >= 0) array[i][j].setLeft(array[i - 1][j]);
                    if (i + 1 < FIELD_SIZE) array[i][j].setRight(array[i + 1][j]);
                    if (j - 1 >= 0) array[i][j].setTop(array[i][j - 1]);
                    if (j + 1 < FIELD_SIZE) array[i][j].setBottom(array[i][j + 1]);
                }
            }
            out.setMap(array);
        } catch (Exception e) {
            // If this fails, the copy keeps the name, type, borders and paths but gets no new
            // cells.
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Ширина поля по найденным границам.
     *
     * @return ширина поля
     */
    @Override
    public int getSizeHorizontal() {
        // Both borders are inclusive: with columns 2 to 6 the width is 6 - 2 + 1 = 5.
        return super.getMaxColumn() - super.getMinColumn() + 1;
    }

    /**
     * Высота поля по найденным границам.
     *
     * @return высота поля
     */
    @Override
    public int getSizeVertical() {
        return super.getMaxRow() - super.getMinRow() + 1;
    }

    /**
     * Вызов метода базового класса.
     *
     * @return список ячеек решения
     */
    @Override
    public Path getPath() {
        return super.getPath();
    }

    /**
     * Вызов метода базового класса.
     *
     * @param index геометрическая позиция ячейки
     * @return одна из ячеек поля
     */
    @Override
    public Cell getCell(Point index) {
        return super.getCell(index);
    }

    /**
     * Вызов метода базового класса.
     *
     * @return список сходов игрока
     */
    @Override
    public Path getUserPath() {
        return super.getUserPath();
    }

    /**
     * Вызов метода базового класса.
     */
    @Override
    public void resetField() {
        super.resetField();
    }

    /**
     * Вызов метода базового класса.
     *
     * @param mark метка поля
     */
    @Override
    public void setMark(int mark) {
        super.setMark(mark);
    }

    /**
     * Вызов метода базового класса.
     *
     * @param name название поля
     */
    @Override
    public void setName(String name) {
        super.setName(name);
    }

    /**
     * Вызов метода базового класса.
     *
     * @param type тип поля
     */
    @Override
    public void setType(int type) {
        super.setType(type);
    }

    /**
     * Вызов метода базового класса.
     *
     * @param stepsQuantity количество ходов до решения
     */
    @Override
    public void setStepsQuantity(int stepsQuantity) {
        super.setStepsQuantity(stepsQuantity);
    }

    /**
     * Вызов метода базового класса.
     *
     * @param path список ячеек решения
     */
    @Override
    public void setPath(Path path) {
        super.setPath(path);
    }

    /**
     * Вызов метода базового класса.
     *
     * @param index  позиция текущей ячейки
     * @param active состояние
     */
    @Override
    public void setCurrentCellAsActive(Point index, boolean active) {
        super.setCurrentCellAsActive(index, active);
    }

    /**
     * "Глубокое" копирование списка сходов игрока.
     *
     * @param userPath список сходов игрока
     */
    @Override
    public void setUserPath(Path userPath) {
        super.setUserPath(userPath.copy());
    }

    /**
     * Вызов метода базового класса.
     *
     * @return поле, закодированное в ячейках
     */
    @Override
    public Cell[][] getMapInCell() {
        return super.getMapInCell();
    }

    /**
     * Вызов метода базового класса с поиском границ.
     *
     * @param file объект, представляющий файл
     */
    @Override
    public boolean readFieldFromFile(FieldFileRecord file) {
        boolean out;
        // Borders are searched only when the read succeeded.
        if (out = super.readFieldFromFile(file)) findBorders();
        return out;
    }

    /**
     * Чтение объекта поля из файла с поиском границ.
     *
     * @param path путь до файла
     */
	@Override
    public boolean readFieldFromFile(String path) {
		boolean out;
		FieldFileRecord file = new FieldFileHandler(getContext());
		// The result reports only whether the file was read; the overload called here also finds
		// the borders.
		if (out = file.readFile(path)) readFieldFromFile(file);
		return out;
    }
	
	/**
	* Чтение начального поля, вшитого в ресурсы приложения.
	*
	* @param id идентификатор ресурса поля
	*/
	@Override
	public boolean readFieldFromResource(int id) {
		boolean out;
		FieldFileRecord file = new FieldFileHandler(super.getContext());
		// This calls the base reader directly, so the borders are not searched here.
		if (out = file.readFile(id)) super.readFieldFromFile(file);
		return out;
	}

    /**
     * Вызов метода базового класса.
     *
     * @param file путь - имя файла
     * @return статус
     */
    @Override
    public boolean writeFieldToFile(String file) {
        return super.writeFieldToFile(file);
    }

    /**
     * Чтение сохраненного состояния поля и восстановление доступности ячеек.
     */
    @Override
    public boolean readDump(boolean testing) {
        boolean out = true;
        FieldFileRecord file = new FieldFileHandler(getContext());
        // After a saved game with moves, only the cells next to the last move are enabled. With no
        // moves, every cell is enabled, as at the start.
        if (!file.readDump(testing) || !super.readFieldFromFile(file)) out = false;
        else if (getUserPath().getLast() != null) {
            setAllEnabled(false);
            setNeighborsEnabled(getUserPath().getLast());
        } else setAllEnabled(true);
        return out;
    }

    /**
     * Сохранение состояния поля.
     */
    @Override
    public boolean writeDump(boolean testing) {
        return super.writeFieldToDump(testing);
    }

    /**
     * Вызов метода базового класса.
     *
     * @return победное состояние ли?
     */
    @Override
    public boolean isVictory() {
        return super.win();
    }

    /**
     * Поиск границ поля.
     */
    @Override
    public void findBorders() {
        // Minimums start at FIELD_SIZE and maximums at 0, so any active cell narrows them. With no
        // active cell, the minimums stay FIELD_SIZE and the maximums stay 0.
        setMinColumn(FIELD_SIZE); setMinRow(FIELD_SIZE);
        setMaxColumn(0); setMaxRow(0);
        int i, i2;
        for (i = 0; i < FIELD_SIZE; i++) {
            i2 = 0;
            while (i2 < FIELD_SIZE && !getCell(new Point(i, i2)).isActive()) i2++;
            if (i2 < getMinColumn()) setMinColumn(i2);
            i2 = FIELD_SIZE - 1;
            while (i2 >= 0 && !getCell(new Point(i, i2)).isActive()) i2--;
            if (i2 > getMaxColumn()) setMaxColumn(i2);
            i2 = 0;
            while (i2 < FIELD_SIZE && !getCell(new Point(i2, i)).isActive()) i2++;
            if (i2 < getMinRow()) setMinRow(i2);
            i2 = FIELD_SIZE - 1;
            while (i2 >= 0 && !getCell(new Point(i2, i)).isActive()) i2--;
            if (i2 > getMaxRow()) setMaxRow(i2);
        }
    }

    /**
     * Ход на шаг назад: перекрашиывание, запрет доступности, изменение списка сходов
     */
    @Override
    public void undo() {
        if (!getUserPath().isEmpty()) {
            // The last cell is recoloured and unmarked before it is removed. The new last step
            // then becomes current with its neighbours enabled. An emptied path enables the whole
            // grid.
            getCell(getUserPath().getLast()).changeColor();
            setCurrentCellAsActive(getUserPath().getLast(), false);
            setAllEnabled(false);
            getUserPath().removeLastStep();
            if (getUserPath().getLast() != null) {
                setNeighborsEnabled(getUserPath().getLast());
                setCurrentCellAsActive(getUserPath().getLast(), true);
            }
            else setAllEnabled(true);
            detectColors();
        }
    }

    /**
     * Прикосновение.
     * Если ячейка доступна, она перекрашивается. Все прочие блокируются, кроме соседних.
     * Ячейка добавляется в список сходов.
     * @param index геометрическое расположение ячейки
     */
    @Override
    public void press(Point index) {
        // Only a cell that is both enabled and active reacts to a touch.
        if (getCell(index).isEnabled() && getCell(index).isActive()) {
            getUserPath().addStep(index);
            setCurrentCellAsActive(index, true);
            // Only the newest step stays marked as current.
            if (getUserPath().getPreLast() != null)
                setCurrentCellAsActive(getUserPath().getPreLast(), false);
            detectColors();
            getCell(index).changeColor();
            setAllEnabled(false);
            setNeighborsEnabled(index);
            // A won field stays fully locked.
            if (isVictory()) setAllEnabled(false);
        }
    }

    /**
     * Прикосновение.
     * Нажатие ячеек пути, начиная с последней; пройденные шаги удаляются из пути.
     */
    @Override
    public void press(Path path) {
        // Steps are pressed from the end of the path, and the caller's path is emptied.
        while (path.getLast() != null) {
            press(path.getLast());
            path.removeLastStep();
        }
    }

    /**
     * Проверка ячеек на цвет и изменение их состояния активности, если требуется.
     */
    @Override
    public void detectColors() {
        for (int h = 0; h < FIELD_SIZE; h++)
            for (int w = 0; w < FIELD_SIZE; w++)
                getCell(new Point(h, w)).detectColor();
    }

    /**
     * Вызов метода базового класса с последующим поиском границ.
     */
    @Override
    public void rotateField() {
        super.rotateField();
        // Rotation moves the active cells, so the borders must be found again.
        findBorders();
    }
}
