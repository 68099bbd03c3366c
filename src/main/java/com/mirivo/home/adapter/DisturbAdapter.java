/*
 * Lists do-not-disturb time ranges, each with a check mark for whether the range is active. Taps
 * on the time text or the check area, and a long press on the row, all go to the listener's
 * onRcvItemChildClk with the view that was touched. The listener tells them apart by that view. No
 * plain row-click callback is sent.
 */
package com.mirivo.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.R;
import com.mirivo.home.myInterface.RcvItemClkListener;
import com.mirivo.home.vo.RsDelMyNoDisturbTime;

import java.util.List;

/**
 * 功能描述:
 * 勿扰时段列表适配器
 */
public class DisturbAdapter extends RecyclerView.Adapter<DisturbAdapter.Holder> {

    //数据
    private List<RsDelMyNoDisturbTime.DelMyNoDisturbTime> data;

    //RecyclerView单击事件监听器
    private RcvItemClkListener listener;

    /**
     * 构造方法
     * @param data 数据
     */
    public DisturbAdapter(List<RsDelMyNoDisturbTime.DelMyNoDisturbTime> data) {
        // The list reference is kept as given; a null list shows no rows.
        this.data = data;
    }

    /**
     * 设置RecyclerView单击事件监听器
     * @param listener 监听器
     */
    public void setListener(RcvItemClkListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_disturb, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RsDelMyNoDisturbTime.DelMyNoDisturbTime disturbTime = this.data.get(position);

        //勿扰时段,例如:1315-1425
        holder.tvTimeRange.setText(disturbTime.getSTARTTIME() + "-" + disturbTime.getENDTIME());

        //勿扰时段状态:如果是激活,T表示,需要显示勾
        holder.ivCheck.setImageResource("T".equals(disturbTime.getSTATUS()) ? R.mipmap.ic_rb_checked : R.drawable.shape_rb_uncheked);

        //时段单击事件
        holder.tvTimeRange.setOnClickListener(view -> {
            // The tapped view itself is passed on, so the listener can check its id to know the
            // time text was tapped.
            if (this.listener != null) {
                this.listener.onRcvItemChildClk(view, this, position);
            }
        });

        //选中事件
        holder.llCheck.setOnClickListener(view -> {
            // The larger llCheck area, not the small ivCheck icon, is the hit target for toggling.
            if (this.listener != null) {
                this.listener.onRcvItemChildClk(view, this, position);
            }
        });

        //长按事件
        holder.itemView.setOnLongClickListener(v -> {
            if (this.listener != null) {

                //模拟响应vDelete的单击事件
                this.listener.onRcvItemChildClk(holder.vDelete, this, position);
            }
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return this.data == null ? 0 : this.data.size();
    }


    /**
     * 功能描述:
     * 列表项ViewHolder,继承自RecyclerView.ViewHolder
     */
    public static class Holder extends RecyclerView.ViewHolder {

        //勿扰时段,如:1336-1425
        private TextView tvTimeRange;

        //选中的控件大小范围
        private View llCheck;

        //选中
        private ImageView ivCheck;

        //删除
        private View vDelete;

        /**
         * Each lookup runs once per holder; the views are then reused across binds.
         */
        public Holder(@NonNull View view) {
            super(view);
            this.tvTimeRange = view.findViewById(R.id.tvTimeRange);
            this.llCheck = view.findViewById(R.id.llCheck);
            this.ivCheck = view.findViewById(R.id.ivCheck);
            this.vDelete = view.findViewById(R.id.vDelete);
        }
    }
}
