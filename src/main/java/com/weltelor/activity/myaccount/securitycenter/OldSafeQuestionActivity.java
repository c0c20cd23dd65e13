/*
 * Screen that asks the user to answer their three stored security questions again before changing
 * them. initData reads the stored question numbers q1–q3 from Sharedata and shows each question's
 * text through valueToString. On confirm, judge checks the trimmed answers, and fillSafeQuestion
 * sends them with the same numbers, the "change" mode and the handler. A CHANGE_SUCCESS message
 * closes this screen and opens SafeQuestionActivity with ismodify set to true.
 */
package com.weltelor.activity.myaccount.securitycenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.activity.start.BaseActivity;
import com.weltelor.db.Sharedata;
import com.weltelor.utils.HttpPostUtils;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

public class OldSafeQuestionActivity extends BaseActivity {
	/**
	 * Message code that the handler reacts to; SafeQuestionActivity uses the same value.
	 */
	private static final int CHANGE_SUCCESS = 0x112;  //成功
	private TextView tv_questionone,tv_questiontwo,tv_questionthree;  //安全问题
	private EditText et_answerone,et_answertwo,et_answerthree;  //安全答案
	private RelativeLayout btn_back;
	private TextView tv_title;
	private TextView btn_confirm;//确定按钮
	
	private String question1="",question2="",question3="";   //安全问题1，2，3
	/**
	 * Stored question numbers read in initData; they are passed unchanged to fillSafeQuestion, so
	 * the answers go out with the same questions the user was shown.
	 */
	private String q1="",q2="",q3="";
	private String anwer1="",anwer2="",anwer3="";   //安全问题答案1，2，3
	
	public void widgetClick(View v) {
		switch(v.getId()) {
		case R.id.oldsecuritycenter_safequestion_confirm_btn: //确定按钮
     		
			// Answers are read only when confirm is pressed, and they are trimmed, so judge checks
			// the trimmed text.
			anwer1=et_answerone.getText().toString().trim();
			anwer2=et_answertwo.getText().toString().trim();
			anwer3=et_answerthree.getText().toString().trim();
			// The request is sent only when all three answers pass judge; otherwise judge has
			// already shown a toast.
			if(judge()){
				HttpPostUtils.fillSafeQuestion(this, "OldSafeQuestionActivity",
						"change", q1, q2, q3, anwer1, anwer2, anwer3,handler);
			}
			break;
		case R.id.acthead_bact_btn:
			OldSafeQuestionActivity.this.finish();
			break;
		
		default:break;
		}
	}
		
		
	/**
	 * Checks answer one, then two, then three, and stops at the first one
	 * SomeUtils.judgeStringNotEmpty rejects, showing a toast for it; returns true only when all
	 * three pass.
	 */
	private boolean judge(){
		boolean f=false;
		if(!SomeUtils.judgeStringNotEmpty(anwer1)){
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
		
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public int bindLayout() {
		return R.layout.act_securitycenter_safequestion_old;
	}

	@Override
	public void initView(View view) {
		tv_questionone=(TextView)findViewById(R.id.oldsecuritycenter_safequestion_questionone_tv);
		tv_questiontwo=(TextView)findViewById(R.id.oldsecuritycenter_safequestion_questiontwo_tv);
		tv_questionthree=(TextView)findViewById(R.id.oldsecuritycenter_safequestion_questionthree_tv);
		et_answerone=(EditText)findViewById(R.id.oldsecuritycenter_safequestion_answerone_et);
		et_answertwo=(EditText)findViewById(R.id.oldsecuritycenter_safequestion_answertwo_et);
		et_answerthree=(EditText)findViewById(R.id.oldsecuritycenter_safequestion_answerthree_et);
		btn_back = (RelativeLayout)findViewById(R.id.acthead_bact_btn);
		tv_title = (TextView)findViewById(R.id.acthead_title_tv);
		btn_confirm=(TextView)findViewById(R.id.oldsecuritycenter_safequestion_confirm_btn);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		tv_title.setText("确认原答案");
		// Needs initView to have bound the three question TextViews, since initData writes into
		// them.
		initData();
		
	}
	
	private void initData(){
		q1=Sharedata.getSharedata(this, "q1");
		q2=Sharedata.getSharedata(this, "q2");
		q3=Sharedata.getSharedata(this, "q3");
		
		String question1=valueToString(q1);
		String question2=valueToString(q2);
		String question3=valueToString(q3);
		
		tv_questionone.setText(question1);
		tv_questiontwo.setText(question2);
		tv_questionthree.setText(question3);
	
	}
	
	
	/**
	 * Turns a stored question number into its text, using the numbering SafeQuestionActivity
	 * builds: 1–4 for the first list, 5–8 for the second, 9–11 for the third. q must be a decimal
	 * integer string or parseInt throws NumberFormatException; numbers outside 1–11 give an empty
	 * text.
	 */
	private String valueToString(String q){
		String question="";
		int q_n=Integer.parseInt(q);
		switch(q_n){
		case 1:question="您所上大学的名称";
		break;
		case 2:question="您出生的医院是哪间";
		break;
		case 3:question="您成长的街道叫什么路";
		break;
		case 4:question="您就读的第一所学校名称是";
		break;
		case 5:question="您的初恋情人叫什么名字";
		break;
		case 6:question="您就职的第一家公司名称";
		break;
		case 7:question="您父亲的姓名";
		break;
		case 8:question="您母亲的姓名";
		break;
		case 9:question="您父亲的生日";
		break;
		case 10:question="您母亲的生日";
		break;
		case 11:question="您配偶的姓名";
		break;
		}
		return question;
		}
	
	Handler handler = new Handler() {

		// On CHANGE_SUCCESS, closes this screen and opens SafeQuestionActivity with ismodify true,
		// so the user goes on to choose new questions; other message codes are ignored.
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {

			switch (msg.what) {
			case CHANGE_SUCCESS:
				finish();
				Bundle bundle = new Bundle();
				bundle.putBoolean("ismodify", true);
				startActivity(SafeQuestionActivity.class, bundle);
				break;
			default:break;
			}

			return false;
		}
	};

}
