/*
 * Shows the levels of one difficulty as a three-column grid of numbered tiles with their star
 * ratings, and opens the tapped level in FieldActivity. onCreate reads the difficulty extra and
 * builds the path of that difficulty's level folder under the app's files directory. onResume
 * counts the files there. With none, it generates level 1 and opens it at once. Otherwise it shows
 * a looping loading animation while LoadingLevels builds a new grid on a worker thread, then posts
 * that grid into the scroll view. Each tile's tag holds its 1-based level id, which the shared
 * click listener sends on with the difficulty.
 */
package com.braromex.maze1.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braromex.maze1.R;
import com.braromex.maze1.control.ThemeSelector;
import com.braromex.maze1.control.Utils;
import com.braromex.maze1.core.GameField;
import com.braromex.maze1.handlers.RatingFileHandler;
import com.braromex.maze1.utils.LevelGenerator;

import java.io.File;

public class GridActivity extends Activity {
    /**
     * Tile sizing inputs: PADDING_SIZE is in dp and converted per device, the number button takes
     * 0.6 of the content side as its height, and each star is 0.22 of that side square.
     */
    private static final float CONTENT_ALPHA = 0.9f;
    private static final float PADDING_SIZE = 2.5f;
    private static final double CONTENT_HEIGHT_COEFFICIENT = 0.6;
    private static final double RATING_STAR_COEFFICIENT = 0.22;
    private static final int GRID_COLUMNS_COUNT = 3;
    private static final String EASY = "easy";
    private static final String MEDIUM = "medium";
    private static final String HARD = "hard";
    /**
     * Suffix of level files; generate names the first level "1" plus this suffix, so level ids and
     * file names line up.
     */
    private static final String EXTENSION = ".mfr";
    private static final String SLASH = "/";
    private static final String SPACE = " ";
    /**
     * Intent extra keys; LevelActivity sends the difficulty under the same literal "difficulty".
     */
    private static final String DIFFICULTY = "difficulty";
    private static final String ID = "id";

    private String difficulty;
    private Display display;
    private File directory;
    private GridLayout grid;
    private GridLayout loading;
    private RelativeLayout levelsLoadingWrapper;
    private ScrollView scrollView;
    /**
     * Entry count of the difficulty folder, set on each resume; gridLevels draws tiles
     * 1..levelsCount, so every entry in the folder counts as one level whatever its name.
     */
    private int levelsCount;

