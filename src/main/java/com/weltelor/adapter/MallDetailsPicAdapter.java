/*
 * List adapter for product detail images in which each item is a file id. The id is turned into a
 * download URL on the HttpUrls test base and loaded into the row's ImageView by Universal Image
 * Loader. Loading uses stub, empty and failure placeholders, memory and disk caching, and a 300 ms
 * fade-in.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weltelor.utils.HttpUrls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralsania.yunjs.R;

import java.util.List;

/**
 * 商品详情图片列表适配器，传入的是图片Id
 */
public class MallDetailsPicAdapter extends BaseAdapter {

	private List<String> mDatas;
	private LayoutInflater mInflater;
	private Context context;
	private ImageLoader imageLoader;//图片加载
	private DisplayImageOptions options;

	public MallDetailsPicAdapter(Context context, List<String> mDatas) {
		this.mDatas = mDatas;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// init acts on the shared ImageLoader singleton, so this adapter and the carousel adapter
		// configure the same loader.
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
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lvmalldetailspiclist, null);
		}
		// The view is looked up on every call because no holder is kept.
		ImageView img = (ImageView) convertView.findViewById(R.id.item_malldetailspiclist_img);
		// e.g. fileId "42" gives the base URL +
		// "scoremall/front/tgoodsfile/getGoodsFileById.html?fileId=42"; the id is appended without
		// URL encoding.
		String imgUri = HttpUrls.getTestUrl(context) + "scoremall/front/tgoodsfile/getGoodsFileById.html?fileId=" + mDatas.get(position);
		imageLoader.displayImage(imgUri, img, options);
		return convertView;
	}
}
