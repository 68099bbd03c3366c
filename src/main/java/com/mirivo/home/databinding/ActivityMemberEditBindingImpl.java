/*
 * Builds the member form binding. mapBindings finds the root and the eleven views that have ids,
 * the private constructor hands them to the base fields, and executeBindings turns create and edit
 * into button visibility and into which inputs are enabled. setCreate and setEdit set a dirty bit
 * under the lock and schedule a rebind. setFacePath and setResetFace only store their value, so
 * changing one of them alone redraws nothing.
 */
package com.mirivo.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mirivo.home.BR;
import com.mirivo.home.R;

public class ActivityMemberEditBindingImpl extends ActivityMemberEditBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root; these indexes must match the casts in the private constructor.
    sViewsWithIds.put(R.id.ivBack, 1);
    sViewsWithIds.put(R.id.tvHouse, 2);
    sViewsWithIds.put(R.id.etName, 3);
    sViewsWithIds.put(R.id.etPhone, 4);
    sViewsWithIds.put(R.id.etIdcard, 5);
    sViewsWithIds.put(R.id.llIdentity, 6);
    sViewsWithIds.put(R.id.tvIdentity, 7);
    sViewsWithIds.put(R.id.llFaceUpload, 8);
    sViewsWithIds.put(R.id.ivFace, 9);
    sViewsWithIds.put(R.id.btnCreate, 10);
    sViewsWithIds.put(R.id.btnEdit, 11);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityMemberEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 12 slots: the root at 0 plus the eleven ids at 1 to 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ActivityMemberEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[10]
        , (android.view.View) bindings[11]
        , (android.widget.EditText) bindings[5]
        , (android.widget.EditText) bindings[3]
        , (android.widget.EditText) bindings[4]
        , (android.view.View) bindings[1]
        , (android.widget.ImageView) bindings[9]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[7]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Only the everything bit 0x4 is set, over the all-ones start value, so the first pass applies
    // create and edit as false: btnCreate is shown but disabled, btnEdit is hidden and all inputs
    // are enabled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bits: 0x1 create, 0x2 edit, 0x4 everything.
        mDirtyFlags = 0x4L;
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
    if (BR.create == variableId) {
      // For create, edit and resetFace the value must be a Boolean; null throws
      // NullPointerException on unboxing, and any other type throws ClassCastException.
      setCreate((boolean) variable);
    } else if (BR.edit == variableId) {
      setEdit((boolean) variable);
    } else if (BR.facePath == variableId) {
      setFacePath((String) variable);
    } else if (BR.resetFace == variableId) {
      setResetFace((boolean) variable);
    } else {
      // Unknown ids return false, so the caller knows nothing was set.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCreate(boolean create) {
    this.mCreate = create;
    // The bit is set under the same lock executeBindings uses to copy and clear the flags, so a
    // pass running at the same time cannot drop it.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.create);
    super.requestRebind();
  }

  @Override
  public void setEdit(boolean edit) {
    this.mEdit = edit;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.edit);
    super.requestRebind();
  }

  /**
   * Kept for the screen, which loads the face into ivFace itself; no expression reads it.
   */
  @Override
  public void setFacePath(@Nullable String facePath) {
    this.mFacePath = facePath;
  }

  /**
   * Read by the screen when a face is picked; no expression reads it.
   */
  @Override
  public void setResetFace(boolean resetFace) {
    this.mResetFace = resetFace;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Mask 0x7 covers create, edit and the everything bit; both values are applied together,
    // whichever one changed.
    if ((dirtyFlags & 0x7L) != 0) {
      boolean create = mCreate;
      boolean edit = mEdit;
      // A new member is submitted with btnCreate, enabled while create is set (not while a
      // submission is on its way); an existing one with btnEdit, and only its phone may change.
      btnCreate.setVisibility(edit ? View.GONE : View.VISIBLE);
      // For example, create false and edit false leave btnCreate visible but disabled; edit true
      // hides it whatever create is, and shows btnEdit.
      btnCreate.setEnabled(create);
      btnEdit.setVisibility(edit ? View.VISIBLE : View.GONE);
      // Only these three inputs depend on edit; etPhone is never disabled here.
      etName.setEnabled(!edit);
      etIdcard.setEnabled(!edit);
      llIdentity.setEnabled(!edit);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
