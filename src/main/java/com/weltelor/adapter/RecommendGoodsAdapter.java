/*
 * Binds goods entries to rows showing name, price, sales count and a preview image loaded through
 * Universal Image Loader. The constructor initialises the shared ImageLoader singleton with a
 * default configuration and builds one set of display options reused for every row. getView
 * recycles rows through a ViewHolder. It builds each image URL from HttpUrls.getTestUrl, the goods
 * file endpoint and the entity's preview id.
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

public class RecommendGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsEntity> mDatas;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public RecommendGoodsAdapter(Context context, List<GoodsEntity> datas) {
		this.mDatas = datas;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		
		imageLoader = ImageLoader.getInstance();
		// init runs each time an adapter is constructed, using the default configuration for this
		// context, before getView makes any displayImage call.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.img_nopicture)// 设置图片下载期间显示的图片  
		    .showImageForEmptyUri(R.drawable.img_nopicture)// 设置图片Uri为空或是错误的时候显示的图片  
		    .showImageOnFail(R.drawable.img_download_fail_n)// 设置图片加载/解码过程中错误时候显示的图片  
		    .cacheInMemory()// 设置下载的图片是否缓存在内存中  
		    .cacheOnDisc()// 设置下载的图片是否缓存在SD卡中  
		    .displayer(new RoundedBitmapDisplayer(20))// 设置成圆角图片  
		    .displayer(new FadeInBitmapDisplayer(300))// 设置图片渐显的时间
			.build();// 构建完成
	}

	/**
	 * Appends into the list given at construction; the list only redraws after
	 * notifyDataSetChanged.
	 */
	public void addAll(List<GoodsEntity> datas) {
		this.mDatas.addAll(datas);
	}

	/**
	 * Replaces contents in place, so the caller's list changes as well.
	 */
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches child views only when no recycled row is supplied; otherwise the
		// holder stored on the tag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_home_recommendgoods, null);
			holder = new ViewHolder();
			
			holder.img_goodsPreimg = (ImageView) convertView.findViewById(R.id.item_recommendgoods_pic_img);
			holder.tv_goodsName = (TextView) convertView.findViewById(R.id.item_recommendgoods_name_tv);
			holder.tv_goodsCurprice = (TextView) convertView.findViewById(R.id.item_recommendgoods_price_tv);
			holder.tv_sellCount = (TextView) convertView.findViewById(R.id.item_recommendgoods_hot_tv);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodsEntity goodsEntity = mDatas.get(position);
		holder.tv_goodsName.setText(goodsEntity.getGoodsName());
		// The price gets a fixed .00 suffix, so a price of 35 is shown as ￥35.00.
		holder.tv_goodsCurprice.setText("￥"+goodsEntity.getGoodsCurprice()+".00");
		// A sales count that fails the check shows 0, which also overwrites a recycled row's old
		// value.
		if(SomeUtils.judgeStringNotEmpty(goodsEntity.getSellCount())) {
			holder.tv_sellCount.setText(goodsEntity.getSellCount());
		}else {
			holder.tv_sellCount.setText("0");
		}
		if(SomeUtils.judgeStringNotEmpty(goodsEntity.getGoodsPreimg())) {
			// For a preview id of 17 this yields the test base URL followed by
			// scoremall/front/tgoodsfile/getGoodsFileById.html?fileId=17.
			String uri = HttpUrls.getTestUrl(context) +"scoremall/front/tgoodsfile/getGoodsFileById.html?fileId="
					+goodsEntity.getGoodsPreimg();
			imageLoader.displayImage(uri, holder.img_goodsPreimg, options);
		}else {
			// Setting the placeholder directly keeps a recycled row from showing the previous
			// item's image when this item has none.
			holder.img_goodsPreimg.setImageResource(R.drawable.img_nopicture);			
		}
		return convertView;
	}
	
	private final class ViewHolder {
		ImageView img_goodsPreimg;
		TextView tv_goodsName;
		TextView tv_goodsCurprice;
		TextView tv_goodsOrigprice;
		TextView tv_sellCount;
	}
}