    /**
     * One listener serves every tile: the tag set in gridLevels is an Integer level id, which the
     * cast unboxes before it goes into the intent.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent fieldActivity = new Intent(GridActivity.this, FieldActivity.class);
            fieldActivity.putExtra(ID, ((int) view.getTag()));
            fieldActivity.putExtra(DIFFICULTY, difficulty);
            startActivity(fieldActivity);
            overridePendingTransition(R.anim.translate_in_in, R.anim.translate_in_out);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, because Android refuses window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_grid);
        display = getWindowManager().getDefaultDisplay();

        // Expected to be "easy", "medium" or "hard"; any other string matches no case below, so
        // the header keeps its layout text and generate uses depth 0.
        difficulty = getIntent().getStringExtra(DIFFICULTY);

        TextView diff = findViewById(R.id.difficulty);
        if (diff != null) {
            String easy = getResources().getString(R.string.easyLvl) + SPACE + getResources().getString(R.string.levels);
            String medium = getResources().getString(R.string.mediumLvl) + SPACE + getResources().getString(R.string.levels);
            String hard = getResources().getString(R.string.hardLvl) + SPACE + getResources().getString(R.string.levels);

            switch (difficulty) {
                case EASY:
                    diff.setText(easy);
                    break;
                case MEDIUM:
                    diff.setText(medium);
                    break;
                case HARD:
                    diff.setText(hard);
                    break;
            }

            ThemeSelector.setFont(diff, this);
        }

        // Example: difficulty "easy" gives "<filesDir>/easy/", the folder whose entries onResume
        // counts.
        String dirName = getFilesDir().getAbsolutePath() + SLASH + difficulty + SLASH;
        directory = new File(dirName);
        scrollView = findViewById(R.id.rootScrollView);
        loading = findViewById(R.id.loadingLevels);
        levelsLoadingWrapper = findViewById(R.id.levelsLoadingAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The background is set again on every resume, so a theme chosen on another screen shows
        // on return.
        View gl = findViewById(R.id.global);
        if (gl != null) {
            gl.setBackgroundResource(ThemeSelector.getBG(false));
        }

        String[] levelsNames = directory.list();
        // A missing directory means no levels have been generated yet
        levelsCount = levelsNames != null ? levelsNames.length : 0;

        // On the first visit level 1 is generated and opened directly; when the user comes back
        // the folder holds one file and the grid path is taken.
        if (levelsCount == 0) {
            generate();
        } else {
            // The old grid is detached before a new one is built. A view that still has a parent
            // cannot be added to another one; a grid whose loader has not attached it yet has none.
            if (grid != null && grid.getParent() != null) {
                ((ViewGroup) grid.getParent()).removeView(grid);
            }

            // The loading indicator goes into the scroll view before the loader starts, so
            // something is shown while tiles are built.
            animation();

            // Each resume starts a new loader, and each one replaces the scroll view's child when
            // it posts, so the last to post is what stays on screen.
            LoadingLevels loadingLevels = new LoadingLevels();
            Thread newThread = new Thread(loadingLevels);
            newThread.start();
        }
    }

    /**
     * Puts the loading indicator back as the scroll view's only child and loops its layout
     * animation by restarting it from onAnimationEnd. ScrollView accepts a single child, so the
     * old child (grid or wrapper) is removed first. The indicator is removed from its wrapper and
     * added again before the wrapper is reattached.
     */
    private void animation() {
        LayoutAnimationController anim = AnimationUtils.loadLayoutAnimation(GridActivity.this, R.anim.loading_layout);

        if (loading != null) {
            scrollView.removeAllViews();
            levelsLoadingWrapper.removeAllViews();
            levelsLoadingWrapper.addView(loading);
            scrollView.addView(levelsLoadingWrapper);

            loading.setLayoutAnimation(anim);
            loading.setLayoutAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A new controller is loaded for each cycle and the view is looked up again by
                    // id; once the grid has replaced it, the lookup finds nothing and the loop
                    // stops.
                    GridLayout loading = findViewById(R.id.loadingLevels);
                    LayoutAnimationController anim = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.loading_layout);
                    if (loading != null) {
                        loading.setLayoutAnimation(anim);
                        loading.startLayoutAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            loading.startLayoutAnimation();
        }
    }

    /**
     * Returns the activity itself, for code inside anonymous listeners where this would mean the
     * listener.
     */
    public Context getContext() {
        return this;
    }

