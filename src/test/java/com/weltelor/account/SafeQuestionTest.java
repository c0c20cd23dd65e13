/*
 * Checks security questions for user 3. A first setting saves three questions and answers.
 * Changing them needs the old answers first, checked in OldSafeQuestionActivity, which then
 * reopens the setter in modify mode.
 */
package com.weltelor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;

import com.ralsania.yunjs.R;
import com.weltelor.activity.myaccount.securitycenter.OldSafeQuestionActivity;
import com.weltelor.activity.myaccount.securitycenter.SafeQuestionActivity;
import com.weltelor.db.Sharedata;

public class SafeQuestionTest extends AccountBase {

	/**
	 * Chooses popup rows 1, 3 and 2 for the three questions, types the given first answer and two
	 * fixed answers, and submits. The intent decides whether this is a first setting or a change.
	 */
	private SafeQuestionActivity setQuestions(Intent intent, String a1) throws Exception {
		SafeQuestionActivity a = Robolectric.buildActivity(SafeQuestionActivity.class, intent).setup().get();
		View v = a.getWindow().getDecorView();
		a.findViewById(R.id.securitycenter_safequestion_questionone_tv).performClick();
		pickInPopup(1);
		a.findViewById(R.id.securitycenter_safequestion_questiontwo_tv).performClick();
		pickInPopup(3);
		a.findViewById(R.id.securitycenter_safequestion_questionthree_tv).performClick();
		pickInPopup(2);
		assertEquals("您配偶的姓名", text(v, R.id.securitycenter_safequestion_questionthree_tv));
		type(v, R.id.securitycenter_safequestion_answerone_et, a1);
		type(v, R.id.securitycenter_safequestion_answertwo_et, "李梅");
		type(v, R.id.securitycenter_safequestion_answerthree_et, "赵六");
		a.findViewById(R.id.securitycenter_safequestion_confirm_btn).performClick();
		return a;
	}

	@Test
	public void firstSettingStoresThreeQuestions() throws Exception {
		login(3);
		SafeQuestionActivity a = setQuestions(new Intent().putExtra("ismodify", false), "人民医院");
		waitToast("安全设置成功");
		assertTrue(a.isFinishing());
		// Popup row 1 of the first list is saved as question id "2"; rows 3 and 2 of the others
		// are saved as "8" and "11".
		assertEquals("2", Sharedata.getSharedata(a, "q1"));
		assertEquals("8", user(3).getString("q2"));
		assertEquals("11", user(3).getString("q3"));
		assertEquals("人民医院", user(3).getString("a1"));
	}

	@Test
	public void changingNeedsTheOldAnswers() throws Exception {
		// Seeds the same questions and answers that firstSettingStoresThreeQuestions produces, so
		// this test starts from a set state.
		user(3).put("q1", "2").put("q2", "8").put("q3", "11").put("a1", "人民医院").put("a2", "李梅").put("a3", "赵六");
		login(3);
		// without answering the old questions, the server keeps them
		setQuestions(new Intent().putExtra("ismodify", true), "协和医院");
		// The server refuses the change and keeps the old answers.
		waitToast("请先回答原安全问题");

		OldSafeQuestionActivity old = Robolectric.buildActivity(OldSafeQuestionActivity.class).setup().get();
		View v = old.getWindow().getDecorView();
		// The old-question screen shows the saved first question from the login data.
		assertEquals("您出生的医院是哪间", text(v, R.id.oldsecuritycenter_safequestion_questionone_tv));
		type(v, R.id.oldsecuritycenter_safequestion_answerone_et, "协和医院");
		type(v, R.id.oldsecuritycenter_safequestion_answertwo_et, "李梅");
		type(v, R.id.oldsecuritycenter_safequestion_answerthree_et, "赵六");
		old.findViewById(R.id.oldsecuritycenter_safequestion_confirm_btn).performClick();
		// A wrong first answer is refused, and the screen stays open for another try.
		waitToast("您的回答有误");
		assertFalse(old.isFinishing());

		type(v, R.id.oldsecuritycenter_safequestion_answerone_et, "人民医院");
		old.findViewById(R.id.oldsecuritycenter_safequestion_confirm_btn).performClick();
		// Correct answers close this screen and start the setter with ismodify true.
		Intent next = waitStarted(old);
		assertTrue(old.isFinishing());
		assertTrue(next.getBooleanExtra("ismodify", false));

		SafeQuestionActivity a = setQuestions(next, "协和医院");
		// In modify mode the back button is hidden, so the user must finish setting the new
		// questions.
		assertEquals(View.GONE, a.findViewById(R.id.acthead_bact_btn).getVisibility());
		waitToast("安全设置成功");
		// With the old answers checked, the server accepts the new first answer.
		assertEquals("协和医院", user(3).getString("a1"));
	}
}
