/*
 * Lists visitor passes in a RecyclerView, with each row showing the visitor's phone, the pass
 * password, the expiry and the creation date. The delete icon reports to the listener's
 * child-click callback so the owner can act on that pass. The share icon builds a plain-text
 * message from the same fields and offers it through the system chooser.
 */
package com.mirivo.home.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.R;
import com.mirivo.home.myInterface.RcvItemClkListener;
import com.mirivo.home.vo.RsGuestPass;

import java.util.List;

public class VisitorAuthListAdapter extends RecyclerView.Adapter<VisitorAuthListAdapter.Holder> {

    private List<RsGuestPass.GuestPass> data;
    /**
     * Optional; delete taps are ignored while it is null.
     */
    private RcvItemClkListener listener;

    public VisitorAuthListAdapter(List<RsGuestPass.GuestPass> data) {
        this.data = data;
    }

    public void setListener(RcvItemClkListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View inflate = inflater.inflate(R.layout.item_visitor_auth_list, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        RsGuestPass.GuestPass guestPass = data.get(position);
        holder.tvVisitorPhone.setText(guestPass.getPHONE());
        // Password and expiry get fixed prefixes ("访客密码: ", "有效时间: "), while phone and creation
        // date are shown without a label.
        holder.tvVisitorPwd.setText("访客密码: " + guestPass.getPASSWORD());
        holder.tvValidDate.setText("有效时间: " + guestPass.getENDDATE());
        holder.tvCreateDate.setText(guestPass.getCREDATE());

        // Uses onRcvItemChildClk rather than the row-click callback, so the listener can tell this
        // icon tap apart from a row tap.
        holder.ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRcvItemChildClk(v, VisitorAuthListAdapter.this, position);
            }
        });

        holder.ivShare.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "访客授权");
            // The message has three lines: visitor phone, access password, and the end date in
            // parentheses marked as the time before which it is valid. For example, an end date of
            // 18:00 reads as "(18:00前有效)".
            intent.putExtra(Intent.EXTRA_TEXT, String.format("访客：%s\n通行密码：%s\n(%s前有效)", guestPass.getPHONE(), guestPass.getPASSWORD(), guestPass.getENDDATE()

            ));
            // NEW_TASK is set on the inner send intent, and the chooser is started from the row
            // view's context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            holder.itemView.getContext().startActivity(Intent.createChooser(intent, "分享"));
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        private ImageView ivHead;
        private View ivShare;
        private View ivDelete;
        private TextView tvVisitorPhone;
        private TextView tvVisitorPwd;
        private TextView tvValidDate;
        private TextView tvCreateDate;

        public Holder(@NonNull View itemView) {
            super(itemView);

            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivShare = itemView.findViewById(R.id.ivShare);
            ivHead = itemView.findViewById(R.id.ivHead);
            tvVisitorPhone = itemView.findViewById(R.id.tvVisitorPhone);
            tvVisitorPwd = itemView.findViewById(R.id.tvVisitorPwd);
            tvValidDate = itemView.findViewById(R.id.tvValidDate);
            tvCreateDate = itemView.findViewById(R.id.tvCreateDate);

        }
    }
}
