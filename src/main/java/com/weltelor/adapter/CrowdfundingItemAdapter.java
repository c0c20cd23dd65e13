/*
 * Lists crowdfunding projects, one row each with a progress bar, a financing amount, a day count
 * and a picture loaded with Universal Image Loader. Tapping 我要充值 stores the project id in the id
 * field and asks HttpPostUtils.checkInvest whether the user may invest. The Handler later reads
 * that field and opens InvestActivity when the message what is 1. Tapping 收藏 shows a confirm
 * dialog whose positive button sends a favourite request. The caller supplies the list and changes
 * it through addAll and setDatas.
 */
package com.weltelor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.activity.home.InvestActivity;
import com.weltelor.db.MyApplication;
import com.weltelor.db.Sharedata;
import com.weltelor.entity.bean.CrowdfundingItem;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralsania.yunjs.R;

import java.util.List;

public class CrowdfundingItemAdapter extends BaseAdapter{
	private Context context;
	private List<CrowdfundingItem> mDatas;
	private LayoutInflater mInflater;	
	private RequestQueue mRequestQueue;
	/**
	 * Holds the last project whose invest button was tapped. There is one field for all rows, so
	 * the latest tap overwrites it.
	 */
	private String       id="";                 //记录获得的点击来的id
	/**图片加载*/	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public CrowdfundingItemAdapter(Context context,List<CrowdfundingItem> datas) {
		mRequestQueue=MyApplication.getRequestQueue(context);
		this.context=context;
	    this.mDatas=datas;     //获得数据源
	    mInflater = LayoutInflater.from(context);	    
	    
	    imageLoader=ImageLoader.getInstance();
 		// ImageLoader is a singleton, and init is called on it each time an adapter is
 		// constructed.
 		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
 		// These options apply to every row image: a placeholder while loading or when the URI is
 		// empty, a separate image on failure, and caching in memory and on disk.
 		options = new DisplayImageOptions.Builder()
         .showStubImage(R.drawable.img_nopicture) //在加载期间显示图片
         .showImageForEmptyUri(R.drawable.img_nopicture)    //图片加载地址为空时
         .showImageOnFail(R.drawable.img_download_fail_n) //图片加载失败
         .cacheInMemory()                                 //内存缓存
         .cacheOnDisc()                                  //硬盘缓存
         .displayer(new RoundedBitmapDisplayer(20))    //整个框架被渲染为圆角
         .displayer(new FadeInBitmapDisplayer(300))    //设置动画  毫秒为单位
         .build();
	}
	
	/**
	 * Appends without notifying, so the caller must call notifyDataSetChanged. Because mDatas is
	 * the list passed to the constructor, the caller's list grows too.
	 */
	public void addAll(List<CrowdfundingItem> datas){
		mDatas.addAll(datas);
	}
	/**
	 * datas must not be mDatas itself, since clear() would empty it before addAll copies it.
	 */
	public void setDatas(List<CrowdfundingItem> datas){
		// The log line reads the first item, so it is guarded against an empty list; an empty
		// datas still clears every row below.
		if(!datas.isEmpty()){
			System.out.println("进入众筹适配器+添加数据++"+datas.get(0).getProjectName());
		}
		// As with addAll, no notify is sent here.
		mDatas.clear();
		mDatas.addAll(datas);      //将加载完成的数据添加进去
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lvcrowdfundinglist, null);
			holder = new ViewHolder();
			holder.mImg=(ImageView) convertView.findViewById(R.id.item_crowdfunding_imgshow_img);  //众筹展示图
			holder.productName=(TextView) convertView.findViewById(R.id.item_crowdfunding_productName_tv);   //项目名称
			holder.pb_schedule=(ProgressBar) convertView.findViewById(R.id.item_crowdfunding_schedule_pb);    //项目进度
			holder.ll_financingAmt=(LinearLayout) convertView.findViewById(R.id.item_crowdfunding_financingAmt_ll);   //借款金额
			holder.ll_day=(LinearLayout) convertView.findViewById(R.id.item_crowdfunding_day_ll);      //还款期限
			holder.tv_schedule=(TextView) convertView.findViewById(R.id.item_crowdfunding_schedule_tv);  //项目进度数值
			holder.financingAmt=(TextView) convertView.findViewById(R.id.item_crowdfunding_financingAmt_tv);  //融资金额数值
			holder.day=(TextView) convertView.findViewById(R.id.item_crowdfunding_day_tv);      //还款期数数值
			
