/*
 * Screen where the user picks three security questions, one from each of three fixed lists, and
 * types an answer for each. Tapping a question TextView opens a SpinerPopWindow dropdown for that
 * slot. choosequestion records which slot is open, so the shared item-click and dismiss listeners
 * update the right TextView, position field and arrow icon. On confirm, judge checks that every
 * pick and answer is present. The list positions then become question numbers 1–11 and go out with
 * the answers through HttpPostUtils.fillSafeQuestion. A CHANGE_SUCCESS message stores q1–q3 in
 * Sharedata and closes the screen.
 */
package com.weltelor.activity.myaccount.securitycenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.activity.start.BaseActivity;
import com.weltelor.adapter.SpinerPopWindow;
import com.weltelor.db.Sharedata;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.util.ArrayList;
import java.util.List;

public class SafeQuestionActivity extends BaseActivity{
	private static final int CHANGE_SUCCESS = 0x112;  //成功
	private TextView tv_questionone,tv_questiontwo,tv_questionthree;  //安全问题
	private EditText et_answerone,et_answertwo,et_answerthree;  //安全答案
	private RelativeLayout btn_back;
	private TextView tv_title;
	private TextView btn_confirm;//确定按钮
	private SpinerPopWindow<String> mSpinerPopWindow;
	/**
	 * Question texts for slots one, two and three, filled by initData.
	 */
	private List<String> list1,list2,list3;
	/**
	 * Set from the ismodify extra; OldSafeQuestionActivity passes true once the old answers have
	 * been sent.
	 */
	boolean ismodify=false;
	/**
	 * Selected index in list1, list2 and list3; -1 means nothing is picked yet, which judge
	 * rejects.
	 */
	private int position1=-1,position2=-1,position3=-1;
	/**
	 * Slot (1, 2 or 3) whose dropdown was opened last; the item-click, dismiss and setTextImage
	 * code all branch on it, so it must be set before the popup is shown.
	 */
	private int choosequestion=1;
	private String q1="",q2="",q3="";
	private String anwer1="",anwer2="",anwer3="";   //安全问题答案1，2，3
	
	public void widgetClick(View v) {
		switch(v.getId()) {
		case R.id.securitycenter_safequestion_confirm_btn: //确定按钮
     		
			anwer1=et_answerone.getText().toString().trim();
			anwer2=et_answertwo.getText().toString().trim();
			anwer3=et_answerthree.getText().toString().trim();
			if(judge()){
				// Maps list positions to global question numbers: list1 gives 1–4, list2 gives 5–8
				// and list3 gives 9–11. For example, the third item of list2 (position 2) becomes
				// q2 = "7", which OldSafeQuestionActivity.valueToString maps back to the same
				// text.
				q1=(position1+1)+"";
				q2=position2value(position2)+"";
				q3=position3value(position3)+"";
				// An empty mode string is passed here, where OldSafeQuestionActivity passes
				// "change".
				HttpPostUtils.fillSafeQuestion(this, "SafeQuestionActivity",
						"", q1, q2, q3, anwer1, anwer2, anwer3,handler);
			}
			break;
		case R.id.acthead_bact_btn:
			SafeQuestionActivity.this.finish();
			break;
		
		default:break;
		}
	}
		
		
	/**
	 * Checks the three picks first and then the three answers, stopping at the first gap with a
	 * toast; returns true only when every check passes.
	 */
	private boolean judge(){
		boolean f=false;
		if(position1<0){
			showToast("请选择问题一");
		}else if(position2<0){
			showToast("请选择问题二");
		}else if(position3<0){
			showToast("请选择问题三");
		}else if(!SomeUtils.judgeStringNotEmpty(anwer1)){
			showToast("请输入答案一");
		}else if(!SomeUtils.judgeStringNotEmpty(anwer2)){
			showToast("请输入答案二");
		}else if(!SomeUtils.judgeStringNotEmpty(anwer3)){
			showToast("请输入答案三");
		}else{
			f=true;
		}
		return f;
	}
	
	

	@Override
	public void initParms(Bundle parms) {
       // Without extras, ismodify stays false.
       if(parms!=null){
    	   ismodify=parms.getBoolean("ismodify");
    	 
       }
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public int bindLayout() {
		return R.layout.act_securitycenter_safequestion;
	}

	@Override
	public void initView(View view) {
		tv_questionone=(TextView)findViewById(R.id.securitycenter_safequestion_questionone_tv);
		tv_questiontwo=(TextView)findViewById(R.id.securitycenter_safequestion_questiontwo_tv);
		tv_questionthree=(TextView)findViewById(R.id.securitycenter_safequestion_questionthree_tv);
		et_answerone=(EditText)findViewById(R.id.securitycenter_safequestion_answerone_et);
		et_answertwo=(EditText)findViewById(R.id.securitycenter_safequestion_answertwo_et);
		et_answerthree=(EditText)findViewById(R.id.securitycenter_safequestion_answerthree_et);
		btn_back = (RelativeLayout)findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView)findViewById(R.id.acthead_title_tv);
		btn_confirm=(TextView)findViewById(R.id.securitycenter_safequestion_confirm_btn);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	
	}

	@Override
	public void doBusiness(Context mContext) {
		// In modify mode the title changes and the back button is hidden, leaving confirm as the
		// way forward on this screen.
		if(ismodify){
			tv_title.setText("重新设置安全问题");
			btn_back.setVisibility(View.GONE);
		}else{
			tv_title.setText("设置安全问题");
		}
		
		initData();
		tv_questionone.setOnClickListener(clickListener);
		tv_questiontwo.setOnClickListener(clickListener);
		tv_questionthree.setOnClickListener(clickListener);
		
	}
   
