/*
 * Connects LoginActivity to its layout. The constructor looks up the two EditText fields and three
 * clickable views in source, then forwards each click to the matching LoginActivity handler.
 * unbind undoes all of this. unbind may run only once: a second call throws IllegalStateException
 * because target is already null.
 */
package in.dormeno.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.dormeno.base.BaseActivity_ViewBinding;
import in.dormeno.game.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LoginActivity target;
    private View closeView;
    private View registerView;
    private View loginView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not an EditText; the
        // quoted text names the field in that error.
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile_edit, "field 'mobile'", EditText.class);
        target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
        closeView = view;
        // DebouncingOnClickListener drops a repeat click arriving in the same frame, so a double
        // tap on close does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_tv, "method 'onRegister'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegister(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login, "method 'onLoginClick'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes any later unbind call fail the check above.
        this.target = null;

        target.mobile = null;
        target.passwordEdit = null;

        // Removing the listeners drops their reference to the activity, which each anonymous
        // listener holds through target.
        closeView.setOnClickListener(null);
        closeView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        loginView.setOnClickListener(null);
        loginView = null;

        super.unbind();
    }
}
