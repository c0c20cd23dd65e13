/*
 * Feeds a ListView with goods rows, each showing a name, an original price, a count of paying
 * buyers and a preview image fetched from the server. The constructor keeps the caller's list and
 * sets up the shared Universal Image Loader instance with its display options. addAll and setDatas
 * change that same list, and getView reads it by position each time a row is drawn. Rows are
 * recycled through a ViewHolder kept in the view tag.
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

/** 
 * 商品列表适配器
 *
 */
public class GoodsAdapter extends BaseAdapter {
	
	/**
	 * This is the caller's own list rather than a copy, so changes made through addAll or setDatas
	 * are also visible to the caller.
	 */
	private List<GoodsEntity> mDatas;
	private LayoutInflater mInflater;
	private Context context;
	private ImageLoader imageLoader;//图片加载
	/**
	 * Built once per adapter and passed to every displayImage call: a stub while downloading, a
	 * stub for an empty URI, a separate image on failure, plus memory and disc caching.
	 */
	private DisplayImageOptions options;
	
	public GoodsAdapter(Context context,List<GoodsEntity> mDatas){
		this.mDatas=mDatas;
		this.context=context;
		mInflater=LayoutInflater.from(context);
		
		//初始化数据
		imageLoader = ImageLoader.getInstance();
        // getInstance returns one process-wide loader, so every adapter that obtains it this way
        // shares the same loader and its caches.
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
	 * Appends without notifying; callers must call notifyDataSetChanged afterwards for the
	 * ListView to redraw.
	 */
	public void addAll(List<GoodsEntity> datas){
		this.mDatas.addAll(datas);
	}
	
	/**
	 * Replaces the content in place and keeps the same list object, so the caller's reference
	 * stays in sync.
	 */
	public void setDatas(List<GoodsEntity> datas){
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
		// Ids are plain positions, so they change whenever the list is reordered or replaced.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse, so a new row is inflated and its
		// child views are looked up once and cached in the tag. Reused rows take the holder from
		// the tag instead of searching again.
		if (convertView==null) {			
			convertView=mInflater.inflate(R.layout.item_goodslist_home, null);
			holder=new ViewHolder();
			
			//下面是组件初始化
			holder.img_goodsPreimg=(ImageView)convertView.findViewById(R.id.item_goodslist_pic_img);
			
			holder.tv_goodsName=(TextView)convertView.findViewById(R.id.item_goodslist_name_tv);
			holder.tv_goodsOrigprice=(TextView)convertView.findViewById(R.id.item_goodslist_Origprice_tv);
			holder.tv_sellCount=(TextView)convertView.findViewById(R.id.item_goodslist_sold_tv);

			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		
		GoodsEntity goodsEntity=mDatas.get(position);
		
		holder.tv_goodsName.setText(goodsEntity.getGoodsName());//商品名称
		// The raw value gets a fixed suffix, so "35" is shown as "￥:35.00".
		holder.tv_goodsOrigprice.setText("￥:"+goodsEntity.getGoodsOrigprice()+".00");//商品原价
		
		//销量
		if (SomeUtils.judgeStringNotEmpty(goodsEntity.getSellCount())) {
			holder.tv_sellCount.setText(goodsEntity.getSellCount()+"人付款");
		}else {
			// An empty count is shown as zero buyers rather than left blank, so a recycled row
			// never keeps the previous item's count.
			holder.tv_sellCount.setText("0人付款");
		}
		
		
		
		
		//图片显示
		if (SomeUtils.judgeStringNotEmpty(goodsEntity.getGoodsPreimg())) {
			// The preview id becomes the fileId query parameter on the base address returned by
			// HttpUrls.getTestUrl for this context.
			String imgUri=HttpUrls.getTestUrl(context)+"scoremall/front/tgoodsfile/getGoodsFileById.html?fileId="+goodsEntity.getGoodsPreimg();
			imageLoader.displayImage(imgUri, holder.img_goodsPreimg,options);
		}else {
			// The placeholder is set explicitly because a recycled row would otherwise still show
			// the image of the item it displayed before.
			holder.img_goodsPreimg.setImageResource(R.drawable.img_nopicture);
		}
		
		return convertView;

	}

	private final class ViewHolder{//Adapter内部类
		ImageView img_goodsPreimg;
		TextView tv_goodsName,tv_goodsOrigprice,tv_goodsCurprice;
		TextView tv_sellCount;
	}
	
	

	

}
