/*
 * Shows a shop home screen where one HTTP request fills a product list and an auto-playing image
 * carousel, and six tiles open category screens. onActivityCreated runs initData, which calls
 * getHomeList. Its callback parses the response into mDatas and picurllist, then signals
 * getlistHandler, which binds the list adapter and, when there are images, calls setupJazziness to
 * build the dots, pager and autoplay. Autoplay is a message loop in ImageHandler that advances the
 * pager every two seconds, and page-change callbacks feed the current page back into that loop.
 * Touch events forwarded by the host activity slide a header out or back in on vertical drags.
 */
package com.weltelor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.weltelor.activity.home.MallListItemDetailsActivity;
import com.weltelor.activity.home.goods.NewRecommendActivitys;
import com.weltelor.activity.home.goods.RecommendGoodsActivity;
import com.weltelor.activity.home.goods.RecommendStoreActivitys;
import com.weltelor.activity.home.goods.SaleGoodsActivity;
import com.weltelor.activity.home.goods.SellingGoodsActivity;
import com.weltelor.adapter.HomeViewPagerAdapter;
import com.weltelor.adapter.MallItemAdapter;
import com.weltelor.db.HandleApi;
import com.weltelor.db.HandleJson;
import com.weltelor.db.MyApplication;
import com.weltelor.entity.bean.MallListItem;
import com.weltelor.fragment.base.FragmentMainActivity;
import com.weltelor.ui.JazzyViewPager;
import com.weltelor.ui.ListViewForScrollView;
import com.weltelor.utils.HttpUrls;
import com.weltelor.utils.SomeUtils;
import com.ralsania.yunjs.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener both for the header animations started in dispatchTouchEvent and for
 * clicks on the category tiles registered in initData.
 */
public class MallFragment extends Fragment implements Animation.AnimationListener, View.OnClickListener {
    /**
     * Tag attached to the home request in getHomeList; onDestroyView cancels by the same tag, so
     * the two must stay equal.
     */
    protected String TAG = "MallFragment";
    /**
     * Sent to getlistHandler by getHomeList's callback once both lists are parsed.
     */
    private final static int GET_MALLLIST_SUCCESS = 101;
    private JazzyViewPager jvp_carousel;
    /**
     * Carousel image URLs, one per advertisement; setpiclist replaces the whole list and
     * setupJazziness reads it.
     */
    private ArrayList<String> picurllist = new ArrayList<String>();
    /**
     * Page indicators, one per carousel URL; selector highlights the one at the page position
     * modulo this list's size.
     */
    private ArrayList<ImageView> dotIvs = new ArrayList<ImageView>();
    private LinearLayout dotsLl,ll_salegoods,ll_recommendstore,ll_sellinggoods,ll_recommendgoods,ll_more,ll_newrecommend;
    private ListViewForScrollView lv_malllist;
    private RequestQueue mRequestQueue;
    private ImageView img_getting;
    private Animation upAnimation;
    private MallItemAdapter mAdapter;

    /**
     * Each MSG_UPDATE_IMAGE advances one page and re-posts itself after MSG_DELAY, so autoplay
     * pauses whenever a pending update is removed and not re-posted.
     */
    private static class ImageHandler extends Handler {
        protected static final int MSG_UPDATE_IMAGE = 1;
        protected static final int MSG_KEEP_SILENT = 2;
        protected static final int MSG_BREAK_SILENT = 3;
        protected static final int MSG_PAGE_CHANGED = 4;
        // 轮播间隔时间
        protected static final long MSG_DELAY = 2000;
        // 使用弱引用避免Handler泄露.这里的泛型参数可以不是Activity，也可以是Fragment等
        private WeakReference<MallFragment> weakReference;
        /**
         * Page the loop advances from; it counts up without wrapping and is re-synced through
         * MSG_PAGE_CHANGED when onPageSelected fires.
         */
        private int currentItem = 0;

