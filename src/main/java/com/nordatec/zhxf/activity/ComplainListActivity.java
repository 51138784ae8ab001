/*
 * Shows the complaint-list layout, and its click handler opens MainActivity whichever view was
 * clicked, without passing any extras.
 */
package com.nordatec.zhxf.activity;

import android.content.Intent;
import android.view.View;

import com.coop.base.BaseActivity;
import com.nordatec.zhxf.R;

/**
 * 我的申请列表
 */
public class ComplainListActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void initView() {
        setContentView(R.layout.activity_complain_list);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, MainActivity.class));
    }
}
