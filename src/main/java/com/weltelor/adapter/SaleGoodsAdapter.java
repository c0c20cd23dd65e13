/*
 * Feeds a list view with sale goods rows, each showing a name, two prices, their difference, a
 * discount figure and a picture loaded over the network. The constructor keeps the caller's list
 * and builds the image options. addAll and setDatas change that same list, and getView reads it by
 * position. Row views are reused through a ViewHolder stored as the view's tag. Pictures come from
 * the shared ImageLoader singleton, which the constructor initialises with a default configuration
 * before any getView call displays an image.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.graphics.Paint;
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

public class SaleGoodsAdapter extends BaseAdapter {
	/**
	 * The caller's own list is kept, not a copy, so the caller, addAll and setDatas all change one
	 * list.
	 */
	private List<GoodsEntity> mDatas;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context;

	public SaleGoodsAdapter(Context context, List<GoodsEntity> data) {
		this.mDatas = data;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Initialises the process-wide loader with default settings; displayImage in getView
		// relies on this having run first.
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
	public void addAll(List<GoodsEntity> data) {
		// Only the data changes here; the caller must call notifyDataSetChanged afterwards for the
		// view to redraw.
		this.mDatas.addAll(data);
	}

	public void setDatas(List<GoodsEntity> data) {
		// Clears and refills the shared list in place, so anyone else holding this list sees the
		// new contents too.
		this.mDatas.clear();
		this.mDatas.addAll(data);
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
		// Ids are plain positions, so an item's id shifts whenever rows are added or the data is
		// replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once and cached in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_salegoodslist, null);
			holder = new ViewHolder();

			holder.img_goodsPreimg = (ImageView) convertView
					.findViewById(R.id.item_salegoods_pic_img);
			holder.tv_goodsName = (TextView) convertView
					.findViewById(R.id.item_salegoods_name_tv);
			holder.tv_goodsCurprice = (TextView) convertView
					.findViewById(R.id.item_salegoods_curprice_tv);
			holder.tv_goodsOrigprice = (TextView) convertView
					.findViewById(R.id.item_salegoods_origprice_tv);
			holder.tv_reduce = (TextView) convertView
					.findViewById(R.id.item_salegoods_reduce_tv);
			holder.tv_dicount = (TextView) convertView
					.findViewById(R.id.item_salegoods_discount_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GoodsEntity entity = mDatas.get(position);

		holder.tv_goodsName.setText(entity.getGoodsName());
		holder.tv_goodsOrigprice.setText("￥"+ entity.getGoodsOrigprice()+".00");
		holder.tv_goodsCurprice.setText("￥"+ entity.getGoodsCurprice());
		// The flag stays on this view's paint, so a recycled row keeps the strike-through when it
		// is bound to another item.
		holder.tv_goodsCurprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);

		int curprice = SomeUtils.stringToInt(entity.getGoodsCurprice());
		int origprice = SomeUtils.stringToInt(entity.getGoodsOrigprice());
		// Both prices are parsed to ints first; for example, a current price of "100" and an
		// original of "80" give a difference of 20.
		int reduce = curprice - origprice;
		holder.tv_reduce.setText(reduce + "");
		// With the same numbers, 80 / 100 gives 0.8, which times ten is 8.0; that goes to
		// SomeUtils.round with 1 and is shown as "8.0折".
		double dicount = (double) origprice / curprice;
		dicount = SomeUtils.round(dicount * 10.0, 1);
		holder.tv_dicount.setText(dicount + "折");

		// 显示商品图片
		if (SomeUtils.judgeStringNotEmpty(entity.getGoodsPreimg())) {
			String imgurl = HttpUrls.getTestUrl(context)
					+ "scoremall/front/tgoodsfile/getGoodsFileById.html?fileId=" + entity.getGoodsPreimg();
			imageLoader.displayImage(imgurl, holder.img_goodsPreimg, options);
		} else {
			holder.img_goodsPreimg.setImageResource(R.drawable.img_nopicture);
		}

		return convertView;
	}

	private final class ViewHolder {
		ImageView img_goodsPreimg;
		TextView tv_goodsName;
		TextView tv_goodsOrigprice;
		TextView tv_goodsCurprice;
		TextView tv_reduce;
		TextView tv_dicount;
		TextView tv_sellCount;

	}

}
