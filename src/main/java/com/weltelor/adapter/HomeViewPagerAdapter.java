/*
 * Endless image carousel in which the pager sees Integer.MAX_VALUE pages and each page shows the
 * url at position % size, loaded by Universal Image Loader with placeholder and failure images.
 * Each created page is registered with the JazzyViewPager under its position and unregistered when
 * it is destroyed.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltelor.ui.JazzyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralsania.yunjs.R;

import java.util.List;

/**
 * 轮播图适配器，页数不限，第position页显示第position%size张图
 */
public class HomeViewPagerAdapter extends PagerAdapter {

	private Context context;
	private JazzyViewPager jvp;
	private List<String> urls;
	private ImageLoader imageLoader;//图片加载
	private DisplayImageOptions options;

	public HomeViewPagerAdapter(Context context, JazzyViewPager jvp, List<String> urls) {
		this.context = context;
		this.jvp = jvp;
		this.urls = urls;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.img_nopicture) //在图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.img_nopicture)//图片为空时显示的图片
		.showImageOnFail(R.drawable.img_download_fail_n)//图片加载失败显示的图片
		.cacheInMemory() //是否缓存内存中
		.cacheOnDisc()//是否缓存到SD卡上
		.displayer(new FadeInBitmapDisplayer(300)) //是否图片加载好后渐入的动画时间
		.build();
	}

	@Override
	public int getCount() {
		// Pages are effectively unlimited so swiping can keep going forward; with 3 urls, for
		// example, page 7 shows urls.get(1).
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// urls must be non-empty, because position % 0 throws ArithmeticException.
		imageLoader.displayImage(urls.get(position % urls.size()), iv, options);
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		jvp.setObjectForPosition(iv, position);
		// The returned page key is the view itself, which isViewFromObject compares by identity.
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		container.removeView((View) obj);
		jvp.setObjectForPosition(null, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
