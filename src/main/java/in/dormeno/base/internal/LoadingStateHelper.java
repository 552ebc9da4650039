/*
 * Adds empty and loading placeholder views beside a container's single content child and keeps
 * references to all three, plus the loading image's frame animation. create does all the view work
 * once; setRetryListener then wires the empty view's retry button.
 */
package in.dormeno.base.internal;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import in.dormeno.game.R;

public class LoadingStateHelper {

// ================== inflate new state views ====================================================

    public static synchronized LoadingStateHelper create(FrameLayout contentContainer) {
        LoadingStateHelper holder = new LoadingStateHelper();
        holder.container = contentContainer;
        // ScrollView extends FrameLayout but accepts only one child, so no overlays are added to
        // it; a null container also gets a helper with no views.
        if (contentContainer == null || contentContainer instanceof ScrollView) {
            return holder;
        }
        // Only a container with exactly one child is treated as holding content; with zero or
        // several children, the helper keeps no views.
        if (contentContainer.getChildCount() == 1) {

            holder.contentView = contentContainer.getChildAt(0);

            // Passing false for attachToRoot lets the view take the container's layout params
            // while it is added explicitly below.
            holder.emptyView = LayoutInflater.from(contentContainer.getContext())
                    .inflate(R.layout.widget_empty_holder, contentContainer, false);

            holder.loadingView = LayoutInflater.from(contentContainer.getContext())
                    .inflate(R.layout.widget_loading_holder, contentContainer, false);

            // Loading is added after empty, so the FrameLayout draws it on top; the container ends
            // with three children: content, empty, loading.
            holder.container.addView(holder.emptyView);
            holder.container.addView(holder.loadingView);
            // The loading layout's image must hold an AnimationDrawable, because the cast that
            // follows throws otherwise.
            holder.loadingImage = ButterKnife.findById(holder.loadingView, R.id.loading_image);
            // get loading animation from view
            holder.loadingAnimation = (AnimationDrawable) holder.loadingImage.getDrawable();

        }
        return holder;
    }

    private FrameLayout container;

// ======================== #### Indicator animation #### ================================================

    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;

// ======================== #### Action Listener #### ==================================================

    private View.OnClickListener retryListener;
    /**
     * These views stay null unless create found exactly one child.
     */
    private View contentView;
    private View emptyView;
    private View loadingView;

    /**
     * The listener is always stored but attached only when the empty view exists and contains a
     * retry id; passing null does not remove a listener already set on the button.
     */
    public void setRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
        if (retryListener != null && emptyView != null) {
            if (emptyView.findViewById(R.id.retry) != null) {
                emptyView.findViewById(R.id.retry).setOnClickListener(listener);
            }
        }
    }


}
