/*
 * Declares the member list screen's views as final fields, which the generated subclass fills from
 * its id lookup; nothing is bound, so there is nothing to set.
 */
package com.mirivo.home.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Binding for the activity_house_menber layout (the house member list). Each view field is resolved once at construction.
 */
public abstract class ActivityHouseMenberBinding extends ViewDataBinding {
  @NonNull
  public final View ivAdd;

  @NonNull
  public final View ivBack;

  @NonNull
  public final View ivNoData;

  @NonNull
  public final SwipeRecyclerView rcvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives views the subclass has already cast to these types; each one is kept for the life of
   * the binding.
   */
  protected ActivityHouseMenberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View ivAdd, View ivBack, View ivNoData, SwipeRecyclerView rcvContent, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.ivNoData = ivNoData;
    this.rcvContent = rcvContent;
    this.tvTitle = tvTitle;
  }
}
