/*
 * Holds typed references to the mine tab's views for data binding. A concrete subclass finds each
 * view and passes it to the protected constructor, which stores it in a final field, so callers
 * read the fields directly instead of searching by id. The ll-named views are typed only as View,
 * so callers can set listeners or visibility but not container-specific properties.
 */
package com.mirivo.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the fragment_main_mine layout (the mine tab). Each view field is resolved once at construction.
 */
public abstract class FragmentMainMineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final View llAdvice;

  @NonNull
  public final View llDisturb;

  @NonNull
  public final View llFace;

  @NonNull
  public final View llHouseList;

  @NonNull
  public final View llHouseMember;

  @NonNull
  public final View llOpenRecord;

  @NonNull
  public final View llSetting;

  @NonNull
  public final TextView tvFaceState;

  @NonNull
  public final TextView tvHouseInfo;

  @NonNull
  public final TextView tvUser;

  /**
   * The view arguments follow the field order below, not id order. The base class receives the
   * binding component, the root and the count of observed local fields.
   */
  protected FragmentMainMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHead, View llAdvice, View llDisturb, View llFace, View llHouseList, View llHouseMember, View llOpenRecord, View llSetting, TextView tvFaceState, TextView tvHouseInfo, TextView tvUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHead = ivHead;
    this.llAdvice = llAdvice;
    this.llDisturb = llDisturb;
    this.llFace = llFace;
    this.llHouseList = llHouseList;
    this.llHouseMember = llHouseMember;
    this.llOpenRecord = llOpenRecord;
    this.llSetting = llSetting;
    this.tvFaceState = tvFaceState;
    this.tvHouseInfo = tvHouseInfo;
    this.tvUser = tvUser;
  }
}
