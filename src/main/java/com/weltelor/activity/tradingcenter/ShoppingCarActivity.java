/*
 * Shows the signed-in user's shopping cart and lets them select lines, see a running total, and
 * delete or settle the selected lines. getShoppingCarList fetches the cart and fills productslist,
 * then a message with what 0 builds the adapter. The select-all controls and the delete and
 * settlement buttons all read the isSelected flags on that same list. Totals live in the total and
 * count fields and are rebuilt by getSeletedTotal whenever SETTLEMENT is sent. One Handler carries
 * these steps and is also handed to the adapter and to the delete and settlement requests.
 */
package com.weltelor.activity.tradingcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.adapter.ShoppingcarProductsAdapter;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.Sharedata;
import com.weltelor.entity.bean.ShoppingCarProductsEntity;
import com.weltelor.ui.ListViewForScrollView;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCarActivity extends BaseActivity{
	private RelativeLayout  btn_back;
	private  TextView       tv_title;
	
	private LinearLayout selectall;
	private ImageView img_selectall;    //全选图标设置
	private RelativeLayout btn_delete;
	private ListViewForScrollView lv_products;
	private LinearLayout ll_selectalls;
	private ImageView    img_selectalls;
	private TextView     tv_total;
	private RelativeLayout btn_settlement;
	private TextView     tv_count;
	/**
	 * Shared by the top and bottom select-all controls; each click flips it and applies the new
	 * value to every line, so the two icons never disagree.
	 */
	private  boolean     isselectall=false;   //是否被全选标识
	
	private List<ShoppingCarProductsEntity> productslist=new ArrayList<ShoppingCarProductsEntity>();   //商品数据源
	 
	private ShoppingcarProductsAdapter productsAdapter;   //产品列表适配器
	private ShoppingCarProductsEntity  entity;    //商品实体类
	
	/**
	 * Sum of integer unit price times amount over the selected lines, rebuilt from zero on each
	 * getSeletedTotal run.
	 */
	private int total=0;                               //商品总额
	/**
	 * Number of selected lines, not units. The delete and settlement buttons refuse to act while
	 * it is 0, so it is only as current as the last getSeletedTotal run.
	 */
	private int count=0;                               //选中商品数量
	private RequestQueue mRequestQueue;    
	
	/**
	 * Reused by both delete and settlement and cleared before each fill; in settlement it is
	 * filled in step with countlist, so the nth id pairs with the nth quantity.
	 */
	private  ArrayList<String>   idlist=new ArrayList<String>();   //商品id
	private  ArrayList<String>   countlist=new ArrayList<String>();   //商品数量
	String       carts;           //结算商品id
	String       quantitys;       //结算商品数量
	
	/**
	 * what codes for shoppingcarHandler; the literal 0 is a further code meaning the list has been
	 * loaded.
	 */
	private static final int  SETTLEMENT=0x110;    //结算或删除
	private static final int  DELET_SUCCESS=0x111;    //删除成功
	private static final int ADD_ADDRESS=0x200;
	
	
	
	@Override
	public int bindLayout() {
		return R.layout.act_tradingcenter_shoppingcar;
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public void initView(View view) {
		// Taken here because getShoppingCarList, run later from doBusiness, builds its HandleApi
		// on this queue.
		mRequestQueue=getRequestQueue();
		btn_back=(RelativeLayout) findViewById(R.id.acthead_bact_btn);  //返回
		tv_title=(TextView) findViewById(R.id.acthead_title_tv);        //标题
		tv_title.setText("我的购物车");
		img_selectall=(ImageView) findViewById(R.id.act_shoppingcar_selectall_img);        //全选图片
		selectall=(LinearLayout)findViewById(R.id.act_shoppingcar_selectall_ll);       //全部选择按钮
		btn_delete=(RelativeLayout) findViewById(R.id.act_shoppingcar_delete_btn);     //删除按钮
		lv_products=(ListViewForScrollView) findViewById(R.id.act_shoppingcar_listview_lv);         //商品列表
		ll_selectalls=(LinearLayout) findViewById(R.id.act_shoppingcar_selectalls_ll);    //底部选择框
		img_selectalls=(ImageView) findViewById(R.id.act_shoppingcar_selectalls_img);     //底部选择框图片
		tv_total=(TextView) findViewById(R.id.act_shoppingcar_total_tv);        //合计
		btn_settlement=(RelativeLayout)findViewById(R.id.act_shoppingcar_settlement_btn);   //结算支付按钮
		tv_count=(TextView)  findViewById(R.id.act_shoppingcar_count_tv);      //数量
		
		}
 
	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		selectall.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		ll_selectalls.setOnClickListener(this);
		btn_settlement.setOnClickListener(this);
		
		
	}

	@Override
	public void doBusiness(Context mContext) {
		getShoppingCarList();       //获取购物车商品列表
		lv_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
	}

	@Override
	public void initParms(Bundle parms) {
		
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.acthead_bact_btn:
				this.finish();
			break;
		case R.id.act_shoppingcar_selectall_ll:
			// One flag drives both select-all controls, so both icons are updated.
			if(isselectall){
				isselectall=false;
				img_selectall.setBackgroundResource(R.drawable.shoppingcar_chexkbox_n);
				img_selectalls.setBackgroundResource(R.drawable.shoppingcar_chexkbox_n);
				selectAll(false);
			}else{
				isselectall=true;
				img_selectall.setBackgroundResource(R.drawable.shoppingcar_checkbox_p);
				img_selectalls.setBackgroundResource(R.drawable.shoppingcar_checkbox_p);
				selectAll(true);
			}
			// Recompute total and count now that every line's flag has changed.
			shoppingcarHandler.sendEmptyMessage(SETTLEMENT);
			break;	
		case R.id.act_shoppingcar_delete_btn:		
			if(count>0){
				idlist.clear();
				// Collect the ids of the selected lines only; if none turn out to be selected, no
				// request is sent.
				for(int i=0;i<productslist.size();i++){		
					if(productslist.get(i).isSelected()){
						String id=productslist.get(i).getId()+"";	
						idlist.add(id);
					}
				}
				if(idlist.size()>0){
				// carts is built from the id list by SomeUtils.idSplice and sent as one batch
				// delete, with shoppingcarHandler passed along.
				carts=SomeUtils.idSplice(idlist);
				HttpPostUtils.bulkDele(this, "ShoppingCarActivity", carts, shoppingcarHandler);//批量删除
				}
			}else{
				showToast("请选择您要删除的对象");			}
			break;		
		// Same steps as the top select-all control, so both controls keep the same state.
		case R.id.act_shoppingcar_selectalls_ll:
			if(isselectall){
				isselectall=false;
				img_selectall.setBackgroundResource(R.drawable.shoppingcar_chexkbox_n);
				img_selectalls.setBackgroundResource(R.drawable.shoppingcar_chexkbox_n);
				selectAll(false);
			}else{
				isselectall=true;
				img_selectall.setBackgroundResource(R.drawable.shoppingcar_checkbox_p);
				img_selectalls.setBackgroundResource(R.drawable.shoppingcar_checkbox_p);
				selectAll(true);
			}
			shoppingcarHandler.sendEmptyMessage(SETTLEMENT);
			break;
		case R.id.act_shoppingcar_settlement_btn:
			//结算支付
			if(count>0){
				idlist.clear();
				countlist.clear();
				for(int i=0;i<productslist.size();i++){		
					if(productslist.get(i).isSelected()){
						String id=productslist.get(i).getId()+"";	
						// This local count shadows the int field; the field itself is not changed
						// here.
						String count=productslist.get(i).getAmount()+"";
						idlist.add(id);
						countlist.add(count);
					}
				}
				if(idlist.size()>0){
				carts=SomeUtils.idSplice(idlist);
				// Quantities are joined in the same order as the ids, so the nth quantity belongs
				// to the nth id.
				quantitys=SomeUtils.idSplice(countlist);
				HttpPostUtils.settlementGood(this, "ShoppingCarActivity", carts, quantitys, shoppingcarHandler);
				}
			}else{
				showToast("至少选择一个");
			}
			break;
		default:
			break;
		}
		
	}
	
	
	
	
	/**
	   * 功能：选择全部时，计算被选中商品的单价*个数 等于金额
	* 
	*/
	private void getSeletedTotal() {
		// Both fields are reset first because the totals are rebuilt from scratch. For example,
		// selected lines priced "12" x 3 and "5" x 2 give total 46, shown as ￥46.00, and count 2,
		// shown as (2).
		total=0;
		count=0;
		for(int i=0;i<productslist.size();i++){
			if(productslist.get(i).isSelected()){
				int moneny=SomeUtils.stringToInt(productslist.get(i).getPrice());
				int counts=productslist.get(i).getAmount();
				moneny*=counts;
				total+=moneny;
				count++;
				
			}	
		}
		tv_total.setText("￥"+total+".00");
		tv_count.setText("("+count+")");
	}

	
	/**
	 * The work is done inside sendMessageAtTime itself, so each case runs synchronously on
	 * whichever thread sends the message, at the moment it is sent; returning false means nothing
	 * is placed in a queue. Only SETTLEMENT and 0 are sent from this class.
	 */
	Handler shoppingcarHandler=new Handler(){
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			  case DELET_SUCCESS:   //删除成功，刷新
					System.out.println("删除成功,刷新");
					// Clearing first matters because getShoppingCarList only appends, so a reload
					// would otherwise duplicate every line. The labels are zeroed through count,
					// giving (0) and ￥0.00.
					productslist.clear();  //清空集合
					idlist.clear();
					count=0;
					tv_count.setText("("+count+")");
					tv_total.setText("￥"+count+".00");
					getShoppingCarList();
					break;	
			  case SETTLEMENT:
				  getSeletedTotal();   //计算
				  break;
			  case ADD_ADDRESS:                    //购物车添加地址
				  startActivity(AddAddressActivity.class);
				  break;

			  case 0:      //初始化列表   刷新
				  // A new adapter is built over the same productslist on each load; the freshly
				  // parsed entities all start unselected.
				  productsAdapter=new ShoppingcarProductsAdapter(productslist, ShoppingCarActivity.this, shoppingcarHandler);
					productsAdapter.notifyDataSetChanged();
					lv_products.setAdapter(productsAdapter);   //加载适配器
				  break;
			}		
			return false;
		};	
	};
	
	
	 /**
	 * 全选
	 */
	private void selectAll(boolean b){
		// Only the flags change here; totals are updated separately when the caller sends
		// SETTLEMENT.
		for(int i=0;i<productslist.size();i++){
			productslist.get(i).setSelected(b);   //设置全选状态
		}
		// The adapter is null until the first list load has finished.
		if(productsAdapter!=null){
			productsAdapter.notifyDataSetChanged();
		}
	}
	
	
	
	/** 
	* 功能：获取商品列表
	*/ 
	private void getShoppingCarList(){
		// The dialog is closed at the end of Handle on the null path, the success path and the
		// JSONException path alike.
		SomeUtils.showProgressDialog(this, "正在获取数据...", false);
		HandleApi handleApi=new HandleApi(mRequestQueue, new HandleJson() {
			@Override
			public void Handle(JSONObject response) {
				if(response!=null){
					try {
						// A code other than 1 adds nothing, but the adapter is still rebuilt below
						// with whatever productslist holds.
						if(response.getInt("code")==1){
							JSONArray array=response.getJSONObject("result").getJSONArray("tuserCarts");
							// getString throws JSONException on a missing key, which skips the
							// remaining rows and the adapter message; rows already added stay in
							// productslist.
							for(int i=0;i<array.length();i++){
								JSONObject object=array.getJSONObject(i);
								String id=object.getString("id");     //商品id
								String goodsid=object.getString("goods_id");
								String imgurl=object.getString("img_path");      //产品图片地址
								String productname=object.getString("goods_name");   //产品名称
								String price=object.getString("price");              //产品单价
								String number=object.getString("quantity");             //数量
								String shopid=object.getString("shop_id");         //店铺id	
								
								
								
								entity=new ShoppingCarProductsEntity();
								entity.setId(id);
								entity.setImgurl(imgurl);
								entity.setProductname(productname);
								entity.setAmount(SomeUtils.stringToInt(number));  //产品数量
								// Every loaded line starts unselected.
								entity.setSelected(false);       //没有选中状态
								entity.setPrice(price);   //产品单价
								productslist.add(entity);
							}
							
						}
						shoppingcarHandler.sendEmptyMessage(0);   //加载适配器
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					showToast(""+getResources().getText(R.string.neterror));
				}
				SomeUtils.closeProgressDialog();
			}
		});
		// The request goes to the cart list path under the HttpUrls.getTestUrl base, with the user
		// id from shared data key loginCode as its only query parameter.
		String url=HttpUrls.getTestUrl(this)+"app/tcuserPersonalData/myCartList.html";
		String userId=Sharedata.getSharedata(this, "loginCode");
		String Param="?userId="+userId;
		handleApi.GetJSon(url, Param, TAG);	
	}
	
	
}
