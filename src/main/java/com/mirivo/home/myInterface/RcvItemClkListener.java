/*
 * Two RecyclerView click callbacks, one for an item and one for a child view, each given the view,
 * adapter and position.
 */
package com.mirivo.home.myInterface;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface RcvItemClkListener {
    void onRcvItemClk(View view, RecyclerView.Adapter<?> adapter,int position);
    void onRcvItemChildClk(View view,RecyclerView.Adapter<?> adapter,int position);
}
