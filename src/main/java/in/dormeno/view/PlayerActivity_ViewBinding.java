/*
 * Binds PlayerActivity's WebView and splash image from the layout when constructed and clears both
 * in unbind. unbind may run only once; a second call throws IllegalStateException.
 */
package in.dormeno.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.internal.Utils;

import in.dormeno.base.BaseActivity_ViewBinding;
import in.dormeno.game.R;

public class PlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PlayerActivity target;

    @UiThread
    public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
        super(target, source);
        this.target = target;

        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.splashImage = Utils.findRequiredViewAsType(source, R.id.splash_image, "field 'splashImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        PlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a repeat unbind fail the check above.
        this.target = null;

        target.webview = null;
        target.splashImage = null;

        super.unbind();
    }
}
