/*
 * Lists the user's door keys in a RecyclerView, with one row per UsersKeys entry showing its lock
 * name and an icon chosen from its block id. The list is held by reference, so the caller changes
 * it and then notifies the adapter. A tap on a row goes to the listener set through setListener,
 * along with this adapter and the row position.
 */
package com.mirivo.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.home.R;
import com.mirivo.home.myInterface.RcvItemClkListener;
import com.mirivo.home.vo.RsUsersKeysListResultVO;

import java.util.List;

public class OpenDoorAdapter extends RecyclerView.Adapter<OpenDoorAdapter.Holder> {
    /**
     * Held by reference; a null list gives zero rows in getItemCount.
     */
    private List<RsUsersKeysListResultVO.UsersKeys> data;

    /**
     * Optional; row taps are dropped while it is null.
     */
    private RcvItemClkListener listener;

    public OpenDoorAdapter(List<RsUsersKeysListResultVO.UsersKeys> data) {
        this.data = data;
    }

    public void setListener(RcvItemClkListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View inflate = inflater.inflate(R.layout.item_open_door, parent, false);
        return new OpenDoorAdapter.Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        RsUsersKeysListResultVO.UsersKeys usersKeys = data.get(position);
        holder.tvLockName.setText(usersKeys.getLOCKNAME());

        // The null check runs at tap time, so a listener set after binding still receives taps;
        // the position passed is the one this row was bound at.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRcvItemClk(v, OpenDoorAdapter.this, position);
            }
        });

        // A non-empty id other than "-1" shows the unit lock icon, e.g. "12"; null, "" and "-1"
        // all fall through to the gate icon, since TextUtils.isEmpty also covers null.
        String blockId = usersKeys.getBLOCKID();
        if (!TextUtils.isEmpty(blockId) && !"-1".equals(blockId)) {
            holder.ivLock.setImageResource(R.mipmap.ic_lock_unit);
        } else {
            holder.ivLock.setImageResource(R.mipmap.ic_lock_gate);

        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        private TextView tvLockName;
        private ImageView ivLock;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvLockName = itemView.findViewById(R.id.tvLockName);
            ivLock = itemView.findViewById(R.id.ivLock);
        }
    }

}
