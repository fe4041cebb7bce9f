/*
 * Lets the player skip a level by watching a rewarded video ad. onCreate reads the level id and
 * difficulty, builds the ad listeners, starts a looping loading animation and preloads the ad,
 * which is shown as soon as it arrives and is ready. A click on the ad or a verified reward sets
 * canSkip. When the ad closes, afterVideoAdClosed either skips (writing the next level file if
 * this level is the newest, then opening WinActivity) or returns to the same level through
 * onBackPressed. If loading fails, a dialog offers to retry by restarting this screen, or to go
 * back.
 */
package com.braromex.maze1.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.GridLayout;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.braromex.maze1.R;
import com.braromex.maze1.control.AdvertControl;
import com.braromex.maze1.control.ThemeSelector;
import com.braromex.maze1.core.GameField;
import com.braromex.maze1.utils.LevelGenerator;

import java.io.File;
import java.util.Map;

public class HintActivity extends AppCompatActivity {
    /**
     * Holds the activity for listeners, where this would mean the listener itself.
     */
    private Activity activity = this;
    /**
     * Reused by the retry button to relaunch this screen with the same id and difficulty.
     */
    private Intent hintActivity;
    /**
     * Set by an ad click or a verified reward, and read only once the ad is hidden.
     */
    private boolean canSkip;
    private int id;
    private String difficulty;
    private AlertDialog.Builder question;

    private AppLovinIncentivizedInterstitial adVD;
    private AppLovinAdLoadListener listenVideoLoad;
    private AppLovinAdDisplayListener listenVideoDisplay;
    private AppLovinAdVideoPlaybackListener listenVideoPlay;
    private AppLovinAdClickListener listenVideoClick;
    private AppLovinAdRewardListener listenVideoReward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_hint);

        // Falls back to -1 when the extra is missing.
        id = getIntent().getIntExtra("id", -1);
        difficulty = getIntent().getStringExtra("difficulty");
        hintActivity = new Intent(HintActivity.this, HintActivity.class);
        question = new AlertDialog.Builder(HintActivity.this);

        canSkip = false;
        adVD = AppLovinIncentivizedInterstitial.create(AppLovinSdk.getInstance(this));
        listenVideoLoad = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // Shows the ad only if it is ready, passing the reward, playback, display and
                // click listeners so that this screen receives every callback.
                if (adVD.isAdReadyToDisplay()) {
                    adVD.show(activity, listenVideoReward, listenVideoPlay, listenVideoDisplay, listenVideoClick);
                }
            }

            @Override
            public void failedToReceiveAd(int i) {
                // A screen the user has already left shows no dialog.
                if (isFinishing()) {
                    return;
                }
                question.setTitle(getResources().getString(R.string.failTitle));
                question.setMessage(getResources().getString(R.string.failDescription));

                String skip = getResources().getString(R.string.again);
                // Retry finishes this instance and starts a fresh one, which preloads a new ad in
                // its own onCreate.
                question.setPositiveButton(skip, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        hintActivity.putExtra("id", id);
                        hintActivity.putExtra("difficulty", difficulty);
                        startActivity(hintActivity);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                });

                String esc = getResources().getString(R.string.escText);
                question.setNegativeButton(esc, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
                question.show();
            }
        };
        listenVideoClick = new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                // A click on the ad earns the skip just as a verified reward does.
                canSkip = true;
                AdvertControl.resetAdCounter();
            }
        };
        listenVideoDisplay = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                afterVideoAdClosed();
            }
        };
        listenVideoReward = new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                canSkip = true;
                AdvertControl.resetAdCounter();
            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map map) {

            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
                onBackPressed();
            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                onBackPressed();
            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                onBackPressed();
            }
        };
        listenVideoPlay = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
            }
        };

        // The animation runs while the ad loads; preload comes last so that every listener exists
        // before any callback can arrive.
        animation();
        adVD.preload(listenVideoLoad);
    }

    @Override
    protected void onResume() {
        super.onResume();

        View gl = findViewById(R.id.global);
        if (gl != null) {
            gl.setBackgroundResource(ThemeSelector.getBG(true));
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reopens the same level rather than the previous screen. finish() comes after
        // startActivity so this screen leaves the stack. A rejected reward comes here twice, from
        // its listener and from adHidden, and only the first call opens the level.
        if (isFinishing()) {
            return;
        }
        GridLayout loading = findViewById(R.id.loading);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        Intent field = new Intent(this, FieldActivity.class);
        field.putExtra("id", id);
        field.putExtra("difficulty", difficulty);
        startActivity(field);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        finish();
    }

    private void animation() {
        GridLayout loading = findViewById(R.id.loading);
        LayoutAnimationController anim = AnimationUtils.loadLayoutAnimation(HintActivity.this, R.anim.loading_layout);

        if (loading != null) {
            loading.setLayoutAnimation(anim);
            loading.setLayoutAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    GridLayout loading = findViewById(R.id.loading);
                    // The activity field is passed as context, because this here is the animation
                    // listener.
                    LayoutAnimationController anim = AnimationUtils.loadLayoutAnimation(HintActivity.this.activity, R.anim.loading_layout);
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

    private void afterVideoAdClosed() {
        // A file for the next level cancels the skip even after a reward. Example: id 3 with
        // easy/4.mfr present returns to level 3 instead of WinActivity.
        if (nextLevelExists()) {
            canSkip = false;
        }

        if (canSkip) {
            performSkip();
        } else {
            onBackPressed();
        }
    }

    /**
     * Writes the next level only when this id equals the folder's file count, meaning it is the
     * newest level. Example: five files and id 5 writes 6.mfr with depth calcDepth(6). It then
     * opens WinActivity with the current id and closes this screen.
     */
    private void performSkip() {
        File folder = new File(getFilesDir().getAbsolutePath() + "/" + difficulty + "/");
        if (folder.exists() && id == folder.list().length) {
            LevelGenerator create = new LevelGenerator(this);
            GameField level = create.generateLevel(calcDepth(id + 1), false);
            level.writeFieldToFile("/" + difficulty + "/" + Integer.toString(id + 1) + ".mfr");
        }
        Intent win = new Intent(HintActivity.this, WinActivity.class);
        win.putExtra("id", id);
        win.putExtra("difficulty", difficulty);
        startActivity(win);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        finish();
    }

    /**
     * Depth grows with the level number and is clamped per difficulty: easy 20–50, medium 51–100,
     * hard 101–200, and 0 for anything else. Examples: easy 6 gives 12, raised to 20; easy 30
     * gives 60, capped at 50; medium 10 gives 70; hard 30 gives 220, capped at 200.
     */
    private int calcDepth(int num) {
        int depth = 0;
        if (difficulty.equals("easy")) {
            depth = num * 2;
            if (depth < 20) depth = 20;
            if (depth > 50) depth = 50;
        }
        if (difficulty.equals("medium")) {
            depth = num * 2 + 50;
            if (depth < 51) depth = 51;
            if (depth > 100) depth = 100;
        }
        if (difficulty.equals("hard")) {
            depth = num * 4 + 100;
            if (depth < 101) depth = 101;
            if (depth > 200) depth = 200;
        }
        return depth;
    }

    /**
     * True only for a regular file named after the next id, e.g. "<filesDir>/hard/8.mfr" when id
     * is 7.
     */
    private boolean nextLevelExists() {
        File skipTarget = new File(getFilesDir().getAbsolutePath() + "/" + difficulty + "/" + Integer.toString(id + 1) + ".mfr");
        return skipTarget.exists() && skipTarget.isFile();
    }
}
