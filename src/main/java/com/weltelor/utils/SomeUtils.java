/*
 * Static helpers for screens: query-string slicing, one shared progress dialog, keyboard types for
 * EditText, number parsing and rounding, masking of names, emails and ids, and string clean-up.
 * subStringGetUseId and getOnlyMark share needsubstring2, so the first must run before the second.
 * showProgressDialog and closeProgressDialog share processDia.
 */
package com.weltelor.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralsania.yunjs.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**某些方法的集合*/
public class SomeUtils {
	
	/**
	 * There is only one dialog at a time. While it is non-null, further show calls are ignored, so
	 * their message and cancel flag never apply.
	 */
	private static ProgressDialog processDia;
	/**
	 * Written by subStringGetUseId and read by getOnlyMark. It holds the text after the first "&".
	 */
	public static String needsubstring2;

	/** 字符串截取，获取useId值：app/tcuserPersonalData/appMycreditnformation.html?useId=...&onlymark=#/crowdfunding/app/appCreditAppForMoney.html;*/
	public static String subStringGetUseId(String needsubstring){
		// For "x.html?useId=42&onlymark=7#/y" this yields useId "42" and leaves "onlymark=7#/y" in
		// needsubstring2. If there is no "&" at or after the first "=", substring throws.
		int	 firstequal = needsubstring.indexOf("=");
		int firstversus = needsubstring.indexOf("&");
		String useId = needsubstring.substring(firstequal+1,firstversus);
		needsubstring2 = needsubstring.substring(firstversus + 1);
		return useId;
	}
	
	public static String getOnlyMark(){
		// For "onlymark=7#/y" this returns "7". A "#" must follow the first "=", and
		// needsubstring2 is null until subStringGetUseId has run.
		int	 firstequal = needsubstring2.indexOf("=");
		int firstversus = needsubstring2.indexOf("#");
		return needsubstring2.substring(firstequal+1,firstversus);
	}
	
	public static void showProgressDialog(Context context,String s,boolean isCancel){
		if (processDia == null) {
			processDia = new ProgressDialog(context, R.style.dialog);
			processDia.setCanceledOnTouchOutside(false);
			processDia.setCancelable(isCancel);
			processDia.setIndeterminate(true);
			processDia.setMessage(s);
			processDia.show();
		}
	}
	
	public static void closeProgressDialog(){
		if (processDia != null) {
			// Clearing the field even when the dialog is already hidden lets the next show call
			// create a new dialog.
			if (processDia.isShowing()) {
				processDia.cancel();
			}
			processDia = null;
		}
	}
	/**调出英文键盘或者字符键盘*/
	public static void setEnglishInputType(EditText edit) {
		// Text class with the email variation, which asks for a keyboard that has letters and
		// symbols such as "@".
		int n = android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		edit.setInputType(n);
		edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}
	/**调出数字键盘*/
	public static void setMathInputType(EditText edit) {
		// The phone class asks the input method for a digit keypad.
		int n = android.text.InputType.TYPE_CLASS_PHONE;
		edit.setInputType(n);
		edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}
	
