/*
 * Declares the member detail screen's views as final fields, which the generated subclass fills
 * once from its id lookup; the binding carries no data of its own.
 */
package com.mirivo.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the activity_member_detail layout (one member's details). Each view field is resolved once at construction.
 */
public abstract class ActivityMemberDetailBinding extends ViewDataBinding {
  @NonNull
  public final View ivBack;

  @NonNull
  public final ImageView ivFace;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvHouse;

  @NonNull
  public final TextView tvIdcard;

  @NonNull
  public final TextView tvIdentity;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  /**
   * Receives views the subclass has already cast, in this argument order rather than slot order;
   * the fields never change afterwards.
   */
  protected ActivityMemberDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View ivBack, ImageView ivFace, TextView tvEdit, TextView tvHouse, TextView tvIdcard, TextView tvIdentity, TextView tvName, TextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivFace = ivFace;
    this.tvEdit = tvEdit;
    this.tvHouse = tvHouse;
    this.tvIdcard = tvIdcard;
    this.tvIdentity = tvIdentity;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }
}
