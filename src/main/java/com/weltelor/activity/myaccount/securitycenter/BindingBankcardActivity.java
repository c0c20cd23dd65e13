/*
 * Lets the user pick a bank from a drop-down list, enter the card number, branch address and
 * account holder name, and submit them to bind a bank card. BaseActivity drives the hooks:
 * bindLayout supplies the layout, initView finds the widgets, setListener sends back and confirm
 * taps to widgetClick, and doBusiness fills the bank list and builds the popup. Choosing a bank
 * stores a one-based bankId. Confirming reads the three text fields into the string fields, checks
 * them with judge, and posts everything through HttpPostUtils with handler. When a CHANGE_SUCCESS
 * message arrives, handler records the binding flag in Sharedata and closes the screen.
 */
package com.weltelor.activity.myaccount.securitycenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.activity.start.BaseActivity;
import com.weltelor.adapter.SpinerPopWindow;
import com.weltelor.db.Sharedata;
import com.weltelor.engine.BankTextWatcher;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.ArrayList;
import java.util.List;

public class BindingBankcardActivity extends BaseActivity{
	private RelativeLayout btn_back;//返回键
	private TextView tv_title;//标题
	private LinearLayout ll_choosebank;//选择区域框
	private TextView tv_choosebank;//显示的银行
	private EditText et_cardnum;//银行卡号
	private EditText et_address;//开户行地址
	private EditText et_name;//开户姓名
	private TextView btn_confirm;//确定
	//列表框
	private List<String> list = new ArrayList<String>();
	private SpinerPopWindow<String> mSpinerPopWindow;
	
	private String opening = "";//开户行
	private String cardId = "";//银行卡号
	private String realName = "";//姓名
	/**
	 * Stays empty until a bank is chosen in the popup, which is how judge detects that no bank was
	 * picked.
	 */
	private String bankId = "";//银行类型 （后台）
	/**
	 * Message code the handler reacts to; any other what value sent to handler is ignored.
	 */
	private static final int CHANGE_SUCCESS = 274;//成功
	/**
	 * Bank names from the string array resource; the popup list is copied from it in the same
	 * order, so a list position indexes the same name here.
	 */
	private String[] bankname;
	
	Handler handler = new Handler()
	{
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			switch (msg.what) {
			case CHANGE_SUCCESS:
				Sharedata.putSharedata(getApplicationContext(), "isBindCard", "1");//绑定银行卡成功，标示置为1
				BindingBankcardActivity.this.finish();
				break;

			default:
				break;
			}
			return false;
		}
	};
	
	@Override
	public void initParms(Bundle parms) {		
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public int bindLayout() {
		return R.layout.act_securitycenter_bindingbankcard;
	}

	@Override
	public void initView(View view) {
		btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView) findViewById(R.id.acthead_title_tv);
		ll_choosebank = (LinearLayout) findViewById(R.id.securitycenter_bindingbankcard_choosebank_ll);
		tv_choosebank = (TextView) findViewById(R.id.securitycenter_bindingbankcard_choosebank_tv);
		et_cardnum = (EditText) findViewById(R.id.securitycenter_bindingbankcard_cardnum_et);
		et_address = (EditText) findViewById(R.id.securitycenter_bindingbankcard_address_et);
		et_name = (EditText) findViewById(R.id.securitycenter_bindingbankcard_name_et);
		btn_confirm = (TextView) findViewById(R.id.securitycenter_bindingbankcard_confirm_btn);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		tv_title.setText("银行卡绑定");
		
		et_cardnum.addTextChangedListener(new BankTextWatcher(et_cardnum));//格式化银行卡，几位一空格
		
		Resources res = getResources();
		SomeUtils.setMathInputType(et_cardnum);//限制输入英文和汉字
		
		bankname = res.getStringArray(R.array.bankname);
		
		ll_choosebank.setOnClickListener(clickListener);//选择银行
		// Copies every bank name into list before the popup is built, because SpinerPopWindow is
		// given the list when it is constructed.
		for (int i = 0; i < bankname.length; i++) {
			list.add(bankname[i]);
		}
		//简单列表框
        mSpinerPopWindow = new SpinerPopWindow<String>(this, list, itemClickListener);
        //Popwindow的隐藏监听，用来设置
        mSpinerPopWindow.setOnDismissListener(dismissListener);
	}
	//----------------------------点击事件------------------------------
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.acthead_bact_btn:
			BindingBankcardActivity.this.finish();
			break;
		case R.id.securitycenter_bindingbankcard_confirm_btn:
			// The fields are read into the string fields before judge runs, because judge checks
			// only these stored strings and not the widgets.
			opening = et_address.getText().toString().trim();//开户行
			cardId = et_cardnum.getText().toString().trim();//银行卡
			realName = et_name.getText().toString().trim();//姓名
			if (judge()){
				HttpPostUtils.bindBandCard(BindingBankcardActivity.this, "BindingBankcardActivity",
						opening,cardId,realName,bankId,handler);
			}
			break;

		default:
			break;
		}
	}

	//--------------------------------------- 有关选择区域 --------------------------------
	/**
	 * PopopWindow消失监听，还原图片
	 */
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
            setTextImage(R.drawable.addaddress_toright_ico);
		}
	};
	
	/**
	 * 选择银行列表框
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view ,int position ,long id) {
			// Closing the popup also triggers dismissListener, which puts the arrow icon back.
			mSpinerPopWindow.dismiss();
			tv_choosebank.setText(bankname[position]);
			// Bank ids are one-based list positions: the first entry (position 0) gives bankId "1"
			// and the fifth gives "5", so reordering R.array.bankname changes the id sent for each
			// bank.
			bankId = new StringBuilder().append(position+1).toString();
		};
	};
	
	/**
	 * 点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.securitycenter_bindingbankcard_choosebank_ll://选择区域框
				// Matches the popup width to the selection row before showing it directly below
				// that row.
				mSpinerPopWindow.setWidth(ll_choosebank.getWidth());
				mSpinerPopWindow.showAsDropDown(ll_choosebank);
				// Swaps the row icon while the list is open; dismissListener restores the arrow
				// when it closes.
				setTextImage(R.drawable.app_backimg);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 改变textview右侧图片
	 * @param resId
	 */
	private void setTextImage(int resId) {
		Drawable drawable= getResources().getDrawable(resId);
		// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		// drawable's own minimum size.
		drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_choosebank.setCompoundDrawables(null, null, drawable, null);
	}
	
	//-----------------------------------------------------------------------------------
	/**
	 * 判断输入框是否为空
	 * @return
	 */
	private boolean judge(){
		// Checks stop at the first failure, so only one toast shows per press; bankId is checked
		// last even though the bank is chosen first on screen.
		if (!SomeUtils.judgeStringNotEmpty(opening)){
			showToast("请输入开户支行");
			return false;
		}
		if (!SomeUtils.judgeStringNotEmpty(cardId)){
			showToast("请输入银行卡号");
			return false;
		}
		if (!SomeUtils.judgeStringNotEmpty(realName)){
			showToast("请输入开户人姓名");
			return false;
		}
		if (!SomeUtils.judgeStringNotEmpty(bankId)){
			showToast("请选择开户银行");
			return false;
		}
		return true;
	}
}
