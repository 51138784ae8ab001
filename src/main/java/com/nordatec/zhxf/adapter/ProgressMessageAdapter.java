/*
 * Fills a ListView with progress-feedback messages. getView inflates or reuses a row, takes the
 * bean at that position and, by its messageStatus, shows either a titled icon header or the plain
 * message text, with the time set on every row. updateData swaps the contents of the list shared
 * with the caller and asks the view to redraw.
 */
package com.nordatec.zhxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordatec.zhxf.R;
import com.nordatec.zhxf.bean.ProgressMessageResponse;

import java.util.List;

public class ProgressMessageAdapter extends BaseAdapter {

    private Context context;
    List<ProgressMessageResponse.DataBean.FeedbackProgressMessageListBean> data;

    public ProgressMessageAdapter(Context context, List<ProgressMessageResponse.DataBean.FeedbackProgressMessageListBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Empties and refills the list given to the constructor rather than replacing it, so the
     * caller's list changes too. That list must not be null here, even though getCount tolerates
     * null. Passing the adapter's own list leaves it empty, because clear runs before addAll.
     */
    public void updateData(List<ProgressMessageResponse.DataBean.FeedbackProgressMessageListBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgressViewHolder viewHolder;
        // A null convertView means no recycled row is available: inflate one and keep its holder
        // in the tag, so later reuses skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_progress_message, null);
            viewHolder = new ProgressViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProgressViewHolder) convertView.getTag();
        }
        ProgressMessageResponse.DataBean.FeedbackProgressMessageListBean bean = data.get(position);
        int status = bean.getMessageStatus();
        // Status 0 shows the title and icon and hides the message text; any other value, e.g. 1 or
        // -1, does the opposite. Both branches set all three views because a recycled row keeps
        // the visibility of the last item it showed.
        if (status == 0) {
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
            viewHolder.ivMessage.setVisibility(View.VISIBLE);
            viewHolder.tvMessage.setVisibility(View.GONE);
        } else {
            viewHolder.tvTitle.setVisibility(View.GONE);
            viewHolder.ivMessage.setVisibility(View.GONE);
            viewHolder.tvMessage.setVisibility(View.VISIBLE);
        }
        // Text is set on every bind whatever the status, so a view hidden by the branch above
        // still receives its text.
        viewHolder.tvTitle.setText("进度反馈");
        viewHolder.tvMessage.setText(bean.getContent());
        viewHolder.tvTime.setText(bean.getCreateTime());
        return convertView;
    }

    static class ProgressViewHolder {
        TextView tvTitle;
        TextView tvMessage;
        TextView tvTime;
        ImageView ivMessage;

        public ProgressViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tv_title);
            tvMessage = view.findViewById(R.id.tv_message);
            tvTime = view.findViewById(R.id.tv_time);
            ivMessage = view.findViewById(R.id.iv_message);

        }
    }
}
