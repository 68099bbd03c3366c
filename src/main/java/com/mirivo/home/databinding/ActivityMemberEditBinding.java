/*
 * Declares the member form's views and four variables; the generated subclass finds the views and
 * implements the setters. Only create and edit change views when they are set. facePath and
 * resetFace are simply stored, to be read back through their getters.
 */
package com.mirivo.home.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the activity_member_edit layout. Variables: create (a new member may be submitted),
 * edit (an existing member, only the phone can change), resetFace (a picked face is uploaded at
 * once) and facePath (the face shown, a stored key or a local file).
 */
public abstract class ActivityMemberEditBinding extends ViewDataBinding {
  @NonNull
  public final View btnCreate;

  @NonNull
  public final View btnEdit;

  @NonNull
  public final EditText etIdcard;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final View ivBack;

  @NonNull
  public final ImageView ivFace;

  @NonNull
  public final View llFaceUpload;

  @NonNull
  public final View llIdentity;

  @NonNull
  public final TextView tvHouse;

  @NonNull
  public final TextView tvIdentity;

  /**
   * Enables btnCreate when true; it is false by default, so the button starts out disabled.
   */
  @Bindable
  protected boolean mCreate;

  /**
   * When true, btnEdit is shown instead of btnCreate, and the name, ID card and identity inputs
   * are locked.
   */
  @Bindable
  protected boolean mEdit;

  /**
   * Null until setFacePath is called; setting it starts no rebind.
   */
  @Bindable
  protected String mFacePath;

  /**
   * Stored by setResetFace without a rebind and read back through getResetFace.
   */
  @Bindable
  protected boolean mResetFace;

  /**
   * Receives the views the subclass found and cast; each one stays fixed for the life of the
   * binding.
   */
  protected ActivityMemberEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnCreate, View btnEdit, EditText etIdcard, EditText etName, EditText etPhone, View ivBack,
      ImageView ivFace, View llFaceUpload, View llIdentity, TextView tvHouse, TextView tvIdentity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreate = btnCreate;
    this.btnEdit = btnEdit;
    this.etIdcard = etIdcard;
    this.etName = etName;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.ivFace = ivFace;
    this.llFaceUpload = llFaceUpload;
    this.llIdentity = llIdentity;
    this.tvHouse = tvHouse;
    this.tvIdentity = tvIdentity;
  }

  /**
   * The subclass marks bit 0x1 dirty and schedules a rebind.
   */
  public abstract void setCreate(boolean create);

  public boolean getCreate() {
    return mCreate;
  }

  public abstract void setEdit(boolean edit);

  public boolean getEdit() {
    return mEdit;
  }

  public abstract void setFacePath(@Nullable String facePath);

  @Nullable
  public String getFacePath() {
    return mFacePath;
  }

  public abstract void setResetFace(boolean resetFace);

  public boolean getResetFace() {
    return mResetFace;
  }
}
