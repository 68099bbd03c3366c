/*
 * Lists the user's houses in two row layouts chosen by the item's STATE: "N" rows get a switch
 * button and the others show only the house and identity. getItemViewType picks the layout,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it. It also marks the
 * house matching the current user's roomId as already selected. Button taps go to
 * onRcvItemChildClk and row taps to onRcvItemClk on the same listener.
 */
package com.mirivo.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.R;
import com.mirivo.home.myInterface.RcvItemClkListener;
import com.mirivo.home.vo.RsHousing;
import com.mirivo.home.vo.UserGlobal;

import java.util.List;
import java.util.Objects;

/**
 * 功能描述:
 * "房间列表"RecyclerView适配器
 */
public class HouseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //RecyclerView数据
    private List<RsHousing.Housing> data;

    //RecyclerView列表项单击事件监听器
    private RcvItemClkListener listener;

    /**
     * ViewHolder类型:认证,审核
     */
    private final int TYPE_AUTH = 0;
    /**
     * These values are also the view types RecyclerView passes back to onCreateViewHolder, so they
     * must stay distinct.
     */
    private final int TYPE_AUDIT = 1;

    /**
     * 构造方法
     * @param data 数据
     */
    public HouseListAdapter(List<RsHousing.Housing> data) {
        this.data = data;
    }

    /**
     * 设置列表项单击事件监听器
     * @param listener 监听器
     */
    public void setListener(RcvItemClkListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "N" selects TYPE_AUTH; any other state, including null, selects
        // TYPE_AUDIT.
        RsHousing.Housing moodle = this.data.get(position);
        return "N".equals(moodle.getSTATE()) ? TYPE_AUTH : TYPE_AUDIT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The holder class must match the type, because onBindViewHolder casts by the same type
        // value.
        if (viewType == TYPE_AUTH) {
            View view = layoutInflater.inflate(R.layout.item_house_list_auth, parent, false);
            holder = new AuthHolder(view);
        }else {
            View view = layoutInflater.inflate(R.layout.item_house_list_audit, parent, false);
            holder = new AuditHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RsHousing.Housing housing = this.data.get(position);
        String communityname = housing.getCOMMUNITYNAME();
        String blockname = housing.getBLOCKNAME();
        String cellname = housing.getCELLNAME();
        String unitno = housing.getUNITNO();

        //身份类型O.F.R
        String usertype = housing.getUSERTYPE();
        String identity;
        // A null USERTYPE throws NullPointerException here; any other unknown code shows an empty
        // identity.
        switch (usertype) {

            //业主
            case "O":
                identity = "业主";
                break;

            //家属
            case "F":
                identity = "家属";
                break;

            //租客
            case "R":
                identity = "租客";
                break;

            default:
                identity = "";
        }

        //房间全名称
        String houseInfo = communityname + blockname + (TextUtils.isEmpty(cellname) ? "" : cellname) + unitno;
        // The type is computed again from the item, so the cast matches the holder built for this
        // position.
        switch (getItemViewType(position)) {

            //已认证
            case TYPE_AUTH:
                AuthHolder authHolder = (AuthHolder) holder;
                authHolder.tvHouseInfo.setText(houseInfo);
                authHolder.tvIdentity.setText(identity);

                //当前选择
                if (Objects.equals(UserGlobal.getUser().roomId, housing.getUNITID())) {
                    authHolder.tvSwitch.setEnabled(false);
                    authHolder.tvSwitch.setText("已选择");
                } else {
                    authHolder.tvSwitch.setEnabled(true);
                    // The label is set again for every enabled row because a recycled holder may
                    // still read "已选择".
                    authHolder.tvSwitch.setText("切    换");
                }

                //切换按钮单击事件
                authHolder.tvSwitch.setOnClickListener(view -> {
                    if (listener != null) {
                        // The switch button reports a child click, separate from the row click set
                        // below.
                        listener.onRcvItemChildClk(view, this, position);
                    }
                });
                break;

            //待审核
            case TYPE_AUDIT:
                AuditHolder auditHolder = (AuditHolder) holder;
                auditHolder.tvHouseInfo.setText(houseInfo);
                auditHolder.tvIdentity.setText(identity);
                break;
        }

        //点击事件
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onRcvItemClk(view, this, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return this.data == null ? 0 : this.data.size();
    }


    /**
     * 功能描述:
     * 用于"已认证"的ViewHolder
     */
    public static class AuthHolder extends RecyclerView.ViewHolder {

        //房间信息
        private TextView tvHouseInfo;

        //身份
        private TextView tvIdentity;

        //切换
        private TextView tvSwitch;

        public AuthHolder(@NonNull View view) {
            super(view);
            tvHouseInfo = view.findViewById(R.id.tvHouseInfo);
            tvIdentity = view.findViewById(R.id.tvIdentity);
            tvSwitch = view.findViewById(R.id.tvSwitch);
        }
    }

    /**
     * 功能描述:
     * 用于"待审核"的ViewHolder
     */
    public static class AuditHolder extends RecyclerView.ViewHolder {

        //房间信息
        private TextView tvHouseInfo;

        //身份
        private TextView tvIdentity;

        public AuditHolder(@NonNull View view) {
            super(view);
            tvHouseInfo = view.findViewById(R.id.tvHouseInfo);
            tvIdentity = view.findViewById(R.id.tvIdentity);
        }
    }
}
