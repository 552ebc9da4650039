/*
 * Writes the fragment's optional container into BaseFragment when constructed, looking the content
 * id up under the given view, and clears it again on unbind.
 */
package in.dormeno.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.dormeno.game.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    // customContainer is null when the fragment's layout has no view with this id.
    target.customContainer = Utils.findOptionalViewAsType(source, R.id.content, "field 'customContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customContainer = null;
  }
}
