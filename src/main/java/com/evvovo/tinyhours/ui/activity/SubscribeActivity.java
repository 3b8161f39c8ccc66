/*
 * Runs the subscription screen: it shows three paid tiers (Essential, Plus, Premium) under a
 * monthly or yearly toggle, fills in live Google Play prices, works out whether the user already
 * holds the selected plan, and launches a new purchase or a plan change. On start, the theme
 * layout is chosen first, then views are bound, and then the cached Transaction is read from a
 * JSON file so the matching tier and period can be preselected. When online, the billing
 * connection leads to a product-details query, a Firestore transaction fetch through
 * TransactionPresenter, and finally setData, which redraws the prices and the action button. After
 * a purchase, a delayed re-fetch checks the Firestore record against the purchase time; if it does
 * not match, the code reads the transaction-history table and writes a batch instead.
 * mTransaction, selectPlan, currPlan, currPlanIndex and the views' selected flags are the shared
 * state that all these paths read and update.
 */
package com.evvovo.tinyhours.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TransactionView;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.Presenter.BatchPresenter;
import com.evvovo.tinyhours.Presenter.PreferencePresenter;
import com.evvovo.tinyhours.Presenter.TransactionPresenter;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.SubscribeCompareAdapter;
import com.evvovo.tinyhours.adapter.SubscribeFAQAdapter;
import com.evvovo.tinyhours.adapter.SubscribeRaveViewAdapter;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.NetworkBean;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.beans.response.RefreshTransaction;
import com.evvovo.tinyhours.beans.response.SubscribeBean;
import com.evvovo.tinyhours.beans.response.SubscribeFAQBean;
import com.evvovo.tinyhours.beans.response.SubscribeRaveViewBean;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.beans.response.TransactionHistory;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.customView.ChangePlanDialog;
import com.evvovo.tinyhours.ui.customView.LoadingDialog;
import com.evvovo.tinyhours.ui.customView.PlatformDialog;
import com.evvovo.tinyhours.ui.customView.SelectChildImageView;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.ClickUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.SpacesHorizontalItem2Decoration;
import com.evvovo.tinyhours.utils.sortUtils.SpacesVerticalItemDecoration;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the callback view for PreferencePresenter, TransactionPresenter and BatchPresenter, so
 * Firestore results come back through the on...Success and on...Fail methods below rather than as
 * return values.
 */
public class SubscribeActivity extends AppCompatActivity implements View.OnClickListener, PreferenceView, TransactionView, BatchView {
    private ImageView mImageViewBack;//返回按钮
    private TextView mTextViewDiscount;//折扣商品标签
    private TextView mTextViewMonthly;//月付
    private TextView mTextViewAnnually;//年付
    private LinearLayout mLayoutEssential;//修仙卡
    private LinearLayout mLayoutPlus;//金丹卡
    private LinearLayout mLayoutPremium;//仙宫卡
    private TextView mTextViewEssentialPrice;//修仙价格
    private TextView mTextViewEssentialPriceTotal;//修仙年付
    private TextView mTextViewPlusPrice;//金丹价格
    private TextView mTextViewPlusPriceTotal;//金丹年付
    private TextView mTextViewPremiumPrice;//仙宫价格
    private TextView mTextViewPremiumPriceTotal;//仙宫年付
    private ImageView mImageViewEssentialSelect, mImageViewPlusSelect, mImageViewPremiumSelect;
    private LinearLayout mLayoutEssentialBenefits;//修仙special edition
    private LinearLayout mLayoutPlusBenefits;//金丹special edition
    private LinearLayout mLayoutPremiumBenefits;//仙宫special edition
    private SelectChildImageView mImageViewEssentialBenefits;
    private SelectChildImageView mImageViewPlusBenefits;
    private SelectChildImageView mImageViewPremiumBenefits;
    private LinearLayout mLayoutEssentialBenefitsDetail;//修仙benefits展开内容
    private LinearLayout mLayoutPlusBenefitsDetail;//金丹benefits展开内容
    private LinearLayout mLayoutPremiumBenefitsDetail;//仙宫benefits展开内容
    private TextView mTextViewRestorePurchase;//恢复订阅按钮
    private RecyclerView mRecyclerViewCompare;//对比列表
    private RecyclerView mRecyclerViewRaveView;//评论列表
    private RecyclerView mRecyclerViewFAQ;//faq列表
    private TextView mTextViewUpgradeNow;//升降级按钮
    private TextView mTextViewTermsOfService;//term 按钮
    private TextView mTextViewPrivacy;//privacy按钮
    private SubscribeCompareAdapter mSubscribeCompareAdapter;//对比适配器
    private List<SubscribeBean> mSubscribeBeanList;
    private SubscribeRaveViewAdapter mSubscribeRaveViewAdapter;//评论适配器
    private List<SubscribeRaveViewBean> mRaveViewBeanList;
    private SubscribeFAQAdapter mSubscribeFAQAdapter;//faq适配器
    private List<SubscribeFAQBean> mSubscribeFAQBeanList;
    /**
     * 0 when the light layout was set and 1 for the dark one, as set by initBlackView; it picks
     * the span colours in setSpanPrice and which variant of the terms and privacy pages is opened.
     */
    private int lightMode = 0;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private MyApplication myApplication = MyApplication.getInstance();
    private View layoutWhite;//白色主题
    private View layoutDark;//黑色主题
    private PreferencePresenter mPreferencePresenter;
    private BillingClient mBillingClient;
    private PurchasesUpdatedListener mPurchasesUpdatedListener;
    private final List<Purchase> mPurchases = new ArrayList<>();
    /**
     * Becomes true only in startServiceConnection's setup callback, and false when that connection
     * drops. The connection opened by initBilling does not set it, so the first
     * executeServiceRequest call starts another connection.
     */
    private boolean mIsServiceConnected;
    /**
     * Empty until getPreference reads it from shared preferences. While empty, the transaction
     * fetch is skipped, the purchase flows are not launched, and the upgrade button opens the
     * login screen instead.
     */
    private String userId = "";
    /**
     * Only the element at index 0 is read, by PrefersRunnable.
     */
    private List<Preference> firePrefer = new ArrayList<>();
    public File preferfile;//缓存文件
    private DBManager manager;
    private SQLiteDatabase db;
    private LoadingDialog mLoadingDialog;//进度框
    private LocalPreference myprefer = new LocalPreference();
    /**
     * Set in initData to three subscription product ids. Each product holds several base plans,
     * whose ids are the ones stored in selectPlan.
     */
    private String[] plansID;//产品id
    /**
     * Product-details query results are appended here. startBilling and changeBilling search it by
     * base plan id, so an empty list means neither of them launches a flow.
     */
    private List<ProductDetails> mProductDetailsList = new ArrayList<>();
    /**
     * Base plan id that the next purchase or change will buy. changePlan, the card clicks and
     * updateSelect keep it in step with the selected period and tier.
     */
    private String selectPlan = "hrs-ind-ess-yrly";//一开始点击升级按钮,选中的档位
    /**
     * Overwritten from mTransaction by setData and updateSelect. Its starting value 6 is what
     * createtransactionFile writes into a newly created cache file.
     */
    private int currProductId = 6;//当前产品id  -1:暂无订阅  0:免费订阅  1:月付Premium  2:年付Premium  3:月付plus  4:年付plus  5:月付essential 6:年付essential
    private int currPlan = 1;//默认是年付  0:月付 1:年付
    private int currPlanIndex = 0;//默认是Essential 0：Essential 1：Plus 2：Premium
    /**
     * Derived in setData by getCurrency(essentialYearlyPrice), so the default "US$9.99" gives
     * "US$".
     */
    private String currencySymbol = "US$";//查询到的市场货币 默认$
    private String essentialMonthlyPrice = "US$0.99";//修仙月费
    private String essentialYearlyPrice = "US$9.99";//修仙年费
    private String plusMonthlyPrice = "US$1.99";//金丹月费
    private String plusYearlyPrice = "US$19.99";//金丹年费
    private String premiumMonthlyPrice = "US$3.99";//仙宫月费
    private String premiumYearlyPrice = "US$39.99";//仙宫年费
    /**
     * Price in micros (millionths of a currency unit), as returned by getPriceAmountMicros for the
     * first pricing phase of each monthly plan.
     */
    private long essentialMonth;
    private long plusMonth;
    private long premiumMonth;
    /**
     * Yearly prices in micros, used to derive the per-month figure in yearly mode. The default
     * 9990000 is 9.99, which matches the default "US$9.99" string.
     */
    private long essentialYear = 9990000;
    private long plusYear = 19990000;
    private long premiumYear = 39990000;
    /**
     * Text of the form "Billed annually" plus the yearly formatted price, shown under each card in
     * yearly mode. initData and the product query both rebuild these values.
     */
    private String essentialTotal;
    private String plusTotal;
    private String premiumTotal;
    /**
     * The subscription record that drives the button state and the preselection. It starts empty
     * and is replaced from the cache file, from Firestore or from a restore.
     */
    private Transaction mTransaction = new Transaction();
    private File transactionFile;//缓存文件
    private String purchaseToken = "";//购买令牌，用来在服务器上验证购买的有效性
    /**
     * Purchase time in milliseconds, taken from the purchase callback or from a history record. It
     * must equal the Firestore record's purchaseDate before that record is accepted as the new
     * purchase.
     */
    private long purchaseStartDate;
    /**
     * Expiry in milliseconds for the record being checked. It stays 0 until a record supplies one,
     * and 0 is treated as not subscribed.
     */
    private long expiresDate;
    /**
     * Recreated in each transaction callback from the Firestore instance returned by
     * cancelFirebaseCache, then handed to BatchPresenter for the writes.
     */
    private WriteBatch mWriteBatch;
    private FirebaseFirestore mFirebaseFirestore;
    private TransactionPresenter mTransactionPresenter;
    private BatchPresenter mBatchPresenter;
    /**
     * Token of the subscription to replace. changeBilling launches nothing while it is empty, and
     * it is filled whenever an unexpired record is accepted.
     */
    private String oldPurchaseToken = "";//原有购买订阅的商品的密钥
    private List<Transaction> mTransactionList = new ArrayList<>();
    private List<TransactionHistory> mTransactionHistoryList = new ArrayList<>();
    /**
     * The first transaction response only syncs the screen with what is stored. Every later
     * response is treated as the check after a purchase.
     */
    private boolean isFirst = true;//判断是否是第一次查询transaction
    /**
     * Message codes handled by mHandler.
     */
    private static final int Query_Plan = 0;
    private static final int Query_Transaction = 1;
    private static final int Query_TransactionHistory = 2;
    private ChangePlanDialog mChangePlanDialog;
    private PlatformDialog mPlatformDialog;
    /**
     * Counts re-fetches after an empty history result. The first empty result triggers one more
     * transaction fetch, and the second resets the count to 0 and gives up.
     */
    private int queryCount = 0;//查询history获取速度慢 查询2次
    /**
     * These three arrays are indexed 0 Essential, 1 Plus, 2 Premium, the same as currPlanIndex.
     * initData builds them, so they hold real views only because initView runs before it.
     */
    private TextView[] mTextViewsPrice;
    private TextView[] mTextViewsPriceTotal;
    private LinearLayout[] mLayoutsSubscribe;


