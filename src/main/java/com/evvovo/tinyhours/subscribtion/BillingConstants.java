/*
 * Static helpers for subscription limits, built from two sources: a Transaction cached as JSON in
 * a local file, and Firebase callable functions that return purchase data, the account creation
 * time and a remote weekly export count. The local-file readers create a default file when none
 * exists, so a first call returns an empty Transaction or ExportBean with no expiry date or start
 * time. The check* methods load that Transaction, count this week's rows or exports, and choose a
 * cap from login state, expiry and productId. The remote methods return Tasks whose continuations
 * turn the callable's map result into a Transaction, String or Boolean.
 */
package com.evvovo.tinyhours.subscribtion;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.evvovo.tinyhours.beans.response.ExportBean;
import com.evvovo.tinyhours.beans.response.Transaction;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class BillingConstants {

    private BillingConstants() {
        // do not instantiate
    }

    /**
     * Maps an active product code and a target plan id to a mode value of 1, 5 or 6 by fixed
     * branching. For example, activeProduct 4 with PLAN_PLUS_MONTHLY matches neither the premium
     * nor the essential test and gives 5. With activeProduct 6 and an id outside its two tests, no
     * later branch matches and the final return gives 1. Except for 0, every handled code calls
     * productid.equals, so a null productid throws NullPointerException.
     */
    public static int getPLanMode(int activeProduct, String productid) {
        if (activeProduct == 0) {
            return 1;
        } else if (activeProduct == 5) {
            if (productid.equals(PLAN_ESSENTIAL_YEARLY))
                return 5;
            else
                return 1;
        } else if (activeProduct == 6) {
            if (productid.equals(PLAN_PLUS_MONTHLY) || productid.equals(PLAN_PLUS_YEARLY) || productid.equals(PLAN_PREMIUM_MONTHLY) || productid.equals(PLAN_PREMIUM_YEARLY))
                return 1;
            else if (productid.equals(PLAN_ESSENTIAL_MONTHLY))
                return 5;
        }

        // This chain starts with a fresh if rather than else-if, so it is only reached for codes
        // other than 0 and 5, or for 6 when neither of its tests matched.
        if (activeProduct == 3) {
            if (productid.equals(PLAN_PREMIUM_MONTHLY) || productid.equals(PLAN_PREMIUM_YEARLY))
                return 1;
            else if (productid.equals(PLAN_PLUS_YEARLY))
                return 5;
            else
                return 6;
        } else if (activeProduct == 4) {
            if (productid.equals(PLAN_PREMIUM_MONTHLY) || productid.equals(PLAN_PREMIUM_YEARLY))
                return 1;
            else if (productid.equals(PLAN_ESSENTIAL_MONTHLY) || productid.equals(PLAN_ESSENTIAL_YEARLY))
                return 6;
            else
                return 5;
        } else if (activeProduct == 1) {
            if (productid.equals(PLAN_PREMIUM_YEARLY))
                return 5;
            else
                return 6;
        } else if (activeProduct == 2) {
            if (productid.equals(PLAN_PREMIUM_MONTHLY))
                return 5;
            else
                return 6;
        }
        // Reached for any activeProduct outside 0 to 6, and for code 6 when the plan id matched
        // neither of its tests.
        return 1;
    }

    public static final String PLAN_FREE = "hrs-free";

    /**
     * Plan ids compared in getPLanMode. Each is a tier plus a monthly or yearly billing suffix.
     */
    public static final String PLAN_ESSENTIAL_MONTHLY = "hrs-ind-ess-mthly";
    public static final String PLAN_ESSENTIAL_YEARLY = "hrs-ind-ess-yrly";
    public static final String PLAN_PLUS_MONTHLY = "hrs-ind-plus-mthly";
    public static final String PLAN_PLUS_YEARLY = "hrs-ind-plus-yrly";
    public static final String PLAN_PREMIUM_MONTHLY = "hrs-ind-prem-mthly";
    public static final String PLAN_PREMIUM_YEARLY = "hrs-ind-prem-yrly";

    /**
     * Tier keys with no billing period. They use underscores, so they never equal the hyphenated
     * plan ids above.
     */
    public static final String PLAN_ESSENTIAL = "hrs_ind_ess";
    public static final String PLAN_PLUS = "hrs_ind_plus";
    public static final String PLAN_PREMIUM = "hrs_ind_prem";

    /**
     * 免费试用
     *
     * @return Transaction
     */
    public static Task<Transaction> freeTrial() {
        // Called with no parameters. The continuation does not check isSuccessful, so a failed
        // call makes getResult throw and the returned task fails instead of giving an empty
        // Transaction.
        return FirebaseFunctions.getInstance()
                .getHttpsCallable("freeTrial")
                .call()
                .continueWith(new Continuation<HttpsCallableResult, Transaction>() {
                    @Override
                    public Transaction then(Task<HttpsCallableResult> task) throws Exception {
                        Log.e("TAG", "免费赠送:" + task.getResult().getData());
                        Transaction transaction = new Transaction();
                        transaction.setProductId((Integer) ((Map<String, Object>) task.getResult().getData()).get("productId"));
                        // Appending "" turns any value, boxed number or string, into text before
                        // parsing it as epoch milliseconds. A missing key becomes "null" and
                        // throws NumberFormatException.
                        long purchasettime = Long.parseLong(((Map<String, Object>) task.getResult().getData()).get("purchaseDate") + "");
                        transaction.setPurchaseDate(new Date(purchasettime));
                        long expireTime = Long.parseLong(((Map<String, Object>) task.getResult().getData()).get("expiresDate") + "");
                        transaction.setExpiresDate(new Date(expireTime));
                        return transaction;
                    }
                });
    }

    /**
     * 恢复购买
     *
     * @param purchaseToken 购买token
     */
    public static Task<Transaction> androidRestore(String purchaseToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("purchaseToken", purchaseToken);
        return FirebaseFunctions.getInstance()
                .getHttpsCallable("androidRestore")
                .call(params)
                .continueWith(new Continuation<HttpsCallableResult, Transaction>() {
                    @Override
                    public Transaction then(Task<HttpsCallableResult> task) throws Exception {
                        // On failure this returns an empty Transaction rather than failing the
                        // task, so callers must check its fields, such as a null expiry date, to
                        // tell failure from success.
                        if (task.isSuccessful()) {
                            Log.e("TAG", "restore:" + task.getResult().getData());
                            Transaction transaction = new Transaction();
                            transaction.setProductId((Integer) ((Map<String, Object>) task.getResult().getData()).get("productId"));
                            long purchasettime = Long.parseLong(((Map<String, Object>) task.getResult().getData()).get("purchaseDate") + "");
                            transaction.setPurchaseDate(new Date(purchasettime));
                            long expireTime = Long.parseLong(((Map<String, Object>) task.getResult().getData()).get("expiresDate") + "");
                            transaction.setExpiresDate(new Date(expireTime));
                            transaction.setPlatform((String) ((Map<String, Object>) task.getResult().getData()).get("platform"));
                            // The response must hold an "error" map, or the chained get throws.
                            // For a message "A\nB\nC" the stored text is "B\nA": only the first
                            // two lines are kept, in swapped order, and a single-line or empty
                            // message is kept as is.
                            String errorMsg = (String) ((Map<String, Object>) ((Map<String, Object>) task.getResult().getData()).get("error")).get("message");
                            // 多行错误信息时把第二行放到前面
                            transaction.setErrorMsg(!TextUtils.isEmpty(errorMsg) && errorMsg.split("\\n").length > 1 ? errorMsg.split("\\n")[1] + "\n" + errorMsg.split("\\n")[0] : errorMsg);
                            return transaction;
                        } else {
                            Log.e("TAG", "restore error:" + task.toString());
                            return new Transaction();
                        }
                    }
                });
    }

    /**
     * 获取账号注册时间
     *
     * @return 注册时间
     */
    public static Task<String> user() {
        Log.e("TAG", "账号创建时间");
        return FirebaseFunctions.getInstance()
                .getHttpsCallable("user")
                .call()
                .continueWith(new Continuation<HttpsCallableResult, String>() {
                    @Override
                    public String then(Task<HttpsCallableResult> task) throws Exception {
                        if (task.isSuccessful()) {

                            // Assumes the callable returns its data as a HashMap, so the cast
                            // depends on the form of the server's result.
                            HashMap<String, Object> result = (HashMap<String, Object>) task.getResult().getData();
                            Log.e("TAG", "创建时间:" + result);
                            // String.valueOf turns a missing createdAt into the text "null", not
                            // an empty string.
                            return String.valueOf(result.get("createdAt"));
                        } else {
                            // A failed call gives an empty string, which callers can tell apart
                            // from a real timestamp.
                            return "";
                        }
                    }
                });
    }

    /**
     * 获取本地缓存的订阅信息,用于判断是否订阅了服务
     *
     * @param file File
     * @return Transaction
     */
    public static Transaction getLocalTransactionData(File file) {
        Transaction transaction = new Transaction();
        // When the file is missing, a default Transaction is written to it and a fresh default is
        // returned, so the first call and later reads agree on an empty record.
        if (file == null || !file.exists()) {
            createtransactionFile(file);
        } else {
            // The cached JSON is read back through the shared Gson instance, so the file holds
            // whatever createtransactionFile or other writers last stored.
            Reader fileReader = CacheUtils.getInstance().readItems(file);
            transaction = GsonUtils.getInstance().fromJson(fileReader, new TypeToken<Transaction>() {
            }.getType());
        }
        return transaction;
    }

    /**
     * 创建本地缓存文件
     *
     * @param mFile File
     */
    public static void createtransactionFile(File mFile) {
        // Writes a default Transaction, with no expiry date, so isSubscribe and the check* methods
        // treat the user as not subscribed until real data replaces it.
        Transaction transaction = new Transaction();
        String json = GsonUtils.getInstance().toJson(transaction);
        CacheUtils.getInstance().writeItems(json, mFile);
    }

    /**
     * 是否订阅了
     */
    public static boolean isSubscribe(String uid, File file) {
        boolean isSubscribe = false;

        // A null uid throws here, before the file is read.
        if (uid.equals("") || uid.length() == 0) {
            Log.e("tag", "未登录");
            return false;
        }

        Transaction transaction = getLocalTransactionData(file);

        // A default Transaction has no expiry date, which this branch treats as not subscribed.
        if (transaction.getExpiresDate() == null) {
            return false;
        }

        // Subscribed only while the expiry is strictly in the future; at the exact expiry
        // millisecond this returns false.
        if (transaction.getExpiresDate().getTime() > System.currentTimeMillis()) {
            Log.e("tag", "订阅了");
            isSubscribe = true;
        }

        return isSubscribe;
    }

    /**
     * 登录则根据订阅sku判断当前周条目数量
     * 未登录则按默认数量判断当前周条目数量
     */
    public static boolean checkEntryCount(Activity mActivity, String uid, DBManager dbManager, SQLiteDatabase database, File file) {
        boolean isEnableAddEntry = false;

        Transaction transaction = getLocalTransactionData(file);

        // getWeekBegin is given seconds, so createTime values in the query are compared in the
        // same unit.
        long today = System.currentTimeMillis() / 1000;
        long localLastMonday = UIUtils.getWeekBegin(today, 0);

        Log.e("TAG", "开始:" + localLastMonday);
        dbManager = DBManager.getIntance(mActivity);
        database = dbManager.openDb();

        // Counts rows created strictly after the week start and not marked deleted. A row created
        // exactly at the week boundary is not counted.
        Cursor cursor = database.query("entrys", null, "createTime>? and deleted=?", new String[]{localLastMonday + "", "0"}, null, null, null);
        Log.e("TAG", "数量:" + cursor.getCount());
        int currentWeekCount = cursor.getCount();
        cursor.close();

        // No uid or no cached expiry gives the smallest cap: with 4 entries this week 4 < 5 allows
        // one more, and at 5 it refuses.
        if (uid.length() == 0 || transaction.getExpiresDate() == null) {
            Log.e("TAG", "未登录:" + "5个");
            isEnableAddEntry = currentWeekCount < 5;
        } else if (System.currentTimeMillis() < transaction.getExpiresDate().getTime()) {
            Log.e("TAG", "订阅状态:" + transaction.getProductId());
            // While the subscription is active, productId 0, 1 and 2 have no weekly cap, including
            // the 0 left by a default Transaction that still has an expiry date.
            if (transaction.getProductId() == 0 || transaction.getProductId() == 1 || transaction.getProductId() == 2) {
                isEnableAddEntry = true;
            } else if (transaction.getProductId() == 3 || transaction.getProductId() == 4) {
                // productId 3 or 4 allows up to 70 entries a week, so 69 existing gives true and
                // 70 gives false.
                isEnableAddEntry = currentWeekCount < 70;
            } else {
                // Any other active productId gets a cap of 20. For example, productId 5 with 19
                // entries gives true.
                isEnableAddEntry = currentWeekCount < 20;
            }
        } else {
            Log.e("TAG", "订阅过期:" + "5个");

            // An expired subscription falls back to the same cap of 5 as a user who is not logged
            // in.
            isEnableAddEntry = currentWeekCount < 5;
        }
        return isEnableAddEntry;
    }

    /**
     * 登录则根据订阅sku判断当前周工作数量
     * 未登录则按默认数量判断当前周工作数量
     */
    public static boolean checkJobCount(Activity mActivity, String uid, DBManager dbManager, SQLiteDatabase database, File file) {
        boolean isEnableAddJob = false;

        Transaction transaction = getLocalTransactionData(file);

        long today = System.currentTimeMillis() / 1000;
        long localLastMonday = UIUtils.getWeekBegin(today, 0);

        Log.e("TAG", "开始:" + localLastMonday);
        dbManager = DBManager.getIntance(mActivity);
        database = dbManager.openDb();

        // Same week-start filter as checkEntryCount, applied to the job table.
        Cursor cursor = database.query("job", null, "createTime>? and deleted=?", new String[]{localLastMonday + "", "0"}, null, null, null);
        Log.e("TAG", "数量:" + cursor.getCount());
        int currentWeekCount = cursor.getCount();
        cursor.close();

        // Without login or expiry data only one job a week is allowed: 0 existing gives true, 1
        // gives false.
        if (uid.length() == 0 || transaction.getExpiresDate() == null) {
            Log.e("TAG", "未登录:" + "1个");
            isEnableAddJob = currentWeekCount < 1;
        } else if (System.currentTimeMillis() < transaction.getExpiresDate().getTime()) {
            Log.e("TAG", "订阅状态:" + transaction.getProductId());
            if (transaction.getProductId() == 0 || transaction.getProductId() == 1 || transaction.getProductId() == 2) {
                isEnableAddJob = true;
            } else if (transaction.getProductId() == 3 || transaction.getProductId() == 4) {
                // Active caps for jobs are 10 for productId 3 or 4 and 4 for any other id not in 0
                // to 2.
                isEnableAddJob = currentWeekCount < 10;
            } else {
                isEnableAddJob = currentWeekCount < 4;
            }
        } else {
            Log.e("TAG", "订阅过期:" + "1个");

            isEnableAddJob = currentWeekCount < 1;
        }

        return isEnableAddJob;
    }


    /**
     * 登录则根据订阅sku判断当前周模板数量
     * 未登录则按默认数量判断当前周模板数量
     */
    public static boolean checkTemplateCount(Activity mActivity, String uid, DBManager dbManager, SQLiteDatabase database, File file) {
        boolean isEnableAddTemplate = false;

        Transaction transaction = getLocalTransactionData(file);

        long today = System.currentTimeMillis() / 1000;
        long localLastMonday = UIUtils.getWeekBegin(today, 0);

        Log.e("TAG", "开始:" + localLastMonday);
        dbManager = DBManager.getIntance(mActivity);
        database = dbManager.openDb();

        // Same counting rule, here for the template table.
        Cursor cursor = database.query("template", null, "createTime>? and deleted=?", new String[]{localLastMonday + "", "0"}, null, null, null);
        Log.e("TAG", "数量:" + cursor.getCount());
        int currentWeekCount = cursor.getCount();
        cursor.close();

        // Templates follow the same branches as entries and jobs, with caps of 2 without login or
        // after expiry, 15 for productId 3 or 4, 5 for other ids, and none for 0 to 2.
        if (uid.length() == 0 || transaction.getExpiresDate() == null) {
            Log.e("TAG", "未登录:" + "2个");
            isEnableAddTemplate = currentWeekCount < 2;
        } else if (System.currentTimeMillis() < transaction.getExpiresDate().getTime()) {
            Log.e("TAG", "订阅状态:" + transaction.getProductId());
            if (transaction.getProductId() == 0 || transaction.getProductId() == 1 || transaction.getProductId() == 2) {
                isEnableAddTemplate = true;
            } else if (transaction.getProductId() == 3 || transaction.getProductId() == 4) {
                isEnableAddTemplate = currentWeekCount < 15;
            } else {
                isEnableAddTemplate = currentWeekCount < 5;
            }
        } else {
            Log.e("TAG", "订阅过期:" + "2个");

            isEnableAddTemplate = currentWeekCount < 2;
        }

        return isEnableAddTemplate;
    }


    /**
     * 每导出一次 远端将条目数+1
     *
     * @param uid 用户id
     */
    public static void addExportCount(String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);

        // Fire-and-forget: the Task is not returned, so callers cannot wait for the remote
        // increment or see whether it failed.
        FirebaseFunctions.getInstance()
                .getHttpsCallable("exportEntries")
                .call(params)
                .continueWith(new Continuation<HttpsCallableResult, String>() {
                    @Override
                    public String then(Task<HttpsCallableResult> task) throws Exception {
                        if (task.isSuccessful()) {
                            // Uses toString of the HttpsCallableResult, not getData, so the
                            // returned text is the object's description and not the server
                            // payload.
                            String result = task.getResult().toString();
                            Log.e("TAG", "创建时间:" + result);
                            return result;
                        } else {
                            return "error";
                        }
                    }
                });


    }


    /**
     * 本地导出次数+1,不在同一周则重新计数
     */
    public static void addExportCount(File file, ExportBean bean) {

        Log.e("tag", "导出:" + bean);
        // A start time of 0 is what a default ExportBean holds, meaning no export has been
        // recorded yet.
        if (bean.getStartTime() == 0) {
            bean.setCount(1);
            bean.setStartTime(System.currentTimeMillis());
        } else {

            // Both times are stored in milliseconds and reduced to seconds, matching the unit that
            // getWeekBegin is given elsewhere in this class.
            long startTime = bean.getStartTime() / 1000;
            long endTime = System.currentTimeMillis() / 1000;
            // Two times fall in the same week when their week-start values are equal. For example,
            // a Monday export followed by a Friday export keeps counting, while an export in the
            // following week resets the count.
            boolean isThisWeek = UIUtils.getWeekBegin(startTime, 0) == UIUtils.getWeekBegin(endTime, 0);
            if (isThisWeek) {
                Log.e("TAG", "导出时间相同");
                // The start time is left unchanged, so it keeps the first export of the week and
                // the week comparison stays anchored to it.
                bean.setCount(bean.getCount() + 1);
            } else {
                Log.e("TAG", "导出时间不同");
                // A new week restarts at 1 and re-anchors the start time to now.
                bean.setCount(1);
                bean.setStartTime(System.currentTimeMillis());
            }
        }

        // The passed bean is changed in place and then saved, so the caller's object and the file
        // agree afterwards.
        String json = GsonUtils.getInstance().toJson(bean);
        CacheUtils.getInstance().writeItems(json, file);

    }

    /**
     * 本地获取缓存的导出信息
     */
    public static ExportBean getLocalExportData(File file) {
        ExportBean bean = new ExportBean();
        // Unlike getLocalTransactionData, there is no null check, so a null file throws here.
        if (file.exists()) {

            Reader fileReader = CacheUtils.getInstance().readItems(file);
            bean = GsonUtils.getInstance().fromJson(fileReader, new TypeToken<ExportBean>() {
            }.getType());

        } else {
            createExportFile(file);
        }
        return bean;
    }

    /**
     * 创建本地导出信息文件
     */
    public static void createExportFile(File file) {
        ExportBean exportBean = new ExportBean();
        String json = GsonUtils.getInstance().toJson(exportBean);
        CacheUtils.getInstance().writeItems(json, file);
    }

    /**
     * 根据远端本周导出次数和订阅状态判断是否可以导出
     *
     * @return false 不可导出; true 可导出;
     */
    public static Task<Boolean> checkExportCount(String uid, File file) {

        // The cached Transaction is read before the remote call starts, and the continuation
        // judges against that snapshot.
        Transaction transaction = getLocalTransactionData(file);

        long today = System.currentTimeMillis() / 1000;
        long localLastMonday = UIUtils.getWeekBegin(today, 0);
        long localNextMonday = UIUtils.getWeekEnd(today, 0);

        Log.e("TAG", "开始:" + localLastMonday + ",结束:" + localNextMonday);

        // The server counts exports between this week's start and end, both in seconds from
        // getWeekBegin and getWeekEnd.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("startTime", localLastMonday);
        params.put("endTime", localNextMonday);

        return FirebaseFunctions.getInstance()
                .getHttpsCallable("getEntriesExportCount")
                .call(params)
                .continueWith(new Continuation<HttpsCallableResult, Boolean>() {
                    @Override
                    public Boolean then(Task<HttpsCallableResult> task) throws Exception {

                        boolean canExport = false;

                        // Any call failure returns false, so export is refused when the count
                        // cannot be fetched.
                        if (task.isSuccessful()) {

                            HashMap<String, Object> result = (HashMap<String, Object>) task.getResult().getData();
                            Log.e("TAG", "导出数量:" + result);
                            // The count must be present and numeric; a missing key makes the
                            // unboxing cast throw inside the continuation.
                            int exportCount = (int) result.get("count");

                            // Without login or expiry data, the cap is 2 exports a week: 1 prior
                            // export allows another, 2 refuses.
                            if (uid.length() == 0 || transaction.getExpiresDate() == null) {
                                canExport = exportCount < 2;
                            } else if (System.currentTimeMillis() < transaction.getExpiresDate().getTime()) {
                                Log.e("TAG", "订阅状态:" + transaction.getProductId());
                                if (transaction.getProductId() == 0 || transaction.getProductId() == 1 || transaction.getProductId() == 2) {
                                    canExport = true;
                                } else if (transaction.getProductId() == 3 || transaction.getProductId() == 4) {
                                    // Active productId 3 or 4 may export 30 times a week, other
                                    // ids not in 0 to 2 may export 10 times, and expired
                                    // subscriptions fall back to 2.
                                    canExport = exportCount < 30;
                                } else {
                                    canExport = exportCount < 10;
                                }
                            } else {
                                Log.e("TAG", "订阅过期,可导出:" + "1个");
                                canExport = exportCount < 2;
                            }

                            return canExport;
                        } else {
                            Log.e("TAG", "获取导出数量:" + task.getException());
                            return false;
                        }
                    }
                });
    }

    /**
     * 未登录情况下,根据本地缓存的导出时间和本周导出次数判断是否可以导出
     *
     * @return false 不可导出; true 可导出;
     */
    public static boolean checkNoLoginExportCount(ExportBean bean) {

        // A bean that was never saved has start time 0 and always allows export.
        if (bean.getStartTime() == 0) {
            Log.e("TAG", "未存过");
            return true;
        } else {

            long today = System.currentTimeMillis() / 1000;
            long startWeek = UIUtils.getWeekBegin(today, 0);

            long localStartTime = bean.getStartTime() / 1000;
            long localLastWeek = UIUtils.getWeekBegin(localStartTime, 0);

            // Compares the week start of today with the week start of the stored first export,
            // both in seconds.
            if (startWeek == localLastWeek) {
                Log.e("TAG", "存过");
                // Uses the same cap of 2 as the remote check for users who are not logged in: a
                // count of 1 allows, and a count of 2 refuses.
                if (bean.getCount() < 2) {
                    Log.e("TAG", "存过:" + bean.getCount());
                    return true;
                } else {
                    return false;
                }
            } else {
                // A new week: addExportCount starts the count again.
                return true;
            }

        }
    }


    /**
     * 删除远端账号订阅信息
     */
    public static void clearTransaction() {
        // Fire-and-forget, like the remote addExportCount: the result is computed but not
        // returned, and the local cache file is not touched here.
        FirebaseFunctions.getInstance()
                .getHttpsCallable("clearTransaction")
                .call()
                .continueWith(new Continuation<HttpsCallableResult, String>() {
                    @Override
                    public String then(Task<HttpsCallableResult> task) throws Exception {
                        // The returned text is only the object's toString on success or "error" on
                        // failure, and nothing reads it.
                        if (task.isSuccessful()) {
                            String result = task.getResult().toString();
                            Log.e("TAG", "清除账号信息");
                            return result;
                        } else {
                            return "error";
                        }
                    }
                });
    }
}
