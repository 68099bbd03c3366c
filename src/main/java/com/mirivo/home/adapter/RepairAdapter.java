/*
 * Lists repair requests in a RecyclerView. Each row shows the trouble title, the remark, and a
 * state badge whose text, background and colour come from the request's one-letter state. The date
 * column depends on the same state, so each row shows the timestamp of the latest stage reached.
 * Row taps go to the listener set through setListener, together with this adapter and the
 * position.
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
import com.mirivo.home.vo.MaintainListment;

import java.util.List;

public class RepairAdapter extends RecyclerView.Adapter<RepairAdapter.Holder> {

    /**
     * Held by reference and read directly by getItemCount, so it must be non-null before the
     * adapter is attached.
     */
    private List<MaintainListment> data;
    /**
     * Optional; row taps are ignored while it is null.
     */
    private RcvItemClkListener listener;

    public RepairAdapter(List<MaintainListment> data) {
        this.data = data;
    }

    public void setListener(RcvItemClkListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View inflate = inflater.inflate(R.layout.item_repair_list, parent, false);

        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        MaintainListment maintainListment = data.get(position);
        holder.tvType.setText(maintainListment.getTROUBLETITLE());
        holder.tvContent.setText(maintainListment.getREMARK());

        // Resources is fetched once per bind for the colour lookups in the switch.
        Resources res = holder.itemView.getResources();
        // N (not accepted) and P (reported again) use grey with the creation date. S (accepted)
        // and W (arrived) use blue with the dispatch or arrival time. D (completed) and O
        // (confirmed) use green with the completion date. For example, a request in state W shows
        // "已到场" in blue beside its ARRIVALTIME.
        switch (maintainListment.getSTATE()) {
            case "N":
                holder.tvState.setText("未受理");
                holder.tvState.setBackgroundResource(R.drawable.shape_bg_gray_with_frame);
                holder.tvState.setTextColor(res.getColor(R.color.color_7d7e80));
                holder.tvDate.setText(maintainListment.getCREDATE());
                break;
            case "S":
                holder.tvState.setText("已受理");
                holder.tvState.setBackgroundResource(R.drawable.shape_bg_blue_with_frame);
                holder.tvState.setTextColor(res.getColor(R.color.color_0f87ff));
                holder.tvDate.setText(maintainListment.getDISPATCHTIME());
                break;
            case "W":
                holder.tvState.setText("已到场");
                holder.tvState.setBackgroundResource(R.drawable.shape_bg_blue_with_frame);
                holder.tvState.setTextColor(res.getColor(R.color.color_0f87ff));
                holder.tvDate.setText(maintainListment.getARRIVALTIME());
                break;
            case "D":
                holder.tvState.setText("已完工");
                holder.tvState.setBackgroundResource(R.drawable.shape_bg_green_with_frame);
                holder.tvState.setTextColor(res.getColor(R.color.color_1ec9a7));
                holder.tvDate.setText(maintainListment.getCOMPLETEDATE());
                break;
            case "O":
                holder.tvState.setText("已确认");
                holder.tvState.setBackgroundResource(R.drawable.shape_bg_green_with_frame);
                holder.tvState.setTextColor(res.getColor(R.color.color_1ec9a7));
                holder.tvDate.setText(maintainListment.getCOMPLETEDATE());
                break;
            case "P":
                holder.tvState.setText("重新报修");
                holder.tvState.setBackgroundResource(R.drawable.shape_bg_gray_with_frame);
                holder.tvState.setTextColor(res.getColor(R.color.color_7d7e80));
                holder.tvDate.setText(maintainListment.getCREDATE());
                break;

        }

        // The listener is read at tap time, so it may be set after binding; the position passed is
        // the one this row was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRcvItemClk(v, RepairAdapter.this, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private TextView tvState;
        private TextView tvType;
        private TextView tvContent;

        private View itemView;

        /**
         * Looks up the four text views once, so onBindViewHolder only sets values on them.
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