        protected ImageHandler(WeakReference<MallFragment> wk) {
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MallFragment fragment = weakReference.get();
            if (fragment == null) {
                // Activity已经回收，无需再处理UI了
                return;
            }
            // 检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
            if (fragment.handler.hasMessages(MSG_UPDATE_IMAGE)) {
                // While currentItem is 0 nothing is removed. Past the first page, any message
                // handled while an update is pending cancels that update, and this is how
                // MSG_KEEP_SILENT pauses the loop.
                if (currentItem > 0) {
                    fragment.handler.removeMessages(MSG_UPDATE_IMAGE);
                }
            }

            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    currentItem++;

                    // When the page changes, onPageSelected queues MSG_PAGE_CHANGED with this same
                    // index, so currentItem and the pager stay in step.
                    fragment.jvp_carousel.setCurrentItem(currentItem);
                    // 准备下次播放
                    fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    // 只要不发送消息就暂停了
                    break;
                case MSG_BREAK_SILENT:
                    // Restarts a paused loop by scheduling a single update.
                    fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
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
     * Bound to the looper of the thread that constructs the fragment; onDestroyView clears all of
     * its pending messages.
     */
    private ImageHandler handler = new ImageHandler(new WeakReference<MallFragment>(this));
    /**
     * Last page reported by onPageSelected; setupJazziness restores the pager and dots to it when
     * rebuilding.
     */
    private int currentPosition =  0;
    /**
     * Rows for the product list. setmalllist replaces the list object, so the adapter must be
     * built after parsing, which the send order in getHomeList ensures.
     */
    private ArrayList<MallListItem> mDatas = new ArrayList<MallListItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The app-wide queue, so creating the view again starts no new one.
        mRequestQueue = MyApplication.getRequestQueue(getActivity());
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图销毁时取消未返回的请求并停止轮播，视图重建时 initData 会重新开始
        mRequestQueue.cancelAll(TAG);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs both the views from onCreateView and the host activity, and both exist by
        // this point.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mallfragment_newrecommend_ll://新品推荐
                Bundle bundle1 = new Bundle();
                // Each tile opens its own screen and passes its own TYPE value in the extras.
                bundle1.putInt("TYPE", 601);
                startActivity(NewRecommendActivitys.class, bundle1);
                break;
            case R.id.mallfragment_salegoods_ll://特价商品
                Bundle bundle2 = new Bundle();
                bundle2.putInt("TYPE", 602);
                startActivity(SaleGoodsActivity.class, bundle2);
                break;
            case R.id.mallfragment_recommendstore_ll://推荐商家
                Bundle bundle3 = new Bundle();
                bundle3.putInt("TYPE", 603);
                startActivity(RecommendStoreActivitys.class, bundle3);
                break;
            case R.id.mallfragment_sellinggoods_ll://热销商品
                Bundle bundle4 = new Bundle();
                bundle4.putInt("TYPE", 604);
                startActivity(SellingGoodsActivity.class, bundle4);
                break;
            case R.id.mallfragment_recommendgoods_ll://推荐商品
                Bundle bundle5 = new Bundle();
                bundle5.putInt("TYPE", 605);
                startActivity(RecommendGoodsActivity.class, bundle5);
                break;
            case R.id.mallfragment_more_ll://更多
                showToast("暂无");
                break;
        }
    }

    public View initViews(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here and the root's XML layout
        // attributes get no parent-generated params.
        View view = inflater.inflate(R.layout.fragment_mall, null);
        img_getting = (ImageView) view.findViewById(R.id.fragment_getting_img);
        // Header bar that dispatchTouchEvent slides out and back in.
        ll_top = (LinearLayout) view.findViewById(R.id.fragment_mall_top_ll);

        jvp_carousel = (JazzyViewPager) view .findViewById(R.id.fragment_mall_carousel_jvp);
        dotsLl = (LinearLayout)view.findViewById(R.id.fragment_mall_footview_dot);
        ll_newrecommend = (LinearLayout)view.findViewById(R.id.mallfragment_newrecommend_ll);
        ll_salegoods = (LinearLayout)view.findViewById(R.id.mallfragment_salegoods_ll);
        ll_recommendstore = (LinearLayout)view.findViewById(R.id.mallfragment_recommendstore_ll);
        ll_sellinggoods = (LinearLayout)view.findViewById(R.id.mallfragment_sellinggoods_ll);
        ll_recommendgoods = (LinearLayout)view.findViewById(R.id.mallfragment_recommendgoods_ll);
        ll_more = (LinearLayout)view.findViewById(R.id.mallfragment_more_ll);
        lv_malllist = (ListViewForScrollView) view .findViewById(R.id.fragment_mall_lv);

        return view;
    }

