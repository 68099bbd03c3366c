/*
 * Lists the members of a house with a masked name and phone, move-in date, a state tag and a
 * colored identity tag. Rows are filled through a data binding object created once per holder, and
 * there is no click handling. Tag text, color and visibility are set from the member's STATE and
 * USERTYPE codes.
 */
package com.mirivo.home.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.R;
import com.mirivo.home.databinding.ItemHouseMemberBinding;
import com.mirivo.home.util.Util;
import com.mirivo.home.vo.HouseMemberModel;

import java.util.List;

/**
 * 功能描述:
 * 房屋成员列表适配器
 */
public class HouseMemberAdapter extends RecyclerView.Adapter<HouseMemberAdapter.Holder> {

    //数据
    private List<HouseMemberModel.Member> data;

    /**
     * 构造方法
     * @param data 数据
     */
    public HouseMemberAdapter(List<HouseMemberModel.Member> data) {
        // getItemCount has no null guard, so the list passed in must not be null.
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_member, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HouseMemberModel.Member item = this.data.get(position);
        // Views are read from the binding made in the holder, avoiding findViewById per bind.
        ItemHouseMemberBinding binding = holder.mBinding;

        //成员信息,格式:姓名(手机号),均做掩码处理
        String mobileMask = TextUtils.isEmpty(item.MOBILE) ? "" : "(" + Util.hidePhone(item.MOBILE) + ")";
        binding.tvUser.setText(String.format("%s%s", Util.hideName(item.USERNAME), mobileMask));

        //入住时间
        String dateStr = TextUtils.isEmpty(item.CREDATE) ? "-" : item.CREDATE;
        binding.tvDate.setText(String.format("入住时间: %s", dateStr));

        //状态标签
        binding.tvState.setVisibility("N".equals(item.STATE) ? View.INVISIBLE : View.VISIBLE);
        // A null STATE throws NullPointerException here. "N" and any other code fall to default,
        // which keeps the tag's space but hides it.
        switch(item.STATE) {

            //待审核
            case "P":
                binding.tvState.setText("待审核");
                binding.tvState.setVisibility(View.VISIBLE);
                binding.tvState.setBackgroundResource(R.drawable.shape_bg_member_audit);
                break;

            //已拒绝
            case "R":
                binding.tvState.setText("已拒绝");
                binding.tvState.setVisibility(View.VISIBLE);
                binding.tvState.setBackgroundResource(R.drawable.shape_bg_member_reject);
                break;

            default:
                binding.tvState.setVisibility(View.INVISIBLE);
                break;
        }

        //业主标签
        binding.tvIdentity.setText(item.USERTYPE_DESC);

        //标签颜色
        Resources resources = holder.itemView.getResources();
        // An unknown or null-safe-skipped code is not handled: a code other than O, F or R leaves
        // the color and background from the holder's previous bind, and a null code throws.
        switch(item.USERTYPE) {

            //业主
            case "O":
                binding.tvIdentity.setTextColor(resources.getColor(R.color.w_primary_light));
                binding.tvIdentity.setBackgroundResource(R.drawable.shape_bg_member_owner);
                break;

            //家属
            case "F":
                binding.tvIdentity.setTextColor(resources.getColor(R.color.color_fd6b6e));
                binding.tvIdentity.setBackgroundResource(R.drawable.shape_bg_member_family);
                break;

            //租客
            case "R":
                binding.tvIdentity.setTextColor(resources.getColor(R.color.color_1ec9a7));
                binding.tvIdentity.setBackgroundResource(R.drawable.shape_bg_member_lease);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts without a null check, unlike most adapters in this package.
        return this.data.size();
    }


    /**
     * 功能描述:
     * Holder
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private ItemHouseMemberBinding mBinding;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // bind requires the item layout to be a data binding layout. The binding is kept for
            // the holder's lifetime.
            this.mBinding = DataBindingUtil.bind(itemView);
        }
    }
}
