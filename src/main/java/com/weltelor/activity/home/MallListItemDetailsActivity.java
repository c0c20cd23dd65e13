/*
 * Shows one mall item. It reads goodsId from the launch bundle, fetches the item's details with a
 * GET request, and fills in the name, price, stock, a sliding picture carousel, a list of detail
 * pictures and the shop card. The JSON callback stores fields and file ids on the activity, then
 * sends SUCCESS_GETINFO to detailsHandler, which runs setGoodsInfo, setPicInfo and setShopInfo in
 * that order. setPicInfo starts the carousel through setupJazziness only when carousel pictures
 * exist; ImageHandler then advances it every 3000 ms, pauses it during a drag and restarts the
 * wait when scrolling settles. Plus and minus buttons edit a quantity field, and the cart and buy
 * buttons post that quantity with the price and the stored login code, turning each reply code
 * into a toast.
 */
package com.weltelor.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.weltelor.activity.start.BaseActivity;
import com.weltelor.activity.tradingcenter.AddAddressActivity;
import com.weltelor.adapter.HomeViewPagerAdapter;
import com.weltelor.adapter.MallDetailsPicAdapter;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.Sharedata;
import com.weltelor.entity.bean.MallDetailsPicEntity;
import com.weltelor.ui.JazzyViewPager;
import com.weltelor.ui.ListViewForScrollView;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralsania.yunjs.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城商品详情
 */
public class MallListItemDetailsActivity extends BaseActivity
{

    private RelativeLayout btn_back;
    private TextView tv_title;
    private JazzyViewPager jvp_carousel;
    private LinearLayout dotsLl;
    private ImageView btn_add, btn_sub;
    private EditText et_counts;
    private ListViewForScrollView lv_detailspic;// 商品详细图片
    private TextView btn_addshopcar, btn_buynow, tv_goodsName, tv_goodsCount, tv_goodsCurprice;// 商品名字，规格，价格
    private TextView tv_shop_name, tv_phone, tv_qq;// 商铺名字，电话，QQ
    private ImageView img_shop_logo;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private RequestQueue mRequestQueue;
    /**
     * Full image URLs built from carouselPicIdlist in setPicInfo; its size sets how many dots are
     * added, and it is handed to the pager adapter.
     */
    private List<String> carouselpicurllist = new ArrayList<String>();
    /**
     * Indicator dots read by selector; setupJazziness appends to this list on every call and never
     * clears it.
     */
    private List<ImageView> dotIvs = new ArrayList<ImageView>();
    /**
     * Drives the carousel timer and holds the activity only through a weak reference, so queued
     * delayed messages do not keep the activity reachable.
     */
    private ImageHandler handler = new ImageHandler(new WeakReference<MallListItemDetailsActivity>(this));
    /**
     * Last page reported by onPageSelected; setupJazziness opens the pager on this page.
     */
    private int currentPosition = 0;
    List<MallDetailsPicEntity> piclist = new ArrayList<>();
    /**
     * File ids of goodFile entries whose showType is "1", filled by the detail request.
     */
    List<String> carouselPicIdlist = new ArrayList<String>();
    /**
     * File ids of goodFile entries whose showType is "2", passed as ids to MallDetailsPicAdapter.
     */
    List<String> goodsDetailsPicIdlist = new ArrayList<String>();
    /**
     * goodsCurprice stays the server's text; it is displayed with ".00" appended and posted
     * unchanged as the price.
     */
    private String goodsId,goodsCurprice;//商品ID
    private String deliveryTime;//是否有送货时间
    private String isVirtualgoods;//是否为虚拟商品
    private String goodsOrigprice;//市场价格
    private String goodsName;//商品名字
    private String goodsRemark;//商品描述
    private String goodsCount;//商品数量
    /**
     * True while the quantity sits at its minimum of 1; the minus button does nothing then and
     * shows the sub_t background.
     */
    private boolean buyIsone = true;//最小购买为一
    /**
     * Holds the quantity last read from et_counts by a button click.
     */
    private int counts = 1;//购买数量

    @Override
    public void initParms(Bundle parms)
    {
        // A missing key leaves goodsId null; string concatenation then sends the literal text
        // "null" in the detail query.
        goodsId = parms.getString("goodsId");
    }

    @Override
    public View bindView()
    {
        return null;
    }

    @Override
    public int bindLayout()
    {
        return R.layout.act_home_mallitemdetails;
    }

