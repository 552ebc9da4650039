/*
 * Fills and clears BaseActivity's two container fields: the constructor looks each id up under the
 * given source view and writes the result into the activity, and unbind nulls both again.
 */
package in.dormeno.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.dormeno.game.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.defaultContainer = Utils.findRequiredViewAsType(source, android.R.id.content, "field 'defaultContainer'", FrameLayout.class);
    // Optional lookup: customContainer stays null when the layout has no such view.
    target.customContainer = Utils.findOptionalViewAsType(source, R.id.content, "field 'customContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind fails with an exception instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultContainer = null;
    target.customContainer = null;
  }
}
