/*
 * Lists call records read-only: each row shows the community and device names and the call time.
 * No click handling is attached.
 */
package com.mirivo.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.mirivo.home.R;
import com.mirivo.home.vo.CallRecordModel;

import java.util.List;

/**
 * 功能描述:
 * 通话记录适配器
 */
public class CallRecordAdapter extends RecyclerView.Adapter<CallRecordAdapter.Holder> {

    //数据
    private List<CallRecordModel.CallRecord> data;

    /**
     * 构造方法
     * @param data 数据
     */
    public CallRecordAdapter(List<CallRecordModel.CallRecord> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_record, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CallRecordModel.CallRecord record = this.data.get(position);
        // Joins the two names with one space, for example community "A" and device "Gate 1" give
        // "A Gate 1".
        holder.tvDevice.setText(String.format("%s %s", record.COMMUNITYNAME, record.DEVICENAME));
        // CRETIME is read as epoch milliseconds and formatted with the utility's default pattern
        // in the default time zone.
        holder.tvDate.setText(TimeUtils.millis2String(record.CRETIME));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return this.data == null ? 0 : this.data.size();
    }


    /**
     * 功能描述:
     * 列表项ViewHolder,继承自RecyclerView.ViewHolder
     */
    public static class Holder extends RecyclerView.ViewHolder {

        //社区及机器信息
        private TextView tvDevice;

        //通话时间
        private TextView tvDate;

        /**
         * Both text views are looked up once here so binding only sets text.
         */
        public Holder(@NonNull View view) {
            super(view);
            tvDevice = view.findViewById(R.id.tvDevice);
            tvDate = view.findViewById(R.id.tvDate);
        }
    }
}
