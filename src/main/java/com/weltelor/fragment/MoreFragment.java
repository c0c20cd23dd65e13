/*
 * Shows a screen of four image buttons, and tapping any of them only shows a short toast.
 * initViews inflates the layout and keeps the four images, initListener registers the fragment as
 * their click listener, processClick picks the image by id, and initData does nothing.
 */
package com.weltelor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltelor.fragment.base.BaseFragment;
import com.ralsania.yunjs.R;

public class MoreFragment extends BaseFragment {
    private ImageView img_irecommend,img_mycustomers,img_myteam,img_actrules;
    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "TradingCenterFragment"; // 请求标签，用于volley中取消相同标签请求
        View  view = inflater.inflate(R.layout.fragment_more, null);
        img_irecommend = (ImageView) view .findViewById(R.id.morefragment_irecommend_img);
        img_mycustomers = (ImageView) view .findViewById(R.id.morefragment_mycustomers_img);
        img_myteam = (ImageView) view .findViewById(R.id.morefragment_myteam_img);
        img_actrules = (ImageView) view .findViewById(R.id.morefragment_actrules_img);
        return view;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Needs initViews to have run first, since it uses the images found there.
        img_irecommend.setOnClickListener(this);
        img_mycustomers.setOnClickListener(this);
        img_myteam.setOnClickListener(this);
        img_actrules.setOnClickListener(this);
    }

    @Override
    public void processClick(View v) {
        // All four cases show the same message; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.morefragment_irecommend_img://我要推荐
                showToast("暂无法查看");
                break;
            case R.id.morefragment_mycustomers_img://我的客户
                showToast("暂无法查看");
                break;
            case R.id.morefragment_myteam_img://我的团队
                showToast("暂无法查看");
                break;
            case R.id.morefragment_actrules_img://粉丝活动规则
                showToast("暂无法查看");
                break;

        }
    }


}
