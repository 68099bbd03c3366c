/*
 * Declares the account form's views and its one variable, action. The generated subclass resolves
 * the views and implements setAction, which schedules a rebind that retitles the screen and shows
 * or hides the inputs.
 */
package com.mirivo.home.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the activity_account_edit layout. Its variable action (新用户注册, 忘记密码 or 修改密码)
 * chooses which inputs show and titles the screen.
 */
public abstract class ActivityAccountEditBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final CheckBox checkProtocolRead;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final EditText etPwdOld;

  @NonNull
  public final EditText etPwdRepeat;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final View ivBack;

  @NonNull
  public final TextView tvGetVerifyCode;

  /**
   * Null when the layout has no tvTitle.
   */
  @Nullable
  public final TextView tvTitle;

  /**
   * Written only by setAction and read by executeBindings and getAction. It stays null until the
   * first setAction, which leaves the title empty and keeps the phone and code inputs visible.
   */
  @Bindable
  protected String mAction;

  /**
   * Stores the views the subclass found by id; each one stays fixed for the life of the binding.
   */
  protected ActivityAccountEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSubmit, CheckBox checkProtocolRead, EditText etPhone, EditText etPwd, EditText etPwdOld,
      EditText etPwdRepeat, EditText etVerifyCode, View ivBack, TextView tvGetVerifyCode, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.checkProtocolRead = checkProtocolRead;
    this.etPhone = etPhone;
    this.etPwd = etPwd;
    this.etPwdOld = etPwdOld;
    this.etPwdRepeat = etPwdRepeat;
    this.etVerifyCode = etVerifyCode;
    this.ivBack = ivBack;
    this.tvGetVerifyCode = tvGetVerifyCode;
    this.tvTitle = tvTitle;
  }

  /**
   * setVariable with BR.action is also routed here.
   */
  public abstract void setAction(@Nullable String action);

  @Nullable
  public String getAction() {
    return mAction;
  }
}
