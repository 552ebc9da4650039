/*
 * Base for the app's fragments: once the host activity is created, it binds the fragment's views,
 * wraps a container in a LoadingStateHelper, and then calls onContentReady for subclasses. The
 * container is the view with the content id if present, otherwise the fragment's root view when
 * that is a FrameLayout. With neither, no helper is made and retry taps are not wired.
 */
package in.dormeno.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.dormeno.common.util.Logger;
import in.dormeno.base.internal.LoadingStateHelper;
import in.dormeno.game.R;

public abstract class BaseFragment extends Fragment {
	protected String tag;
    @BindView(R.id.content)
    @Nullable
    public FrameLayout customContainer;

    private LoadingStateHelper stateHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: subclass code in onContentReady runs after onViewReady, so it sees bound
        // views and the state helper.
        onViewReady(savedInstanceState);
        onContentReady(savedInstanceState);
    }

    /**
     * Overrides must call super, or binding and the state helper are skipped.
     */
    protected void onViewReady(Bundle savedInstanceState) {
        View contentView = getView();
        ButterKnife.bind(getSelf(), contentView);
        if (customContainer != null) {
            stateHelper = LoadingStateHelper.create(customContainer);
        } else if (contentView instanceof FrameLayout) {
            stateHelper = LoadingStateHelper.create((FrameLayout) getView());
        }
        if (stateHelper != null) {
            stateHelper.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestReload();
                }
            });
        }
    }

    protected void onContentReady(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the hosting activity.
        return getActivity().getApplicationContext();
    }

    /**
     * Target object for binding; subclasses can override it to bind into another object.
     */
    protected Fragment getSelf() {
        return this;
    }

    @Override
    public void onPause() {
    	super.onPause();
    }
    
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    public void requestReload(){
		Logger.warn(tag, "request reload:"+this.getClass().toString());
    }

}
