/*
 * Builds the home screen as a RecyclerView with one inflated header view that holds a banner, a
 * paged function grid, a business grid, a message marquee, three hot-function tiles and a guide
 * grid. initView finds the views and builds the header, then attaches it to the adapter. initData,
 * pull-to-refresh and EventBus string events all go through getHomeData. getHomeData reads the
 * saved city and the user's mobile number, requests home data, and passes each list to its show
 * method, which hides its section when the list is null or empty. getInfomation fills the marquee
 * with a separate request, and onClick handles the city, message, language and tab shortcuts.
 */
package cn.melreza.app.qh.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.adapter.BsznAdapter;
import cn.melreza.app.qh.adapter.DingDianAdapter;
import cn.melreza.app.qh.adapter.HomeAdapter;
import cn.melreza.app.qh.adapter.LocalWheelAdapter;
import cn.melreza.app.qh.adapter.YwjbAdapter;
import cn.melreza.app.qh.apireq.GetHomeData;
import cn.melreza.app.qh.apireq.HomeInfomationReq;
import cn.melreza.app.qh.decoration.GridSpacingItemDecoration;
import cn.melreza.app.qh.decoration.NoScrollerGridLayoutManager;
import cn.melreza.app.qh.jumptask.JumpUtil;
import cn.melreza.app.qh.listener.OnWheelSelectedListener;
import cn.melreza.app.qh.model.HomeModel;
import cn.melreza.app.qh.model.InfomationBean;
import cn.melreza.app.qh.model.LocalData;
import cn.melreza.app.qh.model.LocalDataBean;
import cn.melreza.app.qh.model.MenuData;
import cn.melreza.app.qh.ui.ChooseCityActivity;
import cn.melreza.app.qh.ui.IsTibatanUtil;
import cn.melreza.app.qh.ui.MainActivity;
import cn.melreza.app.qh.ui.MessageCenterActivity;
import cn.melreza.app.qh.util.GlideImageLoader;
import cn.melreza.app.qh.util.Jump2LoginUtil;
import cn.melreza.app.qh.util.StartWebviewUtil;
import cn.melreza.app.qh.util.WheelSelectDialog;
import cn.melreza.app.qh.views.marqueeview.MarqueeView;
import cn.mtjsoft.www.gridviewpager_recycleview.GridViewPager;

