/*
 * Shows the home screen's four image buttons. One opens the video screen directly, and the other
 * three pass their clicks to the host activity through OnEventItemClickListener, which onAttach
 * requires the activity to implement.
 */
package com.nordatec.zhxf.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.coop.base.BaseFragment;
import com.nordatec.zhxf.R;
import com.nordatec.zhxf.activity.VideoActivity;

public class HomeFragment extends BaseFragment implements View.OnClickListener{

    private ImageView iv_shipin;
    private ImageView ivXinFang;
    private ImageView ivJinDu;
    private ImageView ivManYiDu;
    private OnEventItemClickListener listener;

    /**
     * Callbacks the host activity must provide. Each one matches one of the image buttons handled
     * in onClick.
     */
    public interface OnEventItemClickListener {
        void onXinFangClick();
        void onJinDuClick();
        void onManYiDuClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here at attach time with a clear
            // message, so onClick can use listener without checking it.
            listener = (OnEventItemClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnEventItemClickListener");
        }
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_home, null);
        iv_shipin = (ImageView) view.findViewById(R.id.iv_shipin);
        ivXinFang = (ImageView) view.findViewById(R.id.iv_xinfang);
        ivJinDu = (ImageView) view.findViewById(R.id.iv_jindu);
        ivManYiDu = (ImageView) view.findViewById(R.id.iv_manyidu);
        return view;
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_shipin.setOnClickListener(this);
        ivXinFang.setOnClickListener(this);
        ivJinDu.setOnClickListener(this);
        ivManYiDu.setOnClickListener(this);
    }

    /**
     * Left empty because this screen loads no data.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_shipin:
                // The video screen is started by the fragment itself and does not go through the
                // listener.
                startActivity(new Intent(getContext(),VideoActivity.class));
                break;
            case R.id.iv_xinfang:
                listener.onXinFangClick();
                break;
            case R.id.iv_jindu:
                listener.onJinDuClick();
                break;
            case R.id.iv_manyidu:
                listener.onManYiDuClick();
                break;
        }
    }
}
