/*
 * Launch screen that runs a fade animation on the content frame while it fetches the app
 * configuration. It opens PlayerActivity only after both the animation and the fetch have
 * finished. The animation listener and the config callback each check the other's flag. Whichever
 * finishes second calls goToPlayer, and the one that finishes first only records that it is done.
 * A failed config fetch shows an error toast and closes the screen without opening the player.
 */
package in.dormeno.view;

import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.dormeno.core.api.ApiClient;
import in.dormeno.core.api.callback.ConfigCallback;
import in.dormeno.common.util.ActivityUtils;
import in.dormeno.common.util.Logger;
import in.dormeno.common.util.ToastUtils;
import in.dormeno.base.BaseActivity;
import in.dormeno.game.R;
import in.dormeno.model.AppSession;
import in.dormeno.model.bean.Config;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.content) FrameLayout content;

    /**
     * Set when the animation ends before the config has arrived; the config callback reads it.
     */
    private boolean animationEnded = false;
    /**
     * Set when the config arrives before the animation has ended; the animation end listener reads
     * it.
     */
    private boolean configLoaded = false;
    /**
     * Length of one fade pass in milliseconds. With one reversed repeat the whole animation lasts
     * twice this long, 4000 ms.
     */
    private long animationDuration = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The views must be bound before the animation starts, because the animation is attached
        // to the content field.
        ButterKnife.bind(this);
        startSplashAnimation();
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        loadConfig();
    }

    private void loadConfig() {
        ApiClient.getInstance().fetchAppConfig(self, new ConfigListener());
    }

    private class ConfigListener extends ConfigCallback {
        @Override
        public void onConfigReceived(Config config) {
            Log.e("config","config:"+config.toString());
            // The config is stored in the shared session before any navigation, so later screens
            // can read it.
            AppSession.getInstance().setConfig(config);
            if (shouldShowAd()) {
                onAdReady();
            }
            if (animationEnded) {
                goToPlayer();
            } else {
                configLoaded = true;
            }
        }

        @Override
        public void onError(int code, String message) {
            Logger.warn(tag, "read config fail:" + code + " msg:" + message);
            ToastUtils.showErrorToast(getActivity(), code, message);
            finish();
        }
    }

    private boolean shouldShowAd() {
        return false;
    }

    private void onAdReady() {

    }

    private void startSplashAnimation() {
        // Fades from transparent to opaque, then the single REVERSE repeat fades back out.
        // fillAfter keeps the final state, alpha 0, after the animation ends.
        Animation animation = new AlphaAnimation(0f, 1.f);
        animation.setDuration(animationDuration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.e("onAnimationStart",animation.toString());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("onAnimationEnd", animation.toString());
                if (configLoaded) {
                    goToPlayer();
                } else {
                    animationEnded = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.e("onAnimationRepeat",animation.toString());
            }
        });
        content.setAnimation(animation);
    }

    private void goToPlayer() {
        // Finishing here removes the splash screen, so pressing back from the player does not
        // return to it.
        ActivityUtils.launchActivity(getActivity(), PlayerActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the animation on the content frame before teardown, if the frame was bound.
        if (content != null) {
            content.clearAnimation();
        }
        super.onDestroy();
    }
}
