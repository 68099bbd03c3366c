/*
 * Lists communities to choose from, each row showing the name above the address. A divider
 * separates rows but is hidden under the last one. A tap on a row is passed to the listener with
 * its position, so the caller can read the chosen community from its own list.
 */
package com.mirivo.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.R;
import com.mirivo.home.myInterface.RcvItemClkListener;
import com.mirivo.home.vo.ReCommunityVO;

import java.util.List;

/**
 * 功能描述:
 * 社区选择适配器
 */
public class CommunitySelectAdapter extends RecyclerView.Adapter<CommunitySelectAdapter.Holder> {

    //数据
    private List<ReCommunityVO.CommunityVO> data;

    //RecyclerView单击事件监听器
    private RcvItemClkListener rcvItemClkListener;

    /**
     * 构造方法
     * @param data 数据
     */
    public CommunitySelectAdapter(List<ReCommunityVO.CommunityVO> data) {
        // The caller's list is used directly; edits to it need a notify call on this adapter to
        // show up.
        this.data = data;
    }

    /**
     * 设置列表项单击事件监听器
     * @param rcvItemClkListener 监听器
     */
    public void setRcvItemClkListener(RcvItemClkListener rcvItemClkListener) {
        this.rcvItemClkListener = rcvItemClkListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_select, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ReCommunityVO.CommunityVO community = this.data.get(position);
        // Name and address come straight from the item; null values simply show as empty text
        // views.
        holder.tvCommunity.setText(community.getCOMMUNITYNAME());
        holder.tvAddress.setText(community.getADDRESS());

        // The position captured here is the one valid at bind time, so it can be stale if items
        // move without a rebind.
        holder.itemView.setOnClickListener(view -> {
            if (this.rcvItemClkListener != null) {
                this.rcvItemClkListener.onRcvItemClk(view, this, position);
            }
        });

        //设置线显示或隐藏
        boolean divideVisible = position != this.data.size() - 1;
        holder.divider.setVisibility(divideVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return this.data == null ? 0 : this.data.size();
    }


    /**
     * 功能描述:
     * 列表项ViewHolder,继承自RecyclerView.ViewHolder
     */
    public static class Holder extends RecyclerView.ViewHolder {

        //社区名
        TextView tvCommunity;

        //社区地址
        TextView tvAddress;

        //分隔线
        View divider;

        /**
         * These fields are package-private, unlike the other holders, but are only set here and
         * read in onBindViewHolder.
         */
        public Holder(@NonNull View view) {
            super(view);
            tvCommunity = view.findViewById(R.id.tvCommunity);
            tvAddress = view.findViewById(R.id.tvAddress);
            divider = view.findViewById(R.id.divider);
        }
    }
}
