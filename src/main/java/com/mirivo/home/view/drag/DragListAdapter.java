/*
 * Shows a caller-owned list of call-order members as text rows numbered from 1, each with a name
 * and a phone number. DragListView calls move while a row is dragged. Because move edits the same
 * list the caller passed in, getArrayTitles hands back the reordered data.
 */
package com.mirivo.home.view.drag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirivo.home.vo.RsCallOrder;

import java.util.List;

/**
 * The members of a unit in call order, one row each. Dragging reorders the given list itself.
 */
public class DragListAdapter extends BaseAdapter {
    private final Context context;
    private final List<RsCallOrder.CallOrder> list;

    public DragListAdapter(Context context, List<RsCallOrder.CallOrder> list) {
        this.context = context;
        // Kept by reference, so moves made here change the caller's list as well.
        this.list = list;
    }

    /**
     * @return the members in their current (dragged) order
     */
    public List<RsCallOrder.CallOrder> getArrayTitles() {
        return list;
    }

    /**
     * Moves the row at from to to, shifting the rows between.
     */
    void move(int from, int to) {
        // Removing first shifts later rows down, and inserting at to then puts the row there. For
        // example, A,B,C,D with move(0,2) becomes B,C,A,D.
        list.add(to, list.remove(from));
        // Redraws the rows, and their numbers are renumbered because each number comes from the
        // row's position.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change as rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are expected to be TextViews created in the branch below.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            float dp = context.getResources().getDisplayMetrics().density;
            tv = new TextView(context);
            tv.setTextSize(15);
            tv.setTextColor(0xFF333333);
            tv.setMinHeight((int) (52 * dp));
            tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
            tv.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        }
        RsCallOrder.CallOrder item = list.get(position);
        // Uses REALNAME when it is non-empty, otherwise USERNAME, which may itself be null.
        String name = TextUtils.isEmpty(item.getREALNAME()) ? item.getUSERNAME() : item.getREALNAME();
        // Nulls print as empty strings. For example, row 0 with name X and no mobile shows "1. X
        // ".
        tv.setText(String.format("%d. %s  %s", position + 1, name == null ? "" : name,
                item.getMOBILE() == null ? "" : item.getMOBILE()));
        return tv;
    }
}
