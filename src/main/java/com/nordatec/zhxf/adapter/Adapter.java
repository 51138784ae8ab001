/*
 * Extends BaseQuickAdapter with raw types and passes the layout id and list straight to it. Both
 * convert and onBindViewHolder have empty bodies, so the base class's own binding step does not
 * run and no item data is written into any row.
 */
package com.nordatec.zhxf.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class Adapter extends BaseQuickAdapter {

    public Adapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

}
