/*
 * Shows the trading-centre menu: five rows, each opening its own activity (bill, shopping cart,
 * orders, returns, delivery addresses) with an empty Bundle. initViews finds the rows,
 * initListener registers the fragment for their clicks, and processClick maps the clicked row's id
 * to an activity. There is no data to load, so initData is empty.
 */
package com.weltelor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weltelor.activity.tradingcenter.AddressActivity;
import com.weltelor.activity.tradingcenter.MyBillActivity;
import com.weltelor.activity.tradingcenter.OrderActivity;
import com.weltelor.activity.tradingcenter.ReturnGoodsActivity;
import com.weltelor.activity.tradingcenter.ShoppingCarActivity;
import com.weltelor.fragment.base.BaseFragment;
import com.ralsania.yunjs.R;

/**
 * 交易中心
 */
public class TradingCenterFragment extends BaseFragment{
	/**
	 * These row fields are set in initViews; initListener dereferences them, so it needs initViews
	 * to run first.
	 */
	private RelativeLayout ll_bill;//我的账单
	private RelativeLayout ll_shoppingcart;//购物车
	private RelativeLayout ll_order;//订单管理
	private RelativeLayout ll_returngoods;//我的退货单
	private RelativeLayout ll_address;//收货地址管理

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigns the inherited TAG field the fragment's own name before the layout is inflated.
		TAG = "TradingCenterFragment";
		View view=inflater.inflate(R.layout.fragment_tradingcenter_, null);
		ll_bill = (RelativeLayout)view.findViewById(R.id.tradingcenter_bill_ll);
		ll_shoppingcart = (RelativeLayout)view.findViewById(R.id.tradingcenter_shoppingcart_ll);
		ll_order = (RelativeLayout)view.findViewById(R.id.tradingcenter_order_ll);
		ll_returngoods = (RelativeLayout)view.findViewById(R.id.tradingcenter_returngoods_ll);
		ll_address = (RelativeLayout)view.findViewById(R.id.tradingcenter_address_ll);
		return view;
	}

	@Override
	public void initData() {

	}

	/**
	 * All five rows share this fragment as their listener, so processClick has to tell them apart
	 * by view id.
	 */
	@Override
	public void initListener() {
		ll_bill.setOnClickListener(this);
		ll_shoppingcart.setOnClickListener(this);
		ll_order.setOnClickListener(this);
		ll_returngoods.setOnClickListener(this);
		ll_address.setOnClickListener(this);
	}

	/**
	 * Each known row id opens its activity with an empty Bundle; any other id falls through to
	 * default and does nothing.
	 */
	@Override
	public void processClick(View v) {
		switch (v.getId()) {
		case R.id.tradingcenter_bill_ll:
			startActivity(MyBillActivity.class, new Bundle());
			break;
		case R.id.tradingcenter_shoppingcart_ll:
			startActivity(ShoppingCarActivity.class, new Bundle());
			break;
		case R.id.tradingcenter_order_ll:
			startActivity(OrderActivity.class, new Bundle());
			break;
		case R.id.tradingcenter_returngoods_ll:
			startActivity(ReturnGoodsActivity.class, new Bundle());
			break;
		case R.id.tradingcenter_address_ll:
			startActivity(AddressActivity.class, new Bundle());
			break;
		default:
			break;
		}
	}

}
