/*
 * Shows the door-opening history in a RecyclerView, with one row per OpenDoor record: a snapshot
 * image, the user, the time, the community and a label for the opening method. QNCloudUrl.img
 * turns the stored image key into a URL. That URL is used both for the thumbnail Glide loads and
 * for the full-screen preview opened when the thumbnail is tapped.
 */
package com.mirivo.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirivo.home.R;
import com.mirivo.home.activity.ImagePreviewActivity;
import com.mirivo.home.util.glide.QNCloudUrl;
import com.mirivo.home.vo.RsOpenDoor;

import java.util.ArrayList;
import java.util.List;

public class OpenRecordAdapter extends RecyclerView.Adapter<OpenRecordAdapter.Holder> {
    /**
     * Held by reference; null counts as no rows.
     */
    private List<RsOpenDoor.OpenDoor> data;

    public OpenRecordAdapter(List<RsOpenDoor.OpenDoor> data) {
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View inflate = inflater.inflate(R.layout.item_open_record, parent, false);

        return new OpenRecordAdapter.Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        RsOpenDoor.OpenDoor openRecord = data.get(position);

        Context context = holder.itemView.getContext();
        // Glide shows the no-picture icon while loading and on failure. Without an image key the
        // icon is set directly, so a recycled row does not keep the previous record's picture.
        if (!TextUtils.isEmpty(openRecord.IMAGE)) {
            Glide.with(context).load(QNCloudUrl.img(openRecord.IMAGE)).placeholder(R.mipmap.ic_no_pic).error(R.mipmap.ic_no_pic).into(holder.ivIcon);
        } else {
            holder.ivIcon.setImageResource(R.mipmap.ic_no_pic);
        }

        holder.tvUser.setText(openRecord.USERNAME);
        // CREDATE is shown as delivered; no date formatting happens here.
        holder.tvTime.setText(openRecord.CREDATE);
        holder.tvCommunity.setText(openRecord.COMMUNITYNAME);

        // Maps the one-letter method code to a label: phone, doorbell, visitor password, shared
        // password, card swipe or face recognition. Any code not listed shows the "other" label.
        switch (openRecord.TYPE) {
            case "A": // 手机
                holder.tvType.setText("手机开门");
                break;
            case "H": // 门铃
                holder.tvType.setText("门铃开门");
                break;
            case "M":
                holder.tvType.setText("访客密码");
                break;
            case "N":
                holder.tvType.setText("通用密码");
                break;
            case "S":
                holder.tvType.setText("刷卡开门");
                break;
            case "F":
                holder.tvType.setText("人脸识别");
                break;
            default:
                holder.tvType.setText("其他");
                break;
        }


        // IMAGE is checked again when the thumbnail is tapped. If it is set, ImagePreviewActivity
        // opens with a one-element URL list under the "list" extra; otherwise the tap does
        // nothing.
        holder.ivIcon.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(openRecord.IMAGE)) {
                ArrayList<String> list = new ArrayList<>();
                list.add(QNCloudUrl.img(openRecord.IMAGE));
                context.startActivity(new Intent(context, ImagePreviewActivity.class).putExtra("list", list));
            }
        });

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {


        private TextView tvUser;
        private TextView tvCommunity;
        private TextView tvType;
        private TextView tvTime;
        private ImageView ivIcon;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvUser = itemView.findViewById(R.id.tvUser);
            tvCommunity = itemView.findViewById(R.id.tvCommunity);
            tvType = itemView.findViewById(R.id.tvType);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivIcon = itemView.findViewById(R.id.ivIcon);
        }
    }

}
