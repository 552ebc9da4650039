/*
 * Signs a user in with phone and password, trades the result for a game token, and returns that
 * token to the caller. A login click validates the fields and calls ApiClient.login with
 * PasswordLoginCallback. On success, that callback passes the acCode to verifyAcCode with
 * LoginCallback. The token that comes back is saved to AppSession and PreferenceStore before the
 * activity finishes with RESULT_OK. One progress dialog, shown when the first request starts,
 * stays up across both requests. It is dismissed on a password-login error, when the token request
 * finishes, or in onStop.
 */
package in.dormeno.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import in.dormeno.base.BaseActivity;
import in.dormeno.core.api.ApiClient;
import in.dormeno.core.api.callback.GameTokenCallback;
import in.dormeno.core.api.callback.LoginResultCallback;
import in.dormeno.common.util.ActivityUtils;
import in.dormeno.common.util.Logger;
import in.dormeno.common.util.StringValidator;
import in.dormeno.common.util.ToastUtils;
import in.dormeno.game.R;
import in.dormeno.model.AppSession;
import in.dormeno.model.bean.GameToken;
import in.dormeno.model.bean.DormeNoLoginResult;
import in.dormeno.model.prefs.PreferenceStore;

public class LoginActivity extends BaseActivity {
    /**
     * Shared by both callbacks: the password request shows it, and whichever step ends the flow
     * dismisses it.
     */
    ProgressDialog progressDialog;
    @BindView(R.id.mobile_edit)
    EditText mobile;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    /**
     * Only when this equals "86" does onLoginClick apply the StringValidator phone check; with any
     * other value the phone only has to be non-empty.
     */
    String countryCode = "86";
    /**
     * Null until onViewReady creates it; loginWithPassword hands this one instance to every login
     * request.
     */
    private PasswordLoginCallback loginCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
    }

    @OnClick(R.id.close)
    public void onCloseClick(View v) {
        finish();
        // Passing 0 for both animations closes the screen without a transition.
        getActivity().overridePendingTransition(0, 0);
    }

    @OnClick(R.id.register_tv)
    public void onRegister(View v) {
        // Request code 6 is the value onActivityResult checks before logging in with the
        // credentials the register screen returns.
        ActivityUtils.launchActivityForResult(getActivity(), RegisterActivity.class, 6);
    }

    private void finishWithToken(String token) {
        Logger.warn(tag, "finishWithToken");
        // The token goes both to AppSession.setBaseUrl and into preferences under "game_token", so
        // it outlives this process.
        AppSession.getInstance().setBaseUrl(token);
        PreferenceStore.getInstance().putString("game_token", token);
        // RESULT_OK tells the caller a token is now stored; leaving through the close button sets
        // no result.
        setResult(RESULT_OK);
        finish();
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        loginCallback = new PasswordLoginCallback();
    }

    @OnClick(R.id.login)
    public void onLoginClick(View v) {
        String phone = mobile.getText().toString();
        String password = passwordEdit.getText().toString();
        // Checks run in order and stop at the first failure, so only one field shows an error at a
        // time: phone "" with password "" marks the phone, phone "123" with password "" marks the
        // password.
        if (TextUtils.isEmpty(phone)) {
            mobile.setError(getResources().getString(R.string.activity_login_error_empty_mobile));
        } else if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getResources().getString(R.string.activity_login_error_empty_password));
        } else {
            if ("86".equals(countryCode)) {
                if (!StringValidator.isPhoneNumber(phone)) {
                    mobile.setError(getString(R.string.activity_register_invalid_mobile));
                    return;
                }
            }
            loginWithPassword(phone, password);
        }

    }

    private void loginWithPassword(String phone, String password) {
        ApiClient.getInstance().login(self, phone, password, loginCallback);
    }

    private void requestGameToken(String acCode) {
        // Runs from PasswordLoginCallback.onLoginSuccess while the progress dialog is still up;
        // LoginCallback.onFinish is what takes it down.
        ApiClient.getInstance().verifyAcCode(self, acCode, new LoginCallback());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Covers the activity leaving the screen while a request is still running.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 6 is expected to carry the extras "mob" and "pwd"; they go
        // straight to loginWithPassword, skipping the empty and format checks in onLoginClick.
        if (resultCode == RESULT_OK && requestCode == 6) {
            Bundle bundle = data.getExtras();
            String mob = bundle.getString("mob");
            String pwd = bundle.getString("pwd");
            loginWithPassword(mob, pwd);
        }
    }

    private class PasswordLoginCallback extends LoginResultCallback {
        @Override
        public void onStart() {
            super.onStart();
            // The last argument false makes the dialog non-cancelable, so the user can't dismiss
            // it while the requests run.
            progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.activity_login_signining), true, false);
        }

        @Override
        public void onLoginSuccess(DormeNoLoginResult loginResult) {
            Logger.warn(tag, "DormeNoLoginResult:" + loginResult.toString());
            // The dialog is left open here because the token request that follows owns its
            // dismissal.
            requestGameToken(loginResult.getAcCode());
        }

        @Override
        public void onError(int code, String message) {
            // A failed password login ends the flow with no token request after it, so the dialog
            // has to be closed here.
            ToastUtils.showErrorToast(getApplicationContext(), code, message);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

    }

    private class LoginCallback extends GameTokenCallback {

        @Override
        public void onGameToken(GameToken gameToken) {
            // A null token is routed to onError with code -1 and an empty message, so the user
            // gets an error toast instead of a finish without a token.
            if (gameToken != null) {
                finishWithToken(gameToken.getToken());
            } else {
                onError(-1, "");
            }
        }

        @Override
        public void onError(int code, String message) {
            ToastUtils.showErrorToast(getApplicationContext(),code,message);
        }

        @Override
        public void onFinish() {
            // Closes the dialog left open by PasswordLoginCallback, whether the token request
            // succeeded or failed.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
