/*
 * Declares the door list screen's views, among them a SmartRefreshLayout and a RecyclerView, as
 * final fields that the generated subclass fills once from its id lookup.
 */
package com.mirivo.home.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for the activity_open_door layout (the door lock list). Each view field is resolved once at construction.
 */
public abstract class ActivityOpenDoorBinding extends ViewDataBinding {
  @NonNull
  public final View ivBack;

  @NonNull
  public final View ivNoData;

  @NonNull
  public final RecyclerView rcvContent;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives views the subclass has already cast, in this argument order rather than slot order;
   * the fields never change afterwards.
   */
  protected ActivityOpenDoorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View ivBack, View ivNoData, RecyclerView rcvContent, SmartRefreshLayout srlRefresh, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivNoData = ivNoData;
    this.rcvContent = rcvContent;
    this.srlRefresh = srlRefresh;
    this.tvTitle = tvTitle;
  }
}
