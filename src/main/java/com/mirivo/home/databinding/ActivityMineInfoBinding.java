/*
 * Declares the profile screen's views as final fields, which the generated subclass fills once
 * from its id lookup; the binding holds no data of its own.
 */
package com.mirivo.home.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the activity_mine_info layout (the profile screen). Each view field is resolved once at construction.
 */
public abstract class ActivityMineInfoBinding extends ViewDataBinding {
  @NonNull
  public final View btnEditNickName;

  @NonNull
  public final EditText etNickName;

  @NonNull
  public final View ivBack;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPwd;

  /**
   * Receives views the subclass has already cast, in this argument order rather than slot order;
   * none of them can be replaced later.
   */
  protected ActivityMineInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnEditNickName, EditText etNickName, View ivBack, ImageView ivHead, TextView tvNickName, TextView tvPhone, TextView tvPwd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEditNickName = btnEditNickName;
    this.etNickName = etNickName;
    this.ivBack = ivBack;
    this.ivHead = ivHead;
    this.tvNickName = tvNickName;
    this.tvPhone = tvPhone;
    this.tvPwd = tvPwd;
  }
}
