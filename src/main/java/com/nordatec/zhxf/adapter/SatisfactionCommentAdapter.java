/*
 * Binds petition records into BaseQuickAdapter rows, showing time, title and content plus two
 * badges. The status badge reads done for status 100 or 108 and processing otherwise, each with
 * its own text color. The comment badge shows already rated or a rating prompt, depending on
 * isComment, with a matching background.
 */
package com.nordatec.zhxf.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordatec.zhxf.R;
import com.nordatec.zhxf.bean.ProgressQueryResponse;

import java.util.List;

public class SatisfactionCommentAdapter extends BaseQuickAdapter<ProgressQueryResponse.DataBean.AaDataBean, BaseViewHolder> {


    public SatisfactionCommentAdapter(int layoutResId, @Nullable List<ProgressQueryResponse.DataBean.AaDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProgressQueryResponse.DataBean.AaDataBean data) {
        helper.setText(R.id.tv_time, data.getCreateTime());
        int status = data.getStatus();
        // Only 100 and 108 count as done here; statuses such as 8 or 208, which
        // ProgressQueryAdapter shows as finished, show as processing in this list.
        if (100 == status) {
            helper.setText(R.id.tv_status, "已办结");
            // mContext is the context held by the base adapter and is used to resolve the color
            // resource.
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.P999999));
        } else if (108 == status) {
            helper.setText(R.id.tv_status, "已办结");
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.P999999));
        } else {
            helper.setText(R.id.tv_status, "处理中");
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.P0DD7C6));
        }
        helper.setText(R.id.tv_title, data.getTitle());
        helper.setText(R.id.tv_abstract, data.getContent());
        // isComment 1 gives the gray background and already-rated text; any other value, e.g. 0 or
        // 2, gives orange and the rating prompt. Background and text are both set on every bind,
        // so a recycled row never keeps the previous item's badge.
        if (1 == data.getIsComment()) {
            helper.setBackgroundRes(R.id.tv_status_comment, R.drawable.shape_bg_comment_gray);
        } else {
            helper.setBackgroundRes(R.id.tv_status_comment, R.drawable.shape_bg_comment_orange);
        }
        helper.setText(R.id.tv_status_comment, data.getIsComment() == 1 ? "已评价" : "满意度评价");
    }
}
