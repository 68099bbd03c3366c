/*
 * Exposes the five views of the item_house_member layout as public final fields and offers static
 * factories that create the binding. Each inflate overload hands the layout id to
 * ViewDataBinding.inflateInternal, and each bind overload hands an already inflated view to
 * ViewDataBinding.bind. The short forms pass DataBindingUtil.getDefaultComponent() as the
 * component, while the deprecated forms take it from the caller. The concrete subclass fills the
 * fields through the protected constructor.
 */
package com.mirivo.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mirivo.home.R;

public abstract class ItemHouseMemberBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvIdentity;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvUser;

  /**
   * Subclasses pass view references already found in the layout; the fields are final, so they
   * stay fixed for the life of the binding.
   */
  protected ItemHouseMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHead, TextView tvDate, TextView tvIdentity, TextView tvState, TextView tvUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHead = ivHead;
    this.tvDate = tvDate;
    this.tvIdentity = tvIdentity;
    this.tvState = tvState;
    this.tvUser = tvUser;
  }

  @NonNull
  public static ItemHouseMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHouseMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHouseMemberBinding>inflateInternal(inflater, R.layout.item_house_member, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHouseMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the views with no parent and without attaching them, so the caller must add the root
    // view to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHouseMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHouseMemberBinding>inflateInternal(inflater, R.layout.item_house_member, null, false, component);
  }

  public static ItemHouseMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHouseMemberBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view passed is the root of an inflated item_house_member
    // layout.
    return (ItemHouseMemberBinding)bind(component, view, R.layout.item_house_member);
  }
}