	private void initData(){
		list1=new ArrayList<String>();
		list2=new ArrayList<String>();
		list3=new ArrayList<String>();
		// Entry order matters: each entry's index is what position1+1, position2value and
		// position3value turn into the stored question number.
		list1.add("您所上大学的名称");
		list1.add("您出生的医院是哪间");
		list1.add("您成长的街道叫什么路");
		list1.add("您就读的第一所学校名称是");
		list2.add("您的初恋情人叫什么名字");
		list2.add("您就职的第一家公司名称");
		list2.add("您父亲的姓名");
		list2.add("您母亲的姓名");
		list3.add("您父亲的生日");
		list3.add("您母亲的生日");
		list3.add("您配偶的姓名");
		
	}
	
	private int position2value(int position){
		// Maps a list2 index 0–3 to 5–8; any other index falls back to 5.
		int q=5;
		switch(position){
		case 0:q=5;break;
		case 1:q=6;break;
		case 2:q=7;break;
		case 3:q=8;break;
		}
		return q;
	}
	
	private int position3value(int position){
		// Maps a list3 index 0–2 to 9–11; any other index falls back to 9.
		int q=9;
		switch(position){
		case 0:q=9;break;
		case 1:q=10;break;
		case 2:q=11;break;
		
		}
		return q;
	}
	
	
	//选择问题
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each branch sets choosequestion first, because setTextImage and both listeners read
			// it. It then builds a new popup for its list, sizes it to the tapped TextView, shows
			// it below that view and swaps the slot's icon.
			switch(v.getId()){
			case R.id.securitycenter_safequestion_questionone_tv:
				choosequestion=1;
				mSpinerPopWindow = new SpinerPopWindow<String>(SafeQuestionActivity.this,list1, itemClickListener);
				mSpinerPopWindow.setOnDismissListener(dismissListener);		
				mSpinerPopWindow.setWidth(tv_questionone.getWidth());
				mSpinerPopWindow.showAsDropDown(tv_questionone);
				setTextImage(R.drawable.app_backimg);
				
				break;
				
			case R.id.securitycenter_safequestion_questiontwo_tv:
				choosequestion=2;
				mSpinerPopWindow = new SpinerPopWindow<String>(SafeQuestionActivity.this,list2, itemClickListener);
				mSpinerPopWindow.setOnDismissListener(dismissListener);		
				mSpinerPopWindow.setWidth(tv_questiontwo.getWidth());
				mSpinerPopWindow.showAsDropDown(tv_questiontwo);
				setTextImage(R.drawable.app_backimg);
				break;
				
			case R.id.securitycenter_safequestion_questionthree_tv:
				choosequestion=3;
				mSpinerPopWindow = new SpinerPopWindow<String>(SafeQuestionActivity.this,list3, itemClickListener);
				mSpinerPopWindow.setOnDismissListener(dismissListener);		
				mSpinerPopWindow.setWidth(tv_questionthree.getWidth());
				mSpinerPopWindow.showAsDropDown(tv_questionthree);
				setTextImage(R.drawable.app_backimg);
				break;
				
			default:break;
			}
			
		}
	};
	private android.widget.AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Closes the popup before storing the pick; position indexes the list that belongs to
			// the current choosequestion slot.
			mSpinerPopWindow.dismiss();
			if(choosequestion==1){
				tv_questionone.setText(list1.get(position));
				position1=position;
			}else if(choosequestion==2){
				tv_questiontwo.setText(list2.get(position));
				position2=position;
			}else if(choosequestion==3){
				tv_questionthree.setText(list3.get(position));
				position3=position;
			}
			
		}
	};
	private PopupWindow.OnDismissListener dismissListener=new PopupWindow.OnDismissListener() {			
		@Override
		public void onDismiss() {
			// Restores the slot's arrow icon when the popup closes, whether or not an item was
			// picked.
			setTextImage(R.drawable.addaddress_toright_ico);
			
		}
	};
		private void setTextImage(int resId) {
			Drawable drawable = getResources().getDrawable(resId);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set here to
			// its minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			if(choosequestion==1){
				tv_questionone.setCompoundDrawables(null, null, drawable, null); 
			}else if(choosequestion==2){
				tv_questiontwo.setCompoundDrawables(null, null, drawable, null); 
			}else if(choosequestion==3){
				tv_questionthree.setCompoundDrawables(null, null, drawable, null); 
			}
		 
		}
	
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back key presses return false without calling super, so the superclass's back
	        // handling is skipped on this screen.
	        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

	            return false;
	        } else {
	            return super.onKeyDown(keyCode, event);
	        }
	    }
	Handler handler = new Handler() {

		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {

			switch (msg.what) {
			// Saves the question numbers built at confirm time under q1–q3, the keys
			// OldSafeQuestionActivity later reads, then closes the screen; the answers are not
			// stored here.
			case CHANGE_SUCCESS:
				Sharedata.putSharedata(getApplicationContext(), "q1",q1);
				Sharedata.putSharedata(getApplicationContext(), "q2", q2);
				Sharedata.putSharedata(getApplicationContext(), "q3", q3);
				finish();
				
				break;
			default:break;
			}

			return false;
		}
	};

}
