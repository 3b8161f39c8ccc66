/*
 * Shows a selectable list of currencies and keeps the chosen one. onCreate inflates a light and a
 * dark layout, picks one from the saved theme setting, binds the views and fills the RecyclerView
 * from currencyDatastr, marking the row at the application's saved currency index. A tap stores
 * that index and the matching symbol from currencyString in the application object. Leaving the
 * screen writes the index into the local preference file, flags it for sync and asks for an
 * update. Both arrays are read by the same index, so they must keep the same length and order.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.CurrencyAdapter;
import com.evvovo.tinyhours.beans.request.CurrencyBean;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Only the back button is routed to onClick; list taps go through the adapter's own callback.
 */
public class CurrencyActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.currency_rv)
    RecyclerView currency_rv;
    @BindView(R.id.currency_back)
    RelativeLayout currency_back;

    private LinearLayoutManager linearLayoutManager;
    private CurrencyAdapter currencyAdapter;
    /**
     * Entry i is the symbol for the row currencyDatastr[i], and onItemClick reads
     * currencyString[po], so a shorter array would throw ArrayIndexOutOfBoundsException. Symbols
     * such as "$" repeat, so the stored index, not the symbol, identifies the choice.
     */
    public String[] currencyString = new String[]{
            "Lek","Kz","$","դր.","Afl.","$","AZN","$","৳","$","BYR","$ ","$","Nu.","Bs","KM","P","R$","£","$","лв.","FBu","BHD","BDT","BND","$","$","$","CFA","FCFA","F","$","￥","$","CF","F","₡ ","Kn","$MN","Kč","kr","$","$","$","$","kr","$","€","EGP","£","FJ$","D","GEL","GH¢","£","Q","FG","$","GRD","G","L","$","Ft","kr","Rs","Rp","₪","IRR","$","￥","〒","KSh","KGS","KWD","د.ك","₭","Ls","L","L$","Lt","LYD","MOP","MDen","MGA","MK","RM","MRf","R","UM","$","MDL","₮","MTn","K","MVR","MMK","MAD","N$","रू.","ƒ","NT$","$","₦","C$","₩","kr","PKR","B/.","K","Gs","S/.","₱","zł","£","PHP","RON","руб.","RF","£","Db","RSD","SR","Le","$","SI$","$","₩ ","R","SL Rs","SDG","$","L","kr","CHF","LKR","SAR","ريال","TJS","TSh","฿","T$","TT$","TL","AED","USh","rpH.","COU","$U","$","US$","so\u2018m","Vt","Bs.","₫","WS$","ZK"};
    /**
     * Row labels in the form "symbol - name". The list shows them in this order and the saved
     * currency index points into it, so inserting or reordering entries changes which currency a
     * stored index means.
     */
    public String[] currencyDatastr = new String[]{
            "Lek - Albanian Lek",
            "Kz - Angolan Kwanza",
            "$ - Argentine Peso",
            "դր. - Armenian Dram",
            "Afl. - Aruban Florin",
            "$ - Australian Dollar",
            "AZN - Azerbaijanian Manat",
            "$ - Bahamian Dollar",
            "৳ - Bangladeshi Taka",
            "$ - Barbadian Dollar",
            "BYR - Belarusian Ruble",
            "$ - Belize Dollar",
            "$ - Bermudan Dollar",
            "Nu. - Bhutanese Ngultrum",
            "Bs - Bolivian Boliviano",
            "KM - Bosnia-Herzegovina",
            "P - Botswanan Pula",
            "R$ - Brazilian Real",
            "£ - British Pound Sterling",
            "$ - Brunei Dollar",
            "лв. - Bulgarian Lev",
            "FBu - Burundian Franc",
            "BHD - Bahraini Dinar",
            "BDT - Bangladeshi Taka",
            "BND - Brunei Dollar",
            "$ - Canadian Dollar",
            "$ - Cape Verde Escudo",
            "$ - Cayman Islands Dollars",
            "CFA - CFA Franc BCEAO",
            "FCFA - CFA Franc BEAC",
            "F - CFP Franc",
            "$ - Chilean Peso",
            "￥ - Chinese Yuan Renminbi",
            "$ - Colombian Peso",
            "CF - Comorian Franc",
            "F - Congolese Franc",
            "₡ - Costa Rican colón",
            "Kn - Croatian Kuna",
            "$MN - Cuban Peso",
            "Kč - Czech Republic Koruna",
            "kr - Danish Krone",
            "$ - Djiboutian Franc",
            "$ - Dominican Peso",
            "$ - East Caribbean Dollar",
            "$ - Eritrean Nakfa",
            "kr - Estonian Kroon",
            "$ - Ethiopian Birr",
            "€ - Euro",
            "EGP - Egyptian Pound",
            "£ - Falkland Islands Pound",
            "FJ$ - Fijian Dollar",
            "D - Gambia Dalasi",
            "GEL - Georgian Lari",
            "GH¢ - Ghanaian Cedi",
            "£ - Gibraltar Pound",
            "Q - Guatemalan Quetzal",
            "FG - Guinean Franc",
            "$ - Guyanaese Dollar",
            "GRD - Greek Drachma",
            "G - Haitian Gourde",
            "L - Honduran Lempira",
            "$ - Hong Kong Dollar",
            "Ft - Hungarian Forint",
            "kr - Icelandic króna",
            "Rs - Indian Rupee",
            "Rp - Indonesian Rupiah",
            "₪ - Israeli New Sheqel",
            "IRR - Iranian Rial",
            "$ - Jamaican Dollar",
            "￥ - Japanese Yen",
            "〒 - Kazakhstani Tenge",
            "KSh - Kenyan Shilling",
            "KGS - Kyrgystani Som",
            "KWD - Kuwaiti Dinar",
            "د.ك - Kuwaiti Dinar",
            "₭ - Laotian Kip",
            "Ls - Latvian Lats",
            "L - Lesotho Loti",
            "L$ - Liberian Dollar",
            "Lt - Lithuanian Litas",
            "LYD - Libyan Dinar",
            "MOP - Macanese Pataca",
            "MDen - Macedonian Denar",
            "MGA - Madagascar Ariary",
            "MK - Malawian Kwacha",
            "RM - Malaysian Ringgit",
            "MRf - Maldive Islands Rufiyaa",
            "R - Mauritian Rupee",
            "UM - Mauritanian Ouguiya",
            "$ - Mexican Peso",
            "MDL - Moldovan Leu",
            "₮ - Mongolian Tugrik",
            "MTn - Mozambican Metical",
            "K - Myanma Kyat",
            "MVR - Maldivian Rufiyaa",
            "MMK - Myanmar Kyat",
            "MAD - Moroccan dirham",
            "N$ - Namibian Dollar",
            "रू. - Nepalese Rupee",
            "ƒ - Netherlands Antillean Guilder",
            "NT$ - New Taiwan Dollar",
            "$ - New Zealand Dollar",
            "₦ - Nigerian Naira",
            "C$ - Nicaraguan Córdoba",
            "₩ - North Korean Won",
            "kr - Norwegian Krone",
            "PKR - Pakistani Rupee",
            "B/. - Panamanian Balboa",
            "K - Papua New Guinea Kina",
            "Gs - Paraguayan Guarani",
            "S/. - Peruvian Nuevo Sol",
            "₱ - Philippine Peso",
            "zł - Polish Zloty",
            "£ - Pound",
            "PHP - Philippine Peso",
            "RON - Romanian Leu",
            "руб. - Russian Ruble",
            "RF - Rwandan Franc",
            "£ - Saint Helena Pound",
            "Db - São Tomé and Príncipe",
            "RSD - Serbian Dinar",
            "SR - Seychelles Rupee",
            "Le - Sierra Leonean Leone",
            "$ - Singapore Dollar",
            "SI$ - Solomon Islands Dollar",
            "$ - Somali Shilling",
            "₩ - Sorth Korean Won",
            "R - South African Rand",
            "SL Rs - Sri Lanka Rupee",
            "SDG - Sudanese Pound",
            "$ - Surinamese Dollar",
            "L - Swazi Lilangeni",
            "kr - Swedish Krona",
            "CHF - Swiss Franc",
            "LKR - Sri Lankan Rupee",
            "SAR - Saudi Riyal",
            "ريال - SAR",
            "TJS - Tajikistani Somoni",
            "TSh - Tanzanian Shilling",
            "฿ - Thai Baht",
            "T$ - Tonga Pa\u2018anga",
            "TT$ - Trinidad and Tobago",
            "TL - Turkish Lira",
            "AED - The United Arab Emirates Dirham",
            "USh - Ugandan Shilling",
            "rpH. - Ukrainian Hryvnia",
            "COU - Unidad de Valor Real",
            "$U - Uruguayan Peso",
            "$ - US Dollar",
            "US$ - US Dollar",
            "so\u2018m - Uzbekistan Som",
            "Vt - Vanuatu Vatu",
            "Bs. - Venezuelan Bolívar",
            "₫ - Vietnamese Dong",
            "WS$ - Samoabn Tala",
            "ZK - Zambian Kwacha"
    };
    /**
     * Holds one bean per label, built in initdata. The adapter receives this same list, so flag
     * changes made here appear after notifyDataSetChanged.
     */
    private List<CurrencyBean> CurrencyBeans = new ArrayList<>();
    private View layoutDark;
    private View layoutWhite;
    /**
     * Replaced in onResume with the stored preference, so onBackPressed changes only the currency,
     * sync flag and edit time of the loaded data rather than writing a blank object.
     */
    private LocalPreference myprefer = new LocalPreference();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both variants are inflated up front without a parent; only the one passed to
        // setContentView is shown.
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_currency, null);
        layoutDark = inflater.inflate(R.layout.activity_currency_dark, null);
        // Must run before ButterKnife.bind and initdata, because binding needs a content view and
        // initdata uses the bound views.
        initBlack();
        ButterKnife.bind(this);
        initdata();
    }
    private void initBlack() {
        // A setting of 1 forces the light layout, 2 the dark one and 0 follows the system. The
        // value is also copied into myApplication.light_dark.
        int blackTheme = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = blackTheme;
        if (blackTheme == 1) {
            if (null != layoutWhite) {
                setContentView(layoutWhite);
                // Binding again right after each setContentView points the fields at the views of
                // the layout actually shown.
                ButterKnife.bind(this);
            }
        }else if (blackTheme == 2) {
            if (null != layoutDark) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        }else if (blackTheme == 0) {
            // follow the system night mode
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                // default shares the light branch, so an undefined night mode shows the light
                // layout.
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    if (null != layoutWhite) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    if (null != layoutDark) {
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
                    break;
            }

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Logs the current instant twice, once from Firebase Timestamp and once from the device
        // Calendar, both in whole seconds.
        Log.e("lilili","timesss"+ UIUtils.timeStampToString(""+Timestamp.now().getSeconds(),"MMM dd, yyyy HH:mm:ss"));
        Log.e("lilili","curttt"+ UIUtils.timeStampToString(""+(Calendar.getInstance().getTimeInMillis()/1000),"MMM dd, yyyy HH:mm:ss"));
        // Reloaded on every resume, so the save on back starts from the latest stored preference.
        myprefer = getLocalPreferData();
        // Scrolls so the saved selection is visible when the screen returns.
        currency_rv.scrollToPosition(myApplication.getCurrencyPo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initdata(){
        currency_back.setOnClickListener(this);
        // Builds one bean per label in array order, so each bean's index equals its index into
        // currencyString.
        for (int i =0 ;i<currencyDatastr.length;i++){
            CurrencyBean currencyBean = new CurrencyBean();
            currencyBean.setCurrency(currencyDatastr[i]);
            CurrencyBeans.add(currencyBean);
        }
        // The saved index must lie between 0 and currencyDatastr.length - 1. An out-of-range value
        // throws IndexOutOfBoundsException here, before the list is shown.
        CurrencyBeans.get(myApplication.getCurrencyPo()).setClick(true);
        initList();

    }
    /**
     * Sets up a vertical list over CurrencyBeans. initEvent must come last because it registers on
     * currencyAdapter, which is created just before.
     */
    public void initList(){
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        currency_rv.setLayoutManager(linearLayoutManager);
        currencyAdapter = new CurrencyAdapter(this, CurrencyBeans);
        currency_rv.setAdapter(currencyAdapter);

        initEvent();
    }

    private void initEvent() {
        currencyAdapter.setOnItemClick(new CurrencyAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int po) {
                // po is the bean index. For example, tapping the row "€ - Euro" stores that row's
                // index and the symbol "€", flags the bean and redraws the whole list.
                Log.e("currencyAdapter","po = "+po);
                myApplication.setCurrencyPo(po);
                myApplication.setCurrencyString(currencyString[po]);
                CurrencyBeans.get(po).setClick(true);
                currencyAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The preference is saved before super.onBackPressed closes the screen, so the choice is
        // stored even though nothing is saved on each tap.
        myprefer.currency = myApplication.getCurrencyPo();
        myprefer.needSync = 1;
        // Stored in whole seconds; for example, 1,700,000,000,999 ms becomes 1,700,000,000 because
        // integer division drops the milliseconds.
        myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
        String LocalPreferencestr = GsonUtils.getInstance().toJson(myprefer);
        // Serializes the whole preference with Gson and writes it to preferfile, replacing what
        // was stored there.
        CacheUtils.getInstance().writeItems(LocalPreferencestr, preferfile);
        // Raises the application's update flag so other code can see that preferences changed.
        myApplication.setNeedUpdate(true);
        Log.e("needUpdate","needff3");

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.currency_back:
                // Routes the on-screen back arrow through onBackPressed, so it saves exactly as
                // the system back key does.
                onBackPressed();
                break;

        }
    }
}
