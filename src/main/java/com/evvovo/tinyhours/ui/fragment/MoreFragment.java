/*
 * Builds the "More" tab: account and sync status, a subscription card or upgrade promo, entry and
 * settings shortcuts, share and contact actions, legal links, and a bottom banner area that holds
 * either an AdView or a local share banner. The host must be MainActivity. onCreateView inflates
 * the layout and registers for EventBus, onActivityCreated binds the views and reads preferences
 * and the local subscription file in initData, then wires clicks and runs loadAD, and onResume
 * repeats the ad check and refreshes theme colors, status bar style and status text. loadAD, the
 * AdListener callbacks and the banner clicks all set the visibility of ba_layout and the local
 * banner from the stored transaction, the userId preference and the MORE_BANNER_SHOW flag. Most
 * click actions share one debounce built from clickPending and a delayed Handler message, and the
 * chooser-based actions also require mIsRunning.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.RefreshTransaction;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.activity.LoginChangeActivity;
import com.evvovo.tinyhours.ui.activity.LoginRegisterActivity;
import com.evvovo.tinyhours.ui.activity.PassCodeActivity;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.ui.activity.PreferenceActivity;
import com.evvovo.tinyhours.ui.activity.SubscribeActivity;
import com.evvovo.tinyhours.ui.activity.TemplateListActivity;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.SystemUtil;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One listener serves every clickable row: initListener registers the fragment on each view, and
 * onClick dispatches on the view id.
 */
public class MoreFragment extends Fragment implements View.OnClickListener {

    /**
     * Application singleton that supplies the theme choice (light_dark), the login flag, and flags
     * read by other screens such as needShowMoreBottom and fromEntryList.
     */
    MyApplication myApplication = MyApplication.getInstance();
    private View mRootView;
    /**
     * Assigned in initData and again in initBlack2; both open the same preference file, from which
     * loadAD, initView and getSyncTime2 read userId, userEmail, passCode and syncTime.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private RelativeLayout sync_layout_on;
    private RelativeLayout sync_layout_off;
    /**
     * Cached from userEmail in initData, and reread by initView whenever a userId is present.
     */
    private String email;
    private TextView mTextViewMeEmail;
    private TextView mTextViewMeSynced;
    private ImageView template_img;
    private ImageView share_img;
    private TextView template_name;
    private RelativeLayout template_layout;
    private RelativeLayout export_layout;
    private RelativeLayout shared_layout;
    private TextView export_name;
    private View set_line1;
    private View set_line2;
    private View set_line3;
    private View set_line4;
    private View set_line5;
    private View set_line6;
    private View set_line7;
    private View set_line8;
    private View set_line9;
    private ImageView export_img;
    private RelativeLayout prefer_layout;
    private ImageView prefer_img;
    private ImageView passcode_img;
    private TextView prefer_name;
    private TextView passcode_name;
    private RelativeLayout passcode_layout;
    private RelativeLayout contact_layout;
    private TextView share_name;
    private TextView contact_name;
    private ImageView contact_img;
    private ImageView sync_img_off;
    private TextView sync_status_off;
    private TextView sync_name_off;
    private RelativeLayout settingsHeaderLayout;
    private RelativeLayout set_all_layout;
    private TextView set_text;
    private ImageView sync_img;
    private TextView sync_status2;
    private TextView sync_name;
    private TextView passcode_status;
    private TextView version_name;
    private RelativeLayout version_layout;
    private TextView terms_of_Service;
    private TextView privacy_policy;
    /**
     * Debounce timer for clicks. A click that acts sets clickPending to true, and this handler
     * clears it when CLICK_MESSAGE arrives 500 ms later, so the next tap acts again. The
     * no-argument constructor binds the handler to the Looper of the thread that builds the
     * fragment.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLICK_MESSAGE:
                    // Drops any other copy of the debounce message before clicks are reopened.
                    removeMessages(CLICK_MESSAGE);
                    clickPending = false;
                    break;
            }

        }
    };
    /**
     * The what code used for every send, remove and match of the debounce message.
     */
    private static final int CLICK_MESSAGE = 14430;
    /**
     * True from onResume until onPause, and false while the fragment is hidden through
     * onHiddenChanged. The contact, share and banner-share actions only run while it is true.
     */
    private boolean mIsRunning = false;
    /**
     * Set from the context in onAttach and cleared in onDetach. Because of the cast, the fragment
     * only works inside MainActivity; any other host makes onAttach throw ClassCastException.
     */
    private MainActivity mActivity;
    /**
     * 是否连点
     */
    private boolean clickPending = false;
    // 显示开通会员、当订阅过期时展示
    private LinearLayout mLayoutSubscribe;
    // 我的、订阅信息
    private LinearLayout mLayoutMeSubscribe;
    // 我的、同步信息
    private LinearLayout mLayoutMeSync;
    // 我的、角色信息
    private LinearLayout mLayoutMeRole;
    // Entry、模板
    private LinearLayout mLayoutEntryTemplate;
    // Entry、导出
    private LinearLayout mLayoutEntryExport;
    // 设置、passcode
    private LinearLayout mLayoutSettingPasscode;
    // 设置、preference
    private LinearLayout mLayoutSettingPreference;
    private RelativeLayout ba_layout;
    private LinearLayout ba_close;
    private ImageView mImageViewBanner;
    private RelativeLayout mLayoutBannerLocal;
    //广告
    private AdView mAdView;
    /**
     * Built once in initData and reused for every load that initAD starts.
     */
    private AdRequest mAdRequest;
    /**
     * Copy of the MORE_BANNER_SHOW preference, which a tap on the banner sets to true. Once it is
     * true, initData and the ad close and failure callbacks keep the banner area hidden.
     */
    private boolean showBanner = false;
    /**
     * Local subscription record, read from transactionFile in initData and again on each loadAD.
     * Its expiry date and product id choose which subscription card is shown.
     */
    private Transaction mTransaction;
    /**
     * Subscribe.txt inside the app's external files directory "TinyHours". It is set in initData,
     * so loadAD and the AdListener callbacks depend on initData having run first.
     */
    public File transactionFile;
    /**
     * Login marker. An empty string means signed out to both loadAD and initView.
     */
    private String userId = "";
    /**
     * Holds the ICON_RED_DOT_SHOW preference, reread on each initView to show or hide the
     * preference row's red dot.
     */
    private boolean preferRedDotShow = false;
    private View mViewPreferRedDot;
    private View mViewPreferenceRedDot;
    private TextView mTextViewSubscribeTitle;
    private TextView mTextViewSubscribeMsg;

    private TextView mTextViewMe;
    private TextView mTextViewEntry;
    private TextView mTextViewSetting;

