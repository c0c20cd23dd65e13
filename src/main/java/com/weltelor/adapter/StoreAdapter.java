/*
 * Feeds a home-screen list with store rows showing a shop name, phone, QQ number and a logo loaded
 * over the network. The constructor keeps the caller's list, initialises the shared ImageLoader
 * with defaults and builds the image options. addAll and setDatas change that same list, and
 * getView binds it by position, reusing rows through a ViewHolder kept in the view tag.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelor.entity.bean.StoreEntity;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralsania.yunjs.R;

import java.util.List;

public class StoreAdapter extends BaseAdapter {
	/**
	 * This is the caller's list itself, so both mutators change what the caller holds.
	 */
	private List<StoreEntity> mDatas;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context ;

	public StoreAdapter(Context context, List<StoreEntity> data) {
		this.mDatas = data;
		this.context = context ;
		this.mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Sets up the process-wide loader before getView ever requests a logo.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showStubImage(R.drawable.img_nopicture)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.img_nopicture)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.img_download_fail_n)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory()
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(20))
				// 淡入
				.displayer(new FadeInBitmapDisplayer(300))
				.build();// 创建配置过得DisplayImageOption对象
	}

	/**
	 * 添加数据
	 */
	public void addAll(List<StoreEntity> datas) {
		// Callers must call notifyDataSetChanged afterwards for the added stores to show.
		this.mDatas.addAll(datas);
	}

	public void setDatas(List<StoreEntity> datas) {
		this.mDatas.clear();
		this.mDatas.addAll(datas);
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
		// Positions double as ids, so they change when the list contents change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows inflate the layout and cache their child views; recycled rows take the cached
		// holder from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_storelist_home,
					null);
			holder = new ViewHolder();

			holder.img_logo = (ImageView) convertView
					.findViewById(R.id.item_storelist_logo_img);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.item_storelist_phone_tv);
			holder.tv_qq = (TextView) convertView
					.findViewById(R.id.item_storelist_qq_tv);
			holder.tv_shopname = (TextView) convertView
					.findViewById(R.id.item_storelist_shopname_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StoreEntity entity = mDatas.get(position);

		// The labels are prefixed in code; a null phone or QQ value would appear as the text
		// "null" through string concatenation.
		holder.tv_phone.setText("电话："+ entity.getPhone());
		holder.tv_qq.setText("qq:"+ entity.getQq());
		holder.tv_shopname.setText(entity.getShopName());

		// 显示店铺图标
		if (SomeUtils.judgeStringNotEmpty(entity.getShop_logo())) {
			// The logo is fetched from the same goods-file endpoint as goods pictures, using the
			// logo value as fileId.
			String imgurl = HttpUrls.getTestUrl(context)
					+ "scoremall/front/tgoodsfile/getGoodsFileById.html?fileId=" + entity.getShop_logo();
			imageLoader.displayImage(imgurl, holder.img_logo, options);
		} else {
			// An empty logo id sets the placeholder directly, replacing any logo left in a reused
			// row.
			holder.img_logo.setImageResource(R.drawable.img_nopicture);
		}

		return convertView;
	}

	private final class ViewHolder {
		ImageView img_logo;
		TextView tv_shopname;
		TextView tv_phone;
		TextView tv_qq;

	}

}
