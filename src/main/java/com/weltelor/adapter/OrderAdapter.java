/*
 * Binds order rows for the personal-centre order screen and turns each order's numeric state (1 to
 * 4) into a status label, an action-button text and colour, and the visibility of the evaluation
 * button. Each bind attaches fresh click listeners that capture that row's entity and state. The
 * return button sends update requests through HttpPostUtils, passing the handler given to the
 * constructor. The list is fixed at construction; no method here replaces it.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelor.entity.bean.OrderEntity;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.List;

/**
 * 个人中心  --订单界面 适配器
 *
 *
 */
public class OrderAdapter extends BaseAdapter{
	private List<OrderEntity> mDatas;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * This handler is passed unchanged to the HttpPostUtils calls made from the row buttons.
	 */
	private Handler handler;
	public OrderAdapter(Context context,List<OrderEntity> mDatas,Handler handler){
		this.mDatas=mDatas;
		this.context=context;
		this.handler=handler;
		mInflater=LayoutInflater.from(context);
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
		// A row is inflated and its views are cached in the tag only when there is no view to
		// reuse.
		if (convertView==null) {
			convertView=mInflater.inflate(R.layout.item_orderlist, null);
			holder=new ViewHolder();
			holder.tv_shopname=(TextView)convertView.findViewById(R.id.item_order_shopname_tv);
			holder.tv_state=(TextView)convertView.findViewById(R.id.item_order_state_tv);
			holder.tv_productname=(TextView)convertView.findViewById(R.id.item_order_productname_tv);
			holder.tv_originalPrice=(TextView)convertView.findViewById(R.id.item_order_originalPrice_tv);
			holder.tv_currentPrice=(TextView)convertView.findViewById(R.id.item_order_currentPrice_tv);
			holder.tv_amount=(TextView)convertView.findViewById(R.id.item_order_amount_tv);
			holder.tv_totalPrice=(TextView)convertView.findViewById(R.id.item_order_totalprice_tv);
			holder.tv_evaluation=(TextView)convertView.findViewById(R.id.item_order_evaluation_tv);
			holder.tv_return=(TextView)convertView.findViewById(R.id.item_order_return_tv);
			
			holder.btn_evaluation=(RelativeLayout)convertView.findViewById(R.id.item_order_evaluation_btn);
			holder.btn_return=(RelativeLayout)convertView.findViewById(R.id.item_order_return_btn);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final OrderEntity entity=mDatas.get(position);
		// The state is parsed once per bind and captured as a final value by the click listener
		// below, so a click acts on the state shown when the row was bound.
		final int state=SomeUtils.stringToInt(entity.getState());
		holder.tv_shopname.setText(entity.getShopname());
		holder.tv_productname.setText(entity.getProductname());
		// The suffix is fixed, so "88" shows as "￥88.00". The same format applies to the total
		// price.
		holder.tv_currentPrice.setText("￥"+entity.getCurrentPrice()+".00");
		holder.tv_amount.setText(entity.getAmount());
		holder.tv_totalPrice.setText("￥"+entity.getTotalPrice()+".00");
		
		// State 4 shows the evaluation button with grey return text. States 1 to 3 hide it, use
		// red text and set their own labels. Any other value hides the button and uses red text,
		// but leaves both labels as they were last set on this view.
		if (state==4) {//已收货
			holder.btn_evaluation.setVisibility(View.VISIBLE);
			holder.tv_return.setTextColor(context.getResources().getColor(R.color.gray));
			holder.tv_return.setText("申请退货");	
			holder.tv_state.setText("已完成");//文字描述
		}else{
			holder.btn_evaluation.setVisibility(View.GONE);
			holder.tv_return.setTextColor(context.getResources().getColor(R.color.red));
			if (state==1) {//待付款
				holder.tv_return.setText("付款");
				holder.tv_state.setText("待付款");//文字描述
			}else if (state==2) {//待发货
				holder.tv_return.setText("等待发货");
				holder.tv_state.setText("待发货");//文字描述
			}else if (state==3) {//待收货
				holder.tv_return.setText("确认收货");
				holder.tv_state.setText("待收获");//文字描述
			}			
		}
		
		// Draws the original price text with a strike-through.
		holder.tv_originalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
		
		// Listeners are set again on every bind, replacing those left by the order that last used
		// this view, so a click always refers to the current entity.
		holder.btn_evaluation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Evaluation currently only shows a notice.
				Toast.makeText(context, "暂无法评价", Toast.LENGTH_SHORT).show();
				entity.getOrder_id();
				//		状态：1待付款,2待发货,3待收货,4已收获
				
		
				
			}
		});
		
		holder.btn_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// States 1 and 2 do nothing, because case 1 runs on into case 2's break. State 3
				// sends the order id to updateOrder, and state 4 sends it to buyRetureAdds. Any
				// other state shows a toast with the number appended, for example "暂无法使用0".
				switch (state) {
				case 1://待付款			
		
				case 2://待发货
					break;
				case 3://待收货
					String orderId=entity.getOrder_id();
					HttpPostUtils.updateOrder(context, "OrderActivity", orderId, handler);
					break;
				case 4://已收获					
					String retureId=entity.getOrder_id();
					HttpPostUtils.buyRetureAdds(context, "OrderActivity", retureId, handler);
					break;
				default:
					Toast.makeText(context, "暂无法使用"+state, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		
		return convertView;
	}
	
	private final class ViewHolder{//Adapter内部类
		TextView tv_shopname,tv_state,tv_productname;
		TextView tv_originalPrice,tv_currentPrice,tv_amount,tv_totalPrice;
		TextView tv_evaluation,tv_return;
	
		RelativeLayout btn_evaluation,btn_return;
	}
	
}
