/*
 * Supplies the mall ListView with rows showing a goods name, a current price, a supply-type label,
 * a sold count and a preview image. The constructor stores the caller's list and sets up the
 * shared image loader and its options. addAll and setDatas mutate that list, and getView binds one
 * entry per visible row, reusing row views through a ViewHolder kept in the view tag. Every text
 * field is either filled or cleared on each bind, so recycled rows carry nothing over from the
 * previous item.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelor.entity.bean.MallListItem;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralsania.yunjs.R;

import java.util.List;

/**
 * 商城页面-listview 适配器
 *
 */
public class MallItemAdapter extends BaseAdapter{

	/**
	 * This is the caller's list itself, so edits made here also change what the caller holds.
	 */
	private List<MallListItem> mDatas;
	private LayoutInflater mInflater;

	private Context context;
	private ImageLoader imageLoader;//图片加载
	/**
	 * These are the same placeholder, caching and display settings used for each preview image
	 * loaded in getView.
	 */
	private DisplayImageOptions options;


	public MallItemAdapter(Context context,List<MallListItem> mDatas){
		this.mDatas=mDatas;
		this.context=context;
		
		mInflater=LayoutInflater.from(context);

		//初始化数据
		imageLoader = ImageLoader.getInstance();
		// The singleton loader is shared by the whole process, so its caches are common to every
		// adapter using it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		//加载图片设置
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.img_nopicture) //在图片下载期间显示的图片  
		.showImageForEmptyUri(R.drawable.img_nopicture)//图片为空时显示的图片  
		.showImageOnFail(R.drawable.img_download_fail_n)//图片加载失败显示的图片  
		.cacheInMemory() //是否缓存内存中  
		.cacheOnDisc()//是否缓存到SD卡上  
		.displayer(new RoundedBitmapDisplayer(20)) //设置圆角图片  
		.displayer(new FadeInBitmapDisplayer(300)) //是否图片加载好后渐入的动画时间  
		.build();//图片处理方法
	}


	/**
	 * Appends only; callers still need notifyDataSetChanged for the rows to refresh.
	 */
	public void addAll(List<MallListItem> datas){
		
		this.mDatas.addAll(datas);
	}

	public void setDatas(List<MallListItem> datas){
		// The emptiness check keeps get(0) from throwing before the debug print. The
		// clear-then-addAll sequence after it replaces the content while keeping the same list
		// object.
		if (!datas.isEmpty()) {
			System.out.println("进入商城适配器+添加数据++"+datas.get(0).getGoodsName());
		}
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
		// Ids equal positions and do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is nothing to reuse, and its five child views are
		// cached in the tag so reused rows skip the lookups.
		if (convertView==null) {
			convertView=mInflater.inflate(R.layout.item_lvmalllist, null);
			holder=new ViewHolder();			
			holder.mImg=(ImageView) convertView.findViewById(R.id.item_malllist_imgshow_img);
			holder.mName=(TextView) convertView.findViewById(R.id.item_malllist_name_tv);
			holder.mMoney=(TextView) convertView.findViewById(R.id.item_malllist_money_tv);
			holder.mState=(TextView) convertView.findViewById(R.id.item_malllist_state_tv);
			holder.mSold=(TextView) convertView.findViewById(R.id.item_malllist_sold_tv);	
			
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		
		MallListItem mallItem=mDatas.get(position);
		holder.mName.setText(mallItem.getGoodsName());//商品名称
		
		// The suffix is fixed, so a price of "120" shows as "￥120.00".
		holder.mMoney.setText("￥"+mallItem.getGoodsCurprice()+".00");//商品价格

		//判断状态
		if (SomeUtils.judgeStringNotEmpty(mallItem.getIsVirtualgoods())) {
			// "0" selects 期货兑换 and any other non-empty value selects 现货供应. An empty value sets
			// blank text so a reused row drops the old label.
			if (mallItem.getIsVirtualgoods().equals("0")) {
				holder.mState.setText("期货兑换");
			}else {
				holder.mState.setText("现货供应");
			}
		}else {
			holder.mState.setText("");
		}

		//已售数量
		if (SomeUtils.judgeStringNotEmpty(mallItem.getSaleCount())) {
			// A count of "15" shows as "15件"; an empty count clears the field instead.
			holder.mSold.setText(mallItem.getSaleCount()+"件");
		}else {
			holder.mSold.setText("");
		}

		//图片显示
		if (SomeUtils.judgeStringNotEmpty(mallItem.getGoodsPreimg())) {
			// The preview id is appended as the fileId parameter to the base address from
			// HttpUrls.getTestUrl.
			String imgUri=HttpUrls.getTestUrl(context)+"scoremall/front/tgoodsfile/getGoodsFileById.html?fileId="+mallItem.getGoodsPreimg();
			imageLoader.displayImage(imgUri, holder.mImg,options);
		}else {
			// Without an id, the placeholder replaces whatever image the reused row held.
			holder.mImg.setImageResource(R.drawable.img_nopicture);
		}

		return convertView;
	}

	private final class ViewHolder{//Adapter内部类
		ImageView mImg;
		TextView mName,mMoney,mState,mSold;


	}


}