    @Override
    public void initView(View v)
    {
        btn_back = (RelativeLayout) findViewById(R.id.acthead_bact_btn);
        tv_title = (TextView) findViewById(R.id.acthead_title_tv);
        jvp_carousel = (JazzyViewPager) v.findViewById(R.id.mallitemdetails_carousel_jvp);
        dotsLl = (LinearLayout) v.findViewById(R.id.mallitemdetails_footview_dot);
        btn_sub = (ImageView) findViewById(R.id.mallitemdetails_sub_btn);
        btn_add = (ImageView) findViewById(R.id.mallitemdetails_add_btn);
        et_counts = (EditText) findViewById(R.id.mallitemdetails_counts_et);
        btn_addshopcar = (TextView) findViewById(R.id.mallitemdetails_addshopcar_btn);
        btn_buynow = (TextView) findViewById(R.id.mallitemdetails_buynow_btn);
        tv_goodsName = (TextView) findViewById(R.id.mallitemdetails_goodsName_tv);
        tv_goodsCurprice = (TextView) findViewById(R.id.mallitemdetails_goodsCurprice_tv);
        tv_goodsCount = (TextView) findViewById(R.id.mallitemdetails_goodsCount_tv);
        tv_shop_name = (TextView) findViewById(R.id.mallitemdetails_shop_name_tv);
        img_shop_logo = (ImageView) findViewById(R.id.mallitemdetails_shop_logo_img);
        tv_phone = (TextView) findViewById(R.id.mallitemdetails_phone_tv);
        tv_qq = (TextView) findViewById(R.id.mallitemdetails_qq_tv);
        lv_detailspic = (ListViewForScrollView) findViewById(R.id.mallitemdetails_detailspic_lv);
    }

    @Override
    public void setListener()
    {
        btn_back.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_addshopcar.setOnClickListener(this);
        btn_buynow.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext)
    {
        // The queue must be set before getMallDetails, because each HandleApi is built with it,
        // and the cart and buy requests reuse it.
        mRequestQueue = getRequestQueue();
        tv_title.setText("详情");
        // Runs once per activity start; the reply appends to lists that are never cleared, so a
        // second call would duplicate pictures.
        getMallDetails();
    }

    /**
     * 设置商品详情
     */
    private void setGoodsInfo()
    {
        // Each view is written only when judgeStringNotEmpty passes, so layout defaults stay for
        // missing fields.
        if (SomeUtils.judgeStringNotEmpty(goodsName))
            tv_goodsName.setText(goodsName);
        if (SomeUtils.judgeStringNotEmpty(goodsCurprice))
            tv_goodsCurprice.setText("￥" + goodsCurprice+".00");
        if (SomeUtils.judgeStringNotEmpty(goodsCount))
            tv_goodsCount.setText(goodsCount);
    }

    /**
     * 设置商品图片
     */
    private void setPicInfo()
    {
        // Each carousel file id becomes a URL: the getTestUrl base, then the file endpoint, then
        // the id.
        for (int i = 0; i < carouselPicIdlist.size(); i++)
        {
            System.out.println("商品详情轮播图url---"
                    + "scoremall/front/tgoodsfile/getGoodsFileById.html?fileId=" + carouselPicIdlist.get(i));
            carouselpicurllist.add(HttpUrls.getTestUrl(this) + "scoremall/front/tgoodsfile/getGoodsFileById.html?fileId=" + carouselPicIdlist.get(i));
        }
        // Dots, pager and the auto-advance timer are set up only when at least one carousel URL
        // exists; otherwise no timer messages are ever sent.
        if (carouselpicurllist.size() != 0)
            setupJazziness(JazzyViewPager.TransitionEffect.Tablet);
        // Detail pictures are passed as file ids, not URLs.
        if (goodsDetailsPicIdlist.size() != 0)
            lv_detailspic.setAdapter(new MallDetailsPicAdapter(this, goodsDetailsPicIdlist));
    }

