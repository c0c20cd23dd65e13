/*
 * Binds a list of AddressEntity records to item_addresslist rows, showing the name, phone, address
 * and whether the address is the default. Rows are recycled through a ViewHolder stored as the
 * view's tag. A row's delete button sends a delete request for that row's goods_address_id through
 * HttpPostUtils.del, passing along the Handler given to the constructor.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.entity.bean.AddressEntity;
import com.weltelor.utils.HttpPostUtils;
import com.ralsania.yunjs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：定制地址列表的适配器
 */
public class AddressAdapter extends BaseAdapter{
	private Context context;
	private List<AddressEntity> mDatas=new ArrayList<AddressEntity>();
	private Handler handler;        // 接收地址实现的方法
	
	public AddressAdapter(Context co, List<AddressEntity> lists,Handler mHandler) {
	    // Keeps the caller's list reference instead of the empty list from the field initializer,
	    // so the caller can change the list and then notify the adapter.
	    mDatas=lists;
	    context=co;
	    handler=mHandler;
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
		// Row ids are just positions, so they shift when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_addresslist,parent,false);
			holder=new ViewHolder();
			holder.tv_name=(TextView) convertView.findViewById(R.id.item_address_name_tv);    //姓名
			holder.tv_phone=(TextView) convertView.findViewById(R.id.item_address_phone_tv);  //电话
			holder.tv_address=(TextView) convertView.findViewById(R.id.item_address_address_tv);     //地址
			holder.tv_isdefault=(TextView) convertView.findViewById(R.id.item_address_isdefault_tv);    //是否默认
			holder.tv_edit=(TextView) convertView.findViewById(R.id.item_address_edit_tv);    //编辑
			holder.tv_delete=(TextView) convertView.findViewById(R.id.item_address_delete_tv);   //删除
			holder.btn_edit=(RelativeLayout) convertView.findViewById(R.id.item_address_edit_btn);   //编辑按钮
			holder.btn_delete=(RelativeLayout) convertView.findViewById(R.id.item_address_delete_btn);   //删除按钮 
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Listeners are set again on every bind because a recycled row would otherwise act on the
		// item it showed before; the final entity ties each click to the address this row now
		// shows.
		final AddressEntity entity=mDatas.get(position);
		holder.tv_name.setText(entity.getName());
		holder.tv_phone.setText(entity.getPhone());     //获取手机号码
		holder.tv_address.setText(entity.getAddress());
		if(entity.isCheckDefault()){
			holder.tv_isdefault.setText("为默认地址");
		}else{
			holder.tv_isdefault.setText("不为默认地址");
		}
		
		//点击编辑监听
		holder.btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		//点击删除监听
		holder.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击删除后需实现接口方法再在适配器中实例化
				HttpPostUtils.del(context, "AddressActivity",entity.getGoods_address_id(), handler);
			}
		});
		
		
		return convertView;
	}
	
	
	private final class ViewHolder{
		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;
		TextView tv_isdefault;
		TextView tv_edit;
		TextView tv_delete;
		RelativeLayout btn_edit;
		RelativeLayout btn_delete;
	}
	

}
