/*
 * Builds the profile page: a two-tab pager holding a complaint list and a satisfaction list, plus
 * an avatar and a login label that both open the login screen. initView creates the child
 * fragments and gives them, with the titles, to MineAdapter. It then binds the tabs and replaces
 * each tab's view with an icon-and-text view. initListener wires the click handlers. The token
 * saved in App decides whether the label reads as logged in; this is checked when the view is
 * built and again on each visible resume.
 */
package com.nordatec.zhxf.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coop.base.BaseFragment;
import com.nordatec.zhxf.App;
import com.nordatec.zhxf.R;
import com.nordatec.zhxf.activity.LoginActivity;
import com.nordatec.zhxf.adapter.MineAdapter;
import com.nordatec.zhxf.bean.ProgressQueryResponse;
import com.nordatec.zhxf.net.ApiService;
import com.nordatec.zhxf.net.ApiStore;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout mTabLayout;

    private ViewPager mViewPager;
    private FragmentPagerAdapter mFragmentPagerAdapter;

    /**
     * titles.length drives the custom-tab loop in initView, and pics is read at the same index, so
     * pics must be at least as long as titles.
     */
    private String[] titles = new String[]{"我的信访", "满意评价"};
    private int[] pics = {R.mipmap.ic_my_complain_selected, R.mipmap.ic_my_satisfaction_selected};
    private MineAdapter adapter;
    /**
     * Filled by initFragmentList before MineAdapter receives it in initView, so it is never empty
     * when the pager is set up.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyComplainFragment myComplainFragment;
    private ImageView ivAvatar;
    private TextView tvLoginRegister;

    @Override
    protected View initView() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
        mTabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.vp);
        // The list has to be populated here, before the adapter on the next line is constructed
        // with it.
        initFragmentList();
        adapter = new MineAdapter(getChildFragmentManager(), mActivity, fragmentList, titles);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // With only two pages, a limit of 1 keeps the neighbour of the current page alive, so both
        // tab fragments stay created while the user switches tabs.
        mViewPager.setOffscreenPageLimit(1);
        // Passing false for autoRefresh stops TabLayout from rebuilding its tabs when the
        // adapter's data changes; a rebuild would drop the custom views set just below.
        mTabLayout.setupWithViewPager(mViewPager,false);
        //自定义tab的View
        for (int i = 0; i < titles.length; i++) {
            // This relies on the adapter producing one page per title, because getTabAt returns
            // null for an index past the tab count; with two titles and two pages, tab 0 gets
            // makeTabView(0) and tab 1 gets makeTabView(1).
            mTabLayout.getTabAt(i).setCustomView(makeTabView(i));
        }
        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvLoginRegister = view.findViewById(R.id.tv_login_register);
        // A non-empty token switches the label to the logged-in text and makes the avatar
        // non-clickable; nothing here resets the label when the token is empty.
        if (!TextUtils.isEmpty(App.getToken())){
            tvLoginRegister.setText("已登录");
            ivAvatar.setClickable(false);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visibility hint skips the check while this fragment is not the page the user sees;
        // otherwise it repeats the initView test, so a token saved while another screen was in
        // front shows up on return.
        if (getUserVisibleHint()){
            if (!TextUtils.isEmpty(App.getToken())){
                tvLoginRegister.setText("已登录");
                ivAvatar.setClickable(false);
            }
        }
    }

    private void initFragmentList() {
        fragmentList.add(new MyComplainFragment());
        fragmentList.add(new SatisfactionCommentFragment());
    }

    /**
     * Inflates one tab item and fills it from titles[pos] and pics[pos], so pos must be a valid
     * index into both arrays.
     */
    private View makeTabView(int pos) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_layout, null);
        TextView textView = view.findViewById(R.id.textview);
        ImageView imageView = view.findViewById(R.id.imageview);
        textView.setText(titles[pos]);
        imageView.setImageResource(pics[pos]);
        return view;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // All three callbacks are empty, so selecting a tab does nothing beyond the page switch
        // that setupWithViewPager already performs.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ivAvatar.setOnClickListener(this);
        tvLoginRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The avatar and the login label share one case, and both open LoginActivity.
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_login_register:
                startActivity(new Intent(mActivity, LoginActivity.class));
                break;
        }
    }

    /**
     * Asks for progress records with iDisplayStart "1", iDisplayLength "50" and the saved token,
     * showing the loading dialog on subscribe.
     */
    private void progressQuery() {
        HashMap<String, String> params = new HashMap<>();
        params.put("iDisplayStart", "1");
        params.put("iDisplayLength", "50");
        params.put("token", App.getToken());
        ApiService service = ApiStore.createApi(ApiService.class);
        service.progressQuery(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProgressQueryResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showDialog();
                    }

                    @Override
                    public void onNext(ProgressQueryResponse progressQueryResponse) {
                        if (progressQueryResponse == null || progressQueryResponse.getCode() != 0) {
                            return;
                        }
                        ProgressQueryResponse.DataBean data = progressQueryResponse.getData();
                        if (data == null || data.getAaData() == null) {
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is hidden in both onError and onComplete, so it closes
                        // whichever way the stream ends.
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }




}
