/*
 * Lists video complaint records from GetDataResponse in a RecyclerView, reusing the progress-query
 * row layout. Binding fills the time and title from the bean at each position, wires the detail
 * view to a listener callback and turns status into an action label that may withdraw or resubmit.
 * The list passed in is shared and refilled in place by updateData. Clicks reach the caller only
 * through the OnChildItemClick set with setOnChildItemClickListener.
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
import com.nordatec.zhxf.bean.GetDataResponse;

import java.util.List;

public class VideoComplainRecordAdapter extends RecyclerView.Adapter<VideoComplainRecordAdapter.MyViewHolder> {

    /**
     * May stay null; each click handler checks it first, so unhandled clicks do nothing.
     */
    private OnChildItemClick listener;

    /**
     * Holds the four row views found once at creation, so binds reuse them without further
     * lookups.
     */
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
    private List<GetDataResponse.DataBean.AaDataBean> data;

    public VideoComplainRecordAdapter(Context context, List<GetDataResponse.DataBean.AaDataBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Refills the constructor's list in place, so it must be non-null, and the caller's copy
     * changes with it. Passing that same list empties it, since clear runs first.
     */
    public void updateData(List<GetDataResponse.DataBean.AaDataBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent and false give the row RecyclerView layout params without attaching it, which
        // the RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_progress_query, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Rebound each time, reporting the position this bind received; moves that are not
        // followed by a rebind are not reflected.
        holder.tvXinFangDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(position);
                }
            }
        });
        GetDataResponse.DataBean.AaDataBean bean = data.get(position);
        holder.tvCreateTime.setText("信访时间：" + bean.getCreateTime());
        holder.tvTitle.setText(bean.getTitle());
        int status = bean.getStatus();
        // recycled holders may still carry the listener of an earlier item
        holder.tvXinFangWithdraw.setOnClickListener(null);
        // Order matters: status 0 gives withdraw with a click; any value whose decimal text ends
        // in 8, such as 18 or 108, gives finished; 9 gives resubmit with a click; others, e.g. 2,
        // give processing. Only the withdraw and resubmit branches set a listener after the reset
        // above.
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
        // Throws on a null list rather than counting it as empty.
        return data.size();
    }

    public void setOnChildItemClickListener(OnChildItemClick listener) {
        this.listener = listener;
    }

    /**
     * Callbacks carry the bound position, which the caller maps back into its own list.
     */
    public interface OnChildItemClick {
        void onWithDrawClick(int position);

        void onDetailClick(int position);

        void onCommitAgain(int position);
    }
}
