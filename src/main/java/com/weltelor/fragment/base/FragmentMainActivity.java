/*
 * Runs the app's main screen: a title bar, a fold-out side panel, a QR scan button and a bottom
 * tab bar that swaps fragments inside one container. A tab click goes from onClick to
 * setTableSelection to switchContent, which hides the current fragment and adds or shows the
 * target under a fixed tag, so stateCheck can find it again when the activity is recreated. The
 * scan button opens a capture screen, and its result is checked for a user id and looked up on the
 * server. A successful lookup reaches scanningHandler, which opens the payment screen. Fragments
 * may register listeners that see each touch event the activity dispatches.
 */
package com.weltelor.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.weltelor.activity.home.PayInformationActivity;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.MyApplication;
import com.weltelor.db.UpdateManager;
import com.weltelor.entity.bean.Customer;
import com.weltelor.fragment.MallFragment;
import com.weltelor.fragment.MoreFragment;
import com.weltelor.fragment.RechargeFragment;
import com.weltelor.fragment.TradingCenterFragment;
import com.weltelor.ui.foldinglayout.FoldSlidingPanelLayout;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMainActivity extends FragmentActivity implements View.OnClickListener {
	String TAG="FragmentMainActivity";
	String mall="";
	private ImageView btn_I;
	private ImageView btn_scanning;
	private TextView tv_title;
	FoldSlidingPanelLayout flayout;
	/**
	 * Built at field initialisation with this activity, before onCreate runs; isUpdate uses it
	 * both for the local version name and to start the download.
	 */
	private UpdateManager updateManager=new UpdateManager(this);
	private RequestQueue mRequestQueue;
	private LinearLayout mTabBtnRecharge;
	private LinearLayout mTabBtnTradingcenter;
	private LinearLayout mTabBtnSettlement;
	private LinearLayout mTabBtnMore;
	private ImageView mTabBtnHome;
	FragmentManager fragmentManager;
	private ImageView img_home;
	private ImageView img_recharge;
	private ImageView img_tradingcenter;
	private ImageView img_settlement;
	private ImageView img_more;
	private String userId="";
	private String realName="";
	private String phone="";
	/**
	 * from is the fragment setTableSelection treats as on screen and hides on the next switch;
	 * mContent is the last target switchContent acted on; to only carries the chosen tab into
	 * switchContent.
	 */
	Fragment from,to,mContent;
	private MallFragment mallFragment;
	private TradingCenterFragment tradingCenterFragment ;
	private RechargeFragment  rechargeFragment;
	private MoreFragment moreFragment;
	/**
	 * Written by the lookup callback in getCustomerInfo and read by scanningHandler, so it must be
	 * set before the message is sent.
	 */
	private boolean hasInfoError;
	public CompoundButton currentButtonView;
	/**
	 * The index is the tab position passed to switchContent: 0 home, 1 recharge, 2 trading centre,
	 * 4 more; onClick never selects tab 3, so its tag is never used for a fragment.
	 */
	private static final String[] FRAGMENT_TAG = new String[] {"homeFragment","rechargeFragment","tradingCenterFragment","settlementFragment","moreFragment"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_fragment_fragmentmain);
		// Must run before initaldata, and from is assigned afterwards, because both need the
		// fragment fields that stateCheck fills.
		stateCheck(savedInstanceState);
		initaldata();
		from = mallFragment;
	}

	
	private void initaldata(){
		mRequestQueue = MyApplication.getRequestQueue(this);
		btn_I=(ImageView)findViewById(R.id.fragment_I_img);
		btn_scanning=(ImageView)findViewById(R.id.fragment_scanning_img);
		tv_title=(TextView)findViewById(R.id.fragment_title_tv);
		mTabBtnHome = (ImageView) findViewById(R.id.fragment_main_home_img);
		mTabBtnRecharge = (LinearLayout) findViewById(R.id.fragment_main_recharge_ll);
		mTabBtnTradingcenter = (LinearLayout) findViewById(R.id.fragment_main_tradingcenter_ll);
		mTabBtnSettlement = (LinearLayout) findViewById(R.id.fragment_main_settlement_ll);
		mTabBtnMore = (LinearLayout) findViewById(R.id.fragment_main_more_ll);

		// Uses the same view id as mTabBtnHome, so the home button and its icon are one view.
		img_home = (ImageView) findViewById(R.id.fragment_main_home_img);
		img_recharge = (ImageView) findViewById(R.id.fragment_main_recharge_img);
		img_tradingcenter = (ImageView) findViewById(R.id.fragment_main_tradingcenter_img);
		img_settlement = (ImageView) findViewById(R.id.fragment_main_settlement_img);
		img_more = (ImageView) findViewById(R.id.fragment_main_more_img);
		flayout=(FoldSlidingPanelLayout)findViewById(R.id.f_layout);


		mTabBtnHome.setOnClickListener(this);
		mTabBtnRecharge.setOnClickListener(this);
		mTabBtnTradingcenter.setOnClickListener(this);
		mTabBtnSettlement.setOnClickListener(this);
		mTabBtnMore.setOnClickListener(this);
		// The static flag keeps the version check from repeating once any server reply has
		// arrived, as isUpdate sets it on a non-null response.
		if(!MyApplication.isUpdate)
			isUpdate();
		initdata();

	}
	private void initdata() {
		btn_I.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flayout.openPane();
			}
		});
		btn_scanning.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 3333 is the one onActivityResult checks to recognise the scan
				// result.
				startActivityForResult(new Intent(FragmentMainActivity.this,CaptureActivity.class), 3333);
			}
		});
	}
	private void stateCheck(Bundle bundle) {
		if (bundle == null) {
			// On a fresh start all four fragments are created, but only the mall fragment is added
			// now; the others are added the first time their tab is chosen.
			fragmentManager = getSupportFragmentManager();
			FragmentTransaction fts = fragmentManager.beginTransaction();	
			mallFragment= new MallFragment();
			rechargeFragment = new RechargeFragment();
			tradingCenterFragment = new TradingCenterFragment();
			moreFragment = new MoreFragment();
			mContent = mallFragment;
			fts.add(R.id.id_content, mallFragment, FRAGMENT_TAG[0]);
			fts.commit();
		} else {
			// After recreation the fragment manager has restored each fragment that was added
			// under a tag, so they are looked up by FRAGMENT_TAG rather than created again.
			mallFragment=(MallFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG[0]);
			rechargeFragment=(RechargeFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG[1]);
			tradingCenterFragment=(TradingCenterFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG[2]);
			moreFragment=(MoreFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG[4]);
			fragmentManager = getSupportFragmentManager();
			// mContent stays null on this path, so the first switchContent after a restore always
			// runs a transaction.
			FragmentTransaction fts = fragmentManager.beginTransaction().show(mallFragment);
			// A tab never opened before was not restored: make it anew, hide only the restored ones.
			if (rechargeFragment == null) rechargeFragment = new RechargeFragment(); else fts.hide(rechargeFragment);
			if (tradingCenterFragment == null) tradingCenterFragment = new TradingCenterFragment(); else fts.hide(tradingCenterFragment);
			if (moreFragment == null) moreFragment = new MoreFragment(); else fts.hide(moreFragment);
			fts.commit();
		}
	}
	/**
	 * Does nothing when to is already the current content, so a repeated tap on the active tab
	 * costs no transaction.
	 */
	public void switchContent(Fragment from,Fragment to,int position){
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// A fragment is added only once, under the tag for its position; later switches just
			// hide and show, which keeps each fragment's views and state alive.
			if (!to.isAdded()) {// 先判断是否被add过
				transaction.hide(from).add(R.id.id_content, to,FRAGMENT_TAG[position]).commit(); // 隐藏当前的fragment,add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment,显示下一个
			}
		}
	}

	/**
	 * 切换到指定下标的标签页
	 * 
	 * @param index
	 */
	private void setTableSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		// 还原所有标签的状态
		ClearFragmentSelect();

		// ClearFragmentSelect has already reset every icon to its normal image, so each case only
		// marks the chosen one; an index with no case, such as 3, leaves every icon unselected and
		// the content unchanged.
		switch (index) {
		case 0:
			to = mallFragment;
			switchContent(from,to,0);
			from=to;
			img_home.setBackgroundResource(R.drawable.main_home_p);
			break;

		case 1:
			to = rechargeFragment;
			switchContent(from,to,1);
			from=to;
			img_recharge.setBackgroundResource(R.drawable.main_recharge_p);
			break;

		case 2:
			to = tradingCenterFragment;
			switchContent(from,to,2);
			from=to;
			img_tradingcenter.setBackgroundResource(R.drawable.main_tradingcenter_p);
			break;
		case 4:
			to =  moreFragment;
			switchContent(from,to,4);
			from=to;
			img_more.setBackgroundResource(R.drawable.main_more_p);
			break;
		}
	}
	private void ClearFragmentSelect() {
		mTabBtnHome.setEnabled(true);
		mTabBtnRecharge.setEnabled(true);
		mTabBtnTradingcenter.setEnabled(true);
		mTabBtnSettlement.setEnabled(true);
		mTabBtnMore.setEnabled(true);

		// 还原选中状态
		img_home.setBackgroundResource(R.drawable.main_home_n);
		img_recharge.setBackgroundResource(R.drawable.main_recharge_n);
		img_tradingcenter.setBackgroundResource(R.drawable.main_tradingcenter_n);
		img_settlement.setBackgroundResource(R.drawable.main_settlement_n);
		img_more.setBackgroundResource(R.drawable.main_more_n);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Every tab except home hides the scan button, so scanning is offered only while the mall
		// tab is showing.
		case R.id.fragment_main_recharge_ll:
			setTableSelection(1);
			tv_title.setText("充值中心");
			btn_scanning.setVisibility(View.GONE);
			break;
		case R.id.fragment_main_tradingcenter_ll:
			setTableSelection(2);
			tv_title.setText("买卖中心");
			btn_scanning.setVisibility(View.GONE);
			break;
		// The settlement tab does not switch content or icons; it only shows a toast.
		case R.id.fragment_main_settlement_ll:
			Toast.makeText(this, "正在研发..", Toast.LENGTH_SHORT).show();
			break;	
		case R.id.fragment_main_more_ll:
			setTableSelection(4);
			tv_title.setText("更多");
			btn_scanning.setVisibility(View.GONE);
			break;
		case R.id.fragment_main_home_img:
			setTableSelection(0);
			tv_title.setText("商城中心");
			btn_scanning.setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Sends the user to the home screen instead of calling super, so the activity is not
		// finished by the back key.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		startActivity(home);  
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a missing result intent, is ignored.
		if (data != null && requestCode == 3333) {//扫描成功后的回调	
			//获取二维码的返回值。
			String result = data.getStringExtra("result");
			// Three checks run in order: empty text, then no user-id marker, then an id or device
			// mark that cannot be extracted, and each shows its own dialog.
			if (!result.isEmpty()) {
				if (judgeresult(result)) {
					String useId=SomeUtils.subStringGetUseId(result);
					String onlyMark=SomeUtils.getOnlyMark();
					
					if (!useId.isEmpty()&&!onlyMark.isEmpty()) {
						getCustomerInfo(useId, onlyMark);
					}else {
						SomeUtils.dialog("扫描信息有误，请确认二维码再重新扫描", FragmentMainActivity.this);
					}	
				} else {
					SomeUtils.dialog("无法识别该二维码", FragmentMainActivity.this);
				}
			} else {
				SomeUtils.dialog("没扫描出数据，请重新扫描", FragmentMainActivity.this);
			}
		}
	}
	/**
	 * 判断二维码内容是否包含用户ID
	 * @return
	 */
	private boolean judgeresult(String result){
		boolean isTrue=false;
		// A plain, case-sensitive substring test: "xUserId=42" gives index 1 and passes, while
		// "userid=42" gives -1 and fails.
		int i=result.indexOf("UserId");
		if (i>=0) {
			isTrue=true;
		}
		return isTrue;
	}
	
	private void getCustomerInfo(String sellerUserId,String onlyMark){
		// On a reply, hasInfoError true copies the seller's id, name and phone into fields and
		// sends message 0; false sends 600; a null reply shows the network error; a JSONException
		// is only printed.
		HandleApi hApi=new HandleApi(mRequestQueue, new HandleJson() {
			
			@Override
			public void Handle(JSONObject json) {
				if (json != null) {				
					try {
						 hasInfoError=json.getBoolean("hasInfoError");
						 if (hasInfoError) {
							 userId= json.getString("sellerUserId");
							 realName= json.getString("realName");
							 phone=	json.getString("phone");
							 scanningHandler.sendEmptyMessage(0);
						}else {
							scanningHandler.sendEmptyMessage(600);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}			
				}
				else {
					showToast(getResources().getText(R.string.neterror)+"");
				}
			}
		});
		// Builds a GET request such as base plus page plus "?sellerUserId=42&onlyMark=abc", with
		// both values appended as given.
		String url=HttpUrls.getTestUrl(FragmentMainActivity.this)+HttpUrls.scanPaymentPageurl;			
		String Param="?sellerUserId="+sellerUserId+"&onlyMark="+onlyMark;
		hApi.GetJSon(url,Param,TAG);
		
	}
	
	Handler getlistHandler=new Handler(){
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case 0:
				Bundle bundle=new Bundle();
				bundle.putString("mall", mall);
				break;
			
			default:
				break;
			}
			return false;
		}
	};
	/**
	 * 扫描结果
	 */
	Handler scanningHandler=new Handler(){
		// The switch runs inside sendMessageAtTime, on whatever thread sends the message, and
		// returning false keeps the message out of the queue, so handleMessage is never reached.
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case 0:
				// Packs the fields set by the lookup callback into a Customer and hands it to the
				// payment screen under the key "customer".
				Customer customer=new Customer();
				customer.setSellerUserId(userId);
				customer.setRealName(realName);
				customer.setPhone(phone);
				customer.setHasInfoError(hasInfoError);
				Bundle bundle=new Bundle();
				bundle.putSerializable("customer", customer);
				startActivity(PayInformationActivity.class,bundle);
				break;
			case 600:
				showToast("商家不存在");
				break;
			default:
				break;
			}
			return false;
		}
	};

	public void isUpdate() {
		// The local version name is read once, before the request, and captured for the callback.
		final String versionName= updateManager.getVerName(FragmentMainActivity.this);
		HandleApi hApi=new HandleApi(mRequestQueue,new HandleJson(){
			@Override
			public void Handle(JSONObject json) {
				if(json!=null){
					// Any non-null reply counts as a completed check, even one whose code is not
					// 1.
					MyApplication.isUpdate=true;
					System.out.println("获取更新版本--"+json.toString());
					try {
						int code = json.getInt("code");
						if (code == 1) {
							JSONObject jresult = json.getJSONObject("result");
							String version = jresult.getString("version");
							String url = jresult.getString("url");
							// Versions are compared as strings for equality only: local "1.2" and
							// server "1.3" start an update, and so would a server value older than
							// the local one.
							if (!versionName.equals(version)) {
								updateManager.isUpdate(url, 1);
							}
						} else {
							String msg=json.getString("msg");
							if(SomeUtils.judgeStringNotEmpty(msg))
							Toast.makeText(FragmentMainActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(FragmentMainActivity.this, getResources().getText(R.string.neterror)+"", Toast.LENGTH_SHORT).show();		
				}
			}
		});
		String Param="";
		String url=HttpUrls.getTestUrl(FragmentMainActivity.this)+"app/version/control/andriod.html";		
		hApi.GetJSon(url, Param, "");

	}

	// 用户触摸动作监听器
	public interface MyOnTouchListener {
		boolean onTouch(MotionEvent ev);
	}

	// 保存MyOnTouchListener接口的列表
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

	/**
	 * Each registered listener sees the event before normal dispatch, and their return values are
	 * ignored, so a listener cannot consume or stop an event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyOnTouchListener listener : onTouchListeners) {
			listener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	// 提供给Fragment通过getActivity()方法来注册自己的接口
	public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		// The list accepts the same listener twice, which would then be called twice per event; a
		// fragment should unregister when it goes away, since the list keeps a reference to it.
		onTouchListeners.add(myOnTouchListener);
	}

	// 提供给Fragment通过getActivity()方法来取消注册自己的接口
	public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		// ArrayList.remove drops only the first equal entry, so a listener added twice needs two
		// calls.
		onTouchListeners.remove(myOnTouchListener);
	}

	/**
	 * 弹出消息 “msg”
	 * @param msg
	 */
	protected void showToast(String msg) {
		Toast.makeText(FragmentMainActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Overload of startActivity that targets a class in this app; a null bundle just starts it
	 * without extras.
	 */
	public void startActivity(Class<?> clz, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, clz);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

}