	public static void dialog(String s,Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.loginingDlg);
		builder.setMessage(s);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}
	
	/**判断字符串是否为空*/
	public static boolean judgeStringNotEmpty(String string){
		if (string != null && string.length() != 0) {
			return true;
		}
		return false;
	}
	
	public static int getCounts(EditText editText){
		int countsint;
		String countstring = editText.getText().toString().trim();
		// Blank input becomes 1 and "1" is written back into the field. Non-numeric text makes
		// parseInt throw NumberFormatException.
		if (SomeUtils.judgeStringNotEmpty(countstring)) {
			countsint = Integer.parseInt(countstring);
		}else {
			countsint = 1;
			editText.setText("1");
		}
		return countsint;
	}
	
	public static int stringToInt(String string){
		int counts = 0;
		if (judgeStringNotEmpty(string)) {
			try {
				// Any parse failure, such as "abc" or an out-of-range number, leaves the result at
				// 0.
				counts = Integer.parseInt(string);
			} catch (Exception e) {
				
			}
		}
		return counts;
	}
	
	/**拼接id，用逗号相隔：例如：1,2？*/
	public static String idSplice(ArrayList<String> arrayString){
		String idString = "";
		// ["1","2","3"] gives "1,2,3", and ["7"] gives "7". An empty list makes get(0) throw.
		if (arrayString.size() > 1) {
			idString += arrayString.get(0);
			for (int i = 1; i < arrayString.size(); i++) {
				idString += "," + arrayString.get(i); 
			}
		}else {
			idString += arrayString.get(0);
		}
		return idString;
	}
	/**加密姓名*/
	public static String encryptName(String s){
		// Names of two characters or fewer come back unchanged. Longer ones keep the first two
		// characters and replace the rest with stars, so "abcde" becomes "ab***".
		if (s.length() > 2) {
			if (s.length() == 2) {
				s = s.substring(0, 1) + "*";
			}else {
				String s1 = "";
				for (int i = 0; i < s.length()-2; i++) {
					s1 += "*";
				}
				s = s.substring(0,2) + s1;
			}
		}
		return s;
	}
	
	/**加密邮箱号码*/
	public static String encryptEmail(String s){
		if (judgeStringNotEmpty(s)) {
			String s1 = "";
			String s2 = "";
			int n = s.indexOf('@');
			if (n == 1) {
				s1 = s.substring(0, n);
			}else {
				s1 = s.substring(0, 2);
			}
			s2 = s.substring(s.indexOf('@'));
			s = s1 + "*****" + s2;
		}
		return s;
	}
	
	/**加密ID号*/
	public static String encryptIDnum(String s){
		if (s.length() > 0) {
			// The input needs at least 18 characters. The first 3 and characters 14 to 17 are
			// kept, with 14 stars between them, which gives 21 characters. Shorter non-empty input
			// throws.
			s = s.substring(0, 3) + "**************" + s.substring(14, 18);
		}
		return s;
	}
	
	
	/**初始化刷新动画效果*/
	public static Animation initAnimation() {
		// 设置顺时针旋转
		Animation upAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// 动画执行时间
		upAnimation.setDuration(1000);
		// 动画的重复次数
		upAnimation.setRepeatCount(5);
		// 完成后不停留在最后一帧
		upAnimation.setFillAfter(false);
		// Turns the view once per second about its centre. A repeat count of 5 gives six turns,
		// and afterwards the view returns to its unrotated state.
		return upAnimation;
	}
	
	/** 
     * 四舍五入取整 
     *  
     * @param val 
     *            要四舍五入的数字 
     * @return 
     */  
    public static int rounding(String val) {  
        // Half-up rounding sends "2.5" to 3 and "-2.5" to -3. Non-numeric text throws in
        // BigDecimal, and results outside the int range throw in parseInt.
        val = "" + new BigDecimal(val).setScale(0,  
                BigDecimal.ROUND_HALF_UP);  
        return Integer.parseInt(val);
    }  
	
    /** 
     * 提供精确的小数位四舍五入处理。 
     * @param v 需要四舍五入的数字 
     * @param scale 小数点后保留几位 
     * @return 四舍五入后的结果 
     */  
    public static double round(Double v,int scale){  
        if(scale<0){  
            throw new IllegalArgumentException(  
                    "The scale must be a positive integer or zero");  
        }  
        Double v1;
        // A null value is treated as 0.0, so it rounds to 0.0.
        if (v == null) {
			v1 = new Double("0.0");
		}else {
			 v1 = v;
		}
        // Building the BigDecimal from Double.toString keeps 2.675 as "2.675", so rounding to 2
        // places gives 2.68 rather than the 2.67 from its binary value. Dividing by one at the
        // given scale applies the half-up rounding.
        BigDecimal b = new BigDecimal(Double.toString(v1));  
        BigDecimal one = new BigDecimal("1");  
        return b.divide(one,scale,BigDecimal.ROUND_HALF_UP).doubleValue();  
    }
    
    /**
	 * 去除字符中的空格，回车，换行符，制表符
	 * 
	 */
    public static String replaceBlank(String str) {
		String dest = "";
		// The pattern \s* also matches empty strings. replaceAll still removes every run of
		// whitespace, so " a\tb\n" becomes "ab". The tab, CR and LF alternatives are already
		// covered by \s.
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		System.out.println("before:" + str);
		Matcher m = p.matcher(str);
		dest = m.replaceAll("");
		System.out.println("after:" + dest);
		return dest;
	}
    
    /**
	 * 将字符中的/替换为//
	 * 
	 */
    public static String replaceBlank2(String str) {
		String dest = "";
		// Each "/" is doubled, so "a/b" becomes "a//b". The before and after values are printed to
		// standard output.
		Pattern p = Pattern.compile("\\/");
		System.out.println("before:" + str);
		Matcher m = p.matcher(str);
		dest = m.replaceAll("//");
		System.out.println("after:" + dest);
		return dest;
	}
    
    /**获取带utf-8编码格式的字符串*/
    public static String getUTF8XMLString(String xml){   
    	//转换为utf-8编码   
    	StringBuffer sb = new StringBuffer();   
    	sb.append(xml);   
    	String xmlUTF8="";   
    	try {   
    		// The UTF-8 bytes are decoded with the platform default charset, which is UTF-8 on
    		// Android, so the text is unchanged. URLEncoder then turns "a b" into "a+b" and other
    		// unsafe characters into %XX of their UTF-8 bytes. If the exception is thrown, an
    		// empty string is returned.
    		xmlUTF8 = URLEncoder.encode(new String(sb.toString().getBytes("UTF-8")), "UTF-8");
    		System.out.println("utf-8 编码："+xmlUTF8) ;   
    	} catch (UnsupportedEncodingException e) {   
    		e.printStackTrace();   
    	}   
    	return xmlUTF8;   
    }
}
