/*
 * Feeds a home-screen list with goods rows showing a name, a price, a sell count and a picture
 * loaded over the network. The constructor keeps the caller's list, initialises the shared
 * ImageLoader with defaults and builds the image options. addAll and setDatas change that same
 * list, and getView binds it by position, reusing rows through a ViewHolder kept in the view tag.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelor.entity.bean.GoodsEntity;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralsania.yunjs.R;

import java.util.List;

public class SellingGoodsAdapter extends BaseAdapter {
	/**
	 * The caller's list is held directly, so changes made through this adapter show up in the
	 * caller's list as well.
	 */
	private List<GoodsEntity> mDatas;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context ;

	public SellingGoodsAdapter(Context context, List<GoodsEntity> data) {
		this.mDatas = data;
		this.context = context ;
		this.mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Initialises the process-wide loader; it must run before getView calls displayImage.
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
	public void addAll(List<GoodsEntity> datas) {
		// After adding, the caller must call notifyDataSetChanged for new rows to appear.
		this.mDatas.addAll(datas);
	}

	public void setDatas(List<GoodsEntity> datas) {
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
		// Ids are positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row inflates the layout and looks up its views; recycled rows reuse the
		// holder from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_home_sellinggoods,
					null);
			holder = new ViewHolder();

			holder.img_goodsPreimg = (ImageView) convertView
					.findViewById(R.id.item_sellinggoods_pic_img);
			holder.tv_goodsName = (TextView) convertView
					.findViewById(R.id.item_sellinggoods_name_tv);
			holder.tv_goodsCurprice = (TextView) convertView
					.findViewById(R.id.item_sellinggoods_price_tv);
			holder.tv_sellCount = (TextView) convertView
					.findViewById(R.id.item_sellinggoods_hot_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GoodsEntity entity = mDatas.get(position);

		holder.tv_goodsName.setText(entity.getGoodsName());
		holder.tv_goodsCurprice.setText("￥"+ entity.getGoodsCurprice()+".00");
		// A missing or empty sell count shows "0", so a recycled row never keeps the previous
		// item's count.
		if (SomeUtils.judgeStringNotEmpty(entity.getSellCount())) {
			holder.tv_sellCount.setText(entity.getSellCount());
		} else {
			holder.tv_sellCount.setText("0");
		}
		
		// 显示商品图片
		if (SomeUtils.judgeStringNotEmpty(entity.getGoodsPreimg())) {
			// The request URL is the base from HttpUrls.getTestUrl, followed by the goods-file
			// path with the picture id as fileId.
			String imgurl = HttpUrls.getTestUrl(context)
					+ "scoremall/front/tgoodsfile/getGoodsFileById.html?fileId=" + entity.getGoodsPreimg();
			imageLoader.displayImage(imgurl, holder.img_goodsPreimg, options);
		} else {
			// With no picture id, the placeholder is set directly so no stale image remains in a
			// reused row.
			holder.img_goodsPreimg.setImageResource(R.drawable.img_nopicture);
		}
		

		return convertView;
	}

	private final class ViewHolder {
		ImageView img_goodsPreimg;
		TextView tv_goodsName;
		TextView tv_goodsOrigprice;
		TextView tv_goodsCurprice;
		TextView tv_sellCount;

	}

}
