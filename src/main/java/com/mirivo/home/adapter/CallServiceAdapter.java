/*
 * Lists service contacts as "department: phone" rows and forwards a tap on a row to the listener
 * set with setListener. The list is held by reference and is not copied.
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
import com.mirivo.home.vo.RsContact;

import java.util.List;

public class CallServiceAdapter extends RecyclerView.Adapter<CallServiceAdapter.Holder> {

    //RecyclerView单击事件监听器
    private RcvItemClkListener listener;

    //数据
    private List<RsContact.Contact> data;

    /**
     * The list is stored as given; getItemCount does not check for null, so a null list fails on
     * the first count.
     */
    public CallServiceAdapter(List<RsContact.Contact> data) {
        this.data = data;
    }

    public void setListener(RcvItemClkListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_service, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RsContact.Contact contact = this.data.get(position);

        //联系方式信息,格式:部门: 电话
        holder.tvInfo.setText(String.format("%s: %s", contact.getDEPARTMENT(), contact.getTEL()));

        //设置列表项单击事件
        holder.itemView.setOnClickListener(v -> {
            // The listener field is read at click time, so setListener may be called after the
            // list is shown.
            if (this.listener != null) {
                this.listener.onRcvItemClk(v, this, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters here, this count has no null guard.
        return this.data.size();
    }

    /**
     * 功能描述:
     * 列表项ViewHolder,继承自RecyclerView.ViewHolder
     */
    public static class Holder extends RecyclerView.ViewHolder {

        //联系方式信息
        private TextView tvInfo;

        public Holder(@NonNull View view) {
            super(view);
            tvInfo = view.findViewById(R.id.tvInfo);
        }
    }
}
