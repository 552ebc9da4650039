/*
 * Registration screen that collects a phone number, an SMS verification code and a password, asks
 * the server to send the code and then submits the registration. Tapping the code button checks
 * the number, starts a one-second countdown on the main thread that keeps the button disabled, and
 * calls sendRegisterSms. Tapping register checks all three fields and calls register. Both
 * requests share one progress dialog field: each callback's onStart shows it and its onFinish
 * dismisses it. On success the entered mobile number and password are handed back to the caller as
 * the activity result.
 */
package in.dormeno.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import in.dormeno.core.api.ApiClient;
import in.dormeno.core.api.callback.RegisterCallback;
import in.dormeno.core.api.callback.SimpleRequestCallback;
import in.dormeno.common.util.Logger;
import in.dormeno.common.util.StringValidator;
import in.dormeno.common.util.ToastUtils;
import in.dormeno.base.BaseActivity;
import in.dormeno.game.R;
import in.dormeno.model.bean.RegisterBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.close) ImageView close;
    @BindView(R.id.mobile_edit) EditText mobileEdit;
    @BindView(R.id.password_edit) EditText passwordEdit;
    @BindView(R.id.msgcode_edit) EditText msgcodeEdit;
    @BindView(R.id.register_tv) TextView registerTv;
    @BindView(R.id.msgcode_btn) AppCompatButton msgcodeBtn;
    @BindView(R.id.iv_see) ImageView ivSee;


    private ProgressDialog progressDialog;
    /**
     * Seconds left before the code button is enabled again. The timer counts it down from 30 and
     * sets it back to 30 when it reaches 0, so the next request starts a full countdown.
     */
    private int countdownSeconds = 30; //倒计时
    /**
     * True while the password is shown as dots; showPwd flips it after each swap of the
     * transformation method.
     */
    private boolean passwordMasked = true;//点击眼睛控制密码明文显示
    /**
     * Handle to the periodic countdown task. The task disposes it when the count reaches 0, and
     * onDestroy disposes it if the screen closes first.
     */
    private Disposable countdownTimer;
    private String phoneNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    /**
     * Switches the password between masked and plain text. The selection is then set to the end of
     * the text so the cursor sits after the last character; this step only runs when the text is a
     * Spannable.
     */
    @OnClick(R.id.iv_see)
    public void showPwd(View view){
        if(passwordMasked){
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordMasked=!passwordMasked;
        passwordEdit.postInvalidate();
        CharSequence charSequence = passwordEdit.getText();
        if(charSequence instanceof Spannable) {
            Spannable spanText = (Spannable)charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    @OnClick(R.id.close)
    public void onCloseClick(View view) {
        finish();
    }

    /**
     * Trims and checks the mobile number, locks the code button behind a countdown and requests an
     * SMS code. An empty or malformed number shows a toast and returns before the button is
     * touched or any request is sent.
     */
    @OnClick(R.id.msgcode_btn)
    public void onMsgbtnClick(View view) {
        phoneNumber = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(getAppContext() , getString(R.string.activity_register_empty_mobile));
            return ;
        } else if (!StringValidator.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToast(getAppContext() , getString(R.string.activity_register_invalid_mobile));
            return ;
        }
        // The button stays unclickable until the countdown task enables it again, so more taps
        // cannot send more SMS requests in the meantime.
        msgcodeBtn.setClickable(false);
        // Runs at once and then every second on the main thread, so it can change the button
        // directly. Trace: the first tick takes the count from 30 to 29 and shows 29S. The 30th
        // tick, one second after 1S, brings it to 0, restores the label, enables the button and
        // stops the task.
        countdownTimer = AndroidSchedulers.mainThread().schedulePeriodicallyDirect(new Runnable() {
            @Override
            public void run() {
                countdownSeconds -= 1;
                if (countdownSeconds == 0) {
                    countdownSeconds = 30;
                    msgcodeBtn.setClickable(true);
                    msgcodeBtn.setText(getString(R.string.activity_register_msgcode_button));
                    countdownTimer.dispose();
                } else {
                    msgcodeBtn.setText(countdownSeconds + "S");
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
        Logger.warn(tag, "requestVerify:" + phoneNumber);
        SimpleRequestCallback callback = new SimpleRequestCallback() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading), true, false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess() {
                Logger.warn(tag, "request verify success");
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Code 9 gets its own message resource. Every other code goes to the generic error
                // toast with the server's message.
                switch (code) {
                    case 9:
                        ToastUtils.showToastResId(getApplicationContext(), R.string.common_error_auth_9);
                        break;
                    default:
                        ToastUtils.showErrorToast(getApplicationContext(), code, message);
                        break;
                }
            }
        };
        ApiClient.getInstance().sendRegisterSms(self, phoneNumber, callback);
    }

    /**
     * Checks the form from top to bottom and stops at the first bad field, which gets an error
     * mark and the focus. Here the mobile number is not trimmed and is only checked for emptiness,
     * not for format.
     */
    @OnClick(R.id.register_tv)
    public void onRegisterClick(View view) {
        final String mobile = mobileEdit.getText().toString();
        String msgCode = msgcodeEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            mobileEdit.setError(getString(R.string.activity_register_empty_mobile));
            mobileEdit.requestFocus();
            return;
        }
        if (!StringValidator.isSixDigitCode(msgCode)) {
            msgcodeEdit.setError(getString(R.string.activity_register_invalid_verify_code));
            msgcodeEdit.requestFocus();
            return;
        }
        if (!StringValidator.isValidPassword(password)) {
            passwordEdit.setError(getString(R.string.activity_register_invalid_password));
            passwordEdit.requestFocus();
            return;
        }

        RegisterCallback callback = new RegisterCallback() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading), true, false);
            }

            @Override
            public void onRegistered(RegisterBean bean) {
                Intent intent = new Intent();
                intent.putExtra("mob", mobile);
                intent.putExtra("pwd", password);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Shows the server's message as it is; there is no code-specific handling on this
                // path.
                ToastUtils.showToast(getAppContext() , message);
            }
        };
        ApiClient.getInstance().register(self, mobile, msgCode, password, callback);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown if it is still running, so its task does not change the button after
        // the activity is gone.
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
        super.onDestroy();
    }
}
