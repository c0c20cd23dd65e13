/*
 * Binds return requests to rows of the order-list layout, showing shop, product, tracking number,
 * prices, amount and a status derived from the numeric state. State 1 gets a red cancel-return
 * label and a visible second button. Every other state gets a grey delete label and hides that
 * button. Click listeners are rebuilt on every bind and capture that item's state and entity. The
 * cancel request goes through HttpPostUtils.buyUpdateCancelOrders with the handler supplied at
 * construction.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelor.entity.bean.ReturnGoodsEntity;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.List;

public class ReturnGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<ReturnGoodsEntity> mDatas;
	/**
	 * The owner's handler, passed unchanged to the cancel request.
	 */
	private Handler handler;
	private LayoutInflater mInflater;

	public ReturnGoodsAdapter(Context context, List<ReturnGoodsEntity> datas, Handler handler) {
		this.mDatas = datas;
		this.context = context;
		this.handler = handler;
		this.mInflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_orderlist, null);
			holder = new ViewHolder();
			
			holder.tv_shopname = (TextView) convertView.findViewById(R.id.item_order_shopname_tv);
			holder.ll_lognum = (LinearLayout) convertView.findViewById(R.id.item_order_lognum_ll);
			holder.tv_lognum = (TextView) convertView.findViewById(R.id.item_order_lognum_tv);
			holder.tv_state = (TextView) convertView.findViewById(R.id.item_order_state_tv);
			holder.tv_productname = (TextView) convertView.findViewById(R.id.item_order_productname_tv);
			holder.tv_originalPrice = (TextView) convertView.findViewById(R.id.item_order_originalPrice_tv);
			holder.tv_currentPrice = (TextView) convertView.findViewById(R.id.item_order_currentPrice_tv);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.item_order_amount_tv);
			holder.tv_totalPrice = (TextView) convertView.findViewById(R.id.item_order_totalprice_tv);
			holder.tv_evaluation = (TextView) convertView.findViewById(R.id.item_order_evaluation_tv);
			holder.tv_return = (TextView) convertView.findViewById(R.id.item_order_return_tv);
			holder.btn_evaluation = (RelativeLayout) convertView.findViewById(R.id.item_order_evaluation_btn);
			holder.btn_return = (RelativeLayout) convertView.findViewById(R.id.item_order_return_btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ReturnGoodsEntity entity = mDatas.get(position);
		// Parsed once per bind; the listeners below capture this value, so a click acts on the
		// state the row was bound with.
		final int state = SomeUtils.stringToInt(entity.getState());
		
		holder.tv_shopname.setText(entity.getShopname());
		holder.tv_productname.setText(entity.getProductname());
		
		// A tracking number of "0" is shown as 未填写 instead of the digit.
		if(entity.getLognum().equals("0")) {
			holder.tv_lognum.setText("未填写");
		}else {
			holder.tv_lognum.setText(entity.getLognum());			
		}
		
		// Prices get a fixed .00 suffix, so a current price of 120 shows as ￥120.00.
		holder.tv_currentPrice.setText("￥"+entity.getCurrentPrice()+".00");
		holder.tv_amount.setText(entity.getAmount());
		holder.tv_totalPrice.setText("￥"+entity.getTotalPrice()+".00");
		
		// State 1 shows the second button and a red 取消退货 label on the selector background; other
		// states use the grey 删除 label on the plain background, and 2 or 3 set the status to 退货成功
		// or 已取消.
		if(state == 1) {
			holder.btn_evaluation.setVisibility(View.VISIBLE);
			holder.tv_return.setText("取消退货");
			holder.tv_return.setTextColor(context.getResources().getColor(R.color.red));
			holder.btn_return.setBackgroundResource(R.drawable.order_listbtn_selector);
			holder.tv_state.setText("退货中");
		}else {
			holder.btn_evaluation.setVisibility(View.GONE);
			holder.tv_return.setText("删除");
			holder.tv_return.setTextColor(context.getResources().getColor(R.color.gray));
			holder.btn_return.setBackgroundResource(R.drawable.order_listbtn_u);
			if(state == 2) {
				holder.tv_state.setText("退货成功");
			}else if(state == 3) {
				holder.tv_state.setText("已取消");
			}
		}
		
		// These three settings are the same for every row; setPaintFlags replaces the original
		// price's paint flags with strike-through alone.
		holder.ll_lognum.setVisibility(View.VISIBLE);
		holder.tv_originalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG );
		holder.tv_evaluation.setText("填写订单");
		
		// Only state 1 reacts, with a short 暂无法修改 toast; in other states the click does nothing.
		holder.btn_evaluation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(state == 1) {
					Toast.makeText(context, "暂无法修改", Toast.LENGTH_SHORT).show();
					String reture_id = entity.getReture_id();
				}
			}
		});
		
		holder.btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a state 1 row sends the cancel request, keyed by its return id; clicks in
				// other states do nothing.
				if(state == 1) {
					String retureId = entity.getReture_id();
					System.out.println("name="+entity.getProductname()+",retureId=="+retureId);
					HttpPostUtils.buyUpdateCancelOrders(context, "ReturnGoodsActivity", retureId, handler);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the layout's child views on the row's tag; the two clickable areas are
	 * RelativeLayouts, not Button widgets.
	 */
	private final class ViewHolder {
			TextView tv_shopname;
			LinearLayout ll_lognum;
			TextView tv_lognum;
			TextView tv_state;
			TextView tv_productname;
			TextView tv_originalPrice;
			TextView tv_currentPrice;
			TextView tv_amount;
			TextView tv_totalPrice;
			TextView tv_evaluation;
			TextView tv_return;
			RelativeLayout btn_evaluation;
			RelativeLayout btn_return;
	}
	
}