    private void initData() {
        // Must come before getHomeList, because getHomeList's first step, startGetimg, plays this
        // animation.
        upAnimation = SomeUtils.initAnimation();
        getHomeList();
        ll_newrecommend.setOnClickListener(this);
        ll_salegoods.setOnClickListener(this);
        ll_recommendstore.setOnClickListener(this);
        ll_sellinggoods.setOnClickListener(this);
        ll_recommendgoods.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        ((FragmentMainActivity) getActivity()).registerMyOnTouchListener(new FragmentMainActivity.MyOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                return isVisible() && dispatchTouchEvent(ev);
            }
        });
    }


    /**
     * Overriding sendMessageAtTime makes every send run this switch at once on the caller's
     * thread; returning false reports that the message was never queued. The code here touches
     * views, so it must be sent from the UI thread.
     */
    Handler getlistHandler = new Handler() {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            switch (msg.what) {
                case GET_MALLLIST_SUCCESS://所有商品
                    // A new adapter is built for each load because setmalllist replaced the
                    // previous list object.
                    mAdapter = new MallItemAdapter(getActivity(), mDatas);
                    mAdapter.notifyDataSetChanged();
                    lv_malllist.setAdapter(mAdapter);
                    lv_malllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            System.out.println("去详情页的项目：" + mDatas.get(position).getGoodsName() + "+商品id：" + mDatas.get(position).getGoodsId());
                            Bundle bundle = new Bundle();
                            // The listener reads the mDatas field at click time, so it always
                            // indexes the latest loaded list.
                            bundle.putString("goodsId", mDatas.get(position).getGoodsId());
                            startActivity(MallListItemDetailsActivity.class, bundle);
                        }
                    });
                    // With no advertisements, the carousel, its dots and autoplay are never set
                    // up.
                    if (picurllist.size() != 0) {
                        setupJazziness(JazzyViewPager.TransitionEffect.Tablet);

                    }

                    break;

                default:
                    break;
            }
            return false;
        }
    };

    /**
     * These act on this fragment's view from initViews. They need initViews and initData to have
     * run first.
     */
    public void startGetimg() {
        img_getting.setVisibility(View.VISIBLE);
        // Clearing first makes an animation that is already running start again from the
        // beginning.
        img_getting.clearAnimation();
        img_getting.startAnimation(upAnimation);
    }

    public void stopGetimg() {
        img_getting.clearAnimation();
        img_getting.setVisibility(View.GONE);
    }


    private void setpiclist(JSONArray advertisements) {
        // Fresh lists drop the previous load's URLs and dots, so the next setupJazziness starts
        // from an empty dot list.
        picurllist = new ArrayList<String>();
        dotIvs = new ArrayList<ImageView>();
        try {
            for (int i = 0; i < advertisements.length(); i++) {
                JSONObject infoItem = (JSONObject) advertisements.get(i);
                // Each URL is the base address plus a fixed file path plus the item's
                // contentFileIds value.
                String url = HttpUrls.getTestUrl(getActivity()) + "platform/system/sysFile/getFileById.html?fileId=" + infoItem.getString("contentFileIds");
                System.out.println("轮播图要设置的url==" + url);
                picurllist.add(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setmalllist(JSONArray xhList) {
        // All ten fields are required: a missing one makes getString throw, which ends parsing, so
        // the list holds only the items before the first incomplete one.
        mDatas = new ArrayList<MallListItem>();
        try {
            for (int i = 0; i < xhList.length(); i++) {
                JSONObject infoItem = (JSONObject) xhList.get(i);
                String deliveryTime = infoItem.getString("deliveryTime");
                String isVirtualgoods = infoItem.getString("isVirtualgoods");
                String goodsOrigprice = infoItem.getString("goodsOrigprice");
                String goodsCurprice = infoItem.getString("goodsCurprice");
                String goodsCount = infoItem.getString("goodsCount");
                String goodsPreimg = infoItem.getString("goodsPreimg");
                String goodsCode = infoItem.getString("goodsCode");
                String goodsName = infoItem.getString("goodsName");
                String goodsId = infoItem.getString("goodsId");
                String saleCount = infoItem.getString("saleCount");

                MallListItem mitem = new MallListItem();
                mitem.setDeliveryTime(deliveryTime);
                mitem.setIsVirtualgoods(isVirtualgoods);
                mitem.setGoodsOrigprice(goodsOrigprice);
                mitem.setGoodsCurprice(goodsCurprice);
                mitem.setGoodsCount(goodsCount);
                mitem.setGoodsPreimg(goodsPreimg);
                mitem.setGoodsCode(goodsCode);
                mitem.setGoodsName(goodsName);
                mitem.setGoodsId(goodsId);
                mitem.setSaleCount(saleCount);

                mDatas.add(mitem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

        /**
         * "Toggle Fade" flips fading. Any other menu title must exactly match a TransitionEffect
         * constant name, or valueOf throws IllegalArgumentException. Every item reports true.
         */
        @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().toString().equals("Toggle Fade")) {
            jvp_carousel.setFadeEnabled(!jvp_carousel.getFadeEnabled());
        } else {
            JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect.valueOf(item.getTitle().toString());
            setupJazziness(effect);
        }

        return true;
    }

    private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
        System.out.println(" picidlist.size()====" + picurllist.size());
        // Dots are appended to dotIvs, which setpiclist emptied, giving one dot per URL.
        for (int i = 0; i < picurllist.size(); i++) {
            ImageView dotIv = new ImageView(getActivity());
            dotIv.setImageResource(R.drawable.home_dot_n);
            dotIv.setPadding(5, 0, 5, 0);
            dotIvs.add(dotIv);
        }
        dotsLl.removeAllViews();
        for (int i = 0; i < dotIvs.size(); i++) {
            // A view can have only one parent, so a dot still attached elsewhere is detached
            // before it is added.
            ViewGroup parent = (ViewGroup) dotIvs.get(i).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            dotsLl.addView(dotIvs.get(i));
        }
        jvp_carousel.setTransitionEffect(effect);
        jvp_carousel.setAdapter(new HomeViewPagerAdapter(getActivity(), jvp_carousel, picurllist));
        jvp_carousel.setPageMargin(30);
        // Starts autoplay, with the first advance coming MSG_DELAY ms (two seconds) after setup.
        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
        jvp_carousel.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps both the fragment's copy and the handler's copy of the page current, then
                // moves the highlighted dot.
                currentPosition = position;
                handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, position, 0));
                selector(currentPosition);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // These are ViewPager's state values: 1 is dragging and 0 is idle, and settling is
                // ignored. Dragging pauses autoplay through KEEP_SILENT, and reaching idle
                // schedules the next advance. Idle also follows autoplay scrolls, so ticks can
                // come from here, and the removal in handleMessage trims the extra pending
                // updates.
                switch (state) {
                    case 1:// 手势拖动中
                        handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                        break;
                    case 0:// 空闲
                        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
                        break;
                }
            }
        });

        try {
            // Swaps ViewPager's private scroller for FixedSpeedScroller so page moves take its
            // fixed duration. If the field is absent or cannot be set, the exception is swallowed
            // and the default scroller stays.
            Field mScroller;//mScroller是ViewPager类的私有属性
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            //mScroller可访问
            mScroller.setAccessible(true);
            //自定义Scroller
            FixedSpeedScroller scroller = new FixedSpeedScroller(jvp_carousel.getContext());
            //将mScroller设为我们自定义的Scroller
            mScroller.set(jvp_carousel, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        // Returns the pager to the last selected page, for example after a reload, and highlights
        // its dot.
        jvp_carousel.setCurrentItem(currentPosition);
        jvp_carousel.getNextFocusUpId();
        selector(currentPosition);
    }

    /**
     * Highlights the dot for a page. With 3 dots, position 7 gives 7 % 3 = 1, so dot 1 is selected
     * and the others reset; with no dots nothing happens.
     */
    private void selector(int posotion) {
        if (dotIvs.size() != 0) {
            int newPosition = posotion % dotIvs.size();
            for (int i = 0, length = dotIvs.size(); i < length; i++) {
                if (newPosition == i) {
                    dotIvs.get(i).setImageResource(R.drawable.home_dot_p);
                } else {
                    dotIvs.get(i).setImageResource(R.drawable.home_dot_n);
                }
            }
        }
    }

    /**
     * Position of the previous touch event. It is updated on every move, so the gaps are per-event
     * deltas, not distances from the down point.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Target state of the header; it is flipped as soon as an animation is started, before that
     * animation's callbacks run.
     */
    private boolean mIsTitleHide = false;
    /**
     * True while a header animation runs; dispatchTouchEvent ignores every event until
     * onAnimationEnd clears it.
     */
    private boolean mIsAnim = false;
    private LinearLayout ll_top;


    private boolean dispatchTouchEvent(MotionEvent event) {
        if (!mIsAnim) {
            int action = event.getAction();

            float x = event.getX();
            float y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float gapY = Math.abs(y - lastY);
                    float gapX = Math.abs(x - lastX);
                    boolean scrollUp = (y > lastY) ? true : false;

                    lastX = x;
                    lastY = y;
                    // A move counts only if it is mostly vertical: under 8 px sideways and over 8
                    // px up or down in one event. For example, y going from 500 to 480 with x
                    // shifting 3 gives gapY 20, gapX 3 and scrollUp false, so a shown header
                    // starts push_top_in and becomes hidden.
                    if (gapX < 8 && gapY > 8) {
                        if (!mIsTitleHide && !scrollUp) {
                            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_in);
                            anim.setAnimationListener(this);
                            ll_top.startAnimation(anim);
                        } else if (gapX < 8 && gapY > 8 && mIsTitleHide && scrollUp) {
                            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_out);
                            anim.setAnimationListener(this);
                            ll_top.startAnimation(anim);
                        } else {
                            break;
                        }
                        // Flipped right after startAnimation; the start callback runs on a later
                        // frame, so it already sees the new state.
                        mIsTitleHide = !mIsTitleHide;
                        mIsAnim = true;
                    }
                    break;
            }
            return false;
        }
        return false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A hidden header is GONE, so it must be made visible for the show animation to draw.
        ll_top.setVisibility(View.VISIBLE);
        // True here means a hide is starting, so the list's top margin drops to 0. Otherwise the
        // header's margins are reset and the list gets a 12 px top gap.
        if (mIsTitleHide) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lv_malllist.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            lv_malllist.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_top.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);

            ll_top.setLayoutParams(lp);
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) lv_malllist.getLayoutParams();
            lp1.setMargins(0, 12, 0, 0);
            lv_malllist.setLayoutParams(lp1);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only a finished hide removes the header from layout; clearing mIsAnim turns touch
        // handling back on.
        if (mIsTitleHide) {
            ll_top.setVisibility(View.GONE);
        }
        mIsAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    // volley请求，获取商城首页的商品和轮播图
    private void getHomeList() {
        // Shows the loading indicator. stopGetimg at the end of the callback hides it after a null
        // response, a code other than 1, or a caught parse error.
        startGetimg();
        HandleApi handleApi = new HandleApi(mRequestQueue, new HandleJson() {
            @Override
            public void Handle(JSONObject response) {
                if (response != null) {
                    System.out.println("获取商场中心--" + response.toString());
                    try {
                        // Only code 1 counts as success. Both arrays must be present, or
                        // getJSONArray throws before anything is parsed or shown.
                        if (response.getInt("code") == 1) {
                            JSONObject result = response.getJSONObject("result");
                            JSONArray advertisements = result.getJSONArray("advertisements");
                            JSONArray xhList = result.getJSONArray("xhList");
                            // Both lists are filled before the signal because the handler reads
                            // mDatas and picurllist the moment it is sent.
                            setmalllist(xhList);
                            setpiclist(advertisements);
                            getlistHandler.sendEmptyMessage(GET_MALLLIST_SUCCESS);
                        } else {
                            showToast("无数据");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("" + getResources().getText(R.string.neterror));
                }
                stopGetimg();
            }
        });

        String url = HttpUrls.getTestUrl(getActivity()) + "crowdfunding/app/appGoodAndAppAdvertisement.html";
        String Param = "";
        handleApi.GetJSon(url, Param, TAG);
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens clz with the bundle as extras, or with no extras when the bundle is null, then
     * launches it through Fragment's startActivity(Intent).
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
        /**
         * Every scroll started through either overload lasts mDuration ms, whatever duration the
         * caller asks for.
         */
        class FixedSpeedScroller extends Scroller {
        /**
         * Fixed scroll time in milliseconds.
         */
        private int mDuration = 1000;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // 忽略传递过来的滑动时间，使用我们的默认mDuration
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // 忽略传递过来的滑动时间，使用我们的默认mDuration
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }


}
