package com.braromex.maze1.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.braromex.maze1.R;
import com.braromex.maze1.control.AdvertControl;
import com.braromex.maze1.control.ThemeSelector;
import com.braromex.maze1.control.Utils;
import com.braromex.maze1.core.FieldForGame;
import com.braromex.maze1.core.GameField;
import com.braromex.maze1.handlers.RatingFileHandler;
import com.braromex.maze1.utils.LevelGenerator;
import com.braromex.maze1.utils.Point;

import java.io.File;

public class FieldActivity extends AppCompatActivity implements View.OnTouchListener
{
  private static final String SLASH = "/";
  private static final String EXTENSION = ".mfr";
  private static final int FIELD_SIZE = 10;
  /**
   * Passed to writeDump/readDump to pick the dump of the current progress; INITIAL_DUMP picks the
   * level's starting state.
   */
  private static final boolean CURRENT_DUMP = true;
  private static final boolean INITIAL_DUMP = false;
  private static final String TAG = "dev logs: ";

  private static class TouchPointInfo
  {
    /**
     * Static, so it is shared by every instance of this activity. ACTION_DOWN sets it, or clears
     * it when the touch misses every cell; ACTION_MOVE then does nothing.
     */
    static Point lastPoint; // текущая точка, в которой рисует пользователь, используется для удобства
  }

  private boolean adPermission; // разрешение на показ рекламы
  private InterstitialAd adIS;

  private int id; // id уровня
  private String difficulty; // уровень сложности
  private GameField game;
  private Button undo; // кнопка "на 1 шаг назад"
  private Button hint; // кнопка подсказки
  private Button help; // кнопка помощи
  private Button settings; // кнопка настроек
  private Button startOver; // кнопка "сначала"
  private Intent settingsActivity; // как открыть Settings
  private Intent hintActivity; // как открыть Hint
  private Intent helpActivity; // как открыть Help
  private RelativeLayout fieldLayout;
  private TableLayout field; // таблица, в ней отражается прогресс движения
  private LinearLayout groupLayout; // layout с кнопками
  private int eff;

  private boolean createWin = false;
  private boolean createWinActivity = false;
  private boolean createSettings = false; // false - Intent для SettingsActivity ещё не создан
  private boolean createHint = false;     // false - Intent для HintActivity ещё не создан
  private boolean createHelp = false;     // false - Intent для HelpActivity ещё не создан

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    Log.v(TAG, "onCreate");
    super.onCreate(savedInstanceState);

    if (getSupportActionBar() != null)
      getSupportActionBar().hide();

    setContentView(R.layout.activity_field);

    // изначальная инициализация кнопок
    undo = findViewById(R.id.undo);
    hint = findViewById(R.id.hint);
    help = findViewById(R.id.help);
    settings = findViewById(R.id.settings);
    startOver = findViewById(R.id.startOver);

