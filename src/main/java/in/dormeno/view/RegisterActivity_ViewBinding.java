/*
 * ButterKnife binding for RegisterActivity. The constructor looks up the seven annotated views in
 * the given root view, casts them and stores them in the activity's fields. It connects the four
 * clickable views to the activity's handler methods through debouncing click listeners. Those four
 * views are also kept here so that unbind can remove their listeners. unbind clears the activity's
 * fields and these references, and it throws if it is called a second time.
 */
package in.dormeno.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.dormeno.base.BaseActivity_ViewBinding;
import in.dormeno.game.R;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterActivity target;

  private View closeView;
  private View registerView;
  private View msgcodeView;
  private View seeView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description string names the
    // field and the method so that this error message is clear.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onCloseClick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener ignores a click that comes before the previous one has been
    // handled, so a double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
    // These three fields only need binding, not click handling, so the typed lookup is used and no
    // view reference is kept.
    target.mobileEdit = Utils.findRequiredViewAsType(source, R.id.mobile_edit, "field 'mobileEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.msgcodeEdit = Utils.findRequiredViewAsType(source, R.id.msgcode_edit, "field 'msgcodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_tv, "field 'registerTv' and method 'onRegisterClick'");
    target.registerTv = Utils.castView(view, R.id.register_tv, "field 'registerTv'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msgcode_btn, "field 'msgcodeBtn' and method 'onMsgbtnClick'");
    target.msgcodeBtn = Utils.castView(view, R.id.msgcode_btn, "field 'msgcodeBtn'", AppCompatButton.class);
    msgcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMsgbtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_see, "field 'ivSee' and method 'showPwd'");
    target.ivSee = Utils.castView(view, R.id.iv_see, "field 'ivSee'", ImageView.class);
    seeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPwd(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of on null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.mobileEdit = null;
    target.passwordEdit = null;
    target.msgcodeEdit = null;
    target.registerTv = null;
    target.msgcodeBtn = null;
    target.ivSee = null;

    // Removing the listeners means the views no longer hold a reference back to the activity
    // through them.
    closeView.setOnClickListener(null);
    closeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    msgcodeView.setOnClickListener(null);
    msgcodeView = null;
    seeView.setOnClickListener(null);
    seeView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
