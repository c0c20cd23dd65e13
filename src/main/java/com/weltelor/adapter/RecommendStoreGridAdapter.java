/*
 * Binds shop entries to grid cells showing logo, shop name, phone and QQ number. Logos are loaded
 * with Universal Image Loader, using options built once in the constructor. They come from the
 * same goods file endpoint used for goods previews, keyed by the shop's logo id. A cell without a
 * logo gets the no-picture drawable instead.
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

public class RecommendStoreGridAdapter extends BaseAdapter {
	private Context context;
	private List<StoreEntity> mDatas;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public RecommendStoreGridAdapter(Context context, List<StoreEntity> datas) {
		this.mDatas = datas;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		
		imageLoader = ImageLoader.getInstance();
		// Initialises the ImageLoader singleton with the default configuration for this context
		// before getView makes any displayImage call.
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
		// Inflates and caches child views only when no recycled cell is supplied; otherwise the
		// holder on the tag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_recommendstore_gridview, null);
			holder = new ViewHolder();
			
			holder.img_logo = (ImageView) convertView.findViewById(R.id.item_recommendstore_logo_img);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.item_recommendstore_phone_tv);
			holder.tv_qq= (TextView) convertView.findViewById(R.id.item_recommendstore_qq_tv);
			holder.tv_shopname = (TextView) convertView.findViewById(R.id.item_recommendstore_name_tv);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		StoreEntity se = mDatas.get(position);
		// Phone and QQ are joined by plain string concatenation with no emptiness check, so a null
		// value appears as the text null after the label.
		holder.tv_phone.setText("电话："+se.getPhone());
		holder.tv_qq.setText("qq:"+se.getQq());
		holder.tv_shopname.setText(se.getShopName());
		if(SomeUtils.judgeStringNotEmpty(se.getShop_logo())) {
			// A logo id of 5 gives the test base URL plus
			// scoremall/front/tgoodsfile/getGoodsFileById.html?fileId=5.
			String uri = HttpUrls.getTestUrl(context) +"scoremall/front/tgoodsfile/getGoodsFileById.html?fileId="
					+se.getShop_logo();
			imageLoader.displayImage(uri, holder.img_logo, options);
		}else {
			// The explicit placeholder clears any logo left over from the cell's previous item.
			holder.img_logo.setImageResource(R.drawable.img_nopicture);			
		}
		return convertView;
	}
	
	private final class ViewHolder {
		ImageView img_logo;
		TextView tv_phone;
		TextView tv_qq;
		TextView tv_shopname;
	}
}
