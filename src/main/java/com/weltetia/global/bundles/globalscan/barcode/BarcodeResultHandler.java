/*
 * Turns a decoded barcode or QR string into an action: it either returns the raw text to the
 * calling screen or sends it to a remote lookup and acts on the reply's "type" field.
 * processBarcodeScanned is the entry point and stores the scan in ScanCodeTable before calling
 * requestBarcodeInfo. The network listener then branches by type. Branches can open a web page,
 * product detail, product list, shop, login, payment or router target, or show a dialog or toast.
 * Most branches update or delete the stored record. Dialogs and screen changes are queued through
 * activity.post, and each finished dialog resumes scanning on the host screen.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.deeplinkhelper.DeeplinkJDpaySdkHelper;
import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.common.entity.JumpEntity;
import com.weltetia.common.entity.Product;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.lbs.LocManager;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.common.unification.router.CallBackListener;
import com.weltetia.common.unification.router.JDRouter;
import com.weltetia.common.utils.CommonUtil;
import com.weltetia.common.utils.UserUtil;
import com.weltetia.global.bundles.globalscan.navigator.ScanNavigator;
import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.sdk.log.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeResultHandler {

    /**
     * Host screen shared by every method. It is used as Context, dialog owner, post target and
     * HTTP pool source, and its concrete class (CaptureActivity, BarcodeInputActivity or
     * BarcodeActivity) picks which follow-up runs.
     */
    BaseActivity activity;

    public BarcodeResultHandler(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the scanned text in a non-cancelable dialog whose only exits are the two buttons. The
     * builder runs inside a posted Runnable, while the analytics call at the end runs at once, so
     * the event is sent before the dialog appears.
     */
    public void showTextDialog(final BarcodeRecord record, final String scanSource) {
        activity.post(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setTitle(R.string.b9);
                builder.setMessage(record.content);
                builder.setCancelable(false);
                // Both buttons end the same way: the capture screen restarts its decoder and the
                // manual-entry screen re-enables its submit button. Without that step the user
                // could not scan or submit again.
                builder.setNegativeButton(com.weltetia.common.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (activity instanceof CaptureActivity) {
                            ((CaptureActivity) activity).restartDecoder();
                        } else if (activity instanceof BarcodeInputActivity) {
                            ((BarcodeInputActivity) activity).enableSubmitButton();
                        }
                    }
                });
                builder.setPositiveButton(R.string.b2, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any Throwable from the clipboard service or setPrimaryClip is caught and
                        // swapped for a failure toast, so the dialog is still dismissed and
                        // scanning resumes.
                        try {
                            ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(null, record.content);
                            manager.setPrimaryClip(clip);
                            Toast.makeText(activity, R.string.d, Toast.LENGTH_LONG)
                                    .show();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Toast.makeText(activity, R.string.b, Toast.LENGTH_LONG)
                                    .show();
                        }
                        dialog.dismiss();
                        if (activity instanceof CaptureActivity) {
                            ((CaptureActivity) activity).restartDecoder();
                        } else if (activity instanceof BarcodeInputActivity) {
                            ((BarcodeInputActivity) activity).enableSubmitButton();
                        }
                    }
                });
                builder.show();
            }
        });
        JDMtaUtils.sendCommonData(activity, "Scan_Scan_Scan", scanSource + "_text_" + record.content, "", activity, "", "", "");
    }


    /**
     * Routes a fresh scan by host state, checked in this order: isFromOrderScan == 1, then
     * isFromSam == 1, then needCallback == 1. Each of these returns the raw content to the caller
     * and finishes the screen. Only the manual-entry screen, or a capture screen with needCallback
     * == 0, goes on to the lookup. A capture screen with any other needCallback value, or another
     * host, gets just the analytics click.
     */
    public void processBarcodeScanned(String requestContent, String requestFormat, String scanSource) {
        JDMtaUtils.onClick(activity, "Scan_Scan_Scan", "", requestFormat + "_" + scanSource + "_" + requestContent);
        // The record carries the content and format through every later branch, and the history
        // table keeps it after it is stored.
        final BarcodeRecord record = new BarcodeRecord();
        record.content = requestContent;
        record.format = requestFormat;

        Log.d("Barcode", " processBarcodeScanned-->> getContent : " + record.content);
        Log.d("Barcode", " processBarcodeScanned-->> getFormat : " + record.format);

        if (activity instanceof CaptureActivity && ((CaptureActivity) activity).isFromOrderScan == 1) {
            Log.d("Barcode", "isFromOrderScan & setResult : " + requestContent);
            // The caller reads the result under the "content" extra. All three return paths use
            // the same key and RESULT_OK.
            final Intent intent = new Intent();
            intent.putExtra("content", requestContent);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (activity instanceof CaptureActivity && ((CaptureActivity) activity).isFromSam == 1) {
            Log.d("Barcode", "isFromSam & setResult : " + requestContent);
            final Intent intent = new Intent();
            intent.putExtra("content", requestContent);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        else if (activity instanceof CaptureActivity && ((CaptureActivity) activity).needCallback == 1) {
            Log.d("Barcode", "needCallback & setResult");
            final Intent intent = new Intent();
            intent.putExtra("content", requestContent);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        else if (activity instanceof BarcodeInputActivity || (activity instanceof CaptureActivity && ((CaptureActivity) activity).needCallback == 0)) {
            // The record is stored before the request is sent, so it is in history even while the
            // lookup is pending. handleFallback later deletes it again if the reply cannot be
            // used.
            ScanCodeTable.insertOrUpdateBarcodeRecord(record);
            requestBarcodeInfo(record, scanSource);
        }
    }

    /**
     * Used when the server answers with code 3, as an HTTP error code or as "code" in the reply.
     * LoginThenOpenTask gets this handler, the source and the record.
     */
    private void handleNeedLogin(BarcodeRecord record, String scanSource) {
        activity.post(new LoginThenOpenTask(this, scanSource, record));
    }

    /**
     * Catch-all for unusable replies: removes the stored record, queues ShowErrorDialog and logs
     * an "_else_" analytics event.
     */
    private void handleFallback(BarcodeRecord record, String scanSource) {
        ScanCodeTable.delBarcodeRecord(record);
        activity.post(new ShowErrorDialog(this));
        JDMtaUtils.sendCommonData(activity, "Scan_Scan_Scan", scanSource + "_else_" + record.content, "", activity, "", "ProductDetailActivity", "");
    }

    /**
     * Looks only at the first entry of wareInfoList. Scanning goes ahead only when its
     * scanDisabled is exactly "0" and both url and functionId are non-empty, and functionId is
     * checked but not passed on. For example, scanDisabled "1" stores the record with the entry's
     * own message as name. An empty or missing list, or a null first entry, stores it under
     * R.string.b7.
     */
    private void handleOrderInfo(BarcodeRecord record, JDJSONObject jsonObject) {
        JDJSONArray orderInfoArray = jsonObject.optJSONArray("wareInfoList");
        if (orderInfoArray == null || orderInfoArray.size() == 0) {
            saveRecordWithName(record, activity.getString(R.string.b7));
        } else {
            JDJSONObject orderInfo = orderInfoArray.optJSONObject(0);
            if (orderInfo == null) {
                saveRecordWithName(record, activity.getString(R.string.b7));
            } else {
                String scanResult = orderInfo.optString("scanDisabled");
                Log.d("Barcode", " handleOrderInfo -->> scanResult : " + scanResult);
                // An empty scanDisabled counts as disabled, the same as any value other than "0".
                if (TextUtils.isEmpty(scanResult) || !("0".equals(scanResult))) {
                    saveRecordWithName(record, orderInfo.optString("message"));
                } else {
                    String tempUrl = orderInfo.optString("url");
                    String functionId = orderInfo.optString("functionId");
                    Log.d("Barcode", " handleOrderInfo -->> tempUrl : " + tempUrl + "| functionId:" + functionId);
                    if (TextUtils.isEmpty(tempUrl) || TextUtils.isEmpty(functionId)) {
                        saveRecordWithName(record, activity.getString(R.string.b7));
                    } else {
                        // The name is stored first and the URL opens afterwards through a posted
                        // OpenUrlTask, so the history entry exists before the page opens.
                        saveRecordWithName(record, activity.getString(R.string.b8));
                        activity.post(new OpenUrlTask(this, tempUrl));
                    }
                }
            }
        }
    }

    /**
     * List adapter set only by requestBarcodeInfoAndNotify. It stays on this handler, so later
     * plain requestBarcodeInfo calls also refresh it when the host is a BarcodeActivity.
     */
    private BarcodeActivity.RecordAdapter adapter;

    /**
     * Sends one asynchronous lookup for record.content and handles the reply in the listener. A
     * null record is ignored, and no request is made.
     */
    public void requestBarcodeInfo(final BarcodeRecord record, final String scanSource) {
        if (record == null) {
            return;
        }

        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("barcodeglobal");
        httpSetting.setUseFastJsonParser(true);
        // 10 s read and 5 s connect timeouts with a single attempt, so a slow or failed call goes
        // straight to onError with no retry.
        httpSetting.setHost(Configuration.getBarcodeHost());
        httpSetting.setReadTimeout(10000);
        httpSetting.setConnectTimeout(5000);
        httpSetting.setAttempts(1);
        httpSetting.putJsonParam("barcode", record.content);

        // Position comes from LocManager's static fields, turned into strings by appending "". The
        // JSONException catch can only fire from put, and if it does the geo object may be partly
        // filled.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lng", LocManager.longi + "");
            jsonObject.put("lat", LocManager.lati + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpSetting.putJsonParam("geo", jsonObject);
        httpSetting.setEffect(1);
        httpSetting.setListener(new HttpGroup.OnAllListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int total, int progress) {
            }

            @Override
            public void onError(HttpError error) {

                // A null error is dropped silently: no fallback dialog appears, and the stored
                // record stays.
                if (error == null) {
                    return;
                }

                // JSON code 3 means the server wants a logged-in user; every other error goes to
                // the generic fallback.
                if (3 == error.getJsonCode()) {
                    handleNeedLogin(record, scanSource);
                    return;
                }
                handleFallback(record, scanSource);
            }

            @Override
            public void onEnd(HttpResponse httpResponse) {
                // A null reply body skips every branch and goes straight to the adapter refresh at
                // the end.
                JDJSONObject jsonObject = httpResponse.getFastJsonObject();

                Log.d("Barcode", " -->> jsonObjectProxy:" + jsonObject);
                if (jsonObject != null) {
                    //login
                    if ("3".equals(jsonObject.optString("code"))) {
                        handleNeedLogin(record, scanSource);
                        return;
                    }
                    String type = jsonObject.optString("type");
                    JDJSONArray jsonArray = jsonObject.optJSONArray("wareInfoList");
                    // The product list is parsed once up front for all types, though only the
                    // token and itemInfo branches use it.
                    ArrayList<Product> productList = Product.toList(jsonArray, 1);
                    Log.d("Barcode", " -->> jsonArray :" + jsonArray);
                    // Token codes add the first product to the cart by id and save it. With no
                    // product, saveRecord(record, null) gives the default name and shows it as a
                    // toast.
                    if ("token".equals(type)) {
                        if (productList != null && productList.size() > 0) {
                            Product product = productList.get(0);
                            ShoppingBaseController.addToCart(activity, String.valueOf(product.getId()));
                            record.type = "itemInfo";
                            record.barcodeType = jsonObject.optString("barcodetype");
                            record.wareId = String.valueOf(product.getId());
                            saveRecord(record, product);
                        } else {
                            saveRecord(record, null);
                        }
                        JDMtaUtils.sendCommonData(activity, "Scan_Scan_Scan", scanSource + "_tokenProduct_" + record.content, "", activity, "", "", "");
                    } else if ("orderInfo".equals(type)) {
                        // The record is saved as orderInfo before handleOrderInfo, which may save
                        // it again with a name.
                        record.type = "orderInfo";
                        ScanCodeTable.insertOrUpdateBarcodeRecord(record);
                        handleOrderInfo(record, jsonObject);
                        JDMtaUtils.sendCommonData(activity, "Scan_Scan_Scan", scanSource + "_order_" + record.content, "", activity, "", "", "");
                    } else if ("hd".equals(type)) {
                        // Builds an activity URL. Any query string after the last '?' of appurl is
                        // dropped and a fixed resource query is appended. For example, appurl
                        // "x/p?a=1" with id "7" becomes
                        // "x/p?resourceType=wareIdByBarCodeList&resourceValue=a_7". With an empty
                        // id the value is left empty.
                        String title = "";
                        String url = jsonObject.optString("appurl");
                        String id = jsonObject.optString("id");
                        if (!TextUtils.isEmpty(id)) {
                            title = "a_" + id;
                        }
                        if (!TextUtils.isEmpty(url)) {
                            final String baseUrl = url.contains("?") ? url.substring(0, url.lastIndexOf("?")) : url;
                            url = baseUrl + "?resourceType=wareIdByBarCodeList&resourceValue=" + title;
                            record.type = "othersinwhitelist";
                            ScanCodeTable.insertOrUpdateBarcodeRecord(record);
                            ScanNavigator.openWebPage(activity, url);
                            JDMtaUtils.sendCommonData(activity, "Scan_Scan_Scan", scanSource + "_activity_" + record.content, "", activity, "", "", "");
                        } else {
                            handleFallback(record, scanSource);
                        }

                    } else if ("js".equals(type)) {
                        // The record is stored as "js" even when shopId is empty. In that case no
                        // shop screen opens and no fallback runs, but the analytics event is still
                        // sent.
                        String shopId = jsonObject.optString("shopId");
                        record.type = "js";
                        ScanCodeTable.insertOrUpdateBarcodeRecord(record);
                        if (!TextUtils.isEmpty(shopId)) {
                            Bundle bundle = new Bundle();
                            JSONObject params = new JSONObject();
                            try {
                                params.put("shopId", shopId);
                            } catch (JSONException e) {
                            }
                            // The shop screen reads its input as a JSON string under the
                            // "brand.json" key.
                            bundle.putString("brand.json", params.toString());
                            DeepLinkCommonHelper.startShopActivity(activity, bundle, true);
                        }
                        JDMtaUtils.sendCommonData(activity, "Scan_Scan_Scan", scanSource + "_shopMarket_" + record.content, "", activity, "", "", "");
                    } else if ("othersinwhitelist".equals(type)) {
                        String url = jsonObject.optString("appurl");
                        if (!TextUtils.isEmpty(url)) {
                            record.type = "othersinwhitelist";
                            ScanCodeTable.insertOrUpdateBarcodeRecord(record);
                            ScanNavigator.openWebPage(activity, url);
                            JDMtaUtils.sendCommonData(activity, "Scan_Scan_Scan", scanSource + "_otherInternalLinks_" + record.content, "", activity, "", "", "");
                        } else {
                            handleFallback(record, scanSource);
                        }
                    } else if ("notinwhitelist".equals(type)) {
                        // URLs outside the whitelist are never opened directly. A dialog shows the
                        // URL, and only the confirm button hands it to CommonUtil.toBrowser.
                        final String url = jsonObject.optString("appurl");
                        if (!TextUtils.isEmpty(url)) {
                            record.type = "notinwhitelist";
                            ScanCodeTable.insertOrUpdateBarcodeRecord(record);
                            activity.post(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setCancelable(false);
                                    builder.setTitle(R.string.fh);
                                    builder.setMessage(activity.getString(R.string.h) + "\n" + url);
                                    builder.setNegativeButton(com.weltetia.common.R.string.cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (activity instanceof CaptureActivity) {
                                                ((CaptureActivity) activity).restartDecoder();
                                            } else if (activity instanceof BarcodeInputActivity) {
                                                ((BarcodeInputActivity) activity).enableSubmitButton();
                                            }
                                        }
                                    });
                                    builder.setPositiveButton(R.string.b6, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri uri = Uri.parse(url);
                                            // The URL was already checked to be non-empty, so the
                                            // toast branch runs only if Uri.parse returns null.
                                            if (uri != null) {
                                                CommonUtil.toBrowser(uri);
                                            } else {
                                                Toast.makeText(activity, activity.getString(R.string.f), Toast.LENGTH_SHORT).show();
                                            }
                                            dialog.dismiss();
                                            if (activity instanceof CaptureActivity) {
                                                ((CaptureActivity) activity).restartDecoder();
                                            } else if (activity instanceof BarcodeInputActivity) {
                                                ((BarcodeInputActivity) activity).enableSubmitButton();
                                            }
                                        }
                                    });
                                    builder.show();
                                }
                            });
                            JDMtaUtils.sendCommonData(activity, "Scan_Scan_Scan", scanSource + "_externalLinks_" + record.content, "", activity, "", "", "");
                        } else {
                            handleFallback(record, scanSource);
                        }
                    } else if ("text".equals(type)) {
                        record.type = "text";
                        ScanCodeTable.insertOrUpdateBarcodeRecord(record);
                        showTextDialog(record, scanSource);
                    } else if ("itemInfo".equals(type)) {
                        // No products deletes the stored record and then calls handleFallback,
                        // which deletes it again before showing the error.
                        if (productList == null || productList.size() == 0) {
                            ScanCodeTable.delBarcodeRecord(record);
                            handleFallback(record, scanSource);
                        } else if (productList.size() == 1) {
                            // Exactly one product fills the record with its image, price and id,
                            // then posts a jump to product detail. The source entity is attached
                            // only when both sourceType and sourceValue are non-empty, and null is
                            // passed otherwise.
                            final Product product = productList.get(0);
                            if (record != null) {
                                record.setProduct(product);
                                record.type = "itemInfo";
                                record.barcodeType = jsonObject.optString("barcodetype");
                                record.imageUrl = product.getImageUrl();
                                record.productPrice = product.getJdPrice();
                                record.wareId = product.getId() + "";
                                ScanCodeTable.insertOrUpdateBarcodeRecord(record);
                            }
                            // 解析sourceType字段和sourceValue字段
                            final String sourceType = jsonObject.optString("sourceType");
                            final String sourceValue = jsonObject.optString("sourceValue");
                            activity.post(new Runnable() {

                                @Override
                                public void run() {
                                    SourceEntity source = null;
                                    if (!TextUtils.isEmpty(sourceType) && !TextUtils.isEmpty(sourceValue)) {
                                        source = new SourceEntity(sourceType, sourceValue);
                                    }
                                    final String productId = product.getId().toString();
                                    Bundle bundle = new Bundle();
                                    // If the product id does not parse as a long, "id" is left out
                                    // and the detail screen gets only the "csku" string.
                                    try {
                                        long id = Long.parseLong(productId);
                                        bundle.putLong("id", id);
                                    } catch (Throwable e) {
                                    }
                                    bundle.putString("csku", productId);
                                    bundle.putSerializable("source", source);
                                    DeeplinkProductDetailHelper.startProductDetail(activity, bundle);
                                }
                            });
                        } else if (productList.size() > 1) {
                            // Several products: the record is filled from the first one, and the
                            // whole list plus the record are passed to BarcodeProductListActivity
                            // as Serializable extras.
                            final Product product = productList.get(0);
                            record.setProduct(product);
                            record.type = "itemInfo";
                            record.barcodeType = jsonObject.optString("barcodetype");
                            record.imageUrl = product.getImageUrl();
                            record.productPrice = product.getJdPrice();
                            record.wareId = product.getId() + "";
                            ScanCodeTable.insertOrUpdateBarcodeRecord(record);
                            final Intent intent = new Intent(activity, BarcodeProductListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("productList", productList);
                            bundle.putSerializable("barcodeRecord", record);
                            intent.putExtras(bundle);
                            activity.post(new Runnable() {
                                @Override
                                public void run() {
                                    activity.startActivity(intent);
                                }
                            });
                        }
                        // This also runs after the empty-list fallback, so that case logs a
                        // product event as well.
                        String scannedTarget;
                        // A DataMatrix or QR code, or a "http" prefix, files the scan as
                        // "_productUrl", anything else as "_productBarcode"; the label only feeds
                        // the analytics event below.
                        if (record.format.equals(BarcodeFormat.DATA_MATRIX.name()) || record.format.equals(BarcodeFormat.QR_CODE.name()) || record.content.startsWith("http")) {
                            scannedTarget = "_productUrl";
                        } else {
                            scannedTarget = "_productBarcode";
                        }
                        JDMtaUtils.sendCommonData(activity, "Scan_Scan_Scan", scanSource + scannedTarget + "_" + record.content, "", activity, "", "ProductDetailActivity", "");
                    } else if ("loginin".equals(type)) {
                        // The login key goes to the scan-login screen, and the flag is true only
                        // when scanSource is exactly "History". A missing key falls back after the
                        // record is already stored as "loginin".
                        record.type = "loginin";
                        ScanCodeTable.insertOrUpdateBarcodeRecord(record);
                        String key = jsonObject.optString("key");
                        if (!TextUtils.isEmpty(key)) {
                            ScanNavigator.startScanLogin(activity, key, "History".equals(scanSource));
                        } else {
                            handleFallback(record, scanSource);
                        }
                    } else if ("FinancePay".equals(type)) {
                        // Payment codes save no record. The Runnable goes to LoginUserHelper, and
                        // the payment screen is started with request code 4000. Any exception
                        // inside is only logged.
                        final String payCode = jsonObject.optString("appurl");
                        Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("JDPAY_ENTRANCE_VERIFY", "JDPAY_COUNTER_CODE");
                                        bundle.putString("JDPAY_CODE", payCode);
                                        bundle.putString("ACCOUNT_PIN", UserUtil.getWJLoginHelper().getA2());
                                        bundle.putString("JDPAY_CODE_SOURCE", "0");
                                        bundle.putString("ACCOUNT_MODE", "Native");
                                        // only the keys are logged, the bundle holds the login token
                                        Log.d("Barcode", "Bundle : " + bundle.keySet());
                                        DeeplinkJDpaySdkHelper.startJDPayActivityForResult(activity, bundle, 4000);
                                        JDMtaUtils.onClick(activity, "Scan_PayVirtual", activity.getClass().getName());
                                    } catch (Exception e) {
                                        Log.d("Barcode", " jdpaysdk_pay.Exception-->>"
                                                + e.getMessage());
                                    }
                                }
                            };
                        LoginUserHelper.getInstance()
                                .executeLoginRunnable(
                                        activity, runnable);
                        } else if ("jump".equals(type)) {
                        // The route type is written to barcodeType while type keeps its earlier
                        // value. The same holds for the jdroute branch.
                        record.barcodeType = "jump";
                        ScanCodeTable.insertOrUpdateBarcodeRecord(record);
                        JumpEntity jumpEntity;
                        try {
                            // The "jump" field holds a JSON string that is parsed into a
                            // JumpEntity. A parse failure falls back and returns before the
                            // adapter refresh at the end.
                            jumpEntity = JDJSON.parseObject(jsonObject.optString("jump"), JumpEntity.class);
                        } catch (com.alibaba.fastjson.JSONException e) {
                            Log.d("Barcode", "====> com.alibaba.fastjson.JSONException");
                            handleFallback(record, scanSource);
                            return;
                        }
                        JumpUtil.execJump(activity, jumpEntity, 0);
                            //接入jdroute类型
                    }  else if("jdroute".equals(type)){
                        record.barcodeType = "jdroute";
                        ScanCodeTable.insertOrUpdateBarcodeRecord(record);
                        // Needs a "jump" object with a "params" object. If either is missing the
                        // code falls back and returns, which skips the adapter refresh.
                        JDJSONObject jumpObject = jsonObject.optJSONObject("jump");
                        if(jumpObject == null){
                            handleFallback(record, scanSource);
                            return;
                        }
                        String des = jumpObject.optString("des");
                        JDJSONObject params = jumpObject.optJSONObject("params");
                        if(params == null) {
                            handleFallback(record, scanSource);
                            return;
                        }
                        // Builds des?key=value&... in the order of params' entry set, and null
                        // values become empty strings. Afterwards deleteCharAt removes the
                        // trailing '&', or the lone '?' when params is empty. For example, des
                        // "a/b" with {x:1, y:2} gives "a/b?x=1&y=2".
                        StringBuffer sb = new StringBuffer(des);
                        sb.append("?");
                        Set<Map.Entry<String, Object>> paramsSets = params.entrySet();
                        for (Map.Entry<String, Object> entry : paramsSets) {
                            if (entry != null) {
                                String key = entry.getKey();
                                String value = entry.getValue() == null ? "" : entry.getValue().toString();
                                sb.append(key).append("=").append(value).append("&");
                            }
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        // The router callbacks are empty, so a routing failure gives the user no
                        // message and the record stays stored.
                        JDRouter.build(activity, sb.toString()).callBackListener(new CallBackListener() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(int errCode) {

                            }
                        }).open();

                    } else {
                        // Unknown types, including an empty or missing type field, go to the
                        // generic fallback.
                        handleFallback(record, scanSource);
                    }
                }
                // Refreshes the history list after every reply that reaches this point, including
                // one with a null body. The early returns for login, jump parse errors and
                // incomplete jdroute data skip it.
                if (activity instanceof BarcodeActivity && adapter != null) {
                    activity.post(new Runnable() {

                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

        });

        // The request is only queued here and all handling above runs later in the listener, so
        // callers must not expect the record to be updated when this method returns.
        activity.getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * The adapter must be stored before the request is queued, because onEnd reads the field when
     * it refreshes the list.
     */
    public void requestBarcodeInfoAndNotify(BarcodeRecord record, String scanSource, BarcodeActivity.RecordAdapter adapter) {
        this.adapter = adapter;
        requestBarcodeInfo(record, scanSource);
    }

    /**
     * Sets the display name and saves without a product. saveRecord keeps a non-empty name and
     * shows it as a toast.
     */
    private void saveRecordWithName(BarcodeRecord record, String productName) {
        record.setProductName(productName);
        saveRecord(record, null);
    }

    /**
     * With a product, copies its image and price onto the record and shows no toast. Without one,
     * fills an empty name with R.string.az and shows the name as a short toast. A null record is
     * ignored.
     */
    private void saveRecord(final BarcodeRecord record, final Product product) {
        if (record == null) {
            return;
        }
        if (product != null) {
            record.setProduct(product);
            record.imageUrl = product.getImageUrl();
            record.productPrice = product.getJdPrice();
        } else if (TextUtils.isEmpty(record.getProductName())) {
            record.setProductName(activity.getResources().getString(R.string.az));
        }
        // The name is read before the posted Runnable runs, so the toast shows the value as it was
        // at save time.
        final String name = record.getProductName();
        ScanCodeTable.insertOrUpdateBarcodeRecord(record);
        activity.post(new Runnable() {

            @Override
            public void run() {
                if (product == null) {
                    Toast.makeText(activity, name, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
