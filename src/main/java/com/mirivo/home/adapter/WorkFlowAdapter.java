/*
 * Draws a vertical timeline of generic items in a RecyclerView, using the supplied Converter to
 * turn each item into its text. The first row gets the new-step marker and every later row the old
 * one. The connecting line is hidden only on the final row.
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

import java.util.List;

public class WorkFlowAdapter<T> extends RecyclerView.Adapter<WorkFlowAdapter.Holder> {
    private List<T> data;
    /**
     * Called once per bind; its result is the whole text of the row.
     */
    private Converter<T, String> converter;

    public WorkFlowAdapter(List<T> data, Converter<T, String> converter) {
        this.data = data;
        this.converter = converter;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View inflate = inflater.inflate(R.layout.item_work_flow, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T t = data.get(position);
        holder.tvContent.setText(converter.convert(t));
        // Only position 0 gets shape_flow_new; every other row gets shape_flow_old.
        holder.vFlowFlag.setBackgroundResource(position == 0 ? R.drawable.shape_flow_new : R.drawable.shape_flow_old);

        // With 3 items the line shows at positions 0 and 1 and is hidden at 2; a single item shows
        // no line at all.
        holder.vFlowLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Read without a null check, so data must be non-null.
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private View vFlowFlag;
        private View vFlowLine;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvContent);
            vFlowFlag = itemView.findViewById(R.id.vFlowFlag);
            vFlowLine = itemView.findViewById(R.id.vFlowLine);

        }
    }

}
