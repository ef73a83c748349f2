/*
 * Runs the sign-up screen. It checks the phone, password, SMS code and chosen identity, calls the
 * register request and, on success, logs in with the same phone and password before closing.
 * Requesting a code starts a 60-second countdown on the code button and registers an observer on
 * the SMS provider; when a matching message arrives, the observer copies the code into the code
 * field and unregisters itself. The identity choice comes from a dialog that is built once and
 * kept in identityDialog. onDestroy unregisters the observer and removes any pending countdown
 * callback.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegActivity extends BaseActivity {
  private EditText phoneInput;
  private EditText referralCodeInput;
  private EditText codeInput;
  private EditText passwordInput;
  private TextView codeButton;
  private TextView regButton;
  private ImageView backButton;
  private TextView loginText;
  private TextView agreementText;
  private TextView identityText;
  ViewDialog identityDialog;
  private LoadingDialog loadingDialog;
  /**
   * Set only by the identity dialog's OK button; registration is refused while it is null.
   */
  private IdentityType identityType;
  /**
   * Created in bindListeners but registered only after a code has been sent.
   */
  private ContentObserver smsObserver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reg);

    codeButton = findViewById(R.id.txtCode);
    loginText = findViewById(R.id.txtLogin);
    agreementText = findViewById(R.id.txtAgreement);
    regButton = findViewById(R.id.txtReg);
    identityText = findViewById(R.id.txtIdentity);
    passwordInput = findViewById(R.id.edtPassword);
    codeInput = findViewById(R.id.edtCode);
    phoneInput = findViewById(R.id.edtPhone);
    backButton = findViewById(R.id.ivBack);
    referralCodeInput = findViewById(R.id.edtReferralCode);

    bindListeners();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  private void bindListeners() {
    ViewHelper.setUnderline(agreementText);
    ViewHelper.setUnderline(loginText);

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    loginText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CodeLoginActivity.entryActivity(getSelfActivity());
        finish();
      }
    });

    agreementText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NormalWebActivity.enterActivity(getSelfActivity(), "用户协议",ServerConfig.USER_AGREEMENT_URL, false);
      }
    });

    identityText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showIdentityDialog();
      }
    });

    codeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        requestSmsCode();
      }
    });

    regButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitRegistration();
      }
    });

    createSmsObserver();
  }

  /**
   * Checks run in order and stop at the first failure with a toast. The phone check only tests for
   * exactly 11 characters, not that they are digits. The identity id is sent as a decimal string,
   * so id 11 becomes "11".
   */
  private void submitRegistration() {
    final String phone = phoneInput.getText().toString();
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.showToast("请输入手机号码");
      return;
    }
    if (phone.length() != 11) {
      ToastUtils.showToast("手机号码格式错误,请检查");
      return;
    }
    final String password = passwordInput.getText().toString();
    if (TextUtils.isEmpty(password)) {
      ToastUtils.showToast("请输入密码");
      return;
    }
    String code = codeInput.getText().toString();
    if (TextUtils.isEmpty(code)) {
      ToastUtils.showToast("请输入手机验证码");
      return;
    }

    if (identityType == null) {
      ToastUtils.showToast("请选择您的身份");
      return;
    }

    // The loading dialog stays up across both the register call and the follow-up login. It is
    // dismissed by whichever step ends the flow: a register error, a login error or a successful
    // login.
    loadingDialog = LoadingDialog.showLoading(getSelfActivity());
    AppEnvironment.getInstance().getEntityHelper().register(phone, password, code,
        identityType.getId() + "", referralCodeInput.getText().toString(),new ResponseCallback<EntityWrapper>() {
      @Override
      public void onResponse(EntityWrapper response) {
        onRegisterSuccess(response);
      }
      public void onRegisterSuccess(EntityWrapper wrapperEntity) {
        ToastUtils.showToast("注册成功,正在登录中");
        AnalyticsManager.getInstance().onEvent("302");
        AnalyticsManager.getInstance().upload();
        // Logs in straight away with the phone and password just registered; the screen closes
        // only once that login succeeds.
        login(phone, password);
      }

      @Override
      public void onErrorResponse(String statusCode, String message) {
        loadingDialog.dismiss();
        ToastUtils.showToast(message);
      }
    }, getSelfActivity());
  }

  private void login(String phone, String password) {
    AppEnvironment.getInstance().getEntityHelper().loginByCaptchaOrPassword(phone, password, "", new ResponseCallback<LoginEntityWrapper>() {
      @Override
      public void onResponse(LoginEntityWrapper response) {
        onLoginSuccess(response);
      }

      public void onLoginSuccess(LoginEntityWrapper loginEntity) {
        loadingDialog.dismiss();
        ToastUtils.showToast("注册成功并登录");
        finish();
      }

      @Override
      public void onErrorResponse(String statusCode, String message) {
        loadingDialog.dismiss();
        ToastUtils.showToast(message);
      }
    }, getSelfActivity());
  }

  private void createSmsObserver() {
    smsObserver =
        new ContentObserver(new Handler()) {
          @Override
          public void onChange(boolean selfChange) {
            AppEnvironment.getInstance().getThreadPool().execute(new Runnable() {
              @Override
              public void run() {
                // Any exception in the query or in parsing is caught and dropped, so a failure
                // simply leaves the code field as it was.
                try {
                  // The inbox is read one second after the change notice. Only the newest message,
                  // sorted by date descending, is examined.
                  Thread.sleep(1000);
                  Uri inboxUri = Uri.parse("content://sms/inbox");
                  String[] projections = { "body" };
                  Cursor c =
                      getContentResolver()
                          .query(inboxUri, projections, null, null, "date desc");
                  int bodyIndex = c.getColumnIndex("body");
                  if (c != null) {
                    try {
                      if (c.moveToFirst()) {
                        String bodyValue = c.getString(bodyIndex);
                        String keyword = "示例公司";
                        // Messages without the fixed keyword are skipped, and the observer stays
                        // registered for the next one.
                        if (!bodyValue.contains(keyword)) {// 过滤不是此服务的短信
                          return;
                        }
                        // The pattern needs the prefix, then a number with no leading zero, then a
                        // trailing comma. The substring strips the prefix and the comma, so the
                        // prefix followed by "482913," yields "482913".
                        String regEx = "验证码为:" + "[1-9]\\d*,";
                        Matcher matcher = Pattern.compile(regEx).matcher(bodyValue);
                        if (matcher.find()) {
                          String group = matcher.group();
                          final String code = group.substring(
                              "验证码为:".length(), group.length() - 1);
                          // Unregistering once a code is found means later messages do not
                          // overwrite it.
                          unRegisterSmsContentObserver();// 停止搜索
                          AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                              ViewHelper.setTextSafe(codeInput, code);
                            }
                          });
                        }
                      }
                    } catch (Exception e) {
                    } finally {
                      c.close();
                    }
                  }
                } catch (Exception e) {
                }
              }
            });
            super.onChange(selfChange);
          }
        };
  }

  /**
   * Applies the same phone checks as submitRegistration before any request is made.
   */
  private void requestSmsCode() {
    String phone = phoneInput.getText().toString();
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.showToast("请输入手机号码");
      return;
    }
    if (phone.length() != 11) {
      ToastUtils.showToast("手机号码格式错误,请检查");
      return;
    }
    requestSmsCodeFor(phone);
  }

  private void requestSmsCodeFor(String phone) {
    loadingDialog = LoadingDialog.showLoading(getSelfActivity());
    AppEnvironment.getInstance().getEntityHelper().sendSms(phone, 1, new ResponseCallback<EntityWrapper>() {
      @Override
      public void onResponse(EntityWrapper response) {
        onSmsSent(response);
      }

      public void onSmsSent(EntityWrapper wrapperEntity) {
        loadingDialog.dismiss();
        ToastUtils.showToast("验证码已以短信方式发送到您的手机，请注意接收！");
        startCountdown();
        // The SMS observer is registered only after the server confirms the send, so nothing is
        // watched when sending fails.
        registerSmsContentObserver();
      }

      @Override
      public void onErrorResponse(String statusCode, String message) {
        loadingDialog.dismiss();
        ToastUtils.showToast(message);
        codeButton.setText("获取验证码");
      }
    }, getSelfActivity());
  }

  public void registerSmsContentObserver() {
    getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
  }
  public void unRegisterSmsContentObserver() {
    getContentResolver().unregisterContentObserver(smsObserver);
  }

  /**
   * Seconds left on the code button. startCountdown resets it to 60, and countdownRunnable counts
   * it down once per second.
   */
  int countdown = 60;
  /**
   * Each tick shows the value and then decrements it, so the label runs from 60 seconds down to 1.
   * On the tick that shows 1, the count reaches 0, so the button is re-enabled with its original
   * label and no further tick is posted.
   */
  private Runnable countdownRunnable = new Runnable() {
    @Override
    public void run() {
      codeButton.setText(countdown + "秒后重试");
      countdown--;
      if (countdown <= 0) {
        codeButton.setEnabled(true);
        codeButton.setText("获取验证码");
      } else {
        AppEnvironment.getInstance().getMainHandler().postDelayed(countdownRunnable, 1000L);
      }
    }
  };

  private void startCountdown() {
    // Disabling the button blocks a second code request while the countdown runs.
    codeButton.setEnabled(false);
    countdown = 60;
    AppEnvironment.getInstance().getMainHandler().post(countdownRunnable);
  }

  /**
   * The dialog, its list of eleven identity options and its adapter are built on the first call
   * only. Later calls show the same dialog again, so the adapter keeps the previous pick.
   */
  private void showIdentityDialog() {
    if (identityDialog == null) {
      View customNameDialog = View.inflate(getSelfActivity(), R.layout.dialog_reg_identity, null);

      TextView ok = (TextView) customNameDialog.findViewById(R.id.txtOk);
      TextView cancel = (TextView) customNameDialog.findViewById(R.id.txtCancel);

      ListView listView = customNameDialog.findViewById(R.id.listViewIdentity);
      ArrayList<IdentityType> identityTypes = new ArrayList<>();
      identityTypes.add(new IdentityType(1, "员工或前员工"));
      identityTypes.add(new IdentityType(2, "员工亲友"));
      identityTypes.add(new IdentityType(4, "业主"));
      identityTypes.add(new IdentityType(11, "业主亲友"));
      identityTypes.add(new IdentityType(5, "媒体"));
      identityTypes.add(new IdentityType(6, "供应商"));
      identityTypes.add(new IdentityType(7, "渠道分销公司"));
      identityTypes.add(new IdentityType(8, "公务员或事业单位人员"));
      identityTypes.add(new IdentityType(9, "地产从业员"));
      identityTypes.add(new IdentityType(10, "社会人士"));
      identityTypes.add(new IdentityType(12, "自有渠道"));
      final RegBuildingAdapter adapter = new RegBuildingAdapter(identityTypes);
      listView.setAdapter(adapter);

      cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          identityDialog.dismiss();
        }
      });

      ok.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          identityDialog.dismiss();
          // OK takes the adapter's current selection as the identity; Cancel leaves any earlier
          // choice in place.
          identityType = adapter.getSelectedItem();
          refreshIdentityText();
        }
      });

      identityDialog = new ViewDialog(getSelfActivity(), customNameDialog);
    }
    identityDialog.show();
  }

  /**
   * A null identity leaves the label unchanged.
   */
  private void refreshIdentityText() {
    if (identityType == null) return;
    ViewHelper.setTextSafe(identityText, identityType.getName());
  }

  public static void entryActivity(Context context) {
    context.startActivity(new Intent(context, RegActivity.class));
  }

  @Override
  protected void onDestroy() {
    unRegisterSmsContentObserver();
    // Removing the pending countdown tick stops it from updating the button after the activity is
    // destroyed.
    AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownRunnable);
    super.onDestroy();
  }

  /**
   * Id and display name of one sign-up identity; the id is the value submitRegistration sends.
   */
  public static class IdentityType {
    private int id;
    private String name;

    public IdentityType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }
}
