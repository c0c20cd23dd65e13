/*
 * Binds shopping cart rows whose checkbox, minus and plus controls change the entity objects in
 * the list directly and then send SETTLEMENT through the caller's handler, so the owner can
 * recompute totals from the list. getView sets every row's listeners again on each bind, so they
 * capture the current position and holder. Each button reads the current quantity from the row's
 * text field and writes the new value into both the field and the entity. One zoom animation is
 * shared by all plus and minus buttons.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.db.MyApplication;
import com.weltelor.entity.bean.ShoppingCarProductsEntity;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralsania.yunjs.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingcarProductsAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Replaced by the constructor argument, so the adapter edits the caller's list in place.
	 */
	private List<ShoppingCarProductsEntity> list = new ArrayList<ShoppingCarProductsEntity>();
	private Context context;
	private RequestQueue mRequestQueue;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Supplied by the caller; it receives only empty messages whose what is SETTLEMENT.
	 */
	private Handler handler;
	/**
	 * One scratch value shared by every row, written at the start of each button click before it
	 * is read.
	 */
	private int amount;// 当前商品数量
	private static final int SETTLEMENT = 0x0110;
	private Animation animation;

	public ShoppingcarProductsAdapter(List<ShoppingCarProductsEntity> list,
			Context context, Handler handler) {
		this.list = list;
		this.context = context;
		this.handler = handler;
		mRequestQueue = MyApplication.getRequestQueue(context);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showStubImage(R.drawable.img_nopicture)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.img_nopicture)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.img_download_fail)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory()
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(20))
				// 淡入
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		// A single animation instance is reused by every plus and minus button in every row.
		animation = AnimationUtils.loadAnimation(context, R.anim.zoom_animation);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		if (view != null) {
			// A recycled view already carries its holder in the tag, so the lookups below are
			// skipped.
			viewHolder = (ViewHolder) view.getTag();
		} else {

			view = LayoutInflater.from(context).inflate(
					R.layout.item_item_shoppingcarlist, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.img_selected = (ImageView) view
					.findViewById(R.id.item_item_productlist_selected_img);
			viewHolder.img_pic = (ImageView) view
					.findViewById(R.id.item_item_productlist_pic_img);
			viewHolder.tv_productname = (TextView) view
					.findViewById(R.id.item_item_productlist_name_tv);
			viewHolder.tv_price = (TextView) view
					.findViewById(R.id.item_item_productlist_price_tv);
			viewHolder.tv_amount = (EditText) view
					.findViewById(R.id.item_item_productlist_counts_et);
			viewHolder.btn_sub = (ImageView) view
					.findViewById(R.id.item_item_productlist_sub_btn);
			viewHolder.btn_add = (ImageView) view
					.findViewById(R.id.item_item_productlist_add_btn);
			view.setTag(viewHolder);

		}

		/**
		 * 商品是否被选中操作
		 */
		if (list.get(position).isSelected()) {
			viewHolder.img_selected
					.setBackgroundResource(R.drawable.shoppingcar_checkbox_p);
		} else {
			viewHolder.img_selected
					.setBackgroundResource(R.drawable.shoppingcar_chexkbox_n);
		}
		
		ShoppingCarProductsEntity entity = list.get(position);
		/**
		 * 获取图片
		 */
		if (SomeUtils.judgeStringNotEmpty(entity.getImgurl())) {
			String imgurl = HttpUrls.getTestUrl(context)
					+ "scoremall/front/tgoodsfile/getGoodsFileById.html?fileId=" + entity.getImgurl();
			imageLoader.displayImage(imgurl, viewHolder.img_pic, options);
		} else {
			viewHolder.img_pic.setImageResource(R.drawable.img_nopicture);
		}

		viewHolder.tv_productname.setText(entity.getProductname());
		viewHolder.tv_price.setText("￥"+ entity.getPrice()+".00");
		viewHolder.tv_amount.setText(entity.getAmount()+"");


		/**
		 * 监听事件
		 */
		viewHolder.img_selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (list.get(position).isSelected()) {
					list.get(position).setSelected(false);
					viewHolder.img_selected
							.setBackgroundResource(R.drawable.shoppingcar_chexkbox_n);
					handler.sendEmptyMessage(SETTLEMENT);
				} else {
					list.get(position).setSelected(true);
					viewHolder.img_selected
							.setBackgroundResource(R.drawable.shoppingcar_checkbox_p);
					handler.sendEmptyMessage(SETTLEMENT);
				}
			}
		});

		/**
		 * 减少数量
		 */
		if (list.get(position).getAmount() == 1) {
			viewHolder.btn_sub.setBackgroundResource(R.drawable.mallitemdetails_sub_t);
		} else {
			viewHolder.btn_sub.setBackgroundResource(R.drawable.mallitemdetails_sub_n);
		}
		viewHolder.btn_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The count is taken from the text field through SomeUtils.getCounts rather than
				// from the entity.
				amount = SomeUtils.getCounts(viewHolder.tv_amount);
				// Counts of 1 or less are left unchanged, so the minus button never takes the
				// count below 1.
				if (amount > 1) {
					// Clearing first makes a repeated tap restart the shared animation from the
					// beginning.
					viewHolder.btn_sub.clearAnimation();
					viewHolder.btn_sub.startAnimation(animation);
					// Going from 2 to 1 switches to the sub_t icon; for example, 3 becomes 2 and
					// keeps sub_n, then 2 becomes 1 and changes the icon.
					if (amount == 2) {
						viewHolder.btn_sub
								.setBackgroundResource(R.drawable.mallitemdetails_sub_t);
					}
					viewHolder.tv_amount.setText((amount - 1) + "");
					list.get(position).setAmount(amount-1);
					handler.sendEmptyMessage(SETTLEMENT);
				}
			}
		});

		viewHolder.btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewHolder.btn_add.clearAnimation();
				viewHolder.btn_add.startAnimation(animation);
				// No upper bound is checked; the field and the entity both get the count plus one.
				amount = SomeUtils.getCounts(viewHolder.tv_amount);
				viewHolder.tv_amount.setText((amount + 1) + "");
				list.get(position).setAmount(amount+1);
				handler.sendEmptyMessage(SETTLEMENT);
				// Leaving a count of 1 restores the sub_n icon, mirroring the minus button's
				// switch at 2.
				if (amount == 1) {
					viewHolder.btn_sub
							.setBackgroundResource(R.drawable.mallitemdetails_sub_n);
				}
			}
		});

		viewHolder.tv_productname.setText(list.get(position).getProductname());
		viewHolder.tv_price.setText("￥"+ list.get(position).getPrice()+".00");
		viewHolder.tv_amount.setText(list.get(position).getAmount()+"");

		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;
		}
	}

	private final class ViewHolder {
		ImageView img_selected;
		ImageView img_pic;
		TextView tv_productname;
		TextView tv_price;
		EditText tv_amount;
		ImageView btn_sub;
		ImageView btn_add;
	}

}