			holder.iwant=(TextView) convertView.findViewById(R.id.item_crowdfunding_iwant_tv);      //我要充值  
			holder.collect=(TextView) convertView.findViewById(R.id.item_crowdfunding_collect_tv);   //收藏
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CrowdfundingItem crowdfundingItem=mDatas.get(position);
		holder.productName.setText(crowdfundingItem.getProjectName());      //项目名称
		final String projectId=crowdfundingItem.getProjectId();
		// The empty branch resets the bar and text because recycled rows would keep the previous
		// project's values; if SomeUtils.rounding returns 63, the bar is set to 63 and the text
		// shows 63%.
		if(SomeUtils.judgeStringNotEmpty(crowdfundingItem.getFmtComplete())){
			int schedule=SomeUtils.rounding(crowdfundingItem.getFmtComplete());    //四舍五入
			holder.pb_schedule.setProgress(schedule);
			holder.tv_schedule.setText(schedule+"%");
		}else{
			holder.pb_schedule.setProgress(0);
			holder.tv_schedule.setText("");
		}
		
		// The amount text is decorated around the raw string, so "50" displays as ￥50.00 万元.
		if(SomeUtils.judgeStringNotEmpty(crowdfundingItem.getPfinancingAmountStr())){   //如果融资金额不空
			holder.ll_financingAmt.setVisibility(View.VISIBLE);   //融资金额可见
			holder.financingAmt.setText("￥"+ crowdfundingItem.getPfinancingAmountStr()+".00 万元");    //融资金额
		}
		if(SomeUtils.judgeStringNotEmpty(crowdfundingItem.getDay())){
			holder.ll_day.setVisibility(View.VISIBLE);
			holder.day.setText(crowdfundingItem.getDay()+"天");
		}
		//-------------------------------------------------------  图片请求
		String url="";
		if(SomeUtils.judgeStringNotEmpty(crowdfundingItem.getUrl())){
		// The picture is fetched by file id from the sysFile path under the HttpUrls.getTestUrl
		// base; without an id, the placeholder is set directly and no load starts.
		url=HttpUrls.getTestUrl(context)+"platform/system/sysFile/getFileById.html?fileId="+crowdfundingItem.getUrl();
		imageLoader.displayImage(url, holder.mImg, options);                               	
		}else{
		holder.mImg.setImageResource(R.drawable.img_nopicture); 
		}
		 
		// An empty amount hides both the amount row and the day row (INVISIBLE keeps their space)
		// and relabels the button 充值完成; the click listener below is attached in either case.
		if(!SomeUtils.judgeStringNotEmpty(crowdfundingItem.getPfinancingAmountStr())){    //如果融资金额为空
			holder.ll_financingAmt.setVisibility(View.INVISIBLE);
			holder.ll_day.setVisibility(View.INVISIBLE);
			holder.iwant.setText("充值完成");
		}else{
			holder.iwant.setText("我要充值");
		}
		
		//我要充值，点击进入投资界面
		holder.iwant.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				//判断该项目用户是否有权限点击
				String userId=Sharedata.getSharedata(context, "loginCode");  //获取id
				// Saved in the field because the handler receives only a message code and needs
				// the id to build its bundle.
				id=projectId;		
				HttpPostUtils.checkInvest(context, "HomeFragment",projectId,userId,handler);   //先判断用户是否有投资权限		
			}
		});
		
		//收藏
		holder.collect.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				showDialog(crowdfundingItem);
			}
		});
	    
		return convertView;
	}
	
	private final class ViewHolder {		
		ImageView mImg;    //图片
		TextView productName;   //项目名称
		ProgressBar pb_schedule;   //融资进度
		LinearLayout ll_financingAmt;   //融资金额
		LinearLayout ll_day;
		TextView tv_schedule;    //项目进度数值
		TextView financingAmt;    //融资金额数值
		TextView day;       //还款期数数值
		
		TextView iwant;   //我要充值
		TextView collect;   //收藏
		
	}
	
	
	
	/** 
	* 功能：显示对话框
	*/ 
	private void showDialog(CrowdfundingItem crowdfundingItem) {
		// Asks for confirmation first; the positive button reads the user id at click time and
		// sends projectId, creator and userId through HttpPostUtils.favorite.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context,R.style.AlertDialogStyle);
		dialog.setMessage("确定收藏 "+crowdfundingItem.getProjectName()+" 这项目？")
				.setPositiveButton("确定",new DialogInterface.OnClickListener(){
            //"确定"按钮监听
					@Override
					public void onClick(DialogInterface dialog,int which) {
						String userId=Sharedata.getSharedata(context, "loginCode");  //获取id
						HttpPostUtils.favorite(context, "HomeFragment",crowdfundingItem.getProjectId(),crowdfundingItem.getCreator(),userId);
						
			}
			//"取消"按钮监听
        }).setNegativeButton("取消",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which){
				dialog.cancel();
				return;
			}	
        }).create().show();
	}
	
	
	/** 
	* 功能：activity跳转
	*/ 
	public void startActivity(Class<?> clz,Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, clz);
        // Extras are added only when a bundle is given.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
	
	
	
	
	//判断是否有权限后开始投资
	Handler handler=new Handler(){
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case 1:                       //有权限，可进入
				Bundle bundle=new Bundle();
				bundle.putString("projectId", id);			
				startActivity(InvestActivity.class, bundle);
				break;
			}		
			return false;
		};	
	};
	
}
