/*
 * Shows feedback records in a RecyclerView, one row per entry of the list passed to the
 * constructor. onBindViewHolder copies status, type, content and date text into the row and styles
 * the status label by status code. It also routes row clicks to the listener set with setListener.
 * The list is held by reference, so the caller must notify the adapter when it changes.
 */
package com.mirivo.home.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.R;
import com.mirivo.home.myInterface.RcvItemClkListener;
import com.mirivo.home.vo.RsFeedBackVO;

import java.util.List;

/**
 * 功能描述:
 * 意见反馈列表适配器
 */
public class AdviceAdapter extends RecyclerView.Adapter<AdviceAdapter.Holder> {

    //数据
    private List<RsFeedBackVO.FeedBackVO> data;

    //RecyclerView单击事件监听器
    private RcvItemClkListener listener;

    /**
     * 构造方法
     * @param data 数据
     */
    public AdviceAdapter(List<RsFeedBackVO.FeedBackVO> data) {
        // The list is kept as given and not copied; getItemCount calls size() on it without a null
        // check, so it must not be null.
        this.data = data;
    }


    /**
     * 设置列表项单击事件监听器
     * @param listener 监听器
     */
    public void setListener(RcvItemClkListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params but lets
        // RecyclerView attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advice_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RsFeedBackVO.FeedBackVO vo = data.get(position);
        holder.tvState.setText(vo.getSTATUS_DSC());
        holder.tvType.setText(vo.getTYPE_DSC());
        holder.tvContent.setText(vo.getMEMO());
        holder.tvDate.setText(vo.getCREDATE());
        // A new listener is set on every bind and captures this bind's position, so a recycled row
        // reports the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is read when the click happens, so one set after binding still
                    // receives clicks.
                    listener.onRcvItemClk(v, AdviceAdapter.this, position);
                }
            }
        });

        //设置意见状态背景
        Resources resources = holder.itemView.getResources();
        // Switching on a String throws NullPointerException when STATUS is null. A code other than
        // A to D leaves the label's background and color as an earlier bind of this holder set
        // them.
        switch (vo.getSTATUS()) {

            case "A":
                holder.tvState.setBackgroundResource(R.drawable.shape_bg_gray_with_frame);
                holder.tvState.setTextColor(resources.getColor(R.color.color_7d7e80));
                break;

            case "B":
                holder.tvState.setBackgroundResource(R.drawable.shape_bg_blue_with_frame);
                holder.tvState.setTextColor(resources.getColor(R.color.w_primary));
                break;

            case "C":
                holder.tvState.setBackgroundResource(R.drawable.shape_bg_red_with_frame);
                holder.tvState.setTextColor(resources.getColor(R.color.color_fd4d4d));
                break;

            case "D":
                holder.tvState.setBackgroundResource(R.drawable.shape_bg_green_with_frame);
                holder.tvState.setTextColor(resources.getColor(R.color.color_1ec9a7));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }


    /**
     * 功能描述:
     * ViewHolder
     */
    public static class Holder extends RecyclerView.ViewHolder {

        //项布局
        private View itemView;

        //日期
        private TextView tvDate;

        //状态
        private TextView tvState;

        //分类
        private TextView tvType;

        //内容
        private TextView tvContent;

        /**
         * The holder keeps its own itemView reference next to the inherited one and looks up the
         * four text views once, so binding does no view lookups.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvDate = itemView.findViewById(R.id.tvDate);
            tvState = itemView.findViewById(R.id.tvState);
            tvType = itemView.findViewById(R.id.tvType);
            tvContent = itemView.findViewById(R.id.tvContent);
        }
    }
}
