/*
 * Builds the account form binding. mapBindings finds the root and the ten views that have ids, the
 * private constructor casts them into the base fields, and executeBindings applies action to the
 * title and to input visibility. setAction and invalidateAll set dirty bits under the lock and ask
 * for a rebind. executeBindings takes and clears those bits, so each pending change is applied
 * once, on the next pass.
 */
package com.mirivo.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mirivo.home.BR;
import com.mirivo.home.R;

public class ActivityAccountEditBindingImpl extends ActivityAccountEditBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root; these indexes must match the casts in the private constructor.
    sViewsWithIds.put(R.id.ivBack, 1);
    sViewsWithIds.put(R.id.tvTitle, 2);
    sViewsWithIds.put(R.id.etPhone, 3);
    sViewsWithIds.put(R.id.etVerifyCode, 4);
    sViewsWithIds.put(R.id.tvGetVerifyCode, 5);
    sViewsWithIds.put(R.id.etPwdOld, 6);
    sViewsWithIds.put(R.id.etPwd, 7);
    sViewsWithIds.put(R.id.etPwdRepeat, 8);
    sViewsWithIds.put(R.id.checkProtocolRead, 9);
    sViewsWithIds.put(R.id.btnSubmit, 10);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityAccountEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 11 slots: the root at 0 plus the ten ids at 1 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ActivityAccountEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[10]
        , (android.widget.CheckBox) bindings[9]
        , (android.widget.EditText) bindings[3]
        , (android.widget.EditText) bindings[7]
        , (android.widget.EditText) bindings[6]
        , (android.widget.EditText) bindings[8]
        , (android.widget.EditText) bindings[4]
        , (android.view.View) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag before setRootTag marks the root with this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // This replaces the all-ones start value of mDirtyFlags with the everything bit, so the first
    // pass sets every view state even if setAction is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is action, 0x2 everything.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.action == variableId) {
      // A value that is not a String throws ClassCastException; null is accepted and leaves the
      // title empty.
      setAction((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAction(@Nullable String action) {
    this.mAction = action;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.action);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // The flags are copied and cleared under the lock, so a setAction that lands after the copy
    // sets its bit again and gets its own rebind instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      String action = mAction;
      // 修改密码 asks for the old password and no phone or SMS code; only 新用户注册 shows the
      // protocol check box.
      boolean changePwd = "修改密码".equals(action);
      // Any other action, null included, shows the phone and SMS views and shows neither the old
      // password nor the check box.
      int smsVisibility = changePwd ? View.GONE : View.VISIBLE;
      if (tvTitle != null) {
        tvTitle.setText(action);
      }
      etPhone.setVisibility(smsVisibility);
      etVerifyCode.setVisibility(smsVisibility);
      tvGetVerifyCode.setVisibility(smsVisibility);
      etPwdOld.setVisibility(changePwd ? View.VISIBLE : View.GONE);
      checkProtocolRead.setVisibility("新用户注册".equals(action) ? View.VISIBLE : View.GONE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
