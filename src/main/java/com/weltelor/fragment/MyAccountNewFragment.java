/*
 * Shows the signed-in user's account page: an avatar, profile text fields and three entries that
 * open the edit-profile, settings and wallet screens. initViews inflates the layout and stores
 * each view in a field. initData and initListener read those fields, so they only work after
 * initViews has run. initData loads the avatar through Universal Image Loader and then fills the
 * text fields from values stored through Sharedata. Clicks on the three entries reach
 * processClick, which picks the target activity by view id.
 */
package com.weltelor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltelor.activity.myaccount.EditProfileActivity;
import com.weltelor.activity.myaccount.SetUpActivity;
import com.weltelor.activity.myaccount.wallet.MyWalletActivity;
import com.weltelor.db.Sharedata;
import com.weltelor.fragment.base.BaseFragment;
import com.weltelor.ui.CircleImageView;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralsania.yunjs.R;

/**
 * 我的账户
 */
public class MyAccountNewFragment extends BaseFragment {
	/**
	 * These view fields are null until initViews assigns them; every other method here
	 * dereferences them without checking.
	 */
	private CircleImageView img_head; // 头像
	private TextView tv_edit;// 编辑资料
	private TextView tv_usename; // 用户名
	private TextView tv_email; // 邮箱
	private TextView tv_phone; // 绑定电话
	private TextView tv_IDnum; // 身份证号
	private TextView tv_cities; // 城市
	private TextView tv_address; // 详细地址
	private TextView tv_personal; // 个人说明
	private TextView tv_upset; // 设置
	private ImageLoader imageLoader; // 图片加载
	/**
	 * Shared display options for the avatar request: a placeholder is shown while loading and when
	 * the URI is empty, another image on failure, and the result is cached in memory and on disc.
	 */
	final private DisplayImageOptions options = new DisplayImageOptions.Builder() // ImageLoader
																					// 的设置
			.showStubImage(R.drawable.img_nopicture)
			// 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.img_nopicture)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.img_download_fail_n)
			// 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory()
			// 设置下载的图片是否缓存在内存中
			.cacheOnDisc()
			// 设置下载的图片是否缓存在SD卡中
			.displayer(new RoundedBitmapDisplayer(20))
			// 设置成圆角图片
			.displayer(new FadeInBitmapDisplayer(300)) // 设置图片淡入的动画时间
			.build();

	/**
	 * The wallet entry; a click on it opens MyWalletActivity through processClick.
	 */
	private TextView tv_mywallet;// 我的钱包

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, and the returned root is left for the caller to
		// attach.
		View view = inflater.inflate(R.layout.fragment_myaccount_new, null);
		img_head = (CircleImageView) view
				.findViewById(R.id.fragment_myaccount_head_img);
		tv_edit = (TextView) view.findViewById(R.id.fragment_myaccount_edit_tv);
		tv_usename = (TextView) view
				.findViewById(R.id.fragment_myaccount_name_tv);
		tv_phone = (TextView) view
				.findViewById(R.id.fragment_myaccount_phone_tv);
		tv_email = (TextView) view
				.findViewById(R.id.fragment_myaccount_email_tv);
		tv_IDnum = (TextView) view
				.findViewById(R.id.fragment_myaccount_idcard_tv);
		tv_cities = (TextView) view
				.findViewById(R.id.fragment_myaccount_city_tv);
		tv_address = (TextView) view
				.findViewById(R.id.fragment_myaccount_address_tv);
		tv_personal = (TextView) view
				.findViewById(R.id.fragment_myaccount_expain_tv);
		tv_upset = (TextView) view
				.findViewById(R.id.fragment_myaccount_upset_tv);
		// 我的钱包
		tv_mywallet = (TextView) view
				.findViewById(R.id.fragment_myaccount_mywallet_tv);

		return view;
	}

	@Override
	public void initData() {
		// The loader is a process-wide singleton configured with library defaults for this
		// activity's context.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		
		// ================ 获取头像 Start ===============
		String myPhotoUrl = Sharedata.getSharedata(getActivity(), "myPhotoUrl");
		// The avatar is fetched only when a stored file id exists; otherwise img_head keeps the
		// image from the layout. For example, a stored id "42" gives the test base URL followed by
		// "platform/system/sysFile/getFileById.html?fileId=42".
		if (SomeUtils.judgeStringNotEmpty(myPhotoUrl)) {
			String url = HttpUrls.getTestUrl(getActivity())
					+ "platform/system/sysFile/getFileById.html?fileId="
					+ myPhotoUrl;
			imageLoader.displayImage(url, img_head, options);
		}
		// ================ 获取头像 End ===============

		setText();
	}

	/**
	 * Copies stored profile values into the text views. Each view is set only when its value is
	 * non-empty, so a missing value leaves the layout's default text in place.
	 */
	private void setText() {
		Sharedata.getSharedata(getActivity(), "loginName");
		String nickName = Sharedata.getSharedata(getActivity(), "realName");
		String mbileEpt = Sharedata.getSharedata(getActivity(), "mbileEpt");
		String emailEpt = Sharedata.getSharedata(getActivity(), "emailEpt");
		String idnoEpt = Sharedata.getSharedata(getActivity(), "idnoEpt");
		String provincesIdName = Sharedata.getSharedata(getActivity(), "provincesIdName");
		String cityIdName = Sharedata.getSharedata(getActivity(), "cityIdName");
		String personalAddress = Sharedata.getSharedata(getActivity(), "personalAddress");
		String remarks = Sharedata.getSharedata(getActivity(), "remarks");

		if (SomeUtils.judgeStringNotEmpty(nickName))
			tv_usename.setText(nickName);

		if (SomeUtils.judgeStringNotEmpty(mbileEpt))
			tv_phone.setText(mbileEpt);

		if (SomeUtils.judgeStringNotEmpty(emailEpt))
			tv_email.setText(emailEpt);

		if (SomeUtils.judgeStringNotEmpty(idnoEpt))
			tv_IDnum.setText(idnoEpt);

		// Only the province value decides whether this line is shown. For province "A" and city
		// "B" the text is "A B".
		if (SomeUtils.judgeStringNotEmpty(provincesIdName))
			tv_cities.setText(provincesIdName + " " + cityIdName);

		if (SomeUtils.judgeStringNotEmpty(personalAddress))
			tv_address.setText(personalAddress);

		if (SomeUtils.judgeStringNotEmpty(remarks))
			tv_personal.setText(remarks);
	}

	/**
	 * The fragment itself is the listener, and the three ids registered here are the ones
	 * processClick handles.
	 */
	@Override
	public void initListener() {
		tv_edit.setOnClickListener(this);
		tv_upset.setOnClickListener(this);
		tv_mywallet.setOnClickListener(this);
	}

	/**
	 * Each handled id opens its activity with an empty Bundle; any other id does nothing.
	 */
	@Override
	public void processClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_myaccount_edit_tv:
			startActivity(EditProfileActivity.class, new Bundle());
			break;
		case R.id.fragment_myaccount_upset_tv:
			startActivity(SetUpActivity.class, new Bundle());
			break;
		case R.id.fragment_myaccount_mywallet_tv:
			startActivity(MyWalletActivity.class, new Bundle());
			break;
		default:
			break;
		}
	}
}