    /**
     * 设置商铺信息
     */
    private void setShopInfo()
    {
        // The loader is initialised here, just before its first use for the shop logo.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_download_fail_n)
                .showImageForEmptyUri(R.drawable.img_nopicture).showImageOnFail(R.drawable.img_download_fail_n)
                .cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(20))// 设成弧形
                .displayer(new FadeInBitmapDisplayer(300))
                // 设置渐显时间
                .build();
        // The logo URL is built the same way as the carousel URLs; an empty logo id shows the
        // placeholder picture instead.
        if (SomeUtils.judgeStringNotEmpty(shop_logo))
        {
            String url = HttpUrls.getTestUrl(this) + "scoremall/front/tgoodsfile/getGoodsFileById.html?fileId=" + shop_logo;
            imageLoader.displayImage(url, img_shop_logo, options);
        } else
            img_shop_logo.setImageResource(R.drawable.img_nopicture);
        if (SomeUtils.judgeStringNotEmpty(shop_name))
            tv_shop_name.setText(shop_name);
        if (SomeUtils.judgeStringNotEmpty(phone))
            tv_phone.setText(phone);
        if (SomeUtils.judgeStringNotEmpty(qq))
            tv_qq.setText(qq);
    }

    @Override
    public void widgetClick(View v)
    {
        // Loaded once per click and used by whichever quantity button animates.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_animation);
        switch (v.getId())
        {
            case R.id.acthead_bact_btn:
                finish();
                break;
            case R.id.mallitemdetails_sub_btn:// 减
                // Acts only while buyIsone is false, i.e. the quantity is above 1.
                if (!buyIsone)
                {
                    btn_sub.clearAnimation();
                    btn_sub.startAnimation(animation);
                    // The field is re-read because the user can type into it directly.
                    counts = SomeUtils.getCounts(et_counts);
                    // Example: the field reads 2, so 1 is written, buyIsone becomes true and minus
                    // turns grey; a value of 1 or less writes nothing.
                    if (counts > 1)
                    {
                        et_counts.setText(counts - 1 + "");
                        if ((counts - 1) == 1)
                        {
                            buyIsone = true;
                            btn_sub.setBackgroundResource(R.drawable.mallitemdetails_sub_t);
                        }
                    }
                }
                break;
            case R.id.mallitemdetails_add_btn:// 加
                // The first plus press from the minimum re-enables the minus button.
                if (buyIsone)
                {
                    buyIsone = false;
                    btn_sub.setBackgroundResource(R.drawable.mallitemdetails_sub_n);
                }
                btn_add.clearAnimation();
                btn_add.startAnimation(animation);
                counts = SomeUtils.getCounts(et_counts);
                // If the field reads 0 the new value will be 1, so minus returns to its minimum
                // state; for example 0 becomes 1 with buyIsone true, while 4 simply becomes 5.
                if (counts == 0)
                {
                    buyIsone = true;
                    btn_sub.setBackgroundResource(R.drawable.mallitemdetails_sub_t);
                }
                et_counts.setText((counts + 1) + "");
                break;
            case R.id.mallitemdetails_addshopcar_btn:// 加入购物车
                // The quantity is re-read from the field; zero or less sends no request.
                counts = SomeUtils.getCounts(et_counts);
               if (counts > 0)
               {
                   // The price posted is the server's unit price string, not multiplied by the
                   // quantity.
                   addCarts(goodsId, goodsCurprice, counts + "");
               }
                break;
            case R.id.mallitemdetails_buynow_btn:// 立即购买
                counts = SomeUtils.getCounts(et_counts);
                if (counts > 0)
                {
                    buyGoods(goodsId, goodsCurprice, counts + "");
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The menu item's title selects the action.
        if (item.getTitle().toString().equals("Toggle Fade"))
        {
            jvp_carousel.setFadeEnabled(!jvp_carousel.getFadeEnabled());
        } else
        {
            // Any other title must exactly match a TransitionEffect constant name, or Enum.valueOf
            // throws IllegalArgumentException.
            JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect.valueOf(item.getTitle().toString());
            setupJazziness(effect);
        }
        return true;
    }

    /**
     * 图片切换动画
     */
    private void setupJazziness(JazzyViewPager.TransitionEffect effect)
    {
        // 图片轮播 小数点
        for (int i = 0; i < carouselpicurllist.size(); i++)
        {
            // A new dot is added to dotIvs for each carousel URL, after any dots left from earlier
            // calls.
            ImageView dotIv = new ImageView(this);
            dotIv.setImageResource(R.drawable.home_dot_n);
            dotIv.setPadding(5, 0, 5, 0);
            dotIvs.add(dotIv);
        }
        // Clearing first detaches dots added on earlier calls, so re-adding them does not hit a
        // view that already has a parent.
        dotsLl.removeAllViews();
        for (int i = 0; i < dotIvs.size(); i++)
            dotsLl.addView(dotIvs.get(i));
        jvp_carousel.setTransitionEffect(effect);
        // The adapter receives both the pager and the URL list to build its pages.
        jvp_carousel.setAdapter(new HomeViewPagerAdapter(this, jvp_carousel, carouselpicurllist));
        jvp_carousel.setPageMargin(30);
        // 页面切换监听
        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
        // The first auto-advance is queued 3000 ms ahead just above; this listener pauses the
        // timer when a drag starts and queues a fresh tick once scrolling goes idle.
        jvp_carousel.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
                // The states are ViewPager's scroll states: 1 dragging, 2 settling, 0 idle.
                switch (state)
                {
                    case 1:// 手势滑动中
                        // MSG_KEEP_SILENT does nothing in its own case; the pause comes from
                        // ImageHandler removing pending MSG_UPDATE_IMAGE before its switch, which
                        // happens only once currentItem is above 0.
                        handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                        break;
                    case 2:// 界面切换中
                        break;
                    case 0:// 滑动结束，即切换完毕或者加载完毕
                        // 开始下次计时
                        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Keeps the activity's position, the handler's counter and the dots in step, so
                // after a manual swipe the timer continues from the swiped page.
                currentPosition = position;
                handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, position, 0));
                selector(currentPosition);
            }
        });

        /*
         * 以下为减速切换功能
		 */
        Field mField;
        try
        {
            // Reflection swaps ViewPager's private mScroller for FixedSpeedScroller so page
            // changes take its fixed duration; if the field is absent or cannot be set, the
            // exceptions are swallowed and the default scroller stays.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(jvp_carousel.getContext());
            mField.set(jvp_carousel, mScroller);
        } catch (NoSuchFieldException e)
        {
        } catch (IllegalArgumentException e)
        {
        } catch (IllegalAccessException e)
        {
        }
        // Opens on currentPosition, which is 0 on the first call.
        jvp_carousel.setCurrentItem(currentPosition);
        jvp_carousel.getNextFocusUpId();
        selector(currentPosition);
    }

    /**
     * 设置选中的tip的背景
     */
    private void selector(int position)
    {
        // The guard avoids a modulo by zero when no dots exist.
        if (dotIvs.size() != 0)
        {
            // Example: with 3 dots, position 7 gives 7 % 3 = 1, so dot 1 gets home_dot_p and the
            // others home_dot_n.
            int selectItem = position % dotIvs.size();
            for (int i = 0, len = dotIvs.size(); i < len; i++)
            {
                if (selectItem == i)
                {
                    dotIvs.get(i).setImageResource(R.drawable.home_dot_p);
                } else
                {
                    dotIvs.get(i).setImageResource(R.drawable.home_dot_n);
                }
            }
        }
    }

    /**
     * 图片轮播定时器
     */
    private static class ImageHandler extends Handler
    {
        /**
         * 请求更新显示的View。
         */
        protected static final int MSG_UPDATE_IMAGE = 1;
        /**
         * 请求暂停轮播。
         */
        protected static final int MSG_KEEP_SILENT = 2;
        /**
         * 请求恢复轮播。
         */
        protected static final int MSG_BREAK_SILENT = 3;
        /**
         * 记录最新的页面Index。
         */
        protected static final int MSG_PAGE_CHANGED = 4;
        // 轮播间隔时间
        protected static final long MSG_DELAY = 3000;
        // 使用弱引用避免Handler泄露.
        private WeakReference<MallListItemDetailsActivity> weakReference;
        /**
         * The handler's own page counter: incremented on each tick and overwritten by
         * MSG_PAGE_CHANGED.
         */
        private int currentItem = 0;

        protected ImageHandler(WeakReference<MallListItemDetailsActivity> wk)
        {
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg)
        {

            super.handleMessage(msg);
            // The activity may already be collected while delayed messages are still queued, in
            // which case the message is dropped.
            MallListItemDetailsActivity activity = weakReference.get();
            if (activity == null)
                return;// Activity已经回收，无需再处理UI了
            // Runs before every message type: once currentItem is above 0, any queued ticks are
            // removed, so ticks queued by both the re-queue below and the idle-state listener
            // collapse into whichever is queued last, and a drag's MSG_KEEP_SILENT stops the
            // timer.
            if (activity.handler.hasMessages(ImageHandler.MSG_UPDATE_IMAGE))
                if (this.currentItem > 0)
                    activity.handler.removeMessages(ImageHandler.MSG_UPDATE_IMAGE);
            switch (msg.what)
            {
                case MSG_UPDATE_IMAGE:
                    // Moves one page forward and re-queues itself 3000 ms ahead, which keeps the
                    // loop running until something removes the pending tick.
                    currentItem++;
                    activity.jvp_carousel.setCurrentItem(currentItem);
                    activity.handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    // 只要不发送消息就暂停了
                    break;
                case MSG_BREAK_SILENT:
                    activity.handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    // 记录当前的页号，避免播放的时候页面显示不正确。
                    currentItem = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * What detailsHandler matches on to fill the screen after a successful detail reply.
     */
    private static final int SUCCESS_GETINFO = 0x110;
    private String shop_logo;
    private String shop_name, phone, qq;// 商铺名字，电话，QQ

    /**
     * Overriding sendMessageAtTime, which every send call reaches, makes SUCCESS_GETINFO run the
     * three setters immediately on the sending thread; returning false means nothing is queued and
     * handleMessage is never reached.
     */
    Handler detailsHandler = new Handler()
    {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis)
        {

            switch (msg.what)
            {
                case SUCCESS_GETINFO:
                    // Goods text first, then pictures, which may start the carousel, then the shop
                    // card.
                    setGoodsInfo();
                    setPicInfo();
                    setShopInfo();
                    break;
            }
            return false;
        }
    };

    /**
     * 获取商品详情
     */
    private void getMallDetails()
    {
        // The dialog is non-cancelable and is closed at the end of the response callback.
        SomeUtils.showProgressDialog(this, "请稍等..", false);
        HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson()
        {
            @Override
            public void Handle(JSONObject response)
            {
                // A null response is treated as a network error.
                if (response != null)
                {
                    try
                    {
                        int code = response.getInt("code");
                        // Only code 1 fills the screen; any other code shows the server's msg
                        // text.
                        if (code == 1)// 成功
                        {
                            JSONObject result = response.getJSONObject("result");
                            System.out.println("商品详情--" + response.toString());
                            try
                            {
                                // All three keys are required; a missing one throws into the inner
                                // catch, so no field is shown and SUCCESS_GETINFO is not sent.
                                JSONObject appGood = result.getJSONObject("appGood");
                                JSONArray goodFile = result.getJSONArray("goodFile");
                                JSONObject tuserShop = result.getJSONObject("tuserShop");
                                // An empty appGood leaves the goods fields null, and setGoodsInfo
                                // then skips them.
                                if (appGood.length() != 0)
                                {
                                    deliveryTime = appGood.getString("deliveryTime");
                                    isVirtualgoods = appGood.getString("isVirtualgoods");
                                    goodsOrigprice = appGood.getString("goodsOrigprice");
                                    goodsCurprice = appGood.getString("goodsCurprice");
                                    goodsCount = appGood.getString("goodsCount");
                                    goodsName = appGood.getString("goodsName");
                                    goodsRemark = appGood.getString("goodsRemark");
                                }
                                for (int i = 0; i < goodFile.length(); i++)
                                {
                                    JSONObject object = goodFile.getJSONObject(i);
                                    // showType "1" goes to the carousel, "2" to the detail list;
                                    // any other value is ignored.
                                    if (object.getString("showType").equals("1"))
                                    {
                                        carouselPicIdlist.add(object.getString("fileId"));
                                    } else if (object.getString("showType").equals("2"))
                                    {
                                        goodsDetailsPicIdlist.add(object.getString("fileId"));
                                    }
                                }
                                if (tuserShop.length() != 0)
                                {
                                    shop_name = tuserShop.getString("shopName");
                                    shop_logo = tuserShop.getString("shop_logo");
                                    qq = tuserShop.getString("qq");
                                    phone = tuserShop.getString("phone");
                                }
                                // Sent only after appGood, goodFile and tuserShop have all been
                                // read.
                                detailsHandler.sendEmptyMessage(SUCCESS_GETINFO);
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        } else
                        {
                            String msg = response.getString("msg");
                            showToast(msg + "");
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    showToast(getResources().getText(R.string.neterror) + "");
                }
                // Reached after either branch and after a caught JSONException, so the dialog
                // closes on every path that returns normally.
                SomeUtils.closeProgressDialog();
            }
        });
        String url = HttpUrls.getTestUrl(this) + "scoremall/goods/app/goodDetails.html";
        // goodsId is appended to the query string as-is, with no encoding.
        String Param = "?goodsId=" + goodsId;
        handleApi.GetJSon(url, Param, TAG);
    }

    /**
     * 加入购物车
     */
    private void addCarts(String goodsId, String price, String count)
    {
        SomeUtils.showProgressDialog(this, "请稍等..", false);
        HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson()
        {
            @Override
            public void Handle(JSONObject response)
            {
                if (response != null)
                {
                    try
                    {
                        int code = response.getInt("code");
                        addcarshowForCode(code);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    showToast(getResources().getText(R.string.neterror) + "");
                }
                SomeUtils.closeProgressDialog();
            }
        });
        // The user id is whatever text is stored under "loginCode", sent unchanged.
        String userId = Sharedata.getSharedata(this, "loginCode");
        Map<String, String> Params = new HashMap<>();
        Params.put("goodsId", goodsId);// 商品标识
        Params.put("price", price);// 价格
        Params.put("count", count);// 数量
        Params.put("userId", userId);// 用户标识
        // The four values go as POST parameters; the reply's code is all that is read.
        handleApi.PostJosn(Request.Method.POST, HttpUrls.getTestUrl(this) + "scoremall/front/cartMar/app/addCarts.html", Params, TAG);
    }

    /**
     * 根据返回码提示加入购物车结果
     */
    private void addcarshowForCode(int code)
    {
        // Codes 1 to 4, 600 and 601 have fixed messages; any other value is shown to the user as a
        // number.
        switch (code)
        {
            case 1:
                showToast("加入购物车成功!");
                break;
            case 2:
                showToast("加入购物车异常，请重试");
                break;
            case 3:
                showToast("登陆超时，请重新登录");
                break;
            case 4:
                showToast("商品不存在，加入购物车失败");
                break;
            case 600:
                showToast("自己不能加入自己的商品！");
                break;
            case 601:
                showToast("库存不足,无法加入购物车！");
                break;
            default:
                showToast("暂无法加入，请告诉我们错误码：" + code);
                break;
        }
    }

    /**
     * Same request pattern as addCarts, posting the same four parameters to the purchase endpoint
     * and reading the reply with a separate code table.
     */
    private void buyGoods(String goodsId, String price, String count)
    {
        SomeUtils.showProgressDialog(this, "请稍等..", false);
        HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson()
        {
            @Override
            public void Handle(JSONObject response)
            {
                if (response != null)
                {
                    try
                    {
                        int code = response.getInt("code");
                        buynowshowForCode(code);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    showToast(getResources().getText(R.string.neterror) + "");
                }
                SomeUtils.closeProgressDialog();
            }
        });
        String userId = Sharedata.getSharedata(this, "loginCode");
        Map<String, String> Params = new HashMap<>();
        Params.put("goodsId", goodsId);// 商品标识
        Params.put("price", price);// 商品价格
        Params.put("count", count);// 商品数量
        Params.put("userId", userId);// 会员标识
        handleApi.PostJosn(Request.Method.POST, HttpUrls.getTestUrl(this) + "scoremall/goods/app/buyGoods.html", Params, TAG);
    }

    /**
     * 根据返回码提示购买结果
     */
    private void buynowshowForCode(int code)
    {
        // Only the code is read from the reply; the default case shows any unlisted code as a
        // number.
        switch (code)
        {
            case 0:
                showToast("购买失败，请稍后再试。");
                break;
            case 1:
                showToast("兑换成功，请等待卖家发货!");
                break;
            case 2:
                showToast("兑换异常，请重试");
                break;
            case 3:
                showToast("登陆超时，请重新登录");
                break;
            case 4:
                showToast("余额不足，无法兑换");
                break;
            case 5:
                showToast("暂无默认收货地址，请先填写默认收货地址");
                // Code 5 also opens the address form after the toast.
                startActivity(AddAddressActivity.class);
                break;
            case 6:
                showToast("对不起，库存数量不够，无法购买");
                break;
            case 600:
                showToast("自己不能兑换自己的商品");
                break;
            case 700:
                showToast("此商品每人兑换限购5000信用值!");
                break;
            case 701:
                showToast("此商品只能限购一件!");
                break;
            case 702:
                showToast("此商品只能限购一件,您已经买过了!");
                break;
            case 900:
                showToast("当前输入额度大于限额度");
                break;
            case 999:
                showToast("购买时间是早上九点到晚上9点");
                break;
            default:
                showToast("暂无法购买，请告诉我们错误码：" + code);
                break;
        }
    }

    /**
     * 减速切换器
     *
     */
    class FixedSpeedScroller extends Scroller
    {
        /**
         * Every scroll uses this 1000 ms, whatever duration the caller asks for.
         */
        private int mDuration = 1000;

        public FixedSpeedScroller(Context context, Interpolator interpolator)
        {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context)
        {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration)
        {
            // The duration argument is ignored in favour of mDuration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy)
        {
            // The four-argument form is forced to the same 1000 ms instead of Scroller's own
            // default.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

    }

}
