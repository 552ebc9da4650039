/*
 * Base for the app's activities: it binds views each time a layout is set, lays loading and empty
 * overlays over the content area once creation ends, and finishes itself on a local exit
 * broadcast. Subclasses call setContentView in onCreate, and that binding fills the two container
 * fields. onPostCreate then wraps the custom container, or else the window's content frame, in a
 * LoadingStateHelper and calls onViewReady. The exit receiver is built in onCreate but registered
 * only between onStart and onStop, so only a started activity reacts to it.
 */
package in.dormeno.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.dormeno.common.util.Logger;
import in.dormeno.base.internal.ExitIntentFilter;
import in.dormeno.base.internal.LoadingStateHelper;
import in.dormeno.game.R;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Required lookup: binding throws if no view has this id.
     */
    @BindView(android.R.id.content)
    public FrameLayout defaultContainer;

    // optional container from the layout; takes precedence over the default one
    @BindView(R.id.content)
    @Nullable
    public FrameLayout customContainer;

    /**
     * Full class name of the concrete subclass, used as the log tag.
     */
    protected final String tag = this.getClass().getName();
    protected final Object self = this;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver exitReceiver;
    private IntentFilter       exitFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitFilter = new ExitIntentFilter();
        // Finishes this activity for any broadcast matching exitFilter, whatever the intent
        // carries.
        exitReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                BaseActivity.this.finish();
            }
        };
        // LocalBroadcastManager delivers only within this process, and one shared instance serves
        // every activity.
        broadcastManager = LocalBroadcastManager.getInstance(getAppContext());
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after each setContentView variant so the container fields point at the
        // views of the layout just set.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    /**
     * Hook for subclasses, called last in onPostCreate, once views are bound and the state helper
     * exists; empty by default.
     */
    protected void onViewReady(Bundle savedInstanceState) {
    }

    private LoadingStateHelper stateHelper;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs here rather than in onCreate because subclasses set their layout in onCreate; if no
        // layout was set, both fields are null and create returns a helper with no overlay views.
        stateHelper = LoadingStateHelper.create(customContainer != null ? customContainer : defaultContainer);
        stateHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry taps on the empty view end up in requestReload, which subclasses override.
                requestReload();
            }
        });

        onViewReady(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so a stopped activity in the back stack is not
        // finished by the exit broadcast.
        broadcastManager.registerReceiver(exitReceiver, exitFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        broadcastManager.unregisterReceiver(exitReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        // The home item is the action bar's up arrow; it is handled as back and reported as
        // consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    protected Context getAppContext() {
        return getApplicationContext();
    }

    protected Activity getActivity() {
        return this;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void requestReload() {
        // By default this only logs a warning; screens that offer retry override it to reload.
        Logger.warn(tag, "request reload:" + getClass().toString());
    }
}
