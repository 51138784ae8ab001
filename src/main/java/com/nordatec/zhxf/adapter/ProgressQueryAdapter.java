/*
 * Shows petition-progress records in a RecyclerView, each row with a detail action and one
 * status-dependent action label. onBindViewHolder fills a row from the bean at its position and,
 * by status, either wires that label to withdraw or resubmit through the OnChildItemClick listener
 * or shows it as plain text. updateData replaces the contents of the shared list and redraws every
 * row. Callers react to clicks by position through the listener given to
 * setOnChildItemClickListener.
 */
package com.nordatec.zhxf.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordatec.zhxf.R;
import com.nordatec.zhxf.bean.ProgressQueryResponse;

import java.util.List;

public class ProgressQueryAdapter extends RecyclerView.Adapter<ProgressQueryAdapter.MyViewHolder> {

    /**
     * Optional: every click handler checks it for null, so rows still bind without one and clicks
     * are then ignored.
     */
    private OnChildItemClick listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvXinFangWithdraw;
        TextView tvXinFangDetail;
        TextView tvCreateTime;
        TextView tvTitle;

        public MyViewHolder(View view) {
            super(view);
            tvXinFangWithdraw = view.findViewById(R.id.tv_xin_fang_withdraw);
            tvXinFangDetail = view.findViewById(R.id.tv_xin_fang_detail);
            tvCreateTime = view.findViewById(R.id.tv_xin_fang_time);
            tvTitle = view.findViewById(R.id.tv_xin_fang_title);
        }
    }

    private Context context;
    private List<ProgressQueryResponse.DataBean.AaDataBean> data;

    public ProgressQueryAdapter(Context context, List<ProgressQueryResponse.DataBean.AaDataBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Clears and refills the constructor's list in place, so the caller's list object sees the
     * change. That list must not be null, and passing the adapter's own list leaves it empty
     * because clear runs before addAll.
     */
    public void updateData(List<ProgressQueryResponse.DataBean.AaDataBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false takes layout params from the RecyclerView while
        // leaving attachment to it.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_progress_query, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // A new listener is attached on each bind and reports the position captured at bind time,
        // not the holder's current adapter position.
        holder.tvXinFangDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(position);
                }
            }
        });
        ProgressQueryResponse.DataBean.AaDataBean bean = data.get(position);
        holder.tvCreateTime.setText("信访时间：" + bean.getCreateTime());
        holder.tvTitle.setText(bean.getTitle());
        int status = bean.getStatus();
        // recycled holders may still carry the listener of an earlier item
        holder.tvXinFangWithdraw.setOnClickListener(null);
        // Checks run in order: 0 offers withdraw; any status whose decimal text ends in 8, e.g. 8,
        // 108 or -18, is finished with no click; 9 offers resubmit; anything else, e.g. 1 or 100,
        // reads as processing. Only the withdraw and resubmit cases attach a listener, and the
        // others keep the null set just above.
        if (status == 0) {
            holder.tvXinFangWithdraw.setText("撤回");
            holder.tvXinFangWithdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWithDrawClick(position);
                    }
                }
            });
        } else if (String.valueOf(status).endsWith("8")) {
            holder.tvXinFangWithdraw.setText("已完结");
        } else if (status == 9) {
            holder.tvXinFangWithdraw.setText("重新提交");
            holder.tvXinFangWithdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommitAgain(position);
                    }
                }
            });
        } else {
            holder.tvXinFangWithdraw.setText("处理中");
        }

    }

    @Override
    public int getItemCount() {
        // Expects a non-null list; a null one throws here.
        return data.size();
    }

    public void setOnChildItemClickListener(OnChildItemClick listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the position captured when the row was bound.
     */
    public interface OnChildItemClick {
        void onWithDrawClick(int position);

        void onDetailClick(int position);

        void onCommitAgain(int position);
    }
}
