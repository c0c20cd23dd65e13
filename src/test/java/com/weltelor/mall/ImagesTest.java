/*
 * Checks goods pictures in the new-goods grid: the first cell's image becomes a 64-pixel-wide
 * bitmap fetched from the server, while goods without a picture show the placeholder drawable.
 */
package com.weltelor.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsania.yunjs.R;
import com.weltelor.AppTest;
import com.weltelor.activity.home.goods.NewRecommendActivitys;

public class ImagesTest extends AppTest {

	@Test
	public void cellsShowTheServersPicturesOrNoPicture() throws Exception {
		ViewGroup cells = GoodsListsTest.cells(NewRecommendActivitys.class);
		ImageView first = (ImageView) cells.getChildAt(0).findViewById(R.id.item_goodslist_pic_img);
		// Loading is asynchronous, so the test waits until the decoded bitmap arrives.
		waitUntil(() -> first.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 64);
		// 运动水杯 has no picture id
		Drawable none = ((ImageView) cells.getChildAt(2).findViewById(R.id.item_goodslist_pic_img)).getDrawable();
		assertEquals(R.drawable.img_nopicture, shadowOf(none).getCreatedFromResId());
	}
}
