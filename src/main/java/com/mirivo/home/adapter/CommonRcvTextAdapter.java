/*
 * Shows any list as single-line text rows, using a caller-supplied converter to turn each item
 * into a string. A divider is drawn under every row except the last, and row taps go to the
 * listener. The converter and the list are supplied once in the constructor and are used on every
 * bind.
 */
package com.mirivo.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.R;
import com.mirivo.home.myInterface.Converter;
import com.mirivo.home.myInterface.RcvItemClkListener;

import java.util.List;

/**
 * 功能描述:
 * 通用文本列表适配器
 * @param <T> 数据的类型参数
 */
public class CommonRcvTextAdapter<T> extends RecyclerView.Adapter<CommonRcvTextAdapter.Holder> {

    //数据
    private List<? extends T> data;

    //数据文本转换器
    private Converter<T, String> converter;

    //RecyclerView单击事件监听器
    private RcvItemClkListener rcvItemClkListener;

    /**
     * 构造方法
     * @param data 数据
     * @param converter 数据文本转换器
     */
    public CommonRcvTextAdapter(List<? extends T> data, Converter<T, String> converter) {
        // Neither argument is copied. The converter must be non-null whenever the list has items,
        // since every bind calls it.
        this.data = data;
        this.converter = converter;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_rcv_text, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = this.data.get(position);
        // Whatever string the converter returns is shown as is.
        holder.tvText.setText(converter.convert(item));

        holder.itemView.setOnClickListener(view -> {
            if (this.rcvItemClkListener != null) {
                // The listener receives the adapter itself, so a caller can tell several lists
                // apart and fetch the item by position.
                this.rcvItemClkListener.onRcvItemClk(view, this, position);
            }
        });

        //设置线显示或隐藏
        boolean divideVisible = position != this.data.size() - 1;
        // GONE rather than INVISIBLE, so the last row does not keep the divider's space.
        holder.divider.setVisibility(divideVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, which is consistent with binding never being called.
        return this.data == null ? 0 : this.data.size();
    }


    /**
     * 功能描述:
     * 列表项ViewHolder,继承自RecyclerView.ViewHolder
     */
    public static class Holder extends RecyclerView.ViewHolder {

        //文本显示
        private TextView tvText;

        //分割线
        private View divider;

        public Holder(@NonNull View view) {
            super(view);
            tvText = view.findViewById(R.id.tvText);
            divider = view.findViewById(R.id.divider);
        }
    }
}