import com.dorleren.baseandroiddevlibrary.fragment.BaseFragment;
import com.dorleren.baseandroiddevlibrary.http.ApiConfig;
import com.dorleren.baseandroiddevlibrary.user.CityBean;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.GetLocalUtil;
import com.dorleren.baseandroiddevlibrary.utils.GlideUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener and refresh listener. onClick dispatches on the clicked view's
 * id, and onRefresh reloads all home data.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * The view and adapter fields are looked up once in initView or initHead and reused by the
     * show methods on every load.
     */
    private RecyclerView mRvHome;
    private SwipeRefreshLayout mRefersher;
    private View mHeadView;
    private GridViewPager mGridPager;
    private MarqueeView mMarqueeView;
    private Banner mBanner;
    private YwjbAdapter mYwjbAdapter;
    private BsznAdapter mBsznAdapter;
    private DingDianAdapter mDingDianAdapter;
    private LinearLayout mLLBsznContainer;
    private LinearLayout mLlYwjbContainer;
    private ImageView mIvBg;
    private LinearLayout mLlHotContainer;
    private TextView mTvCity;

    public HomeFragment() {
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static Fragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Request code passed to startActivityForResult when onClick opens ChooseCityActivity.
     */
    public static final int CHOOSE_CITY = 100;

    @Override
    protected void initView(View view) {
        // Pairs with the unregister in onDestroy; onMessageEvent receives events only between
        // these two calls.
        EventBus.getDefault().register(this);

        ((TextView) (findViewById(R.id.tv_centertitle))).setText(getActivity().getResources().getString(R.string.string_service_qhybfwpt));
        mRvHome = (RecyclerView) findViewById(R.id.rv_home);
        mRvHome.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefersher = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mRefersher.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefersher.setOnRefreshListener(this);
        // initHead must run before addHeaderView because it is what inflates mHeadView and finds
        // every header section inside it.
        initHead();
        HomeAdapter homeAdapter = new HomeAdapter();
        homeAdapter.addHeaderView(mHeadView);
        mRvHome.setAdapter(homeAdapter);
        // mTvCity has to be assigned before initCity, because showCity writes the city label into
        // it.
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvCity.setOnClickListener(this);
        findViewById(R.id.tv_language).setOnClickListener(this);
        initCity();
        findViewById(R.id.iv_msg).setOnClickListener(this);
    }

    private void initHead() {
        // Inflated without a parent so it can be handed to the adapter as a header. All section
        // views are looked up inside this view rather than the fragment layout.
        mHeadView = getLayoutInflater().inflate(R.layout.home_head, null);
        initBanner();
        initType();
        initYwjb();
        initMarquee();
        initHot();
        initBszn();
    }

    private void initCity() {
        showCity();
    }

    private void initBszn() {
        mLLBsznContainer = mHeadView.findViewById(R.id.ll_bszn);
        mRvBszn = mHeadView.findViewById(R.id.rv_bszn);
        // Two-column grid for the guide items.
        mRvBszn.setLayoutManager(new NoScrollerGridLayoutManager(getActivity(), 2));
        mRvBszn.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 2, 9, false));
        // Starts with null data; showBszn supplies the list later through setNewData.
        mBsznAdapter = new BsznAdapter(getActivity(), null);
        mRvBszn.setAdapter(mBsznAdapter);
        mBsznAdapter.setOnBsznClickListenner(new BsznAdapter.OnBsznClickListenner() {
            @Override
            public void onBsznClicked(HomeModel.GuidanceContentBean bean) {
                // The guide page address is the configured base URL with the item's guide id
                // appended directly. For example, a base ending in "id=" and guide id 12 give
                // "...id=12".
                String url = ApiConfig.getBsznEnvirURL() + bean.getGuideId();
                StartWebviewUtil.startWebview(getActivity(), bean.getTitle(), url);
            }
        });
    }

    /**
     * Assigned in initBszn and used only there.
     */
    private RecyclerView mRvBszn;

    private void initHot() {
        // Caches the hot-section container so showHot can show or hide it. showHot finds the tile
        // views again on each call.
        mLlHotContainer = mHeadView.findViewById(R.id.ll_hot);
        TextView tvFcn1 = mHeadView.findViewById(R.id.tv_fcn_1);
        TextView tvFuc2 = mHeadView.findViewById(R.id.tv_fuc_2);
        TextView tvFuc3 = mHeadView.findViewById(R.id.tv_fuc_3);
        ImageView ivFuc1 = mHeadView.findViewById(R.id.iv_fuc_1);
        ImageView ivFuc2 = mHeadView.findViewById(R.id.iv_fuc_2);
        ImageView ivFuc3 = mHeadView.findViewById(R.id.iv_fuc_3);
    }

    private void initYwjb() {
        RecyclerView rvYwjb = mHeadView.findViewById(R.id.rv_ywjb);
        mLlYwjbContainer = mHeadView.findViewById(R.id.ll_ywjb);
        // Clicks on the container itself go to this fragment's onClick, which dispatches by view
        // id.
        mLlYwjbContainer.setOnClickListener(this);
        // Two-column grid, with spacing 15 instead of the 9 used for the guide grid.
        rvYwjb.setLayoutManager(new NoScrollerGridLayoutManager(getActivity(), 2));
        rvYwjb.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 2, 15, false));
        // Empty at first; showYwjb fills it from the home data.
        mYwjbAdapter = new YwjbAdapter(getActivity(), null);
        rvYwjb.setAdapter(mYwjbAdapter);

        mYwjbAdapter.setOnYwjbClickedListenner(new YwjbAdapter.OnYwjbClickedListenner() {
            @Override
            public void onYwjbClicked(MenuData bean) {
                // JumpUtil decides the destination from the tapped MenuData; a new instance is
                // made per click.
                new JumpUtil().fliterJump(getActivity(), bean);
            }
        });
    }

    private void initType() {
        // Only caches the pager; showType configures its count, loader and click handling once
        // data arrives.
        mGridPager = mHeadView.findViewById(R.id.gridviewpager);
    }

    private void initMarquee() {
        mMarqueeView = mHeadView.findViewById(R.id.marqueen);
        // A one-line placeholder stays until getInfomation replaces the list.
        mMarqueeView.startWithList(Arrays.asList(getString(R.string.string_home_nomessage)));

        // Any marquee line posts "change2ywxx" and switches the host to tab index 3. The cast
        // requires the host activity to be a MainActivity.
        mMarqueeView.setOnItemClickListener((position, textView) -> {
            EventBus.getDefault().post("change2ywxx");
            ((MainActivity) getActivity()).changeMainTab(3);
        });
    }

    private void initBanner() {
        mBanner = mHeadView.findViewById(R.id.iv_banner);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        // Fallback image that showBanner shows in place of the banner when there are no carousel
        // pictures.
        mIvBg = mHeadView.findViewById(R.id.iv_default);
    }

    @Override
    protected void initOnceData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first load uses the same path as refresh and city or login events.
        getHomeData();
    }

    private void getHomeData() {
        // The spinner is turned on here, and each of the two callbacks turns it off again.
        mRefersher.setRefreshing(true);
        // Uses ChooseCityActivity.DEFAULT_CITY when no city has been saved under SELECTED_CITY.
        CityBean bean = Hawk.get("SELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
        // tele stays an empty string when getUserInfo throws UserException, and the request is
        // still sent with it.
        String tele = "";
        try {
            tele = UserController.getUserInfo().getMobile();
        } catch (UserException e) {
            e.printStackTrace();
        }

        // Callbacks are overridden on an anonymous request subclass. The city code is sent as text
        // by concatenating it onto an empty string.
        new GetHomeData() {
            @Override
            public void onGetHomeDataSuc(HomeModel homeData) {
                mRefersher.setRefreshing(false);
                // Each show method handles a null or empty list on its own by hiding its section,
                // so one empty list does not affect the others.
                showBanner(homeData.getCarouselPicture());
                showYwjb(homeData.getBusinessManage());
                showBszn(homeData.getGuidanceContent());
                showType(homeData.getTopFunction());
                showHot(homeData.getHotManage());
            }

            @Override
            public void onGetHomeDataFail(String errMsg) {
                ToastUtils.showLongToast(errMsg);
                mRefersher.setRefreshing(false);
            }
        }.getHomeData(tele, "" + bean.getCityCode());

        // The marquee request (page 1, 5 items) starts right after the home request and does not
        // wait for its result.
        getInfomation(1, 5);
    }

    private void getInfomation(int page, int limit) {
        new HomeInfomationReq() {
            @Override
            public void onInfomationSuc(InfomationBean infomationBean) {
                // A null or empty list falls through to the fixed single placeholder entry in the
                // else branch.
                if (infomationBean.getList() != null && infomationBean.getList().size() > 0) {
                    List<String> info = new ArrayList<>();
                    info.clear();
                    for (InfomationBean.ListBean bean : infomationBean.getList()) {
                        // The login state is checked per item: logged-out users see titles
                        // (getTtl) and logged-in users see message content. The same flag is
                        // passed to the request itself.
                        if(!UserController.isLogin()){
                            info.add(bean.getTtl());
                        }else{
                            info.add(bean.getMsgCont());
                        }

                    }

                    // Replaces whatever list the marquee was showing, including the placeholder.
                    mMarqueeView.startWithList(info);
                } else {
                    mMarqueeView.startWithList(Arrays.asList("暂无消息"));
                }
            }

            @Override
            public void onInfomationFail(String errMsg) {

            }
        }.getInfomation(page, limit, UserController.isLogin());
    }

    /**
     * Fills three fixed tiles from list indices 0, 1 and 2. With fewer than three items, get
     * throws and each try block stops there. For example, with two items, tiles 1 and 2 get
     * styling and names, tile 3 keeps its previous look, and no icons load, because the icon calls
     * come after the third name.
     */
    private void showHot(List<MenuData> hotManage) {
        if (hotManage != null && hotManage.size() > 0) {
            mLlHotContainer.setVisibility(View.VISIBLE);

            TextView tvFcn1 = mHeadView.findViewById(R.id.tv_fcn_1);
            TextView tvFuc2 = mHeadView.findViewById(R.id.tv_fuc_2);
            TextView tvFuc3 = mHeadView.findViewById(R.id.tv_fuc_3);
            ImageView ivFuc1 = mHeadView.findViewById(R.id.iv_fuc_1);
            ImageView ivFuc2 = mHeadView.findViewById(R.id.iv_fuc_2);
            ImageView ivFuc3 = mHeadView.findViewById(R.id.iv_fuc_3);

            TextView tvTolook1 = mHeadView.findViewById(R.id.tv_tolook1);
            TextView tvTolook2 = mHeadView.findViewById(R.id.tv_tolook2);
            TextView tvTolook3 = mHeadView.findViewById(R.id.tv_tolook3);

            RelativeLayout rlFcn1 = mHeadView.findViewById(R.id.rl_fcn1);
            RelativeLayout rlFcn2 = mHeadView.findViewById(R.id.rl_fcn2);
            RelativeLayout rlFcn3 = mHeadView.findViewById(R.id.rl_fcn3);

            try {
                // Status "3" gives a tile its own accent outline and colours. Any other value,
                // including null, gets the gray style, because the literal is the receiver of
                // equals.
                if ("3".equals(hotManage.get(0).getFunctionStatus())) {
                    tvTolook1.setBackgroundResource(R.drawable.corner_stoke_yellow);
                    tvTolook1.setTextColor(Color.parseColor("#FA7E00"));
                    rlFcn1.setBackgroundColor(Color.parseColor("#fffcf7"));

                } else {
                    tvTolook1.setBackgroundResource(R.drawable.corner_stoke_gray);
                    tvTolook1.setTextColor(Color.parseColor("#C0C4CC"));
                    rlFcn1.setBackgroundColor(Color.parseColor("#FCFCFC"));

                }
                if ("3".equals(hotManage.get(1).getFunctionStatus())) {
                    tvTolook2.setBackgroundResource(R.drawable.corner_stoke_purple);
                    tvTolook2.setTextColor(Color.parseColor("#A376FF"));
                    rlFcn2.setBackgroundColor(Color.parseColor("#f9f6ff"));

                } else {
                    tvTolook2.setBackgroundResource(R.drawable.corner_stoke_gray);
                    tvTolook2.setTextColor(Color.parseColor("#C0C4CC"));
                    rlFcn2.setBackgroundColor(Color.parseColor("#FCFCFC"));
                }

                if ("3".equals(hotManage.get(2).getFunctionStatus())) {
                    tvTolook3.setBackgroundResource(R.drawable.corner_stoke_blue);
                    tvTolook3.setTextColor(Color.parseColor("#1890FF"));
                    rlFcn3.setBackgroundColor(Color.parseColor("#f6fcff"));

                } else {
                    tvTolook3.setBackgroundResource(R.drawable.corner_stoke_gray);
                    tvTolook3.setTextColor(Color.parseColor("#C0C4CC"));
                    rlFcn3.setBackgroundColor(Color.parseColor("#FCFCFC"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listeners capture this call's list, so each reload replaces them. An index that
            // is missing at tap time throws inside the try and is only logged.
            rlFcn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        new JumpUtil().fliterJump(getActivity(), hotManage.get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            rlFcn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        new JumpUtil().fliterJump(getActivity(), hotManage.get(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            rlFcn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        new JumpUtil().fliterJump(getActivity(), hotManage.get(2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            try {

                // The language check is repeated on every load, so names follow the language saved
                // at startup.
                if (IsTibatanUtil.isTibatan()) {
                    tvFcn1.setText(hotManage.get(0).getTibetanName());
                    tvFuc2.setText(hotManage.get(1).getTibetanName());
                    tvFuc3.setText(hotManage.get(2).getTibetanName());
                } else {
                    tvFcn1.setText(hotManage.get(0).getFunctionName());
                    tvFuc2.setText(hotManage.get(1).getFunctionName());
                    tvFuc3.setText(hotManage.get(2).getFunctionName());
                }

                // The icon URL comes from getFunctionToUrl, and the bundled mipmap serves as the
                // placeholder for each tile.
                GlideUtil.showFitCenter(getActivity(), hotManage.get(0).getFunctionToUrl(), ivFuc1, R.mipmap.home_hot1);
                GlideUtil.showFitCenter(getActivity(), hotManage.get(1).getFunctionToUrl(), ivFuc2, R.mipmap.home_hot2);
                GlideUtil.showFitCenter(getActivity(), hotManage.get(2).getFunctionToUrl(), ivFuc3, R.mipmap.home_hot3);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null or empty list hides the whole hot section.
            mLlHotContainer.setVisibility(View.GONE);
        }
    }

    private void showType(List<MenuData> topFunction) {
        if (topFunction != null && topFunction.size() > 0) {
            mGridPager.setVisibility(View.VISIBLE);
            // The total count drives the pager's paging. The loader and click callbacks get a
            // position that indexes straight into topFunction.
            mGridPager.setDataAllCount(topFunction.size())//设置数据总数
                    //设置图文加载接口
                    .setImageTextLoaderInterface(new GridViewPager.ImageTextLoaderInterface() {
                        @Override
                        public void displayImageText(ImageView imageView, TextView textView, int position) {
                            // woyaoban is the placeholder image for grid icons.
                            GlideUtil.showFitCenter(getActivity(), topFunction.get(position).getFunctionToUrl(), imageView, R.mipmap.woyaoban);
                            if (IsTibatanUtil.isTibatan()) {
                                // Tibetan or standard name is chosen per item as it is displayed.
                                textView.setText(topFunction.get(position).getTibetanName());
                            } else {
                                textView.setText(topFunction.get(position).getFunctionName());
                            }
                        }
                    })
                    .setGridItemClickListener(new GridViewPager.GridItemClickListener() {
                        @Override
                        public void click(int position) {
                            // Grid taps go through the same JumpUtil routing as the business and
                            // hot items.
                            new JumpUtil().fliterJump(getActivity(), topFunction.get(position));
                        }
                    })
                    .show();
        } else {
            // A null or empty list hides the grid entirely.
            mGridPager.setVisibility(View.GONE);
        }
    }

    private void showBszn(List<HomeModel.GuidanceContentBean> guidanceContent) {
        if (guidanceContent != null && guidanceContent.size() > 0) {
            mLLBsznContainer.setVisibility(View.VISIBLE);
            // setNewData replaces the adapter contents instead of appending to them.
            mBsznAdapter.setNewData(guidanceContent);
        } else {
            mLLBsznContainer.setVisibility(View.GONE);
        }
    }

    private void showYwjb(List<MenuData> businessManage) {
        if (businessManage != null && businessManage.size() > 0) {
            mLlYwjbContainer.setVisibility(View.VISIBLE);
            // Replaces the business grid's data on each load.
            mYwjbAdapter.setNewData(businessManage);
        } else {
            mLlYwjbContainer.setVisibility(View.GONE);
        }
    }

    private void showBanner(List<HomeModel.CarouselPictureBean> bannerList) {
        if (bannerList != null && bannerList.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            // The banner and the fallback image are shown one at a time: the banner when there are
            // pictures, the fallback otherwise.
            mIvBg.setVisibility(View.GONE);
            mBanner.setImages(bannerList);
            // Each slide stays for 5000 ms.
            mBanner.setDelayTime(5000);
            mBanner.start();
            // The listener captures this load's list, so positions match the pictures that were
            // just set.
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    HomeModel.CarouselPictureBean bean = bannerList.get(position);
                    // Only items whose getDataStas is "0" open a webview, using the app title
                    // string. Taps on other items do nothing.
                    if (bean != null && "0".equals(bean.getDataStas())) {
                        StartWebviewUtil.startWebview(getActivity(), getString(R.string.string_service_qhybfwpt), bean.getJumpUrl());
                    }
                }
            });
        } else {
            // With no pictures, the static fallback image takes the banner's place.
            mIvBg.setVisibility(View.VISIBLE);
            mBanner.setVisibility(View.GONE);
        }
    }

    @Override
    protected int setLayoutResouceId() {
        // Layout inflated for this fragment; it holds rv_home, swipe, tv_city, tv_language and
        // iv_msg.
        return R.layout.fragment_home;
    }

    /**
     * Built on the first language tap and reused on later taps.
     */
    private Dialog languageDialog;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_city) {
            // The chooser is started with CHOOSE_CITY as its request code.
            startActivityForResult(new Intent(getActivity(), ChooseCityActivity.class), CHOOSE_CITY);
        } else if (v.getId() == R.id.iv_msg) {
            // The message center requires login; otherwise the user is sent to the login flow.
            if (UserController.isLogin()) {
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
            } else {
                new Jump2LoginUtil().jump2Login(getActivity());
            }
        } else if (v.getId() == R.id.tv_language) {
            if (languageDialog == null) {
                // The same language list backs the wheel and the selection lookup, so positions
                // match between them.
                List<LocalDataBean> localDataBeans = LocalData.getLanguageList();
                LocalWheelAdapter adapter = new LocalWheelAdapter(LocalData.getLanguageList());
                languageDialog = WheelSelectDialog.showSelectWheelDialog(getActivity(), adapter, new OnWheelSelectedListener() {
                    @Override
                    public void onItemSelectedListener(int position) {
                        languageDialog.dismiss();
                        // Key "0" is stored as CHINESE and every other key as TIBETAN, under
                        // CHOOSED_LANGUAGE.
                        Hawk.put("CHOOSED_LANGUAGE","0".equals(localDataBeans.get(position).getKey())?GetLocalUtil.CHINESE:GetLocalUtil.TIBETAN);
                        // Finishing and restarting MainActivity with zero transition animations
                        // rebuilds every screen in the new language without a visible animation.
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, 0);
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().overridePendingTransition(0, 0);
                    }
                });
            }
            languageDialog.show();
        } else if (v.getId() == R.id.ll_ybxx) {
            // Same tab switch as a marquee tap, but it also requires login first.
            if (UserController.isLogin()) {
                EventBus.getDefault().post("change2ywxx");
                ((MainActivity) getActivity()).changeMainTab(3);
            } else {
                new Jump2LoginUtil().jump2Login(getActivity());
            }
        }
    }

    /**
     * Events are plain strings delivered on the main thread. Any string not matched below is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Changing the city and logging in both reload home data, the city label and the marquee.
        // Logging out refreshes only the marquee, which depends on the login state.
        if (event.equals("change_city")) {
            getHomeData();
            showCity();
            getInfomation(1, 5);
        } else if (event.equals("login_suc_event")) {
            getHomeData();
            showCity();
            getInfomation(1, 5);
        } else if (event.equals("logout_suc_event")) {
            getInfomation(1, 5);
        }
    }

    /**
     * Rebuilds a fixed list of nine cities and matches it against the saved city by numeric code.
     * If no code matches, the label keeps its previous text.
     */
    private void showCity() {
        List<CityBean> cityList = new ArrayList<>();
        cityList.clear();
        cityList.add(new CityBean(getString(R.string.string_city_sbj), 639900));
        cityList.add(new CityBean(getString(R.string.string_city_xns), 630100));
        cityList.add(new CityBean(getString(R.string.string_city_yszzzzz), 632700));
        cityList.add(new CityBean(getString(R.string.string_city_glzzzzz), 632600));
        cityList.add(new CityBean(getString(R.string.string_city_hxmgzzzzzz), 632800));
        cityList.add(new CityBean(getString(R.string.string_city_hnzzzzz), 632500));
        cityList.add(new CityBean(getString(R.string.string_city_hbzzzzz), 632200));
        cityList.add(new CityBean(getString(R.string.string_city_hds), 632100));
        cityList.add(new CityBean(getString(R.string.string_city_huangnanzzzzz), 632300));
        CityBean userCity = Hawk.get("SELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
        for (int i = 0; i < cityList.size(); i++) {
            if (userCity.getCityCode() == cityList.get(i).getCityCode()) {
                // Names longer than four characters are cut to their first four characters plus
                // "...". For example, a six-character name shows as four characters and "...".
                if (cityList.get(i).getCityName().length() > 4) {
                    mTvCity.setText(cityList.get(i).getCityName().substring(0, 4) + "...");
                } else {
                    mTvCity.setText(cityList.get(i).getCityName());
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same full reload as the first load.
        getHomeData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops onMessageEvent from being called after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