    /**
     * Plays the exit animation that mirrors the slide-in set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter transition is set before super.onCreate so it applies to this launch.
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = getLayoutInflater();
        // Both themed layouts are inflated up front; initBlackView then sets one of them as the
        // content view according to the stored theme.
        layoutWhite = mInflater.inflate(R.layout.activity_subscribe, null);
        layoutDark = mInflater.inflate(R.layout.activity_subscribe_dark, null);
        // Registration is needed for networkAvailable to receive NetworkBean events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // Order matters here. The content view must be set before initView's findViewById calls,
        // initData needs those views, and initBlackView also sets the preferences field that
        // netWorkDialog and getPreference read.
        initBlackView();
        initView();
        initData();
        // Without a network the billing client is never built. The dialog's OK button closes the
        // screen, so prices and the transaction are not fetched in that case.
        if (!UIUtils.isNetworkAvailable(this)) {
            netWorkDialog();
        } else {
            initBilling();
        }
        // Reads userId, which the Query_Transaction step and both purchase flows depend on.
        getPreference();
        setListener();
    }

    /**
     * 无网络提示框
     */
    private void netWorkDialog() {
        // The OK button dismisses the dialog and closes the screen. The No button has an empty
        // label and only dismisses the dialog.
        customDialog mCusDialog = new customDialog(this);
        mCusDialog.changeColor = true;
        mCusDialog.setTitle(getString(R.string.MSG_NetworkError));
        mCusDialog.setMessageOne(getString(R.string.MSG_NetworkErrorHint));
        mCusDialog.setYesOnclickListener("OK", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mCusDialog.dismiss();
                finish();
            }
        });
        mCusDialog.setNoOnclickListener("", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.show();
        // The stored theme is read again so the dim behind the dialog can follow it. A value of 1
        // gives 0.2 and 2 gives 0.6; 0 (follow system) leaves the window's default dim unchanged.
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = light_dark;
        // The window attributes are changed after show() and then written back with setAttributes
        // so the new dimAmount takes effect.
        WindowManager.LayoutParams lp = mCusDialog.getWindow().getAttributes();
        if (light_dark == 1) {
            lp.dimAmount = 0.2f;
        } else if (light_dark == 2) {
            lp.dimAmount = 0.6f;
        }
        mCusDialog.getWindow().setAttributes(lp);
    }

    /**
     * Runs on the main thread for every NetworkBean posted on the default bus. It hides any
     * spinner and shows the dialog whose OK button closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkAvailable(NetworkBean networkBean) {
        Log.e("TAG", "网络不可用");
        dismissLoadDialog();
        netWorkDialog();
    }

    /**
     * 1.查询价格
     */
    private void queryPlan() {
        // The spinner shown here stays up until setData or a failure branch dismisses it. The
        // empty message 0 is Query_Plan.
        showLoadDialog();
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Made with the no-argument Handler constructor during field initialisation, so it is tied to
     * the looper of the thread that creates the activity. Query_Plan starts the product-details
     * task, and Query_Transaction asks Firestore for the user's transaction.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Query_Plan:
                    new AsyncTaskQueryProductDetail().execute();
                    break;
                case Query_Transaction:
                    Log.e("TAG", "开始查询transaction数据");
                    // With no user id, or before the presenter exists, there is nothing to fetch,
                    // so only the spinner is closed.
                    if (userId.length() != 0&&mTransactionPresenter!=null) {
                        mTransactionPresenter.getTransaction(userId);
                    } else {
                        dismissLoadDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Redraws the three price lines for the selected period and then sets the action button from
     * mTransaction. It also closes the loading spinner, which is why the Firestore and restore
     * paths end by calling it.
     */
    private void setData() {
        // getCurrency keeps every character that is not a digit, '.' or ',', so "US$9.99" yields
        // "US$".
        currencySymbol = getCurrency(essentialYearlyPrice);//拿到第一个货币符号 默认
        if (mTextViewAnnually.isSelected()) {//年付
            // Per-month price in yearly mode: micros divided by 10, then 10000, then 10 is a
            // division by one million. With the default 9990000 that gives 9.99, and dividing by
            // 12 gives 0.8325 before get4out5in. currencyLocationPrice then adds the symbol and
            // setSpanPrice appends " /Mo".
            mTextViewEssentialPrice.setText(setSpanPrice(currencyLocationPrice(UIUtils.get4out5in(essentialYear / 10. / 10000. / 10. / 12.))));
            mTextViewEssentialPriceTotal.setVisibility(View.VISIBLE);
            mTextViewEssentialPriceTotal.setText(essentialTotal);
            mTextViewPlusPrice.setText(setSpanPrice(currencyLocationPrice(UIUtils.get4out5in(plusYear / 10. / 10000. / 10. / 12.))));
            mTextViewPlusPriceTotal.setVisibility(View.VISIBLE);
            mTextViewPlusPriceTotal.setText(plusTotal);
            mTextViewPremiumPrice.setText(setSpanPrice(currencyLocationPrice(UIUtils.get4out5in(premiumYear / 10. / 10000. / 10. / 12.))));
            mTextViewPremiumPriceTotal.setVisibility(View.VISIBLE);
            mTextViewPremiumPriceTotal.setText(premiumTotal);
        } else {
            mTextViewEssentialPrice.setText(setSpanPrice(essentialMonthlyPrice));
            mTextViewEssentialPriceTotal.setVisibility(View.GONE);
            mTextViewPlusPrice.setText(setSpanPrice(plusMonthlyPrice));
            mTextViewPlusPriceTotal.setVisibility(View.GONE);
            mTextViewPremiumPrice.setText(setSpanPrice(premiumMonthlyPrice));
            mTextViewPremiumPriceTotal.setVisibility(View.GONE);
        }
        // Refreshed from mTransaction so the plan match below uses the latest record, not whatever
        // updateSelect last set.
        currProductId = mTransaction.getProductId();
        Log.e("TAG", "currid:" + currProductId + "," + currPlan);
        // A null expiry means no purchase has been recorded for this user.
        if (mTransaction.getExpiresDate() != null) {//支付过
            Log.e("TAG", "订阅过期:" + (System.currentTimeMillis() < mTransaction.getExpiresDate().getTime()) + "," + System.currentTimeMillis() + "," + mTransaction.getExpiresDate().getTime());
            if (System.currentTimeMillis() < mTransaction.getExpiresDate().getTime()) {//订阅时间未过期
                // A free grant (product 0) replaces the Premium total line with a "Free access
                // until" date. The expiry is passed to timeStampToString in seconds.
                if (currProductId == 0 && currPlan == 1) {//免费订阅
                    mTextViewPremiumPriceTotal.setVisibility(View.VISIBLE);
                    mTextViewPremiumPriceTotal.setText("Free access until " + UIUtils.timeStampToString(mTransaction.getExpiresDate().getTime() / 1000, "MM dd, YYYY"));
                }
                // The button is disabled when the selected tier and period equal the active
                // product. For example, product 4 with currPlan 1 and the Plus card selected gives
                // "Current plan" at alpha 0.38. Product 0 counts as yearly Premium.
                if ((currProductId == 0 && currPlan == 1) && mLayoutPremium.isSelected()
                        || (currProductId == 1 && currPlan == 0) && mLayoutPremium.isSelected()
                        || (currProductId == 3 && currPlan == 0) && mLayoutPlus.isSelected()
                        || (currProductId == 5 && currPlan == 0) && mLayoutEssential.isSelected()
                        || (currProductId == 2 && currPlan == 1) && mLayoutPremium.isSelected()
                        || (currProductId == 4 && currPlan == 1) && mLayoutPlus.isSelected()
                        || (currProductId == 6 && currPlan == 1) && mLayoutEssential.isSelected()
                ) {//当前计划
                    mTextViewUpgradeNow.setText(getString(R.string.CurrentPlan));
                    mTextViewUpgradeNow.setAlpha(0.38f);
                    mTextViewUpgradeNow.setEnabled(false);
                } else {//其他计划
                    mTextViewUpgradeNow.setText(getString(R.string.MSG_ChangePlan2));
                    mTextViewUpgradeNow.setAlpha(1f);
                    mTextViewUpgradeNow.setEnabled(true);
                }

            } else {//订阅时间过期
                // After expiry, any tier can be bought again, so the button goes back to the
                // enabled upgrade label.
                mTextViewUpgradeNow.setText(getString(R.string.MSG_UpgradeNow));
                mTextViewUpgradeNow.setAlpha(1f);
                mTextViewUpgradeNow.setEnabled(true);
            }
        } else {//未支付过
            mTextViewUpgradeNow.setText(getString(R.string.MSG_UpgradeNow));
            mTextViewUpgradeNow.setAlpha(1f);
            mTextViewUpgradeNow.setEnabled(true);
        }
        dismissLoadDialog();
    }

    /**
     * In the totals array, hides the line at position and, in yearly mode only, shows the others.
     * In monthly mode the other lines keep their current visibility.
     */
    private void setView(int position) {
        for (int i = 0; i < mTextViewsPrice.length; i++) {
            if (i == position) {
                mTextViewsPriceTotal[i].setVisibility(View.GONE);
            } else {
                if (currPlan == 1) {
                    mTextViewsPriceTotal[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /*给定的货币根据位置返回*/
    private String currencyLocationPrice(double price) {
        // Whether the symbol goes first or last is decided by the yearly Essential string.
        // "US$9.99" ends in a digit, so the result is "US$0.83". A string ending in a symbol would
        // give the price followed by the symbol. The double is joined with its default Java text
        // form.
        if (Character.isDigit(essentialYearlyPrice.charAt(essentialYearlyPrice.length() - 1))) return currencySymbol + price;//数字结尾
        else return price + currencySymbol;
    }

    private SpannableString setSpanPrice(String price) {
        // The price and the "/Mo" suffix get separate colours. For "US$0.99", the text is "US$0.99
        // /Mo" (11 chars): the first span covers 0–7, and the second starts at 8, which skips the
        // space.
        SpannableString msp = new SpannableString(price + " /Mo");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(lightMode == 0 ? R.color.color_222222 : R.color.color_e0e0e0));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getColor(lightMode == 0 ? R.color.color_b8b8b8 : R.color.color_a0a0a0));//split的字体样式
        msp.setSpan(colorSpan, 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);//前段
        msp.setSpan(colorSpan2, price.length() + 1, msp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);//后段
        return msp;
    }

    /*给定的price取出字符*/
    public String getCurrency(String price) {
        // Removes digits, '.' and ',' and keeps everything else in order, spaces included, so a
        // formatted price with a space before a trailing symbol returns that space as well. An
        // empty input returns "".
        String value = "";
        char[] ch = price.toCharArray();
        for (char c : ch) {
            boolean b = Character.isDigit(c);
            if (!b && !".".equals("" + c) && !",".equals("" + c)) {
                value += c;
            }
        }
        return value;

    }

    private void getPreference() {
        // Reads the "userId" key from the "timeRound" preferences file loaded in initBlackView. If
        // it is present, preferences are requested from Firestore, and the result arrives at
        // onGetPreferSucess.
        userId = preferences.getString("userId", "");
        Log.e("TAG", "id:" + userId);
        if (!TextUtils.isEmpty(userId)) {
            mPreferencePresenter.getPrefer(userId);
        }
    }

    /**
     * 开始订阅
     */
    private void startBilling() {
        // Does nothing unless the billing client exists, product details have loaded and userId is
        // set. For each product, the first offer whose base plan id equals selectPlan is added as
        // one ProductDetailsParams; the break ends only the inner loop over offers.
        if (mBillingClient != null) {
            if (mProductDetailsList != null && mProductDetailsList.size() > 0) {
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                for (int i = 0; i < mProductDetailsList.size(); i++) {
                    // For subscription products, the offers hold the base plan id, the offer token
                    // and the pricing phases.
                    for (int j = 0; j < mProductDetailsList.get(i).getSubscriptionOfferDetails().size(); j++) {
                        if (selectPlan.equals(mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getBasePlanId())) {
                            Log.e("TAG", "productDetailsParamsList add:" + selectPlan);
                            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(mProductDetailsList.get(i))
                                    .setOfferToken(mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getOfferToken())
                                    .build());
                            break;
                        }
                    }
                }
                if (userId.length() != 0) {
                    // Marks this launch as one started by this screen, so purchasesUpdatedListener
                    // reacts to its result.
                    startBilling = true;
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(userId)//UID 新增 重要
                            .build();
                    Log.e("TAG", "订阅开始");
                    // Returns at once. The outcome arrives in purchasesUpdatedListener.
                    mBillingClient.launchBillingFlow((Activity) this, billingFlowParams);//开始订阅
                }
            }
        }
    }

    private boolean currentPlan() {
        // Same match as in setData, but the period comes from the toggles' selected state instead
        // of currPlan. Because && binds tighter than ||, each line reads as (monthly product with
        // Monthly, or yearly product with Annually) and that tier's card selected. For example,
        // product 5 with Monthly and Essential selected returns true.
        return ((mTransaction.getProductId() == 0) && mTextViewAnnually.isSelected() && mLayoutPremium.isSelected()) ||
                (((mTransaction.getProductId() == 1) && mTextViewMonthly.isSelected()) || (mTransaction.getProductId() == 2) && mTextViewAnnually.isSelected()) && mLayoutPremium.isSelected() ||
                (((mTransaction.getProductId() == 3) && mTextViewMonthly.isSelected()) || (mTransaction.getProductId() == 4) && mTextViewAnnually.isSelected()) && mLayoutPlus.isSelected() ||
                (((mTransaction.getProductId() == 5) && mTextViewMonthly.isSelected()) || (mTransaction.getProductId() == 6) && mTextViewAnnually.isSelected()) && mLayoutEssential.isSelected();
    }


    /**
     * 升降级
     */
    private void changeBilling() {
        // The offer lookup is the same as in startBilling. BillingConstants.getPLanMode returns
        // the replacement mode for moving from the current product id to selectPlan, and the flow
        // is only launched when both oldPurchaseToken and userId are set.
        if (mBillingClient != null) {
            if (mProductDetailsList != null && mProductDetailsList.size() > 0) {
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                for (int i = 0; i < mProductDetailsList.size(); i++) {
                    for (int j = 0; j < mProductDetailsList.get(i).getSubscriptionOfferDetails().size(); j++) {
                        if (selectPlan.equals(mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getBasePlanId())) {
                            Log.e("TAG", "productDetailsParamsList change:" + selectPlan);
                            Log.e("TAG", "mProductDetailsList:" + mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getBasePlanId());
                            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(mProductDetailsList.get(i))
                                    .setOfferToken(mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getOfferToken())
                                    .build());
                            break;
                        }
                    }
                }
                int changeMode = BillingConstants.getPLanMode(mTransaction.getProductId(), selectPlan);
                Log.e("TAG", "升降级:" + changeMode + "," + oldPurchaseToken);
                if (!TextUtils.isEmpty(oldPurchaseToken) && userId.length() != 0) {//升降级
                    startBilling = true;
                    // The update params name the subscription being replaced, so Play swaps it out
                    // instead of adding a second subscription.
                    BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams =
                            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    .setSubscriptionReplacementMode(changeMode)
                                    .setOldPurchaseToken(oldPurchaseToken)//原订阅
                                    .build();
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(userId)
                            .setSubscriptionUpdateParams(subscriptionUpdateParams)
                            .build();
                    mBillingClient.launchBillingFlow((Activity) this, billingFlowParams);//startBilling
                }
            }
        }
    }

    private void initBilling() {
        // The listener is a field declared further down, but field initialisers run before
        // onCreate, so it is already set when this builder reads it. The library requires
        // enablePendingPurchases before build().
        mBillingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {//开始连接订阅
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup leads on to the price query; any other result leaves the
                // default prices on screen.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPlan();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("TAG", "网络连接出错");
            }
        });

    }

    /**
     * Set just before a flow is launched and cleared by the first successful update. Other
     * purchase updates do not start the verification.
     */
    private boolean startBilling = false;

    //监听事件重写
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                //OK 表示交易成功结束
                if (startBilling) {
                    startBilling = false;
                    Log.e("TAG", "订阅结果:" + purchases);
                    purchaseToken = purchases.get(0).getPurchaseToken();//查询history用
                    purchaseStartDate = purchases.get(0).getPurchaseTime();
                    showLoadDialog();//延时 让firebase自动更新
                    mHandler.sendEmptyMessageDelayed(Query_Transaction, 10000);
                    Log.e("TAG", "订阅回调:" + purchaseToken + "," + purchaseStartDate);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // User pressed back or canceled a dialog
                Log.e("TAG", "canceled");
            } else {
                // Handle any other error codes.
                Log.e("TAG", "other:" + billingResult.getResponseCode());
            }
        }
    };

    @Override
    public void onGetTransactionSuccess(List<Transaction> result, boolean firebaseOff) {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean networkOff = networkInfo != null && networkInfo.isConnectedOrConnecting();
        // When the presenter reports Firestore as disconnected, only the spinner is closed and no
        // state changes.
        if (firebaseOff) {//firebase断开了
            dismissLoadDialog();
            Log.e("TAG", "onGetTransactionSuccess firebase链接断开了！！！");
        } else {
            Log.e("TAG", "111");
            if (networkOff) {
                // A fresh Firestore instance and write batch are taken for any batch writes that
                // follow from this response.
                mFirebaseFirestore = myApplication.cancelFirebaseCache();
                mWriteBatch = mFirebaseFirestore.batch();
                if (mTransactionList != null) {
                    mTransactionList.clear();
                }
                mTransactionList.addAll(result);
                Log.e("TAG", "firebase transaction:" + mTransactionList);
                // On the first response, the record at index 0 is applied only if its expiry is
                // set and non-zero. setData runs in every case so the spinner started by queryPlan
                // closes.
                if (isFirst) {
                    isFirst = false;
                    if (mTransactionList != null && mTransactionList.size() > 0) {
                        if (mTransactionList.get(0).getExpiresDate() != null && mTransactionList.get(0).getExpiresDate().getTime() != 0) {
                            mTransaction = mTransactionList.get(0);
                            oldPurchaseToken = mTransactionList.get(0).getPurchaseToken();
                            writeLocalTransactionData();
                            updateSelect();
                        }
                    }
                    setData();
                } else {
                    // The record counts as the new purchase only if its purchaseDate equals the
                    // purchase time in milliseconds and its expiry is still ahead. For example, a
                    // purchase at 1000 and a record dated 1000 that expires at 5000 is accepted
                    // when the current time is below 5000. Any other outcome queries the history
                    // table with purchaseToken.
                    if (mTransactionList != null && mTransactionList.size() > 0) {
                        if (mTransactionList.get(0).getPurchaseDate() != null) {
                            Log.e("TAG", "开始:" + purchaseStartDate + ",transaction:" + mTransactionList.get(0).getPurchaseDate() + "," + mTransactionList.get(0).getPurchaseDate().getTime());
                            if (purchaseStartDate == mTransactionList.get(0).getPurchaseDate().getTime()) {
                                long currTime = System.currentTimeMillis();
                                if (mTransactionList.get(0).getExpiresDate() != null) {
                                    // If the record has no expiry, expiresDate keeps its earlier
                                    // value, which is 0 unless an earlier record set it.
                                    expiresDate = mTransactionList.get(0).getExpiresDate().getTime();
                                    Log.e("TAG", "过期:" + currTime + "," + expiresDate + "," + mTransactionList.get(0).getExpiresDate());
                                }
                                boolean unExpired = currTime < expiresDate;
                                Log.e("TAG", "notExpire:" + unExpired);
                                // The != 0 check stops an unset expiry from counting as active.
                                if (unExpired && expiresDate != 0) {//执行回调的时间比过期时间小 已经订阅
                                    Log.e("TAG", "订阅成功");
                                    mTransaction = mTransactionList.get(0);
                                    oldPurchaseToken = mTransactionList.get(0).getPurchaseToken();
                                    setData();
                                    writeLocalTransactionData();
                                } else {//执行回调的时间比过期时间大
                                    Log.e("TAG", "过期时间比系统时间小,查询history表");
                                    mTransactionPresenter.getTransactionHistory(purchaseToken);
                                }
                            } else {
                                Log.e("TAG", "开始时间不同,查询history表");
                                mTransactionPresenter.getTransactionHistory(purchaseToken);
                            }
                        }
                    } else {//本地transaction无数据
                        Log.e("TAG", "transaction无:" + currProductId);
                        mTransactionPresenter.getTransactionHistory(purchaseToken);
                    }
                }
            } else {
                // Without a connection, only the spinner is closed.
                dismissLoadDialog();
                Log.e("TAG", "onGetTransactionSuccess 断网了！！！");
            }
        }
    }

    @Override
    public void onGetTransactionHistorySuccess(List<TransactionHistory> result, boolean firebaseOff) {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean networkOff = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (firebaseOff) {//firebase断开了
            dismissLoadDialog();
            Log.e("TAG", "onGetTransactionHistorySuccess firebase链接断开了！！！");
        } else {
            Log.e("TAG", "222");
            if (networkOff) {
                mFirebaseFirestore = myApplication.cancelFirebaseCache();
                mWriteBatch = mFirebaseFirestore.batch();
                // The list is cleared in place, or created if null, and then refilled with the
                // result.
                if (mTransactionHistoryList != null) {
                    mTransactionHistoryList.clear();
                } else {
                    mTransactionHistoryList = new ArrayList<>();
                }
                mTransactionHistoryList.addAll(result);
                Log.e("TAG", "history:" + result);
                Log.e("TAG", "userid:" + userId);
                if (mTransactionHistoryList != null && mTransactionHistoryList.size() > 0) {
                    long currTime = System.currentTimeMillis();
                    // The expiry arrives as a string of milliseconds. Long.parseLong throws
                    // NumberFormatException if the text is not numeric.
                    expiresDate = Long.parseLong(mTransactionHistoryList.get(0).getExpiryTime());
                    boolean notExpire = currTime < expiresDate;
                    Log.e("TAG", "过期:" + currTime + "," + expiresDate);
                    if (notExpire && expiresDate != 0) {//执行回调的时间比过期时间小 已经订阅
                        Log.e("TAG", "更新transaction表");
                        // Maps the history subscription id to the numeric product id. For example,
                        // "hrs-ind-plus-yrly" gives 4. Any id not listed, including the monthly
                        // Premium one, keeps the starting value 1.
                        int changeProductId = 1;//产品ID 免费：0，月度高级版：1，年度高级版：2，月度PLUS：3，年度PLUS：4，月度基础版：5，年度基础版：6
                        if (mTransactionHistoryList.get(0).getSubscriptionId().equals("hrs-ind-ess-yrly")) {
                            changeProductId = 6;
                        } else if (mTransactionHistoryList.get(0).getSubscriptionId().equals("hrs-ind-ess-mthly")) {
                            changeProductId = 5;
                        } else if (mTransactionHistoryList.get(0).getSubscriptionId().equals("hrs-ind-plus-yrly")) {
                            changeProductId = 4;
                        } else if (mTransactionHistoryList.get(0).getSubscriptionId().equals("hrs-ind-plus-mthly")) {
                            changeProductId = 3;
                        } else if (mTransactionHistoryList.get(0).getSubscriptionId().equals("hrs-ind-prem-yrly")) {
                            changeProductId = 2;
                        }
                        // An existing record is updated in memory. Otherwise a new Transaction is
                        // built, and a purchase-history entry is added through the batch presenter
                        // when a user id exists.
                        if (mTransactionList != null && mTransactionList.size() > 0) {//本地有数据
                            mTransactionList.get(0).setPlatform("Android");
                            mTransactionList.get(0).setPurchaseDate(new Date(purchaseStartDate));
                            mTransactionList.get(0).setExpiresDate(new Date(expiresDate));
                            mTransactionList.get(0).setPurchaseToken(mTransactionHistoryList.get(0).getPurchaseToken());
                            mTransactionList.get(0).setProductId(changeProductId);
                        } else {
                            Log.e("TAG", "===");
                            mTransactionList = new ArrayList<>();
                            Transaction transaction = new Transaction();
                            transaction.setPlatform("Android");
                            transaction.setPurchaseToken(purchaseToken);
                            transaction.setPurchaseDate(new Date(purchaseStartDate));
                            transaction.setExpiresDate(new Date(expiresDate));
                            transaction.setProductId(changeProductId);
                            mTransactionList.add(transaction);

                            if (userId.length() != 0) {
                                mBatchPresenter.addbatchPurchaseHistory(mFirebaseFirestore, userId, new Date(purchaseStartDate), new Date(expiresDate), changeProductId);
                            }
                        }
                        // When the history document's uid equals the literal "_TBD", the batch
                        // also writes userId against that document id.
                        if ("_TBD".equals(mTransactionHistoryList.get(0).getUid())) {
                            Log.e("TAG", "更新transaction history表docid:" + mTransactionHistoryList.get(0).getId() + ",uid:" + userId);
                            //更新transaction history表
                            if (userId.length() != 0) {
                                mBatchPresenter.addbatchTransactionHistory(mFirebaseFirestore, mWriteBatch, mTransactionHistoryList.get(0).getId(), userId);//更新
                            }
                        }
                        // The transaction write uses the docId of the record at index 0, which is
                        // either the existing record or the one just built.
                        mBatchPresenter.addbatchTransaction(mFirebaseFirestore, mWriteBatch, userId, changeProductId, new Date(purchaseStartDate), new Date(expiresDate), mTransactionHistoryList.get(0).getSubscriptionId(), purchaseToken, mTransactionList.get(0).getDocId());
                        Log.e("TAG", "transaction数据库更新完毕");
                        // The accepted record becomes current: its token allows later plan
                        // changes, setData redraws and closes the spinner, and the cache file is
                        // rewritten.
                        mTransaction = mTransactionList.get(0);
                        oldPurchaseToken = mTransactionList.get(0).getPurchaseToken();
                        setData();
                        writeLocalTransactionData();
                    }
                } else {
                    Log.e("TAG", "次数:" + queryCount);
                    // On the first empty history result, queryCount goes from 0 to 1 and the
                    // transaction is fetched again right away. On the next empty result, the count
                    // is reset to 0 and the spinner is closed.
                    if (queryCount < 1) {
                        Log.e("TAG", "0000000");
                        queryCount++;
                        mHandler.sendEmptyMessage(Query_Transaction);//之前查询过本地了 如果transaction 0 history0 再次查询transaction
                    } else {
                        Log.e("TAG", "00000001111");
                        queryCount = 0;
                        dismissLoadDialog();
                        Log.e("TAG", "未获取到history,restore");
                    }
                }
            } else {
                dismissLoadDialog();
                Log.e("TAG", "onGetTransactionHistorySuccess 断网了！！！");
            }
        }
    }

    /**
     * The failure callbacks, and the batch and preference results below, have empty bodies, so
     * those outcomes change neither the state nor the spinner here.
     */
    @Override
    public void onGetTransactionFail(String msg) {
    }

    @Override
    public void onGetTransactionHistoryFail(String msg) {
    }

    @Override
    public void onBatchSuccess(Task<Void> result) {
    }

    @Override
    public void onBatchFailed(String msg) {
    }

    @Override
    public void onGetPreferSucess(List<Preference> result, boolean firebaseOff) {
    }

    @Override
    public void onGetPreferFail(String msg) {
    }

    /**
     * doInBackground only builds the request and starts queryProductDetailsAsync, which returns at
     * once. onPostExecute therefore posts Query_Transaction on the main thread without waiting for
     * the price callback. Prices stored by that callback appear the next time setData runs.
     */
    class AsyncTaskQueryProductDetail extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            // Each entry in plansID becomes one request item, and all of them are typed as
            // subscriptions.
            for (int i = 0; i < plansID.length; i++) {
                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(plansID[i])
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                );
            }
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();
            if (mBillingClient != null) {
                mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        // Only an OK result with a non-null list is used. Otherwise the defaults
                        // and the earlier values stay.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                            if (productDetailsList.size() > 0) {
                                //productDetailsList 返回了相关的商品信息的列表
                                //订阅查询成功，productDetailsList的size大于0
                                for (int i = 0; i < productDetailsList.size(); i++) {
                                    ProductDetails productDetails = productDetailsList.get(i);
                                    mProductDetailsList.add(productDetails);
                                }
                                if (mProductDetailsList != null && mProductDetailsList.size() > 0) {
                                    // Each offer is matched by base plan id against the six known
                                    // ids. The first pricing phase supplies both the formatted
                                    // string and the micros. For example, the yearly Essential
                                    // offer would give "US$9.99" and 9990000 with the default
                                    // catalogue. Unknown ids are skipped.
                                    for (int i = 0; i < mProductDetailsList.size(); i++) {
                                        for (int j = 0; j < mProductDetailsList.get(i).getSubscriptionOfferDetails().size(); j++) {
                                            if ("hrs-ind-ess-mthly".equals(mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getBasePlanId())) {
                                                essentialMonthlyPrice = mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                essentialMonth = mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                            } else if ("hrs-ind-ess-yrly".equals(mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getBasePlanId())) {
                                                essentialYearlyPrice = mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                essentialYear = mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                            } else if ("hrs-ind-plus-mthly".equals(mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getBasePlanId())) {
                                                plusMonthlyPrice = mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                plusMonth = mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                            } else if ("hrs-ind-plus-yrly".equals(mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getBasePlanId())) {
                                                plusYearlyPrice = mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                plusYear = mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                            } else if ("hrs-ind-prem-mthly".equals(mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getBasePlanId())) {
                                                premiumMonthlyPrice = mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                premiumMonth = mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                            } else if ("hrs-ind-prem-yrly".equals(mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getBasePlanId())) {
                                                premiumYearlyPrice = mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                premiumYear = mProductDetailsList.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                            }
                                        }
                                    }
                                    // The "Billed annually" lines are rebuilt from the fetched
                                    // yearly strings, replacing the "$" defaults set in initData.
                                    essentialTotal = getString(R.string.BilledAnnually) + essentialYearlyPrice;
                                    plusTotal = getString(R.string.BilledAnnually) + plusYearlyPrice;
                                    premiumTotal = getString(R.string.BilledAnnually) + premiumYearlyPrice;
                                    Log.e("TAG", "essential mon:" + essentialMonthlyPrice + ",essential yr:" + essentialYearlyPrice + ",plus mon:" + plusMonthlyPrice + ",plus yr:" + plusYearlyPrice + ",premium mon:" + premiumMonthlyPrice + ",premium yr:" + premiumYearlyPrice);
                                }
                            } else {
                                Log.e("TAG", "id无效");
                            }
                        }
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Moves on to the Firestore transaction fetch, which ends in setData.
            mHandler.sendEmptyMessage(Query_Transaction);
        }
    }

    //检测未处理的购买
    private void queryPurchasesAsync() {
        // A client that is not ready is only logged; the query is still sent. Every subscription
        // purchase that comes back OK goes to handlePurchase.
        if (mBillingClient != null) {
            if (!mBillingClient.isReady()) {
                Log.e("TAG", "BillingClient is not ready");
            }
            mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (list != null && list.size() > 0) {
                            for (Purchase purchase : list
                            ) {
                                handlePurchase(purchase);
                            }
                        }
                    }
                }
            });
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Only purchases that are PURCHASED and not yet acknowledged are acknowledged. Pending
        // purchases and already acknowledged ones are skipped. The listener only logs on success.
        AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 处理结果
                    Log.e("TAG", "onAcknowledge getPurchaseToken: " + purchase.getPurchaseToken());
                    Log.e("TAG", "onAcknowledge getSignature: " + purchase.getSignature());
                    Log.e("TAG", "onAcknowledge getTime: " + purchase.getPurchaseTime());
                }
            }
        };
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);//处理购买
        }
    }

    private void restorePurchase() {
        // Reads the first Play history record, asks BillingConstants.androidRestore for the
        // matching Transaction, and applies it to the selection, the screen and the cache. A
        // product id of -1, or a non-zero expiry in the past, shows "Restore failed". Expiry 0 is
        // not treated as expired.
        if (mBillingClient != null) {
            showLoadDialog();
            mBillingClient.queryPurchaseHistoryAsync(
                    QueryPurchaseHistoryParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    new PurchaseHistoryResponseListener() {
                        @Override
                        public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (list != null && list.size() > 0 && list.get(0) != null) {
                                    Log.e("TAG", "订单记录:" + list.get(0));
                                    purchaseStartDate = list.get(0).getPurchaseTime();
                                    purchaseToken = list.get(0).getPurchaseToken();
                                    // An empty token stops the restore and only closes the
                                    // spinner.
                                    if (!"".equals(purchaseToken)) {
                                        BillingConstants.androidRestore(purchaseToken).addOnCompleteListener(new OnCompleteListener<Transaction>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Transaction> task) {
                                                Log.e("TAG", "restore结果:" + task.getResult());
                                                mTransaction = task.getResult();
                                                //错误处理
                                                Log.e("tag", "error msg:" + mTransaction.getErrorMsg());
                                                // The restored record is applied before the check
                                                // below, so the screen and the cache reflect it even
                                                // when the restore dialog reports a failure. setData
                                                // also closes the spinner.
                                                updateSelect();
                                                setData();
                                                writeLocalTransactionData();
                                                if (mTransaction.getProductId() == -1 || (mTransaction.getExpiresDate() != null && mTransaction.getExpiresDate().getTime() != 0 && mTransaction.getExpiresDate().getTime() < System.currentTimeMillis())) {
                                                    Log.e("TAG", "没有订阅restore");
                                                    customDialog mCusDialog = new customDialog(SubscribeActivity.this);
                                                    mCusDialog.changeColor = true;
                                                    mCusDialog.setTitle("Restore failed");
                                                    mCusDialog.setMessageOne("No subscription for restore");
                                                    mCusDialog.setYesOnclickListener("OK", new customDialog.onYesOnclickListener() {
                                                        @Override
                                                        public void onYesClick() {
                                                            mCusDialog.dismiss();
                                                        }
                                                    });
                                                    mCusDialog.setNoOnclickListener("", new customDialog.onNoOnclickListener() {
                                                        @Override
                                                        public void onNoClick() {
                                                            mCusDialog.dismiss();
                                                        }
                                                    });
                                                    mCusDialog.show();
                                                } else {
                                                    Log.e("TAG", "不是空 恢复");
                                                    // The token is kept for plan changes only when the
                                                    // restored record carries a real expiry.
                                                    if (mTransaction.getExpiresDate() != null && mTransaction.getExpiresDate().getTime() != 0) {
                                                        oldPurchaseToken = purchaseToken;
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        dismissLoadDialog();
                                    }
                                } else {//无购买记录
                                    // With no history record, or on a failed query, the spinner
                                    // closes without any message.
                                    dismissLoadDialog();
                                }
                            } else {
                                dismissLoadDialog();
                            }
                        }
                    });
        }
    }

    private void updateSelect() {
        // Sets the period, the tier and selectPlan from the product id, and sets the views'
        // selected flags directly. For example, 3 gives "hrs-ind-plus-mthly", currPlan 0, Monthly
        // selected and currPlanIndex 1. 0, -1, 2 and any other value give yearly Premium. Prices
        // are not redrawn, so callers follow it with setData.
        currProductId = mTransaction.getProductId();//内存赋值
        selectPlan = currProductId == 6 ? "hrs-ind-ess-yrly" : currProductId == 5 ? "hrs-ind-ess-mthly" : currProductId == 4 ? "hrs-ind-plus-yrly" : currProductId == 3 ? "hrs-ind-plus-mthly" : currProductId == 1 ? "hrs-ind-prem-mthly" : "hrs-ind-prem-yrly";
        if (currProductId == 1 || currProductId == 3 || currProductId == 5) {
            //月付
            currPlan = 0;
            mTextViewMonthly.setSelected(true);
            mTextViewAnnually.setSelected(false);
        } else if (currProductId == 2 || currProductId == 4 || currProductId == 6) {
            currPlan = 1;
            mTextViewMonthly.setSelected(false);
            mTextViewAnnually.setSelected(true);
        } else {
            //免费/无订阅
            currPlan = 1;
            mTextViewMonthly.setSelected(false);
            mTextViewAnnually.setSelected(true);
        }
        if (currProductId == 1 || currProductId == 2) {
            //高级版
            currPlanIndex = 2;
            mLayoutPremium.setSelected(true);
            mLayoutEssential.setSelected(false);
            mLayoutPlus.setSelected(false);
        } else if (currProductId == 3 || currProductId == 4) {
            //plus
            currPlanIndex = 1;
            mLayoutPlus.setSelected(true);
            mLayoutEssential.setSelected(false);
            mLayoutPremium.setSelected(false);
        } else if (currProductId == 5 || currProductId == 6) {
            //基础版
            currPlanIndex = 0;
            mLayoutEssential.setSelected(true);
            mLayoutPremium.setSelected(false);
            mLayoutPlus.setSelected(false);
        } else {
            //免费/无订阅
            currPlanIndex = 2;
            mLayoutPremium.setSelected(true);
            mLayoutEssential.setSelected(false);
            mLayoutPlus.setSelected(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TAG", "subscribe onresume");
    }

    private void setListener() {
        // Every clickable view is routed to onClick, which tells them apart by view id.
        mImageViewBack.setOnClickListener(this);
        mTextViewMonthly.setOnClickListener(this);
        mTextViewAnnually.setOnClickListener(this);
        mLayoutEssential.setOnClickListener(this);
        mLayoutPlus.setOnClickListener(this);
        mLayoutPremium.setOnClickListener(this);
        mLayoutEssentialBenefits.setOnClickListener(this);
        mLayoutPlusBenefits.setOnClickListener(this);
        mLayoutPremiumBenefits.setOnClickListener(this);
        mTextViewRestorePurchase.setOnClickListener(this);
        mTextViewUpgradeNow.setOnClickListener(this);
        mTextViewTermsOfService.setOnClickListener(this);
        mTextViewPrivacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each toggle or card click acts only when that item is not already selected, so clicking
        // the current choice does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.iv_subscribe_x:
                finish();
                break;
            case R.id.tv_subscribe_monthly:
                if (!mTextViewMonthly.isSelected()) {//月付
                    // currPlan is set before setData because setData's plan match reads it.
                    currPlan = 0;
                    changePlan(0);
                    setData();
                }
                break;
            case R.id.tv_subscribe_annually:
                if (!mTextViewAnnually.isSelected()) {//年付
                    currPlan = 1;
                    changePlan(1);
                    setData();
                }
                break;
            case R.id.ll_subscribe_essential://修仙卡
                if (!mLayoutEssential.isSelected()) {
                    // The card's benefits arrow gets setBlockStateChange(true) before the card
                    // becomes selected. The benefits-title click sets it back to false before
                    // toggling the arrow.
                    mImageViewEssentialBenefits.setBlockStateChange(true);//锁定冲突
                    currPlanIndex = 0;
                    changeSubscribe(0);
                    // The tier click chooses the base plan from whichever period toggle is
                    // currently selected.
                    selectPlan = mTextViewMonthly.isSelected() ? "hrs-ind-ess-mthly" : "hrs-ind-ess-yrly";
                }
                break;
            case R.id.ll_subscribe_plus://金丹卡
                if (!mLayoutPlus.isSelected()) {
                    mImageViewPlusBenefits.setBlockStateChange(true);//锁定冲突
                    currPlanIndex = 1;
                    changeSubscribe(1);
                    selectPlan = mTextViewMonthly.isSelected() ? "hrs-ind-plus-mthly" : "hrs-ind-plus-yrly";
                }
                break;
            case R.id.ll_subscribe_premium://仙宫卡
                if (!mLayoutPremium.isSelected()) {
                    mImageViewPremiumBenefits.setBlockStateChange(true);//锁定冲突
                    currPlanIndex = 2;
                    changeSubscribe(2);
                    selectPlan = mTextViewMonthly.isSelected() ? "hrs-ind-prem-mthly" : "hrs-ind-prem-yrly";
                }
                break;
            case R.id.ll_subscribe_essential_benefits_title:
                // The arrow's selected state and the detail panel's visibility are flipped
                // together, so they stay in step.
                mImageViewEssentialBenefits.setBlockStateChange(false);//还原
                if (mImageViewEssentialBenefits.isSelected()) {
                    mImageViewEssentialBenefits.setSelected(false);
                    mLayoutEssentialBenefitsDetail.setVisibility(View.GONE);
                } else {
                    mImageViewEssentialBenefits.setSelected(true);
                    mLayoutEssentialBenefitsDetail.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_subscribe_plus_benefits_title:
                mImageViewPlusBenefits.setBlockStateChange(false);//还原
                if (mImageViewPlusBenefits.isSelected()) {
                    mImageViewPlusBenefits.setSelected(false);
                    mLayoutPlusBenefitsDetail.setVisibility(View.GONE);
                } else {
                    mImageViewPlusBenefits.setSelected(true);
                    mLayoutPlusBenefitsDetail.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_subscribe_premium_benefits_title:
                mImageViewPremiumBenefits.setBlockStateChange(false);//还原
                if (mImageViewPremiumBenefits.isSelected()) {//opend
                    mImageViewPremiumBenefits.setSelected(false);
                    mLayoutPremiumBenefitsDetail.setVisibility(View.GONE);
                } else {
                    mImageViewPremiumBenefits.setSelected(true);
                    mLayoutPremiumBenefitsDetail.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_subscribe_restore_purchase:
                // Skipped when ClickUtils.isFastClick() reports a repeated tap.
                if (!ClickUtils.isFastClick()) {
                    restorePurchase();
                }
                break;
            case R.id.tv_subscribe_upgrade_now:
                if (!ClickUtils.isFastClick()) {
                    Log.e("TAG", "用户:" + (userId.length() == 0));
                    // Without a user id, the login screen opens. With an active record: if it is
                    // the current plan, nothing happens; a free grant asks before a new purchase;
                    // a record from the "ios" platform shows a notice; any other non-empty
                    // platform goes to changeBilling. Expired records and users with no record
                    // start a fresh purchase. An expiry equal to the current millisecond matches
                    // no branch.
                    if (userId.length() == 0) {
                        startActivity(new Intent(this, SubscribeLoginRegisterActivity.class));
                    } else {
                        if (mTransaction.getExpiresDate() != null) {
                            if (mTransaction.getExpiresDate().getTime() > System.currentTimeMillis() && currentPlan()) {//不能重复订阅
                                Log.e("TAG", "不能重复订阅");
                                return;
                            } else if (mTransaction.getExpiresDate().getTime() > System.currentTimeMillis() && !currentPlan()) {//升降级
                                if (mTransaction.getProductId() == 0) {//免费送的
                                    Log.e("TAG", "免费送的");
                                    showChangePlanDialog();
                                } else {//其他订阅
                                    if (!TextUtils.isEmpty(mTransaction.getPlatform())) {
                                        if (mTransaction.getPlatform().equalsIgnoreCase("ios")) {
                                            Log.e("TAG", "ios上订阅的未过期,不能在android再次订阅");
                                            showPlatformDialog();
                                            return;
                                        }
                                        Log.e("TAG", "正常升降级订阅:" + selectPlan);
                                        changeBilling();
                                    }
                                }
                            } else if (mTransaction.getExpiresDate().getTime() < System.currentTimeMillis()) {//普通订阅
                                Log.e("TAG", "普通订阅:" + selectPlan);
                                startBilling();
                            }
                        } else {//未支付过
                            Log.e("TAG", "初次订阅:" + selectPlan);
                            startBilling();
                        }
                    }
                }
                break;
            case R.id.tv_subscribe_terms_of_Service:
                if (!ClickUtils.isFastClick()) {
                    // lightMode chooses between the light and dark variants of the page.
                    if (lightMode == 0) {//0:tinyHours 1:tinyHours Dark
                        lightTermService();
                    } else {
                        darkTermService();
                    }
                }
                break;
            case R.id.tv_subscribe_privacy_policy:
                if (!ClickUtils.isFastClick()) {
                    if (lightMode == 0) {//0:tinyHours 1:tinyHours Dark
                        lightPrivacy();
                    } else {
                        darkPrivacy();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showChangePlanDialog() {
        // Confirming starts a fresh purchase with startBilling, not a replacement, and then closes
        // the dialog.
        mChangePlanDialog = new ChangePlanDialog(this);
        mChangePlanDialog.setYesOnclickListener(new ChangePlanDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                startBilling();
                mChangePlanDialog.dismiss();
            }
        });
        mChangePlanDialog.show();
    }

    private void showPlatformDialog() {
        // The dialog is shown with no listeners attached here.
        mPlatformDialog = new PlatformDialog(this);
        mPlatformDialog.show();
    }

    /**
     * 先查询购买记录并检查账户冲突，再发起订阅或升降级
     */
    private void firstRestorePurchase(String method) {
        // Checks Play's last subscription record against the account through androidRestore, then
        // runs startBilling for "start" or changeBilling for "change". Any other method string
        // launches nothing. A non-empty error message shows "Account Conflict", where Continue
        // goes ahead and Cancel only closes the dialog. With no record or a failed query, the
        // purchase runs right away.
        if (mBillingClient != null) {
            showLoadDialog();
            mBillingClient.queryPurchaseHistoryAsync(
                    QueryPurchaseHistoryParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    new PurchaseHistoryResponseListener() {
                        @Override
                        public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (list != null && list.size() > 0 && list.get(0) != null) {
                                    Log.e("TAG", "订单记录:" + list.get(0));
                                    purchaseStartDate = list.get(0).getPurchaseTime();
                                    purchaseToken = list.get(0).getPurchaseToken();
                                    if (!"".equals(purchaseToken)) {//有记录
                                        BillingConstants.androidRestore(purchaseToken).addOnCompleteListener(new OnCompleteListener<Transaction>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Transaction> task) {
                                                Log.e("TAG", "restore结果:" + task.getResult());
                                                Transaction restoreTransaction = task.getResult();
                                                //错误处理
                                                Log.e("tag", "error msg:" + restoreTransaction.getErrorMsg());
                                                dismissLoadDialog();
                                                if (!TextUtils.isEmpty(restoreTransaction.getErrorMsg())) {//不为空
                                                    customDialog mCusDialog = new customDialog(SubscribeActivity.this);
                                                    mCusDialog.changeColor = true;
                                                    mCusDialog.setTitle("Account Conflict");
                                                    mCusDialog.setMessageOne(restoreTransaction.getErrorMsg());
                                                    mCusDialog.setYesOnclickListener("Continue", new customDialog.onYesOnclickListener() {
                                                        @Override
                                                        public void onYesClick() {
                                                            if (method.equals("start")) {//初次支付
                                                                startBilling();
                                                            } else if (method.equals("change")) {//升降级支付
                                                                changeBilling();
                                                            }
                                                            mCusDialog.dismiss();
                                                        }
                                                    });
                                                    mCusDialog.setNoOnclickListener("Cancel", new customDialog.onNoOnclickListener() {
                                                        @Override
                                                        public void onNoClick() {
                                                            mCusDialog.dismiss();
                                                        }
                                                    });
                                                    mCusDialog.show();
                                                } else {
                                                    if (method.equals("start")) {//初次支付
                                                        startBilling();
                                                    } else if (method.equals("change")) {//升降级支付
                                                        changeBilling();
                                                    }
                                                }
                                            }
                                        });
                                    } else {//无记录
                                        dismissLoadDialog();
                                        if (method.equals("start")) {//初次支付
                                            startBilling();
                                        } else if (method.equals("change")) {//升降级支付
                                            changeBilling();
                                        }
                                    }
                                } else {//无记录
                                    if (method.equals("start")) {//初次支付
                                        startBilling();
                                    } else if (method.equals("change")) {//升降级支付
                                        changeBilling();
                                    }
                                }
                            } else {//查询失败
                                if (method.equals("start")) {//初次支付
                                    startBilling();
                                } else if (method.equals("change")) {//升降级支付
                                    changeBilling();
                                }
                            }
                        }
                    });
        }
    }

    private void initData() {
        // Both cache files live in the app's external files directory under "TinyHours". When no
        // subscription cache exists, a default one is written. Otherwise the cached record is read
        // and applied to the selection.
        transactionFile = new File(getExternalFilesDir("TinyHours"), "Subscribe.txt");
        preferfile = new File(getExternalFilesDir("TinyHours"), "Prefer.txt");
        plansID = new String[]{"hrs_ind_plus", "hrs_ind_ess", "hrs_ind_prem"};
        if (!transactionFile.exists()) {//本地存储文件不存在
            Log.e("TAG", "新建subscribe文件");
            createtransactionFile();
        } else {
            mTransaction = getLocalTransactionData();
            Log.e("TAG", "本地存储订阅信息:" + mTransaction);
            updateSelect();
        }
        mPreferencePresenter = new PreferencePresenter(this);
        mTransactionPresenter = new TransactionPresenter(this);
        mBatchPresenter = new BatchPresenter(this);
        // Built from the fields bound in initView, so initView must run first.
        mLayoutsSubscribe = new LinearLayout[]{mLayoutEssential, mLayoutPlus, mLayoutPremium};
        mTextViewsPrice = new TextView[]{mTextViewEssentialPrice, mTextViewPlusPrice, mTextViewPremiumPrice};
        mTextViewsPriceTotal = new TextView[]{mTextViewEssentialPriceTotal, mTextViewPlusPriceTotal, mTextViewPremiumPriceTotal};


        mLayoutEssentialBenefitsDetail.setVisibility(View.GONE);
        mLayoutPlusBenefitsDetail.setVisibility(View.GONE);
        mLayoutPremiumBenefitsDetail.setVisibility(View.GONE);
        // Applies the stored period and tier to the toggles, the cards and the action button.
        changePlan(currPlan);
        changeSubscribe(currPlanIndex);
        mImageViewEssentialBenefits.setSelected(false);
        mImageViewPlusBenefits.setSelected(false);
        mImageViewPremiumBenefits.setSelected(false);
        mSubscribeBeanList = new ArrayList<>();
        SubscribeBean mFreeSubscribeBean = new SubscribeBean();
        mFreeSubscribeBean.setType("Free");
        mFreeSubscribeBean.setEntry("5");
        mFreeSubscribeBean.setJob("1");
        mFreeSubscribeBean.setTemplate("2");
        mFreeSubscribeBean.setExportEntry("2");
        mFreeSubscribeBean.setAdsFree(false);
        mSubscribeBeanList.add(mFreeSubscribeBean);
        SubscribeBean mEssentialSubscribeBean = new SubscribeBean();
        mEssentialSubscribeBean.setType("Essential");
        mEssentialSubscribeBean.setEntry("20");
        mEssentialSubscribeBean.setJob("4");
        mEssentialSubscribeBean.setTemplate("5");
        mEssentialSubscribeBean.setExportEntry("10");
        mEssentialSubscribeBean.setAdsFree(true);
        mSubscribeBeanList.add(mEssentialSubscribeBean);
        SubscribeBean mPlusSubscribeBean = new SubscribeBean();
        mPlusSubscribeBean.setType("Plus");
        mPlusSubscribeBean.setEntry("70");
        mPlusSubscribeBean.setJob("10");
        mPlusSubscribeBean.setTemplate("15");
        mPlusSubscribeBean.setExportEntry("30");
        mPlusSubscribeBean.setAdsFree(true);
        mSubscribeBeanList.add(mPlusSubscribeBean);
        SubscribeBean mPremiumSubscribeBean = new SubscribeBean();
        mPremiumSubscribeBean.setType("Premium");
        mPremiumSubscribeBean.setEntry("\u221E");
        mPremiumSubscribeBean.setJob("\u221E");
        mPremiumSubscribeBean.setTemplate("\u221E");
        mPremiumSubscribeBean.setExportEntry("\u221E");
        mPremiumSubscribeBean.setAdsFree(true);
        mSubscribeBeanList.add(mPremiumSubscribeBean);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewCompare.setLayoutManager(linearLayoutManager);
        mSubscribeCompareAdapter = new SubscribeCompareAdapter(this, mSubscribeBeanList, false);
        mRecyclerViewCompare.setAdapter(mSubscribeCompareAdapter);

        // Five fixed five-star review entries, scrolled horizontally with a 16-unit spacing
        // decoration.
        mRaveViewBeanList = new ArrayList<>();
        SubscribeRaveViewBean mRaveView1 = new SubscribeRaveViewBean();
        mRaveView1.setStar("★★★★★");
        mRaveView1.setMsg(getString(R.string.MSG_RAVE_VIEWS1));
        mRaveViewBeanList.add(mRaveView1);
        SubscribeRaveViewBean mRaveView2 = new SubscribeRaveViewBean();
        mRaveView2.setStar("★★★★★");
        mRaveView2.setMsg(getString(R.string.MSG_RAVE_VIEWS2));
        mRaveViewBeanList.add(mRaveView2);
        SubscribeRaveViewBean mRaveView3 = new SubscribeRaveViewBean();
        mRaveView3.setStar("★★★★★");
        mRaveView3.setMsg(getString(R.string.MSG_RAVE_VIEWS3));
        mRaveViewBeanList.add(mRaveView3);
        SubscribeRaveViewBean mRaveView4 = new SubscribeRaveViewBean();
        mRaveView4.setStar("★★★★★");
        mRaveView4.setMsg(getString(R.string.MSG_RAVE_VIEWS4));
        mRaveViewBeanList.add(mRaveView4);
        SubscribeRaveViewBean mRaveView5 = new SubscribeRaveViewBean();
        mRaveView5.setStar("★★★★★");
        mRaveView5.setMsg(getString(R.string.MSG_RAVE_VIEWS5));
        mRaveViewBeanList.add(mRaveView5);
        LinearLayoutManager raveViewManager = new LinearLayoutManager(this);
        raveViewManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewRaveView.setLayoutManager(raveViewManager);
        mRecyclerViewRaveView.addItemDecoration(new SpacesHorizontalItem2Decoration(16, this));
        mSubscribeRaveViewAdapter = new SubscribeRaveViewAdapter(this, mRaveViewBeanList);
        mRecyclerViewRaveView.setAdapter(mSubscribeRaveViewAdapter);

        // Four fixed question and answer pairs in a vertical list with an 8-unit spacing
        // decoration.
        mSubscribeFAQBeanList = new ArrayList<>();
        SubscribeFAQBean mFAQ1 = new SubscribeFAQBean();
        mFAQ1.setFaqQ(getString(R.string.MSG_FAQ1));
        mFAQ1.setFaqA(getString(R.string.MSG_FAQ1A));
        mSubscribeFAQBeanList.add(mFAQ1);
        SubscribeFAQBean mFAQ2 = new SubscribeFAQBean();
        mFAQ2.setFaqQ(getString(R.string.MSG_FAQ2));
        mFAQ2.setFaqA(getString(R.string.MSG_FAQ2A));
        mSubscribeFAQBeanList.add(mFAQ2);
        SubscribeFAQBean mFAQ3 = new SubscribeFAQBean();
        mFAQ3.setFaqQ(getString(R.string.MSG_FAQ3));
        mFAQ3.setFaqA(getString(R.string.MSG_FAQ3A));
        mSubscribeFAQBeanList.add(mFAQ3);
        SubscribeFAQBean mFAQ4 = new SubscribeFAQBean();
        mFAQ4.setFaqQ(getString(R.string.MSG_FAQ4));
        mFAQ4.setFaqA(getString(R.string.MSG_FAQ4A));
        mSubscribeFAQBeanList.add(mFAQ4);
        LinearLayoutManager faqManager = new LinearLayoutManager(this);
        faqManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewFAQ.setLayoutManager(faqManager);
        mRecyclerViewFAQ.addItemDecoration(new SpacesVerticalItemDecoration(8, this));
        mSubscribeFAQAdapter = new SubscribeFAQAdapter(this, mSubscribeFAQBeanList);
        mRecyclerViewFAQ.setAdapter(mSubscribeFAQAdapter);
        // Default totals with "$" prices, shown until the product query replaces them with Play's
        // formatted strings.
        essentialTotal = getString(R.string.BilledAnnually) + "$9.99";
        plusTotal = getString(R.string.BilledAnnually) + "$19.99";
        premiumTotal = getString(R.string.BilledAnnually) + "$39.99";
    }


    /**
     * 创建transaction缓存文件
     */
    private void createtransactionFile() {
        // The default record uses currProductId (6 when called from initData), and both its
        // purchase and expiry dates are set to now. The record is only written to the file;
        // mTransaction keeps its empty instance.
        Transaction transaction = new Transaction();
        transaction.setProductId(currProductId);
        transaction.setExpiresDate(new Date(System.currentTimeMillis()));
        transaction.setPurchaseDate(new Date(System.currentTimeMillis()));
        String json = GsonUtils.getInstance().toJson(transaction);
        CacheUtils.getInstance().writeItems(json, transactionFile);
    }

    /**
     * 读取缓存数据
     *
     * @return 始终为false
     */
    private boolean judgetransactionFileHave() {
        // judge is never changed, so the only effect is replacing mTransaction with the cached
        // record.
        boolean judge = false;
        mTransaction = getLocalTransactionData();
        Log.e("subscribeActivity", "edtime = " + 0L);
        return judge;
    }

    private Transaction getLocalTransactionData() {
        // Returns an empty Transaction when the file is missing; otherwise the file is read back
        // through Gson into a Transaction.
        Transaction subscribe = new Transaction();
        if (transactionFile.exists()) {
            Reader reader = CacheUtils.getInstance().readItems(transactionFile);
            subscribe = (Transaction) GsonUtils.getInstance().fromJson(reader, new TypeToken<Transaction>() {
            }.getType());
        }
        return subscribe;
    }

    /**
     * 更新本地数据
     */
    private void writeLocalTransactionData() {
        // After the file is written, a RefreshTransaction(true) event is posted on the default bus
        // 500 ms later. The Handler belongs to the calling thread's looper.
        String titleJson = GsonUtils.getInstance().toJson(mTransaction);
        CacheUtils.getInstance().writeItems(titleJson, transactionFile);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshTransaction(true));
            }
        }, 500);

    }

    public void queryPurchasesAsync(final Activity mActivity) {
        // Runs once the service connection is known to be up, and only when subscriptions are
        // supported. OK results are passed to onPurchasesUpdated(BillingResult, List), which
        // clears mPurchases. The log line reads purchases.size() before the result code is
        // checked.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                if (areSubscriptionsSupported(mActivity)) {
                    mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                            Log.i("TAG", "Querying purchases and subscriptions elapsed time: "
                                    + (System.currentTimeMillis() - time) + "ms");
                            Log.i("TAG", "Querying subscriptions result code: "
                                    + result.getResponseCode() + " res: " + purchases.size());

                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                onPurchasesUpdated(result, purchases);
                            } else {
                                Log.e("TAG", "Got an error response trying to query subscription purchases");
                            }
                        }
                    });
                }
            }
        });
    }

    private void executeServiceRequest(Runnable runnable) {
        // Runs the request right away when connected. Otherwise a new connection is started, and
        // the request runs only after a successful setup.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            Log.v("TAG", "executeServiceRequest1111");
            // If billing service was disconnected, we try to reconnect.
            startServiceConnection(runnable);
        }
    }

    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only empties the cached purchase list; neither argument is read.
        mPurchases.clear();
    }

    public boolean areSubscriptionsSupported(Activity mActivity) {

        // Asks the client whether subscriptions are supported on this device. Any non-OK code is
        // logged and gives false. mActivity is not read.
        BillingResult billingResult = mBillingClient.isFeatureSupported(
                BillingClient.FeatureType.SUBSCRIPTIONS);

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e("TAG", "areSubscriptionsSupported:" + billingResult.getResponseCode());
            Log.e("TAG", "areSubscriptionsSupported");
            Log.w("TAG", "areSubscriptionsSupported() got an error response: "
                    + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        // The connected flag follows setup and disconnection. The pending request runs only after
        // an OK setup, and a null request is allowed.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }
        });
    }


    /**
     * 改变选择的订阅类型
     *
     * @param position
     */
    private void changeSubscribe(int position) {
        // Selects the card at position and deselects the others, so 0, 1 or 2 selects one card and
        // any other value deselects all three. It then sets the action button using the same rules
        // as setData, but with the currProductId field as it stands. In this method the free-grant
        // date is passed to timeStampToString in milliseconds.
        for (int i = 0; i < mLayoutsSubscribe.length; i++) {
            if (i == position) {
                mLayoutsSubscribe[i].setSelected(true);
            } else {
                mLayoutsSubscribe[i].setSelected(false);
            }
        }
        if (mTransaction.getExpiresDate() != null) {//支付过
            if (System.currentTimeMillis() < mTransaction.getExpiresDate().getTime()) {//订阅时间未过期
                if (currProductId == 0 && currPlan == 1) {//免费订阅
                    mTextViewPremiumPriceTotal.setVisibility(View.VISIBLE);
                    mTextViewPremiumPriceTotal.setText("Free access until " + UIUtils.timeStampToString(mTransaction.getExpiresDate().getTime(), "MM dd, YYYY"));
                }
                if ((currProductId == 0 && currPlan == 1) && mLayoutPremium.isSelected()
                        || (currProductId == 1 && currPlan == 0) && mLayoutPremium.isSelected()
                        || (currProductId == 3 && currPlan == 0) && mLayoutPlus.isSelected()
                        || (currProductId == 5 && currPlan == 0) && mLayoutEssential.isSelected()
                        || (currProductId == 2 && currPlan == 1) && mLayoutPremium.isSelected()
                        || (currProductId == 4 && currPlan == 1) && mLayoutPlus.isSelected()
                        || (currProductId == 6 && currPlan == 1) && mLayoutEssential.isSelected()
                ) {//当前计划
                    mTextViewUpgradeNow.setText(getString(R.string.CurrentPlan));
                    mTextViewUpgradeNow.setAlpha(0.38f);
                    mTextViewUpgradeNow.setEnabled(false);
                } else {//其他计划
                    mTextViewUpgradeNow.setText(getString(R.string.MSG_ChangePlan2));
                    mTextViewUpgradeNow.setAlpha(1f);
                    mTextViewUpgradeNow.setEnabled(true);
                }

            } else {//订阅时间过期
                mTextViewUpgradeNow.setText(getString(R.string.MSG_UpgradeNow));
                mTextViewUpgradeNow.setAlpha(1f);
                mTextViewUpgradeNow.setEnabled(true);
            }
        } else {//未支付过
            mTextViewUpgradeNow.setText(getString(R.string.MSG_UpgradeNow));
            mTextViewUpgradeNow.setAlpha(1f);
            mTextViewUpgradeNow.setEnabled(true);
        }
    }

    /**
     * @param type 0月付 1年付
     */
    private void changePlan(int type) {
        // Type 0 selects Monthly and shows the discount label, and type 1 selects yearly and hides
        // it. selectPlan follows the selected card, falling back to Premium when neither Essential
        // nor Plus is selected. For example, Plus selected with type 0 gives "hrs-ind-plus-mthly".
        // Other values change nothing.
        if (type == 0) {//月付
            mTextViewMonthly.setSelected(true);
            mTextViewAnnually.setSelected(false);
            mTextViewDiscount.setVisibility(View.VISIBLE);
            selectPlan = mLayoutEssential.isSelected() ? "hrs-ind-ess-mthly" : mLayoutPlus.isSelected() ? "hrs-ind-plus-mthly" : "hrs-ind-prem-mthly";
        } else if (type == 1) {//年付
            mTextViewMonthly.setSelected(false);
            mTextViewAnnually.setSelected(true);
            mTextViewDiscount.setVisibility(View.GONE);
            selectPlan = mLayoutEssential.isSelected() ? "hrs-ind-ess-yrly" : mLayoutPlus.isSelected() ? "hrs-ind-plus-yrly" : "hrs-ind-prem-yrly";
        }
    }


    private void lightPrivacy() {
        // Each of these four openers hands a web page to any app that handles ACTION_VIEW.
        // startActivity throws ActivityNotFoundException when no such app is installed.
        Uri uri = Uri.parse("https://www.appmaker.example/tiny-hours-privacy-policy.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void darkPrivacy() {
        Uri uri = Uri.parse("https://www.appmaker.example/tiny-hours-privacy-policy.dark.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void lightTermService() {
        Uri uri = Uri.parse("https://www.appmaker.example/tiny-hours-terms-of-service.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void darkTermService() {
        Uri uri = Uri.parse("https://www.appmaker.example/tiny-hours-terms-of-service.dark.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void initView() {
        // These lookups search the content view set by initBlackView, which is why onCreate calls
        // initBlackView first.
        mImageViewBack = findViewById(R.id.iv_subscribe_x);
        mTextViewDiscount = findViewById(R.id.tv_subscribe_discount);
        mTextViewMonthly = findViewById(R.id.tv_subscribe_monthly);
        mTextViewAnnually = findViewById(R.id.tv_subscribe_annually);
        mLayoutEssential = findViewById(R.id.ll_subscribe_essential);
        mLayoutPlus = findViewById(R.id.ll_subscribe_plus);
        mLayoutPremium = findViewById(R.id.ll_subscribe_premium);
        mTextViewEssentialPrice = findViewById(R.id.tv_subscribe_essential_price);
        mTextViewEssentialPriceTotal = findViewById(R.id.tv_subscribe_essential_price_total);
        mTextViewPlusPrice = findViewById(R.id.tv_subscribe_plus_price);
        mTextViewPlusPriceTotal = findViewById(R.id.tv_subscribe_plus_price_total);
        mTextViewPremiumPrice = findViewById(R.id.tv_subscribe_premium_price);
        mTextViewPremiumPriceTotal = findViewById(R.id.tv_subscribe_premium_price_total);
        mImageViewEssentialSelect = findViewById(R.id.iv_subscribe_essential_select);
        mImageViewPlusSelect = findViewById(R.id.iv_subscribe_plus_select);
        mImageViewPremiumSelect = findViewById(R.id.iv_subscribe_premium_select);
        mLayoutEssentialBenefits = findViewById(R.id.ll_subscribe_essential_benefits_title);
        mLayoutPlusBenefits = findViewById(R.id.ll_subscribe_plus_benefits_title);
        mLayoutPremiumBenefits = findViewById(R.id.ll_subscribe_premium_benefits_title);
        mImageViewEssentialBenefits = findViewById(R.id.iv_subscribe_essential_benefits);
        mImageViewPlusBenefits = findViewById(R.id.iv_subscribe_plus_benefits);
        mImageViewPremiumBenefits = findViewById(R.id.iv_subscribe_premium_benefits);
        mLayoutEssentialBenefitsDetail = findViewById(R.id.ll_subscribe_essential_benefits_detail);
        mLayoutPlusBenefitsDetail = findViewById(R.id.ll_subscribe_plus_benefits_detail);
        mLayoutPremiumBenefitsDetail = findViewById(R.id.ll_subscribe_premium_benefits_detail);
        mTextViewRestorePurchase = findViewById(R.id.tv_subscribe_restore_purchase);
        mRecyclerViewCompare = findViewById(R.id.rv_subscribe_compare);
        mRecyclerViewRaveView = findViewById(R.id.rv_subscribe_raveviews);
        mRecyclerViewFAQ = findViewById(R.id.rv_subscribe_faq);
        mTextViewUpgradeNow = findViewById(R.id.tv_subscribe_upgrade_now);
        mTextViewTermsOfService = findViewById(R.id.tv_subscribe_terms_of_Service);
        mTextViewPrivacy = findViewById(R.id.tv_subscribe_privacy_policy);

    }

    /**
     * 黑白主题
     */
    private void initBlackView() {
        // Theme value 1 sets the light layout and 2 the dark one. 0 follows the system night mode,
        // and an undefined night mode falls through to light. lightMode records which layout was
        // chosen, and the status bar is made transparent afterwards.
        preferences = SubscribeActivity.this.getSharedPreferences("timeRound", MODE_PRIVATE);
        editor = preferences.edit();
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = light_dark;
        if (light_dark == 1) {//白天
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                lightMode = 0;
            }
        } else if (light_dark == 2) {//黑夜
            if (layoutDark != null) {
                setContentView(layoutDark);
                lightMode = 1;
            }
        } else if (light_dark == 0) {//跟随系统
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES://dark
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        lightMode = 1;
                    }
                    break;
                default:
                case Configuration.UI_MODE_NIGHT_NO://light
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        lightMode = 0;
                    }
                    break;
            }
        }
        StatusBarUtil.setTransparent(this);
    }

    /**
     * 取消加载动画
     */
    public void dismissLoadDialog() {
        // Posted to the UI thread, so billing and Firestore callbacks can call it from any thread.
        // It dismisses only a dialog that is showing while the activity is still alive.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing() && isValidActivity()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 添加加载动画
     */
    public void showLoadDialog() {
        // At most one spinner is kept: a visible one is dismissed before a new non-cancelable
        // LoadingDialog replaces it in mLoadingDialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing() && isValidActivity()) {
                    //如果不为空,且已经显示，则取消显示
                    mLoadingDialog.dismiss();
                }
                mLoadingDialog = new LoadingDialog(SubscribeActivity.this, R.style.dialog_waiting);
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.show();
            }
        });
    }

    private boolean isValidActivity() {
        // False once the activity is finishing or destroyed, so dialogs are not dismissed against
        // a dead window.
        return !isDestroyed() && !isFinishing();
    }

    @Override
    protected void onDestroy() {
        Log.e("TAG", "Subscribe destroy");
        // The connection is ended only if the client reports ready, and the client is then
        // dropped. The bus unregistration matches the registration in onCreate.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
        mPurchasesUpdatedListener = null;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 将云端偏好设置写入本地缓存与应用状态
    private class PrefersRunnable implements Runnable {
        /**
         * Copies the first Preference in firePrefer into myprefer and the application singleton,
         * marks it with needSync 0, and writes it as JSON to preferfile. Nothing happens when the
         * list is empty.
         */
        public void run() {
            Log.e("subscribe", "PrefersRunnable");
            Log.e("subscribe", "firePrefer.size()= " + firePrefer.size());
            String[] timeFormatNames;
            String[] DefaultWeeks;
            int j = 0;
            if (firePrefer.size() != 0) {
                myprefer.dov1 = firePrefer.get(j).overtimeRate.overtime1;
                myprefer.dov2 = firePrefer.get(j).overtimeRate.overtime2;
                myprefer.editTime = firePrefer.get(j).editTime;
                myprefer.createTime = firePrefer.get(j).createTime;
                myprefer.CalendarWeeks = firePrefer.get(j).CalendarWeeks;
                myprefer.timeFormat = firePrefer.get(j).timeFormat;
                myprefer.currency = firePrefer.get(j).currency;
                myprefer.badge = firePrefer.get(j).badge;
                myprefer.timeRound = firePrefer.get(j).timeRound;
                myprefer.dayTotalTime = firePrefer.get(j).dayTotalTime;
                myprefer.weekTotalTime = firePrefer.get(j).weekTotalTime;
                myprefer.userGrade = firePrefer.get(j).userGrade;
                myprefer.needSync = 0;
                myprefer.fireId = firePrefer.get(j).preferId;
                myprefer.doublepay = firePrefer.get(j).doublePay;
                myprefer.ovdip = firePrefer.get(j).overDipping;
                myprefer.singleClockIn = firePrefer.get(j).singleClockIn;
                myprefer.allInHrs = firePrefer.get(j).allInHrs;
                myprefer.isPopedImportantNoticeVC = firePrefer.get(j).isPopedImportantNoticeVC;
                // Stored integers index these arrays directly. CalendarWeeks 1 gives the Monday
                // string, and timeFormat 2 gives the 24-hour name. An index outside the array
                // throws ArrayIndexOutOfBoundsException.
                DefaultWeeks = new String[]{getResources().getString(R.string.sunday), getResources()
                        .getString(R.string.monday), getResources().getString(R.string.tuesday),
                        getResources().getString(R.string.wednesday), getResources().getString(R.string.thursday),
                        getResources().getString(R.string.friday), getResources().getString(R.string.saturday)};
                timeFormatNames = new String[]{getResources().getString(R.string.system_tf),
                        getResources().getString(R.string.hour_12), getResources().getString(R.string.hour_24)};
                myApplication.setOv1Str(firePrefer.get(j).overtimeRate.overtime1);
                myApplication.setOv2Str(firePrefer.get(j).overtimeRate.overtime2);
                myApplication.setTfPo(firePrefer.get(j).timeFormat);
                myApplication.setTfStr(timeFormatNames[firePrefer.get(j).timeFormat]);
                myApplication.setCurrencyPo(firePrefer.get(j).currency);
                // The stored currency index selects the display string from the application's
                // currencyStrings array.
                myApplication.setCurrencyString(myApplication.currencyStrings[firePrefer.get(j).currency]);
                myApplication.setBadge(firePrefer.get(j).badge);
                myApplication.setDefwPo(firePrefer.get(j).CalendarWeeks);
                myApplication.setDefws(DefaultWeeks[firePrefer.get(j).CalendarWeeks]);
                myApplication.setdayTotalTime(firePrefer.get(j).dayTotalTime);
                myApplication.setTimeR(firePrefer.get(j).timeRound);
                myApplication.setweekTotalTime(firePrefer.get(j).weekTotalTime);
                myApplication.doublePayd = firePrefer.get(j).doublePay;
                myApplication.ovdip = firePrefer.get(j).overDipping;
                myApplication.single_clock = firePrefer.get(j).singleClockIn;
                myApplication.hrs_zhidu = firePrefer.get(j).allInHrs;
                String jsonPrefer = GsonUtils.getInstance().toJson(myprefer);
                Log.e("TAG", "数据下载:" + jsonPrefer);
                CacheUtils.getInstance().writeItems(jsonPrefer, preferfile);
            }
        }
    }


}