    private TextView mTextViewMeSubscribePlan;
    private TextView mTextViewMeSubscribeManage;
    private View mViewMeSubscribe;
    private TextView mTextViewMeRole;
    private TextView mTextViewMeRoleTitle;
    private TextView mTextViewEntryTemplate;
    private TextView mTextViewEntryExport;
    private TextView mTextViewSettingPasscode;
    private TextView mTextViewSettingPreference;
    private ImageView mImageViewMeSync;
    private ImageView mImageViewMeRole;
    private ImageView mImageViewEntryTemplate;
    private ImageView mImageViewEntryExport;
    private ImageView mImageViewSettingPasscode;
    private ImageView mImageViewSettingPreference;

    /**
     * Name of the preference file. initData opens the same file by its literal name, so renaming
     * it in only one of the two places would split reads across two files.
     */
    private static final String SP_NAME = "timeRound";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout_ attributes are not resolved against
        // container; the fragment manager attaches the returned view. The EventBus registration
        // that follows is undone in onDestroy, and until then RefreshTransaction events reach
        // refreshAD.
        mRootView = View.inflate(getActivity(), R.layout.fragment_more, null);
        // 注册EventBus
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: initData binds the views and sets preferences, transactionFile and
        // mAdRequest, and both initListener and loadAD use them.
        initData();
        initListener();
        // onResume also calls loadAD, so the first display runs the subscription and ad check
        // twice.
        loadAD();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once this is null, onHiddenChanged and the export click skip the calls that need the
        // host.
        mActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the refresh so the share and contact actions work as soon as the tab is
        // resumed.
        mIsRunning = true;
        // Refresh order: subscription and ad state, then view colors from light_dark, then status
        // bar style from the black_theme preference, then the login, sync and passcode text.
        loadAD();
        initBlackView();
        initBlack2();
        initView();
    }

    /**
     * Styles the status bar from the black_theme preference. A value of 1 adds the translucent
     * flag and calls setImmersiveStatusBar with true. A value of 2 calls it with false and colors
     * the bar black1. A value of 0 follows the system night mask. Any other value leaves the bar
     * unchanged. This reads a stored preference, while initBlackView reads
     * myApplication.light_dark.
     */
    private void initBlack2() {
        // Reassigns the field using the same preference file that initData opened.
        preferences = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int pattern = preferences.getInt(myApplication.black_theme, 0);

        if (pattern == 1) {
            // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT) on, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (pattern == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (pattern == 0) {
            // Keeps only the night bits of uiMode. UI_MODE_NIGHT_UNDEFINED matches neither case,
            // so in that state the status bar is left as it is.
            int currentModeType = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentModeType) {
                case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme	日间模式
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme	夜间模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    // 接收到分发到事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAD(RefreshTransaction mTransaction) {
        // Runs on the main thread because of ThreadMode.MAIN whenever a RefreshTransaction is
        // posted, so a subscription change updates the banner and card without waiting for
        // onResume. The event object is not read; loadAD reloads state from preferences and the
        // file.
        loadAD();
    }

    /**
     * Decides between the subscriber layout and the ad layout. It depends on preferences and
     * transactionFile being set, which initData does before the first call. Both the subscriber
     * path and the ad path set mLayoutSubscribe and mLayoutMeSubscribe to opposite visibilities,
     * so exactly one of the promo and the card shows.
     */
    public void loadAD() {
        //获取订阅信息
        userId = preferences.getString("userId", "");
        // Reread on every call so that a purchase written to the file appears on the next resume
        // or RefreshTransaction event.
        mTransaction = BillingConstants.getLocalTransactionData(transactionFile);
        Log.e("TAG", "more数据:" + mTransaction);
        // A user counts as a subscriber only with a non-empty userId and an expiry date later than
        // now; a null expiry takes the ad path. For example, an expiry one hour ahead shows the
        // plan card, and an expiry yesterday shows the ads and the promo.
        if (userId != null && userId.length() > 0) {
            //这里判断订阅是否过期，没有过期，不加载广告
            if (mTransaction.getExpiresDate() != null && mTransaction.getExpiresDate().getTime() > System.currentTimeMillis()) {
                //订阅没过期,不加载广告,并隐藏广告
                Log.e("TAG", "订阅");
                // Hiding ba_layout removes the whole banner area, so no ad request is made for
                // subscribers.
                ba_layout.setVisibility(View.GONE);
                mLayoutSubscribe.setVisibility(View.GONE);
                mLayoutMeSubscribe.setVisibility(View.VISIBLE);
                // Maps the product id to a plan label: ids 0, 1 and 2 give MSG_PREMIUM, ids 3 and
                // 4 give MSG_PLUS, and any other id, for example 7, gives MSG_ESSENTIAL.
                mTextViewMeSubscribePlan.setText(
                        mTransaction.getProductId() == 0
                                || mTransaction.getProductId() == 1
                                || mTransaction.getProductId() == 2
                                ? getActivity().getString(R.string.MSG_PREMIUM) :
                                mTransaction.getProductId() == 3
                                        || mTransaction.getProductId() == 4
                                        ? getActivity().getString(R.string.MSG_PLUS)
                                        :getActivity().getString(R.string.MSG_ESSENTIAL) );
            } else {
                //订阅过期,加载广告,并展示广告
                Log.e("TAG", "more无订阅");
                // initAD makes ba_layout visible and starts an ad request. The AdListener
                // callbacks then choose between the AdView and the local banner.
                initAD();
                mLayoutSubscribe.setVisibility(View.VISIBLE);
                mLayoutMeSubscribe.setVisibility(View.GONE);
            }
        } else {
            //未登录,加载广告,并展示广告
            initAD();
            // Signed-out users get the same ad and upgrade promo as users whose subscription has
            // expired.
            mLayoutSubscribe.setVisibility(View.VISIBLE);
            mLayoutMeSubscribe.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the banner container, then requests an ad only on API levels above 30 (R) and only
     * while the fragment has an activity. Without a request, the container keeps whatever AdView
     * and local banner visibility were set before.
     */
    private void initAD() {
        ba_layout.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            if (getActivity() != null) {
                // loadAd is made on the UI thread; runOnUiThread runs the Runnable at once when
                // the caller is already on that thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null when the inflated layout has no view with the adView_more id.
                        if (mAdView != null) {
                            mAdView.loadAd(mAdRequest);
                        }
                    }
                });
            }
        }
    }


    /**
     * Binds every view by id and loads the starting state. It needs mRootView from onCreateView
     * and mActivity from onAttach, so it can only run after both, as onActivityCreated arranges.
     * It then reads the email, the MORE_BANNER_SHOW flag, userId and the transaction file, builds
     * the ad request, and sets the starting banner visibility.
     */
    private void initData() {
        // 初始化View
        mLayoutSubscribe = mRootView.findViewById(R.id.ll_more_subscribe);
        // 我的、同步信息
        mLayoutMeSync = mRootView.findViewById(R.id.ll_more_me_sync);
        // 我的、订阅信息
        mLayoutMeSubscribe = mRootView.findViewById(R.id.ll_more_me_subscribe);
        //我的、角色信息
        mLayoutMeRole = mRootView.findViewById(R.id.ll_more_me_role);
        //条目、模板
        mLayoutEntryTemplate = mRootView.findViewById(R.id.ll_more_entry_template);
        //条目、导出
        mLayoutEntryExport = mRootView.findViewById(R.id.ll_more_entry_export);
        //设置、passcode
        mLayoutSettingPasscode = mRootView.findViewById(R.id.ll_more_settings_passcode);
        //设置、preference
        mLayoutSettingPreference = mRootView.findViewById(R.id.ll_more_settings_preference);

        mTextViewSubscribeTitle = mRootView.findViewById(R.id.tv_more_subscribe_title);
        mTextViewSubscribeMsg = mRootView.findViewById(R.id.tv_more_subscribe_msg);
        mTextViewMe = mRootView.findViewById(R.id.tv_more_me_title);
        //我的、同步日期
        mTextViewMeSynced = mRootView.findViewById(R.id.tv_more_me_sync_date);
        //我的、同步邮箱
        mTextViewMeEmail = mRootView.findViewById(R.id.tv_more_me_sync_email);
        //我的、订阅名称
        mTextViewMeSubscribePlan = mRootView.findViewById(R.id.tv_more_me_subscribe_plan);
        //我的、订阅管理
        mTextViewMeSubscribeManage = mRootView.findViewById(R.id.tv_more_me_subscribe_manage);
        mViewMeSubscribe = mRootView.findViewById(R.id.view_more_me_subscribe);
        //我的、角色更换
        mTextViewMeRole = mRootView.findViewById(R.id.tv_more_me_role);
        //我的、角色标题
        mTextViewMeRoleTitle = mRootView.findViewById(R.id.tv_more_me_teamrole);
        mTextViewEntry = mRootView.findViewById(R.id.tv_more_entry_title);
        //条目、模板
        mTextViewEntryTemplate = mRootView.findViewById(R.id.tv_more_entry_template);
        //条目、导出
        mTextViewEntryExport = mRootView.findViewById(R.id.tv_more_entry_export);
        mTextViewSetting = mRootView.findViewById(R.id.tv_more_settings);
        //设置、passcode
        mTextViewSettingPasscode = mRootView.findViewById(R.id.tv_more_settings_passcode);
        //设置、preference
        mTextViewSettingPreference = mRootView.findViewById(R.id.tv_more_settings_preference);

        mImageViewMeSync = mRootView.findViewById(R.id.iv_more_me_sync);
        //我的、更换角色
        mImageViewMeRole = mRootView.findViewById(R.id.iv_more_me_role);
        mImageViewEntryTemplate = mRootView.findViewById(R.id.iv_more_entry_template);
        mImageViewEntryExport = mRootView.findViewById(R.id.iv_more_entry_export);
        mImageViewSettingPasscode = mRootView.findViewById(R.id.iv_more_settings_passcode);
        mImageViewSettingPreference = mRootView.findViewById(R.id.iv_more_settings_preference);


        //获取组件
        contact_img = (ImageView) mRootView.findViewById(R.id.contact_img);
        contact_name = (TextView) mRootView.findViewById(R.id.contact_name);
        set_line9 = (View) mRootView.findViewById(R.id.set_line9);
        share_img = (ImageView) mRootView.findViewById(R.id.share_img);
        share_name = (TextView) mRootView.findViewById(R.id.share_name);
        set_line8 = (View) mRootView.findViewById(R.id.set_line8);
        export_img = (ImageView) mRootView.findViewById(R.id.export_img);
        export_name = (TextView) mRootView.findViewById(R.id.export_name);
        set_line7 = (View) mRootView.findViewById(R.id.set_line7);
        set_line6 = (View) mRootView.findViewById(R.id.set_line6);
        prefer_name = (TextView) mRootView.findViewById(R.id.prefer_name);
        prefer_img = (ImageView) mRootView.findViewById(R.id.prefer_img);
        mViewPreferRedDot = mRootView.findViewById(R.id.view_more_icon_red_dot);
        mViewPreferenceRedDot = mRootView.findViewById(R.id.view_more_preference_icon_red_dot);
        template_img = (ImageView) mRootView.findViewById(R.id.template_img);
        template_name = (TextView) mRootView.findViewById(R.id.template_name);
        set_line5 = (View) mRootView.findViewById(R.id.set_line5);
        settingsHeaderLayout = (RelativeLayout) mRootView.findViewById(R.id.jid);
        set_all_layout = (RelativeLayout) mRootView.findViewById(R.id.set_all_layout);
        set_text = (TextView) mRootView.findViewById(R.id.set_text);
        set_line1 = (View) mRootView.findViewById(R.id.set_line1);
        sync_img_off = (ImageView) mRootView.findViewById(R.id.sync_img_off);
        sync_status_off = (TextView) mRootView.findViewById(R.id.sync_status_off);
        sync_name_off = (TextView) mRootView.findViewById(R.id.sync_name_off);
        set_line3 = (View) mRootView.findViewById(R.id.set_line3);
        sync_img = (ImageView) mRootView.findViewById(R.id.sync_img);
        sync_status2 = (TextView) mRootView.findViewById(R.id.sync_status2);
        sync_name = (TextView) mRootView.findViewById(R.id.sync_name);
        set_line2 = (View) mRootView.findViewById(R.id.set_line2);
        passcode_img = (ImageView) mRootView.findViewById(R.id.passcode_img);
        passcode_name = (TextView) mRootView.findViewById(R.id.passcode_name);
        set_line4 = (View) mRootView.findViewById(R.id.set_line4);
        ba_close = mRootView.findViewById(R.id.ba_close);
        ba_layout = mRootView.findViewById(R.id.ba_layout);
        mLayoutBannerLocal = mRootView.findViewById(R.id.rl_more_banner_local);
        mImageViewBanner = mRootView.findViewById(R.id.iv_more_banner);
        mAdView = mRootView.findViewById(R.id.adView_more);//广告
        sync_layout_on = (RelativeLayout) mRootView.findViewById(R.id.sync_layout_on);
        //同步相关的
        sync_layout_off = (RelativeLayout) mRootView.findViewById(R.id.sync_layout_off);
        version_name = mRootView.findViewById(R.id.version_name);
        template_layout = (RelativeLayout) mRootView.findViewById(R.id.template_layout);
        export_layout = (RelativeLayout) mRootView.findViewById(R.id.export_entrys_layout);
        passcode_status = (TextView) mRootView.findViewById(R.id.passcode_status);
        prefer_layout = (RelativeLayout) mRootView.findViewById(R.id.prefer_layout);
        passcode_layout = (RelativeLayout) mRootView.findViewById(R.id.passcode_layout);
        shared_layout = mRootView.findViewById(R.id.share_layout);
        contact_layout = mRootView.findViewById(R.id.contact_layout);
        version_layout = mRootView.findViewById(R.id.version_layout);
        //版本信息的相关设置
        terms_of_Service = mRootView.findViewById(R.id.terms_of_Service);
        privacy_policy = mRootView.findViewById(R.id.privacy_policy);
        // Opens the same "timeRound" file named by SP_NAME, through the attached host activity.
        preferences = mActivity.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        email = preferences.getString("userEmail", "");

        //获取广告显示状态
        showBanner = (Boolean) SPUtils.get(getActivity(), "MORE_BANNER_SHOW", false);
        //初始化登录用户
        userId = preferences.getString("userId", "");
        //获取本地订阅信息
        transactionFile = new File(getActivity().getExternalFilesDir("TinyHours"), "Subscribe.txt");
        // The first read of the subscription file; loadAD reads the same file again later.
        mTransaction = BillingConstants.getLocalTransactionData(transactionFile);
        //创建广告请求
        mAdRequest = new AdRequest.Builder().build();
        // Subscribed users skip this block, and loadAD then hides ba_layout for them.
        if (!BillingConstants.isSubscribe(userId, transactionFile)) {//没有订阅再显示广告
            // A visible AdView owns the banner area, so the local banner is hidden. Otherwise the
            // MORE_BANNER_SHOW flag decides: true hides both the container and the local banner,
            // and false shows both until an ad arrives.
            if (mAdView.getVisibility() == View.VISIBLE) {
                mLayoutBannerLocal.setVisibility(View.GONE);
                ba_layout.setVisibility(View.VISIBLE);
            } else {
                ba_layout.setVisibility(BillingConstants.isSubscribe(userId, transactionFile) || showBanner ? View.GONE : View.VISIBLE);
                mLayoutBannerLocal.setVisibility(BillingConstants.isSubscribe(userId, transactionFile) || showBanner ? View.GONE : View.VISIBLE);
            }

        }
    }

    //设置开关主题
    private void initBlackView() {
        // Applies light or dark colors from myApplication.light_dark: 1 is light, 2 is dark, and 0
        // follows the system night mode. Any other value leaves the views as they are.
        if (myApplication.light_dark == 1) {
            initLight();
        } else if (myApplication.light_dark == 2) {
            initDark();
        } else if (myApplication.light_dark == 0) {
            // Under UI_MODE_NIGHT_UNDEFINED neither branch runs, so the views keep their layout
            // colors or the colors from the last call.
            int currentModeType = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentModeType) {
                case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme	日间模式
                    initLight();
                    break;
                case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme	夜间模式
                    initDark();
                    break;
            }
        }
    }

    /**
     * Gives each themed view its light color, background or icon. initDark sets the dark versions
     * of the same views, so a newly added themed view needs an entry in both methods, or it keeps
     * the other mode's look after a switch.
     */
    private void initLight() {
        set_all_layout.setBackgroundResource(R.color.main_white);
        settingsHeaderLayout.setBackgroundResource(R.color.main_white);
        set_text.setTextColor(getResources().getColor(R.color.black));
        set_line1.setBackgroundResource(R.color.line_color);
        sync_img_off.setBackgroundResource(R.mipmap.sync);
        sync_img.setBackgroundResource(R.mipmap.sync);
        sync_status_off.setTextColor(getResources().getColor(R.color.black));
        sync_status2.setTextColor(getResources().getColor(R.color.black));
        sync_name_off.setTextColor(getResources().getColor(R.color.recent_entries));
        sync_name.setTextColor(getResources().getColor(R.color.recent_entries));
        set_line2.setBackgroundResource(R.color.line_color);
        set_line3.setBackgroundResource(R.color.line_color);
        set_line4.setBackgroundResource(R.color.line_color);
        set_line5.setBackgroundResource(R.color.line_color);
        set_line6.setBackgroundResource(R.color.line_color);
        set_line7.setBackgroundResource(R.color.line_color);
        set_line8.setBackgroundResource(R.color.line_color);
        set_line9.setBackgroundResource(R.color.line_color);

        passcode_name.setTextColor(getResources().getColor(R.color.recent_entries));
        passcode_img.setBackgroundResource(R.mipmap.passcode);
        passcode_status.setTextColor(getResources().getColor(R.color.black));
        template_name.setTextColor(getResources().getColor(R.color.recent_entries));
        template_img.setBackgroundResource(R.mipmap.templete);
        prefer_name.setTextColor(getResources().getColor(R.color.recent_entries));
        prefer_img.setBackgroundResource(R.mipmap.preferences);
        mViewPreferRedDot.setBackground(getResources().getDrawable(R.drawable.bg_more_red_dot));
        mViewPreferenceRedDot.setBackground(getResources().getDrawable(R.drawable.bg_more_red_dot));
        export_name.setTextColor(getResources().getColor(R.color.recent_entries));
        export_img.setBackgroundResource(R.mipmap.export_entries);
        contact_layout.setBackgroundResource(R.drawable.bg_clock_in_now);
        shared_layout.setBackgroundResource(R.drawable.bg_clock_in_now);
        share_name.setTextColor(getResources().getColor(R.color.recent_entries));
        share_img.setBackgroundResource(R.mipmap.share);
        contact_name.setTextColor(getResources().getColor(R.color.recent_entries));
        contact_img.setBackgroundResource(R.mipmap.contact);
        // The local banner artwork also changes with the theme.
        mImageViewBanner.setImageResource(R.mipmap.banner_more);
        version_name.setTextColor(getResources().getColor(R.color.color_ededed));
        terms_of_Service.setTextColor(getResources().getColor(R.color.color_ededed));
        privacy_policy.setTextColor(getResources().getColor(R.color.color_ededed));

        // The sectioned card layouts come next, with the newer title and row text colors.
        mLayoutSubscribe.setBackgroundResource(R.mipmap.more_subscribe_light);
        mLayoutMeSync.setBackgroundResource(R.drawable.bg_clock_in_now);
        mLayoutMeRole.setBackgroundResource(R.drawable.bg_clock_in_now);
        mLayoutEntryTemplate.setBackgroundResource(R.drawable.bg_clock_in_now);
        mLayoutEntryExport.setBackgroundResource(R.drawable.bg_clock_in_now);
        mLayoutSettingPasscode.setBackgroundResource(R.drawable.bg_clock_in_now);
        mLayoutSettingPreference.setBackgroundResource(R.drawable.bg_clock_in_now);

        mTextViewSubscribeTitle.setTextColor(getResources().getColor(R.color.color_f8f8f8));
        mTextViewSubscribeMsg.setTextColor(getResources().getColor(R.color.color_f8f8f8));
        mTextViewMe.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mTextViewEntry.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mTextViewSetting.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mTextViewMeSynced.setTextColor(getResources().getColor(R.color.color_222222));
        mTextViewMeEmail.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mTextViewMeSubscribePlan.setTextColor(getResources().getColor(R.color.color_f8f8f8));
        mTextViewMeSubscribePlan.setBackgroundResource(R.drawable.bg_tv_subscribe_essential);
        mTextViewMeSubscribeManage.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mViewMeSubscribe.setBackgroundColor(getResources().getColor(R.color.color_ededed));
        mTextViewMeRole.setTextColor(getResources().getColor(R.color.color_222222));
        mTextViewMeRoleTitle.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mTextViewEntryTemplate.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mTextViewEntryExport.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mTextViewSettingPasscode.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mTextViewSettingPreference.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mImageViewMeSync.setBackgroundResource(R.mipmap.sync);
        mImageViewMeRole.setBackgroundResource(R.mipmap.sync);
        mImageViewEntryTemplate.setBackgroundResource(R.mipmap.templete);
        mImageViewEntryExport.setBackgroundResource(R.mipmap.export_entries);
        mImageViewSettingPasscode.setBackgroundResource(R.mipmap.passcode);
        mImageViewSettingPreference.setBackgroundResource(R.mipmap.preferences);
    }


    /**
     * Dark counterpart of initLight, using the black, hui and dark-suffixed resources.
     */
    private void initDark() {
        set_all_layout.setBackgroundResource(R.color.black2);
        settingsHeaderLayout.setBackgroundResource(R.color.black1);
        set_text.setTextColor(getResources().getColor(R.color.hui2));
        set_line1.setBackgroundResource(R.color.black1);
        sync_img_off.setBackgroundResource(R.mipmap.sync_dark);
        sync_img.setBackgroundResource(R.mipmap.sync_dark);
        sync_status_off.setTextColor(getResources().getColor(R.color.hui2));
        sync_status2.setTextColor(getResources().getColor(R.color.hui2));
        sync_name_off.setTextColor(getResources().getColor(R.color.hui1));
        sync_name.setTextColor(getResources().getColor(R.color.hui1));
        set_line2.setBackgroundResource(R.color.seweee1);
        set_line3.setBackgroundResource(R.color.seweee1);
        set_line4.setBackgroundResource(R.color.seweee1);
        set_line5.setBackgroundResource(R.color.seweee1);
        set_line6.setBackgroundResource(R.color.seweee1);
        set_line7.setBackgroundResource(R.color.seweee1);
        set_line8.setBackgroundResource(R.color.seweee1);
        set_line9.setBackgroundResource(R.color.seweee1);
        passcode_name.setTextColor(getResources().getColor(R.color.hui1));
        passcode_img.setBackgroundResource(R.mipmap.passcode_dark);
        passcode_status.setTextColor(getResources().getColor(R.color.hui2));
        template_name.setTextColor(getResources().getColor(R.color.hui1));
        template_img.setBackgroundResource(R.mipmap.templete_dark);
        prefer_name.setTextColor(getResources().getColor(R.color.hui1));
        prefer_img.setBackgroundResource(R.mipmap.preferences_dark);
        mViewPreferRedDot.setBackground(getResources().getDrawable(R.drawable.bg_more_red_dot_dark));
        mViewPreferenceRedDot.setBackground(getResources().getDrawable(R.drawable.bg_more_red_dot_dark));
        export_name.setTextColor(getResources().getColor(R.color.hui1));
        export_img.setBackgroundResource(R.mipmap.export_entries_dark);
        contact_layout.setBackgroundResource(R.drawable.bg_clock_in_now_dark);
        shared_layout.setBackgroundResource(R.drawable.bg_clock_in_now_dark);
        share_name.setTextColor(getResources().getColor(R.color.hui1));
        share_img.setBackgroundResource(R.mipmap.share_dark);
        contact_name.setTextColor(getResources().getColor(R.color.hui1));
        contact_img.setBackgroundResource(R.mipmap.contact_dark);
        mImageViewBanner.setImageResource(R.mipmap.banner_more_dark);
        version_name.setTextColor(getResources().getColor(R.color.color_6c6c6c));
        terms_of_Service.setTextColor(getResources().getColor(R.color.color_6c6c6c));
        privacy_policy.setTextColor(getResources().getColor(R.color.color_6c6c6c));

        // The card backgrounds and row colors for dark mode follow.
        mLayoutSubscribe.setBackgroundResource(R.mipmap.more_subscribe_dark);
        mLayoutMeSync.setBackgroundResource(R.drawable.bg_clock_in_now_dark);
        mTextViewMeSubscribePlan.setTextColor(getResources().getColor(R.color.color_222222));
        mTextViewMeSubscribePlan.setBackgroundResource(R.drawable.bg_tv_subscribe_essential_dark);
        mTextViewMeSubscribeManage.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mViewMeSubscribe.setBackgroundColor(getResources().getColor(R.color.color_272727));
        mLayoutMeRole.setBackgroundResource(R.drawable.bg_clock_in_now_dark);
        mLayoutEntryTemplate.setBackgroundResource(R.drawable.bg_clock_in_now_dark);
        mLayoutEntryExport.setBackgroundResource(R.drawable.bg_clock_in_now_dark);
        mLayoutSettingPasscode.setBackgroundResource(R.drawable.bg_clock_in_now_dark);
        mLayoutSettingPreference.setBackgroundResource(R.drawable.bg_clock_in_now_dark);

        mTextViewSubscribeTitle.setTextColor(getResources().getColor(R.color.color_222222));
        mTextViewSubscribeMsg.setTextColor(getResources().getColor(R.color.color_222222));
        mTextViewMe.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewEntry.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSetting.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewMeSynced.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewMeEmail.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewMeRole.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewMeRoleTitle.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewEntryTemplate.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewEntryExport.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSettingPasscode.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewSettingPreference.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mImageViewMeSync.setBackgroundResource(R.mipmap.sync_dark);
        mImageViewMeRole.setBackgroundResource(R.mipmap.sync_dark);
        mImageViewEntryTemplate.setBackgroundResource(R.mipmap.templete_dark);
        mImageViewEntryExport.setBackgroundResource(R.mipmap.export_entries_dark);
        mImageViewSettingPasscode.setBackgroundResource(R.mipmap.passcode_dark);
        mImageViewSettingPreference.setBackgroundResource(R.mipmap.preferences_dark);
    }

    /**
     * Sends every clickable view to onClick and attaches the AdListener. It must run after
     * initData, which binds these views, and onActivityCreated calls it before loadAD so that the
     * first ad request already has its callbacks.
     */
    private void initListener() {


        sync_layout_off.setOnClickListener(this);
        sync_layout_on.setOnClickListener(this);
        template_layout.setOnClickListener(this);
        export_layout.setOnClickListener(this);
        terms_of_Service.setOnClickListener(this);
        privacy_policy.setOnClickListener(this);
        prefer_layout.setOnClickListener(this);
        passcode_layout.setOnClickListener(this);
        shared_layout.setOnClickListener(this);
        contact_layout.setOnClickListener(this);
        ba_close.setOnClickListener(this);
        ba_layout.setOnClickListener(this);
        mLayoutSubscribe.setOnClickListener(this);
        mLayoutMeSubscribe.setOnClickListener(this);
        mLayoutMeSync.setOnClickListener(this);
        mLayoutMeRole.setOnClickListener(this);
        mLayoutEntryTemplate.setOnClickListener(this);
        mLayoutEntryExport.setOnClickListener(this);
        mLayoutSettingPasscode.setOnClickListener(this);
        mLayoutSettingPreference.setOnClickListener(this);
        //添加广告监听
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Logging only; tapping an ad changes no state here.
                Log.e("TAG", "点击了广告");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("tag", "关闭了广告");
                // After an ad is closed, the area falls back to the local banner unless the user
                // has already tapped it.
                mAdView.setVisibility(View.GONE);
                // Reread from storage because a banner tap may have changed the flag since
                // initData.
                showBanner = (Boolean) SPUtils.get(getActivity(), "MORE_BANNER_SHOW", false);
                ba_layout.setVisibility(showBanner ? View.GONE : View.VISIBLE);
                mLayoutBannerLocal.setVisibility(!showBanner ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Subscription is checked again when the ad arrives, so a user who subscribed
                // during the load does not see it.
                if (!BillingConstants.isSubscribe(userId, transactionFile)) {
                    Log.e("TAG", "加载完广告");
                    ba_layout.setVisibility(View.VISIBLE);
                    mAdView.setVisibility(View.VISIBLE);
                    mLayoutBannerLocal.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("TAG", "加载广告失败:" + adError.toString());
                // On failure the AdView is hidden. The local banner and its container are shown,
                // unless MORE_BANNER_SHOW is true, in which case both stay hidden.
                showBanner = (Boolean) SPUtils.get(getActivity(), "MORE_BANNER_SHOW", false);
                mAdView.setVisibility(View.GONE);
                mLayoutBannerLocal.setVisibility(showBanner ? View.GONE : View.VISIBLE);
                ba_layout.setVisibility(showBanner ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With hide and show transactions the fragment is not paused or resumed, so this callback
        // keeps mIsRunning in step and repeats part of the onResume refresh.
        if (hidden) {
            mIsRunning = false;
        } else {
            Log.e("nolmal", "onHiddenChanged");
            mIsRunning = true;
            // Each time the tab becomes visible again, the host's closeClockout is called.
            if (mActivity != null)
                mActivity.closeClockout();
            // Refreshes the login, sync and passcode text and the status bar. loadAD and
            // initBlackView are not repeated on this path.
            initView();
            initBlack2();
            Log.e("ovfragment", "more weekPo=" + myApplication.getDefwPo());
            Log.e("ovfragment", "more setdayTotalTime= " + myApplication.getdayTotalTime());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns off the share and contact actions while the fragment is not in the foreground.
        mIsRunning = false;
    }

    @Override
    public void onDestroy() {
        Log.e("MoreFragment", "onDestroy");
        super.onDestroy();
        // Matches the registration in onCreateView, so refreshAD no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * An empty string, which is also the default when the key is missing, means no passcode is
     * set.
     */
    private String getLocalPasscode() {
        String localPass = preferences.getString("passCode", "");
        return localPass;
    }

    /**
     * Refreshes the status text from preferences. It also pushes the login state into
     * myApplication, where the sync clicks in onClick read it.
     */
    private void initView() {
        //偏好设置的小红点
        preferRedDotShow = (Boolean) SPUtils.get(getActivity(), "ICON_RED_DOT_SHOW", false);
        // The red dot shows only when ICON_RED_DOT_SHOW is stored as true; a missing key counts as
        // false.
        mViewPreferenceRedDot.setVisibility(preferRedDotShow ? View.VISIBLE : View.GONE);
        // Shows "Version " plus the versionName that the package manager reports for this app.
        version_name.setText("Version " + getPackageInfo(getActivity()).versionName);
        String syncID = preferences.getString("userId", "");
        //长度为0说明没有登录,不为0说明登录了
        if (syncID.length() == 0) {
            myApplication.setLogin(false);
            mTextViewMeEmail.setText(getActivity().getString(R.string.MSG_NotLoggedIn));
            mTextViewMeSynced.setText("Not\nSynced");
        } else {
            myApplication.setLogin(true);
            email = preferences.getString("userEmail", "");
            mTextViewMeEmail.setText(email);
            // The second line of the synced label is the relative time from getSyncTime2, for
            // example "Synced\n5 minutes ago".
            mTextViewMeSynced.setText("Synced" + "\n" + getSyncTime2());
        }
        // Shows "On" or "Off" from the stored passcode string.
        if (getLocalPasscode().equals("")) {
            passcode_status.setText("Off");
        } else {
            passcode_status.setText("On");
        }

    }

    /**
     * Formats the time since the last sync. syncTime is compared against currentTimeMillis divided
     * by 1000, so it is read as seconds since the epoch. The difference falls into the first
     * bucket it fits: under 60 s, under one hour, under one day, or days. Only a count of exactly
     * 1 uses the singular word. For example, 150 s gives "2 minutes ago", 3600 s gives "1 hour
     * ago", and 90000 s gives "1 day ago". A syncTime in the future gives a negative difference
     * and returns "A moment ago".
     */
    private String getSyncTime2() {

        String returnString = null;
        long pass = preferences.getLong("syncTime", 0);
        long nowTime = System.currentTimeMillis() / 1000 - pass;

        if (nowTime < 60) {
            returnString = "A moment ago";

        } else if (nowTime < 60 * 60) {
            // Integer division truncates, so 119 s becomes 1 and prints "1 minute ago".
            int yu = (int) (nowTime / 60);
            int wn = 1;
            if (yu == 1) {
                wn = 0;
            }
            returnString = yu + (String) (wn == 0 ? " minute ago" : " minutes ago");

        } else if (nowTime < 60 * 60 * 24) {
            // For example, 7300 s divided by 3600 truncates to 2 and prints "2 hours ago".
            int yu = (int) (nowTime / (60 * 60));
            int wn = 1;
            if (yu == 1) {
                wn = 0;
            }
            returnString = yu + (String) (wn == 0 ? " hour ago" : " hours ago");

        } else {
            // For example, 259200 s divided by 86400 gives 3 and prints "3 days ago".
            int yu = (int) (nowTime / (60 * 60 * 24));
            int wn = 1;
            if (yu == 1) {
                wn = 0;
            }
            returnString = yu + (String) (wn == 0 ? " day ago" : " days ago");

        }
        return returnString;


    }

    private String getSyncTime() {

        long pass = preferences.getLong("syncTime", 0);
        String monthString = UIUtils.timeStampToString(pass + "", "MMM");
        String dayString = UIUtils.timeStampToString(pass + "", "dd");
        String yearString = UIUtils.timeStampToString(pass + "", "yyyy");
        String timeStamp = null;
        if (myApplication.getIs12_24tf() == 0) {
            timeStamp = UIUtils.timeStampToString(pass + "", "HH:mm:ss");
        } else {
            timeStamp = UIUtils.timeStampToStringAM(pass + "", "hh:mm:ss a");
        }

        Log.e("month", "month = " + monthString + "day= " + dayString + "year= " + yearString);
        Log.e("getSyncTime", "time= " + timeStamp);
        return monthString + " " + dayString + ", " + yearString + " " + timeStamp;
    }

    /**
     * Looks up this app's own PackageInfo. If the lookup throws, the exception is printed and null
     * is returned.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 浅色隐私政策
     */
    private void lightPrivacy() {
        // Shared debounce pattern. The pending reset is removed first, the action runs only if
        // clickPending is false, and the reset is then scheduled 500 ms out. Since each tap pushes
        // the reset back, taps keep being ignored until 500 ms pass with no tap. For example, a
        // tap at 0 ms opens the page, a tap at 300 ms is ignored and moves the reset to 800 ms,
        // and a tap at 900 ms acts again.
        mhandler.removeMessages(CLICK_MESSAGE);
        if (!clickPending) {
            clickPending = true;
            Uri uri = Uri
                    .parse("https://www.vendor.example/tiny-hours-privacy-policy.html");
            // The page opens in whichever app handles an ACTION_VIEW intent for the web link.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        }
        mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
    }

    /**
     * 深色隐私政策
     */
    private void darkPrivacy() {
        // Same debounce as lightPrivacy, but opens the dark version of the privacy page.
        mhandler.removeMessages(CLICK_MESSAGE);
        if (!clickPending) {
            clickPending = true;
            Uri uri = Uri
                    .parse("https://www.vendor.example/tiny-hours-privacy-policy.dark.html");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
    }

    /**
     * 浅色使用条款
     */
    private void lightTermService() {
        // Same debounce pattern, but opens the light terms-of-service page.
        mhandler.removeMessages(CLICK_MESSAGE);
        if (!clickPending) {
            clickPending = true;
            Uri uri = Uri
                    .parse("https://www.vendor.example/tiny-hours-terms-of-service.html");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
    }

    /**
     * 深色使用条款
     */
    private void darkTermService() {
        // Same debounce pattern, but opens the dark terms-of-service page.
        mhandler.removeMessages(CLICK_MESSAGE);
        if (!clickPending) {
            clickPending = true;
            Uri uri = Uri
                    .parse("https://www.vendor.example/tiny-hours-terms-of-service.dark.html");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
    }

    /**
     * The page choice uses the same light_dark mapping as initBlackView. With light_dark 0, any
     * night mode but YES opens the light page.
     */
    @Override
    public void onClick(View v) {
        // Set only by the two sync branches; the other branches build their intents inline. Every
        // branch except the legal links debounces inline, and the legal links debounce inside
        // their helper methods. Some steps sit before the debounce check and run on every tap,
        // such as the analytics in the contact and share cases and the fromEntryList reset in the
        // export case.
        Intent intent = null;
        // Clicks from a view whose id has no case do nothing.
        switch (v.getId()) {
            case R.id.privacy_policy:
                if (myApplication.light_dark == 1) {
                    lightPrivacy();
                } else if (myApplication.light_dark == 2) {
                    darkPrivacy();
                } else if (myApplication.light_dark == 0) {
                    int currentModeType = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentModeType) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme	日间模式
                            lightPrivacy();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme	夜间模式
                            darkPrivacy();
                            break;
                    }
                }
                break;

            case R.id.terms_of_Service:
                if (myApplication.light_dark == 1) {
                    lightTermService();
                } else if (myApplication.light_dark == 2) {
                    darkTermService();
                } else if (myApplication.light_dark == 0) {
                    int currentModeType = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentModeType) {
                        default:
                        case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme	日间模式
                            lightTermService();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme	夜间模式
                            darkTermService();
                            break;
                    }
                }
                break;
            // Opens the account-change screen only when logged in. Even when nothing opens, the
            // tap still starts the 500 ms debounce window.
            case R.id.sync_layout_on:
                mhandler.removeMessages(CLICK_MESSAGE);
                if (!clickPending) {
                    clickPending = true;
                    if (myApplication.getLogin()) {
                        intent = new Intent(this.mActivity, LoginChangeActivity.class);
                        startActivity(intent);
                    }
                }
                mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
                break;
            // Mirror of the case above: the login or register screen opens only when the user is
            // not logged in.
            case R.id.sync_layout_off:
                mhandler.removeMessages(CLICK_MESSAGE);
                if (!clickPending) {
                    clickPending = true;
                    if (!myApplication.getLogin()) {
                        intent = new Intent(this.mActivity, LoginRegisterActivity.class);
                        startActivity(intent);
                    }
                }
                mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
                break;
            //弹出邮件
            case R.id.contact_layout:
                // The analytics event is logged on every tap, including taps the debounce ignores.
                UIUtils.logEvent(getActivity(), "MORE2_C_CONTACT");//日志
                mhandler.removeMessages(CLICK_MESSAGE);
                if (!clickPending) {
                    clickPending = true;
                    // The email composer opens only while the fragment is resumed and visible.
                    if (mIsRunning) {
                        String[] addresses = {"contact@vendor.example"};
                        String phoneInfo = SystemUtil.getSystemModel();
                        String osVersion = SystemUtil.getSystemVersion();
                        String version = UIUtils.getVersionName(mActivity);
                        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps.
                        // The body is prefilled with the device model, OS release and app version,
                        // followed by a prompt for the user's text.
                        Intent eintent = new Intent(Intent.ACTION_SENDTO);
                        eintent.setData(Uri.parse("mailto:"));
                        eintent.putExtra(Intent.EXTRA_EMAIL, addresses);
                        eintent.putExtra(Intent.EXTRA_SUBJECT, "TinyHours Feedback");
                        eintent.putExtra(Intent.EXTRA_TEXT,
                                "Model:" + phoneInfo + "\nRelease:" + osVersion + "\nApp:" + version + "\nYour feedback goes here:");
                        startActivity(Intent.createChooser(eintent, "Contact Us"));
                    }
                }
                mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
                break;
            case R.id.share_layout:
                // MORE2_B_SHARE is logged on every tap; SET_SHARE is logged only when the share
                // sheet is actually opened.
                UIUtils.logEvent(getActivity(), "MORE2_B_SHARE");//日志
                mhandler.removeMessages(CLICK_MESSAGE);
                if (!clickPending) {
                    clickPending = true;
                    if (mIsRunning) {
                        UIUtils.logEvent(getActivity(), "SET_SHARE");
                        Intent s_intent = new Intent(Intent.ACTION_SEND);
                        s_intent.setType("text/plain");
                        s_intent.putExtra(Intent.EXTRA_SUBJECT, "TinyHours Share");
                        s_intent.putExtra(Intent.EXTRA_TEXT, "I'm using Tiny Hours and recommending it to you. You can try it at https://link.example/app");
                        // If no app can handle a plain-text send, the chooser is not started and
                        // the tap does nothing.
                        if (s_intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            getActivity().startActivity(Intent.createChooser(s_intent, "share"));
                        }
                    }
                }
                mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
                break;
            // Hides the banner area for now and clears needShowMoreBottom. MORE_BANNER_SHOW is not
            // set here, so a later loadAD or ad callback can show the banner again.
            case R.id.ba_close:
                mhandler.removeMessages(CLICK_MESSAGE);
                if (!clickPending) {
                    clickPending = true;

                    ba_layout.setVisibility(View.GONE);
                    mLayoutBannerLocal.setVisibility(View.GONE);
                    myApplication.needShowMoreBottom = false;
                }
                mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
                break;
            //本地横幅、分享
            case R.id.ba_layout:
                // Tapping the local banner shares the app and hides the banner. It also clears
                // needShowMoreBottom even when the share sheet does not open.
                mhandler.removeMessages(CLICK_MESSAGE);
                if (!clickPending) {
                    clickPending = true;
                    myApplication.needShowMoreBottom = false;
                    if (mIsRunning) {
                        // Stores the flag as true, so later ad callbacks and initData keep the
                        // banner area hidden.
                        SPUtils.put(getActivity(), "MORE_BANNER_SHOW", true);
                        UIUtils.logEvent(getActivity(), "SET_BANNER_SHARE");
                        Intent s_intent = new Intent(Intent.ACTION_SEND);
                        s_intent.setType("text/plain");
                        s_intent.putExtra(Intent.EXTRA_SUBJECT, "TinyHours Share");
                        s_intent.putExtra(Intent.EXTRA_TEXT, "I'm using Tiny Hours and recommending it to you. You can try it at https://link.example/app");
                        if (s_intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            getActivity().startActivity(Intent.createChooser(s_intent, "share"));
                        }
                    }
                    // The banner is hidden even when mIsRunning is false and the share did not
                    // run.
                    ba_layout.setVisibility(View.GONE);
                    mLayoutBannerLocal.setVisibility(View.GONE);
                }
                mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
                break;
            //条目 导出
            case R.id.ll_more_entry_export:
                // Reset on every tap, before the debounce check, and then PdfActivity is opened.
                myApplication.fromEntryList = false;
                mhandler.removeMessages(CLICK_MESSAGE);
                if (!clickPending) {
                    clickPending = true;
                    // Only the analytics call depends on a host; PdfActivity starts through
                    // getActivity either way.
                    if (mActivity != null) {
                        UIUtils.logEvent(mActivity, "EXPORT7_MORE_A");
                    }
                    startActivity(new Intent(getActivity(), PdfActivity.class));

                }
                mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
                break;
            //条目 模板
            case R.id.ll_more_entry_template:
                mhandler.removeMessages(CLICK_MESSAGE);
                if (!clickPending) {
                    clickPending = true;
                    startActivity(new Intent(getActivity(), TemplateListActivity.class));
                }
                mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
                break;
            //显示开通会员、当订阅过期时展示
            case R.id.ll_more_me_subscribe:
            // The subscription card and the upgrade promo both open SubscribeActivity.
            case R.id.ll_more_subscribe:
                mhandler.removeMessages(CLICK_MESSAGE);
                if (!clickPending) {
                    clickPending = true;
                    startActivity(new Intent(this.mActivity, SubscribeActivity.class));
                }
                mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
                break;
            //我的、同步信息
            case R.id.ll_more_me_sync:
                mhandler.removeMessages(CLICK_MESSAGE);
                if (!clickPending) {
                    clickPending = true;
                    // Uses the login flag that initView last stored to pick between the register
                    // and account-change screens.
                    if (!myApplication.getLogin()) {
                        startActivity(new Intent(this.mActivity, LoginRegisterActivity.class));
                    } else {
                        startActivity(new Intent(this.mActivity, LoginChangeActivity.class));
                    }
                }
                mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
                break;
            //设置、passcode
            case R.id.ll_more_settings_passcode:
                mhandler.removeMessages(CLICK_MESSAGE);
                if (!clickPending) {
                    clickPending = true;
                    // Opens the passcode screen; the On or Off label is refreshed by initView on
                    // return.
                    startActivity(new Intent(this.mActivity, PassCodeActivity.class));
                }
                mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
                break;
            //设置、preference
            case R.id.ll_more_settings_preference:
                mhandler.removeMessages(CLICK_MESSAGE);
                if (!clickPending) {
                    clickPending = true;
                    // Opens the preferences screen; the red dot state is reread by initView on the
                    // next resume.
                    startActivity(new Intent(this.mActivity, PreferenceActivity.class));
                }
                mhandler.sendEmptyMessageDelayed(CLICK_MESSAGE, 500);
                break;
        }
    }

}