    // прикручиваем каждой кнопке обработчик нажатий
    undo.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        undoClick();
      }
    });

    hint.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        hintClick();
      }
    });

    help.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        helpClick();
      }
    });

    settings.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        settingsClick();
      }
    });

    startOver.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        startOverClick();
      }
    });

    fieldLayout = findViewById(R.id.fieldLayout);
    RelativeLayout touchLayout = findViewById(R.id.touchLayout);
    if (touchLayout != null)
      touchLayout.setOnTouchListener(this);

    // получение данных из Intent
    id = getIntent().getIntExtra("id", -1);
    difficulty = getIntent().getStringExtra("difficulty");

    // установка текста и шрифта
    TextView name = findViewById(R.id.name);
    if (name != null)
    {
      name.setText(getResources().getString(R.string.level) + " " + String.valueOf(id));
      ThemeSelector.setFont(name, this);
    }

    game = new FieldForGame(this);
    // Level file path such as "/easy/7.mfr".
    game.readFieldFromFile(SLASH + difficulty + SLASH + String.valueOf(id) + EXTENSION);
    // Both dumps start from the freshly read level. The initial one serves "start over"; the
    // current one is what onResume restores, so a recreated activity keeps its saved progress.
    game.writeDump(INITIAL_DUMP);
    if (savedInstanceState == null)
      game.writeDump(CURRENT_DUMP);

    // инициализация рекламы
    adIS = new InterstitialAd(this);
    adIS.setAdUnitId(AdvertControl.getISadID());
    adIS.setAdListener(new AdListener()
    {
      @Override
      public void onAdClosed()
      {
        winActivity();
      }
    });

    // получение разрешения на показ рекламы
    adPermission = false;

    // The interstitial is requested at level start, so it has time to load before the victory tap.
    if (AdvertControl.showAdvert(difficulty))
    {
      adPermission = true;
      AdvertControl.requestIS(adIS);
    }

    // Cell size depends on gameLayout's measured width and height, so the field is drawn only
    // after the first layout. The listener removes itself to run once.
    fieldLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @SuppressWarnings("deprecation")
      @Override
      public void onGlobalLayout()
      {
        // removeOnGlobalLayoutListener exists from API 16; older versions only have the deprecated
        // name.
        if (Build.VERSION.SDK_INT > 15)
          fieldLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
          fieldLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        displayField(); // отрисовка поля
      }
    });
  }

  // когда юзер возвращается на FieldActivity
  @Override
  protected void onResume()
  {
    Log.v(TAG, "onResume");
    super.onResume();
    View gl = findViewById(R.id.global);
    if (gl != null)
      gl.setBackgroundResource(ThemeSelector.getBG(true)); // задний фон игры

    // This also runs right after onCreate, before layout. Then cellWidth comes out as 0, and the
    // layout listener redraws later.
    if (game != null && game.readDump(CURRENT_DUMP))
    {
      game.detectColors();
      if (game.getUserPath().getLast() != null)
        game.setCurrentCellAsActive(game.getUserPath().getLast(), true); // восстановление последней нажатой точки
      displayField(); // отрисовка игрового поля
    }
  }

  // обработчик событий касания к экрану (движение)
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    Rect touchRect = new Rect();
    if (v.getGlobalVisibleRect(touchRect))
    {
      // Event coordinates are relative to v; shifting by its screen rect makes them comparable
      // with the cells' getGlobalVisibleRect.
      int x = (int) event.getX();
      int y = (int) event.getY();
      x += touchRect.left;
      y += touchRect.top;

      Rect rect = new Rect();

      switch (event.getAction())
      {
        case MotionEvent.ACTION_DOWN:
          // A touch that misses every cell leaves no point, so no move starts from an old one.
          TouchPointInfo.lastPoint = null;
          // проходим по всем точкам поля
          for (int i = 0; i < FIELD_SIZE; i++)
          {
            for (int j = 0; j < FIELD_SIZE; j++)
            {
              // если точка попадает в прямоугольник 'rect', то помещаем ее в TouchPointInfo.lastPoint, дабы потом не проводить еще один цикл по полю
              if (game.getCell(new Point(i, j)).getGlobalVisibleRect(rect))
              {
                if (rect.contains(x, y))
                {
                  TouchPointInfo.lastPoint = new Point(i, j);
                  game.press(TouchPointInfo.lastPoint); // нажать на точку
                  return true;
                }
              }
            }
          }
          break;

        // Only the four orthogonal neighbours of lastPoint are tested. A finger that skips past
        // them, or moves diagonally, presses nothing until it enters a neighbour.
        case MotionEvent.ACTION_MOVE:
          /*
          * если юзер находился в прямоугольнике 'rect' и начинает двигаться к одному из прилежащих, то вызываем game.press и изменяем TouchPointInfo.lastPoint
          */
          if (TouchPointInfo.lastPoint != null && game.getCell(TouchPointInfo.lastPoint).getGlobalVisibleRect(rect) && !rect.contains(x, y))
          {
            Point left = new Point(TouchPointInfo.lastPoint.X - 1, TouchPointInfo.lastPoint.Y);
            Point right = new Point(TouchPointInfo.lastPoint.X + 1, TouchPointInfo.lastPoint.Y);
            Point top = new Point(TouchPointInfo.lastPoint.X, TouchPointInfo.lastPoint.Y - 1);
            Point bottom = new Point(TouchPointInfo.lastPoint.X, TouchPointInfo.lastPoint.Y + 1);

            if (left.X >= 0)
            {
              if (game.getCell(left).getGlobalVisibleRect(rect))
              {
                if (rect.contains(x, y))
                {
                  game.press(left);
                  TouchPointInfo.lastPoint = left;
                  return true;
                }
              }
            }

            if (right.X < FIELD_SIZE)
            {
              if (game.getCell(right).getGlobalVisibleRect(rect))
              {
                if (rect.contains(x, y))
                {
                  game.press(right);
                  TouchPointInfo.lastPoint = right;
                  return true;
                }
              }
            }

            if (top.Y >= 0)
            {
              if (game.getCell(top).getGlobalVisibleRect(rect))
              {
                if (rect.contains(x, y))
                {
                  game.press(top);
                  TouchPointInfo.lastPoint = top;
                  return true;
                }
              }
            }

            if (bottom.Y < FIELD_SIZE)
            {
              if (game.getCell(bottom).getGlobalVisibleRect(rect))
              {
                if (rect.contains(x, y))
                {
                  game.press(bottom);
                  TouchPointInfo.lastPoint = bottom;
                  return true;
                }
              }
            }
            // Outside the current cell but not in any neighbour: the event is not consumed.
            return false;
          }
          break;
      }
      // Reached only when no press happened in this event, such as ACTION_UP or a move inside the
      // same cell. createWin makes the victory sequence run once.
      if (!createWin && game.isVictory())
      {
        createWin = true;
        winActions();
        return true;
      }
    }
    return false;
  }

  // Win-анимация
  private void winActions()
  {
    findViewById(R.id.win).setVisibility(View.VISIBLE);
    // кол-во ходов в игре
    ((TextView) findViewById(R.id.userPath)).setText(" " + game.getUserPath().getLength());

    findViewById(R.id.continueText).setVisibility(View.VISIBLE);

    // анимация "Победа!"
    Animation win_up = AnimationUtils.loadAnimation(this, R.anim.win_up_in);
    findViewById(R.id.win).setAnimation(win_up);
    // анимация continueText
    Animation continue_up = AnimationUtils.loadAnimation(this, R.anim.continue_up_in);
    findViewById(R.id.continueText).setAnimation(continue_up);

    // скрываем groupLayout с кнопками
    Animation alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_out_win);
    groupLayout = findViewById(R.id.groupLayout);
    groupLayout.setAnimation(alpha);
    alpha.setAnimationListener(new Animation.AnimationListener()
    {
      @Override
      public void onAnimationStart(Animation animation)
      {
      }

      @Override
      public void onAnimationEnd(Animation animation)
      {
        groupLayout.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation)
      {
      }
    });

    // эффективность
    eff = (int) Math.round(100.0 * game.getPath().getLength() / game.getUserPath().getLength());
    int starCount = evaluate(eff);

    // добавление на экран необходимое количества звезд
    for(int index = 0; index < starCount ; index++)
    {
      ImageView img = new ImageView(this);
      // Index 3 is the fourth star, only present when evaluate returns 4, and it uses a different
      // drawable.
      if(index != 3)
        img.setBackgroundResource(R.drawable.star);
      else
        img.setBackgroundResource(R.drawable.star2);

      // Size is in pixels, not dp.
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(100, 100);
      img.setLayoutParams(params);
      ((LinearLayout) findViewById(R.id.stars)).addView(img);
    }

    // пора создавать WinActivity
    if(createWin  && game.isVictory()  && !createWinActivity)
    {
      createWinActivity = true;
      findViewById(R.id.click).setOnClickListener(Click);
    }
  }

  // что делаем при нажатии на экран после победы(переход в WinActivity)
  View.OnClickListener Click = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      // When the ad shows, winActivity is reached through onAdClosed. Without a loaded ad the
      // counter is delayed and the flow continues directly.
      if(adPermission)
      {
        if (adIS.isLoaded())
          adIS.show();
        else
        {
          AdvertControl.delayAdCounter(difficulty);
          winActivity();
        }
      }
      else
        winActivity();
      // повторные нажатия больше не обрабатываются
      findViewById(R.id.click).setOnClickListener(null);
    }
  };

  // дальшейшие действия (переход в WinActivity)
  private void winActivity()
  {
    File folder = new File(getFilesDir().getAbsolutePath() + SLASH + difficulty + SLASH);
    if (folder.exists())
    {
      // генерируем новый уровень
      if(id == folder.list().length)
      {
        LevelGenerator create = new LevelGenerator(this);
        GameField level = create.generateLevel(calcDepth(id + 1), false);
        level.writeFieldToFile(SLASH + difficulty + SLASH + Integer.toString(id + 1) + EXTENSION);
      }
    }

    // обновление рейтинга
    RatingFileHandler.updateRating(difficulty, id, evaluate(eff));

    // анимация "Победа!"
    Animation win_up = AnimationUtils.loadAnimation(this, R.anim.win_up_out);
    findViewById(R.id.win).startAnimation(win_up);
    // анимация continueText
    Animation continue_up = AnimationUtils.loadAnimation(this, R.anim.continue_up_out);
    findViewById(R.id.continueText).startAnimation(continue_up);

    Intent win = new Intent(FieldActivity.this, WinActivity.class);
    win.putExtra("id", id);
    win.putExtra("difficulty", difficulty);

    startActivity(win);
    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    // Field activity is closed, so going back from WinActivity does not return to the solved
    // level.
    finish();
  }

  //вычисление сложности следующего уровня
  private int calcDepth(int num)
  {
    // Stays 0 for any difficulty other than easy, medium or hard.
    int depth = 0;

    if (difficulty.equals("easy"))
    {
      // easy: 2*num within [20, 50]. Example: num 13 gives 26.
      depth = num * 2;
      if (depth < 20)
        depth = 20;
      if (depth > 50)
        depth = 50;
    }

    if (difficulty.equals("medium"))
    {
      // medium: 2*num+50 within [51, 100]. Example: num 13 gives 76.
      depth = num * 2 + 50;
      if (depth < 51)
        depth = 51;
      if (depth > 100)
        depth = 100;
    }

    if (difficulty.equals("hard"))
    {
      // hard: 4*num+100 within [101, 200]. Example: num 13 gives 152.
      depth = num * 4 + 100;
      if (depth < 101)
        depth = 101;
      if (depth > 200)
        depth = 200;
    }

    return depth;
  }

  // оценка эффективности пользователя
  private int evaluate(int percent)
  {
    int cnt = 0;

    // Exactly the level's path: 3 stars. Shorter than it: 3 on easy, 4 otherwise. Below 100: 2
    // stars from 75 up, else 1. Examples: 80 gives 2, 50 gives 1.
    if (percent == 100)
      cnt = 3;
    else
    {
      if (percent > 100)
      {
        if(difficulty.equals("easy"))
          cnt = 3;
        else
          cnt = 4;

      }
      else
        cnt = 1 + (((percent >= 75)? 1 : 0) & ((percent < 100)? 1 : 0));
    }

    return cnt;
  }

  // логика на нажатие на кнопку "на 1 шаг назад"
  private void undoClick()
  {
    if (game != null)
      game.undo();
  }

  // логика на нажатие на кнопку "подсказка"
  private void hintClick()
  {
    // The Intent is created once and reused; extras are set again on each use.
    if (!createHint)
    {
      hintActivity = new Intent(FieldActivity.this, HintActivity.class);
      createHint = true;
    }

    // окно с предложением посмотреть подсказку
    AlertDialog.Builder question = new AlertDialog.Builder(FieldActivity.this);
    question.setTitle(getResources().getString(R.string.skipTitle));
    question.setMessage(getResources().getString(R.string.skipDescription));

    // кнопка с позитивным ответом на вопрос
    String skip = getResources().getString(R.string.watch);
    question.setPositiveButton(skip, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        hintActivity.putExtra("id", id);
        hintActivity.putExtra("difficulty", difficulty);

        startActivity(hintActivity);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        // Watching the hint closes the field activity.
        finish();
      }
    });

    // кнопка с негативным ответом на вопрос
    String esc = getResources().getString(R.string.escText);
    question.setNegativeButton(esc, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        // пока пусто
      }
    });

    question.show(); // отобразить окно с вопросом
  }

  // логика на нажатие на кнопку "помощь"
  private void helpClick()
  {
    if (!createHelp)
    {
      helpActivity = new Intent(FieldActivity.this, HelpActivity.class);
      createHelp = true;
    }
    startActivity(helpActivity);
    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
  }

  // логика на нажатие на кнопку "настройки"
  private void settingsClick()
  {
    if (!createSettings)
    {
      settingsActivity = new Intent(FieldActivity.this, SettingsActivity.class);
      createSettings = true;
    }
    // Settings is opened from the game with "allow" set to false.
    settingsActivity.putExtra("allow", false);
    startActivity(settingsActivity);
    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
  }

  // "начать с начала"
  private void startOverClick()
  {
    if (game != null)
    {
      // Field is reset first, then the starting state is loaded over it.
      game.resetField();
      game.readDump(INITIAL_DUMP);
      displayField();
    }
  }

  // размещение поля на экране
  private void displayField()
  {
    if (fieldLayout != null && game != null)
    {
      // Old table is removed before the new one is added, so only one field is ever shown.
      fieldLayout.removeAllViewsInLayout();
      field = game.display(determineCellWidth());
      fieldLayout.addView(field);
    }
  }

  /*
  * Размер ячейки (cellWidth) в пикселях:
  * поле при необходимости поворачивается под ориентацию gameLayout,
  * ячейка вписывается в gameLayout, но не превышает ThemeSelector.getCellWidth() dp
  */
  private int determineCellWidth()
  {
    int cellWidth = 0;
    LinearLayout gameLayout = findViewById(R.id.gameLayout);

    if (gameLayout != null && game != null)
    {
      // Borders must be found before the horizontal and vertical sizes are read.
      game.findBorders();
      // A zero size would divide by zero below; cellWidth then stays 0.
      if (game.getSizeHorizontal() != 0 && game.getSizeVertical() != 0)
      {
        // Field is rotated so its longer side lies along gameLayout's longer side.
        if (gameLayout.getWidth() > gameLayout.getHeight())
        {
          if (game.getSizeVertical() > game.getSizeHorizontal())
            game.rotateField();
        }
        else
        {
          if (game.getSizeVertical() < game.getSizeHorizontal())
            game.rotateField();
        }
        // Largest square cell that fits. Example: layout 1000x600 px, field 8x5 gives min(125,
        // 120) = 120 px.
        cellWidth = Math.min(gameLayout.getWidth() / game.getSizeHorizontal(), gameLayout.getHeight() / game.getSizeVertical());

        float natCellWidth = Utils.convertPixelsToDp(cellWidth, this);
        // Cap at ThemeSelector.getCellWidth() dp, converted back to pixels.
        if (natCellWidth >= ThemeSelector.getCellWidth())
            cellWidth = (int) Utils.convertDpToPixel(ThemeSelector.getCellWidth(), this);
      }
    }
    return cellWidth;
  }

  // сохранение инфы после закрытия FieldActivity (пользователь свернул его)
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    Log.v(TAG, "onSaveInstanceState");
    super.onSaveInstanceState(outState);
    // onResume and onRestoreInstanceState read this dump back.
    if (game != null)
      game.writeDump(CURRENT_DUMP);
  }

  // восстановление Activity (когда пользователь отсюда выходил)
  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState)
  {
    Log.v(TAG, "onRestoreInstanceState");
    super.onRestoreInstanceState(savedInstanceState);
    if (game != null && game.readDump(CURRENT_DUMP))
    {
      game.detectColors();
      displayField();
      if (game.getUserPath().getLast() != null)
        game.setCurrentCellAsActive(game.getUserPath().getLast(), true);
    }
  }

  @Override
  public void onBackPressed()
  {
    // finish comes first so the transition animation applies to closing this activity.
    finish();
    overridePendingTransition(R.anim.translate_out_in, R.anim.translate_out_out);
  }
}
