/*
 * Maps layout resources and root view tags to data-binding classes for eight layouts.
 * getDataBinder turns a layout id into a local index from 1 to 8, checks that the root view's tag
 * names that same layout's variant, and builds the matching binding. An unknown layout returns
 * null, and a wrong or missing tag throws. Two lazily loaded lookup classes give the reverse
 * mappings: view tag to layout id, and property id to property name. Other layouts are handled by
 * the base adapter mapper returned from collectDependencies.
 */
package com.mirivo.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mirivo.home.databinding.ActivityAccountEditBindingImpl;
import com.mirivo.home.databinding.ActivityHouseMenberBindingImpl;
import com.mirivo.home.databinding.ActivityMemberDetailBindingImpl;
import com.mirivo.home.databinding.ActivityMemberEditBindingImpl;
import com.mirivo.home.databinding.ActivityMineInfoBindingImpl;
import com.mirivo.home.databinding.ActivityOpenDoorBindingImpl;
import com.mirivo.home.databinding.FragmentMainMineBindingImpl;
import com.mirivo.home.databinding.ItemHouseMemberBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * stand for "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYACCOUNTEDIT = 1;

  private static final int LAYOUT_ACTIVITYHOUSEMENBER = 2;

  private static final int LAYOUT_ACTIVITYMEMBERDETAIL = 3;

  private static final int LAYOUT_ACTIVITYMEMBEREDIT = 4;

  private static final int LAYOUT_ACTIVITYMINEINFO = 5;

  private static final int LAYOUT_ACTIVITYOPENDOOR = 6;

  private static final int LAYOUT_FRAGMENTMAINMINE = 7;

  private static final int LAYOUT_ITEMHOUSEMEMBER = 8;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_edit, LAYOUT_ACTIVITYACCOUNTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_house_menber, LAYOUT_ACTIVITYHOUSEMENBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_member_detail, LAYOUT_ACTIVITYMEMBERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_member_edit, LAYOUT_ACTIVITYMEMBEREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mine_info, LAYOUT_ACTIVITYMINEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_open_door, LAYOUT_ACTIVITYOPENDOOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_mine, LAYOUT_FRAGMENTMAINMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_house_member, LAYOUT_ITEMHOUSEMEMBER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 here, which skips the switch and returns null, so other mappers
    // can handle it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error, not a miss, so it throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTEDIT: {
          // The tag must name this layout's variant 0. For example, a view inflated from
          // activity_account_edit but tagged for another layout throws instead of being bound with
          // the wrong class.
          if("layout/activity_account_edit_0".equals(tag)) {
            return new ActivityAccountEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOUSEMENBER: {
          if("layout/activity_house_menber_0".equals(tag)) {
            return new ActivityHouseMenberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_house_menber is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMBERDETAIL: {
          if("layout/activity_member_detail_0".equals(tag)) {
            return new ActivityMemberDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_member_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMBEREDIT: {
          if("layout/activity_member_edit_0".equals(tag)) {
            return new ActivityMemberEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_member_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINEINFO: {
          if("layout/activity_mine_info_0".equals(tag)) {
            return new ActivityMineInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPENDOOR: {
          if("layout/activity_open_door_0".equals(tag)) {
            return new ActivityOpenDoorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_open_door is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINMINE: {
          if("layout/fragment_main_mine_0".equals(tag)) {
            return new FragmentMainMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOUSEMEMBER: {
          if("layout/item_house_member_0".equals(tag)) {
            return new ItemHouseMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_house_member is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-root form has no layouts to build. Even a known layout only gets its tag checked,
    // then the empty switch falls through and null is returned.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the tag check above: it turns a tag string back into its layout resource id. A
    // null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id outside 0 to 5, because SparseArray.get returns null for a missing
    // key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Bindings from the base adapters library are resolved by its own mapper, not by this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built only on first access, under Java's rules for starting up a
   * class. Its entries mirror the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "action");
      sKeys.put(2, "create");
      sKeys.put(3, "edit");
      sKeys.put(4, "facePath");
      sKeys.put(5, "resetFace");
    }
  }

  /**
   * Also lazily loaded, so the tag table is built only when getLayoutId is first called with a
   * non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_account_edit_0", com.mirivo.home.R.layout.activity_account_edit);
      sKeys.put("layout/activity_house_menber_0", com.mirivo.home.R.layout.activity_house_menber);
      sKeys.put("layout/activity_member_detail_0", com.mirivo.home.R.layout.activity_member_detail);
      sKeys.put("layout/activity_member_edit_0", com.mirivo.home.R.layout.activity_member_edit);
      sKeys.put("layout/activity_mine_info_0", com.mirivo.home.R.layout.activity_mine_info);
      sKeys.put("layout/activity_open_door_0", com.mirivo.home.R.layout.activity_open_door);
      sKeys.put("layout/fragment_main_mine_0", com.mirivo.home.R.layout.fragment_main_mine);
      sKeys.put("layout/item_house_member_0", com.mirivo.home.R.layout.item_house_member);
    }
  }
}
