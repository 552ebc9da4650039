/*
 * Exercises the base screen behaviour. It checks that the exit broadcast closes only screens that
 * are still started, and that LoadingStateHelper adds two views beside a frame's single child, in
 * an activity and in a fragment. The two subclasses replace requestReload with a flag, so a click
 * on the retry view can be observed.
 */
package in.dormeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.dormeno.base.BaseFragment;
import in.dormeno.base.internal.ExitIntentFilter;
import in.dormeno.base.internal.LoadingStateHelper;
import in.dormeno.game.R;
import in.dormeno.view.LoginActivity;
import in.dormeno.view.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 11 and 12: the exit broadcast, and the loading and retry views of screens and fragments. */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    /**
     * Overrides requestReload only to record that the retry view called it.
     */
    public static class ReloadingLogin extends LoginActivity {
        boolean reloaded;

        @Override
        public void requestReload() {
            reloaded = true;
        }
    }

    /**
     * Builds one of two shapes: a bare frame with one child, or that frame with id content inside
     * a LinearLayout. The test checks where the extra views land in each case.
     */
    public static class ReloadingFragment extends BaseFragment {
        boolean inContentView;
        boolean reloaded;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            frame.addView(new TextView(inflater.getContext()));
            if (!inContentView) {
                return frame;
            }
            frame.setId(R.id.content);
            LinearLayout root = new LinearLayout(inflater.getContext());
            root.addView(frame);
            return root;
        }

        @Override
        public void requestReload() {
            reloaded = true;
        }
    }

    @Test
    public void exitBroadcastFinishesStartedScreensOnly() {
        // A screen taken through stop before the broadcast must not finish, so the exit receiver
        // has to be gone by the time a screen stops.
        ActivityController<LoginActivity> stopped = Robolectric.buildActivity(LoginActivity.class).setup().pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // LocalBroadcastManager delivers on the main looper, so the looper must go idle before
        // finishing can be checked.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(ExitIntentFilter.ACTION_EXIT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertTrue(register.isFinishing());
        assertFalse(stopped.get().isFinishing());
    }

    @Test
    public void screenWithOneContentChildGetsStateViewsAndRetryReloads() {
        ReloadingLogin login = Robolectric.buildActivity(ReloadingLogin.class).setup().get();
        FrameLayout content = login.findViewById(android.R.id.content);
        // The login layout gives content one child; the helper adds two more for a total of three,
        // and retry is among them.
        assertEquals(3, content.getChildCount());
        content.findViewById(R.id.retry).performClick();
        assertTrue(login.reloaded);

        // Direct calls show that the helper acts only when there is exactly one child: an empty
        // frame stays at 0 children and a frame with two stays at 2.
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout empty = new FrameLayout(context);
        LoadingStateHelper.create(empty);
        assertEquals(0, empty.getChildCount());
        FrameLayout two = new FrameLayout(context);
        two.addView(new TextView(context));
        two.addView(new TextView(context));
        LoadingStateHelper.create(two);
        assertEquals(2, two.getChildCount());
    }

    @Test
    public void fragmentContentGetsStateViewsAndRetryReloads() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each pass adds a fresh fragment to the host's content. The false pass checks the
        // fragment's root frame, and the true pass checks the inner frame with id content.
        for (boolean inContentView : new boolean[] {false, true}) {
            ReloadingFragment fragment = new ReloadingFragment();
            fragment.inContentView = inContentView;
            // commitNow runs the transaction at once, so getView is ready on the next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            FrameLayout container = inContentView
                    ? (FrameLayout) fragment.getView().findViewById(R.id.content) : (FrameLayout) fragment.getView();
            assertEquals(3, container.getChildCount());
            container.findViewById(R.id.retry).performClick();
            assertTrue(fragment.reloaded);
        }
    }
}