    private void gridLevels() {
        // Built apart and published when complete, so a loader started by a later resume never
        // adds its tiles to this grid.
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(GRID_COLUMNS_COUNT);

        Context context = getContext();
        Point point = new Point();
        display.getSize(point);
        // Example: a 1080 px wide display gives 360 px cells; if 5 dp converts to 10 px, content
        // is 350, padding 5, button height 210, stars 77 and button width 340.
        int sizeOfCell = point.x / GRID_COLUMNS_COUNT;
        int sizeOfContent = (int) (sizeOfCell - Utils.convertDpToPixel(PADDING_SIZE * 2, context));
        int paddingSize = (int) Utils.convertDpToPixel(PADDING_SIZE, context);
        int contentHeight = (int) (sizeOfContent * CONTENT_HEIGHT_COEFFICIENT);
        int starSize = (int) (sizeOfContent * RATING_STAR_COEFFICIENT);
        int btnWidth = sizeOfContent - paddingSize * 2;

        // Indexed by level id minus one; levels past the end of this array get no stars.
        int[] ratings = RatingFileHandler.getAllRatings(difficulty);

        for (int i = 0; i < levelsCount; i++) {
            int levelId = i + 1;
            LinearLayout.LayoutParams cellLp = new LinearLayout.LayoutParams(sizeOfCell, sizeOfCell);
            LinearLayout cell = new LinearLayout(context);
            cell.setLayoutParams(cellLp);
            cell.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

            LinearLayout content = new LinearLayout(context);
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(sizeOfContent, sizeOfContent);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            content.setAlpha(CONTENT_ALPHA);
            content.setLayoutParams(cellParams);
            content.setBackgroundResource(R.color.alphaBackgroundColor);
            content.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            // The tag carries the 1-based id that the click listener reads back.
            content.setTag(levelId);
            content.setOnClickListener(click);
            Utils.setMargins(content, paddingSize, paddingSize, paddingSize, paddingSize);

            TextView btn = new TextView(context);
            btn.setGravity(Gravity.CENTER);
            btn.setWidth(btnWidth);
            btn.setHeight(contentHeight);
            btn.setBackgroundResource(R.drawable.button2);
            btn.setText(String.valueOf(levelId));
            btn.setTextSize(32);
            btn.setTextColor(Color.WHITE);
            ThemeSelector.setFont(btn, context);

            ViewGroup.LayoutParams starsParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout stars = new LinearLayout(context);
            stars.setLayoutParams(starsParams);
            stars.setGravity(Gravity.CENTER);
            stars.setOrientation(LinearLayout.HORIZONTAL);

            if (i < ratings.length) {
                // Draws ratings[i] stars, none for zero or less; the fourth star (index 3) uses
                // the star2 drawable, the others use star.
                for (int o = 0; o < ratings[i]; o++) {
                    ImageView img = new ImageView(context);
                    if (o != 3) {
                        img.setBackgroundResource(R.drawable.star);
                    } else {
                        img.setBackgroundResource(R.drawable.star2);
                    }
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(starSize, starSize);
                    img.setLayoutParams(params);
                    stars.addView(img);
                }
            }

            content.addView(btn);
            content.addView(stars);

            cell.addView(content);
            grid.addView(cell);
        }
        this.grid = grid;
    }

    /**
     * Generates and saves level 1 with a fixed depth per difficulty (20, 50 or 100), then opens
     * it. Later levels get their depth from HintActivity.calcDepth.
     */
    private void generate() {
        int depth = 0;

        switch (difficulty) {
            case EASY:
                depth = 20;
                break;
            case MEDIUM:
                depth = 50;
                break;
            case HARD:
                depth = 100;
                break;
        }
        LevelGenerator create = new LevelGenerator(this);
        GameField level = create.generateLevel(depth, false);
        // Saved as "/easy/1.mfr" for easy, so the folder count in the next onResume is 1.
        level.writeFieldToFile(SLASH + difficulty + SLASH + "1" + EXTENSION);

        // No finish() here, so this screen stays beneath the level and resumes when the level
        // closes.
        Intent fieldActivity = new Intent(this, FieldActivity.class);
        fieldActivity.putExtra(ID, 1);
        fieldActivity.putExtra(DIFFICULTY, difficulty);
        startActivity(fieldActivity);
    }

    // Builds the level grid in the background, then shows it on the UI thread
    private class LoadingLevels implements Runnable {
        @Override
        public void run() {
            // The grid is built on this worker thread; only attaching it goes through post, which
            // runs on the UI thread.
            gridLevels();
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Clears the loading wrapper, since the scroll view may hold only one child.
                    scrollView.removeAllViews();
                    scrollView.addView(grid);

                    // The scroll is queued again so it runs after the new grid has been laid out;
                    // done in the same pass the grid would have no height yet. Scrolling down
                    // brings the highest-numbered levels into view.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves with a fade instead of the default transition.
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
