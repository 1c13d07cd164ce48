/*
 * Turns decoded barcodes, from the camera or from a picked photo, into text and passes it to
 * BarcodeResultHandler with the format name and a source label. Every result plays a beep through
 * a BeepManager built on first use, and its character encoding is adjusted before it is passed on.
 * A photo is decoded on a new thread while a progress dialog shows, and cancelling the dialog sets
 * a flag that the decoder checks between steps. One static instance is kept: createInstance
 * replaces it, and close releases the beep player and clears it.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.weltetia.common.utils.JdWebViewFunctionUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.global.bundles.globalscan.barcode.BarcodeResultHandler;
import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.BitmapLuminanceSource;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.InactivityTimer;
import com.weltetia.jdsdk.secure.Base64;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class ScanManager {
    private static ScanManager instance = null;
    private CaptureActivity activity;
    private BeepManager beepManager;
    private InactivityTimer inactivityTimer;
    private ProgressDialog progressDialog;
    private BarcodeResultHandler resultHandler;
    /**
     * The dialog's cancel listener sets this flag, and each photo decode resets it when it starts.
     * decodeImagePath reads it before and during each attempt.
     */
    private boolean cancelled;//扫描照片过程中
    private String photoPath;

    ScanManager(CaptureActivity activity) {
        this.activity = activity;
        this.resultHandler = new BarcodeResultHandler(activity);
        ScanConfig.init();
    }

    public static ScanManager createInstance(CaptureActivity activity) {
        instance = new ScanManager(activity);
        return instance;
    }

    /** The instance made by the last createInstance, or null after close. */
    public static ScanManager getInstance() {
        return instance;
    }

    public void close() {
        if (beepManager != null) {
            beepManager.release();
        }
        instance = null;
    }

    public void handleResult(Result result) {
        if (inactivityTimer != null) {
            inactivityTimer.restartInactivityTimer();
        }

        // The player is built on the first result and reused for later ones.
        if (beepManager == null) {
            beepManager = new BeepManager(activity);
        }
        beepManager.playBeepSound();

        String formatTxt = result.getBarcodeFormat().name();
        String resultTxt = result.getText();
        // Text that starts with "D:" is replaced by the Base64 of its ISO-8859-1 bytes, so its
        // byte values reach the handler intact.
        if (!TextUtils.isEmpty(resultTxt) && resultTxt.startsWith("D:")) {//发彩的以D:开头
            try {
                resultTxt = Base64.encodeBytes(resultTxt.getBytes("ISO-8859-1"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (Log.D) {
                Log.d("Barcode_ScanManager", "is fucai . result:" + resultTxt);
            }
        } else {
            // Text that fits ISO-8859-1 is taken as UTF-8 bytes that were read as Latin-1, and is
            // decoded again. For example, "Ã©" gives the bytes C3 A9, which decode to "é". Text
            // with characters outside Latin-1 is kept as it is.
            if (Charset.forName("ISO-8859-1").newEncoder().canEncode(resultTxt)) {
                try {
                    resultTxt = new String(resultTxt.getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (Log.D) {
                    Log.d("Barcode_ScanManager", "is iso : " + resultTxt);
                }
            } else {
                if (Log.D) {
                    Log.d("Barcode_ScanManager", "is not iso");
                }
            }
        }
        // Empty text reaches this point unchanged, because it fits ISO-8859-1 and decodes again to
        // "", so it shows the failure toast.
        if (resultTxt.equals("")) {
            ToastUtils.showToast(activity, "Scan failed!");
        } else {
            resultHandler.processBarcodeScanned(resultTxt, formatTxt, "Scan");
        }
    }

    /**
     * 获取扫描结果
     */
    public void decodePhotoUri(Uri uri) {
        if (uri != null) {
            photoPath = JdWebViewFunctionUtil.getPathFromUri(activity, uri);
            Log.i("Barcode_ScanManager", "uri: " + uri.toString());
            Log.i("Barcode_ScanManager", "photo path: " + photoPath);
            // The dialog is built once and reused by later calls. Touching outside it does not
            // cancel it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(activity.getString(R.string.i));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling only sets the flag. The running decode stops at its next
                        // check, and no result or beep follows.
                        cancelled = true;
                    }
                });
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared here so that a cancel from an earlier run does not stop
                    // this one.
                    cancelled = false;
                    activity.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.show();
                        }
                    });
                    Result result = decodeImagePath(ScanManager.this, photoPath);
                    activity.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                    // The beep also plays for a failed decode, as long as the dialog was not
                    // cancelled.
                    if (!cancelled) {
                        if (beepManager == null) {
                            beepManager = new BeepManager(activity);
                        }
                        beepManager.playBeepSound();
                        if (result == null) {
                            // Looper.prepare gives this worker thread a message queue for the
                            // toast call. Every run uses a new thread, so prepare runs once per
                            // thread.
                            Looper.prepare();
                            ToastUtils.showToast(activity, activity.getString(R.string.c_));
                            // The loop ends once the messages already due are handled, so this
                            // thread ends too.
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                        } else {
                            // ZXing's Result.toString returns the decoded text. Text that fits
                            // Latin-1 is then decoded again as GB2312, not as the UTF-8 used for
                            // camera results, and the source label is "Photo" instead of "Scan".
                            String resultTxt = result.toString();
                            resultTxt = encodingTypeToString(resultTxt, "iso-8859-1");
                            String formatTxt = result.getBarcodeFormat().name();
                            resultHandler.processBarcodeScanned(resultTxt, formatTxt, "Photo");
                        }
                    }
                }
            }).start();
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.j));
        }
    }

    /**
     * 转码
     */
    private String encodingTypeToString(String encodingTxt, String toType) {
        try {
            // Only text that fits ISO-8859-1 is decoded again. Pure ASCII such as "ABC" comes out
            // the same, because both charsets map those bytes alike. If the charset is not
            // supported, the result is "".
            if (Charset.forName("ISO-8859-1").newEncoder().canEncode(encodingTxt)) {
                encodingTxt = new String(encodingTxt.getBytes("ISO-8859-1"), "GB2312");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return encodingTxt;
    }

    /**
     * 扫描二维码图片的方法
     *
     * @param path 图片路径
     */
    static Result decodeImagePath(ScanManager scanManager, String path) {
        Result rawResult = null;
        // An empty or null path, or a file that does not exist, returns null without any decoding.
        if (TextUtils.isEmpty(path)) {
            Log.w("Barcode_ScanManager", "path for scanning image is empty");
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            Log.e("Barcode_ScanManager", "file for scanning image not exist: " + path);
            return rawResult;
        }

        // 先获取原大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        // An inSampleSize of n decodes at 1/n of the width and height, so 4 gives 1/16 of the
        // pixels. Small files start at full size and move to coarser sizes.
        int[] scaleFactor = new int[]{1, 2, 4, 8};
        // 大于等于2MB的图片先按大的采样率解码
        if (file.length() >= 2097152L) {
            scaleFactor = new int[]{8, 4, 2, 1};
        }
        for (int sampleSize : scaleFactor) {
            // The flag is checked before each decode and again before the reader runs, so a cancel
            // returns null without trying the remaining sizes.
            if (scanManager.cancelled) {
                return rawResult;
            }
            options.inSampleSize = sampleSize;
            try {
                scanBitmap = BitmapFactory.decodeFile(path, options);
                BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                scanBitmap.recycle();
                if (scanManager.cancelled) {
                    return rawResult;
                }
                rawResult = multiFormatReader.decode(binaryBitmap);
            } catch (NotFoundException nfe) {
                rawResult = null;
            } catch (Exception e) {
                ToastUtils.showToast(scanManager.activity, scanManager.activity.getString(R.string.em));
                rawResult = null;
            } catch (OutOfMemoryError e) {
                ToastUtils.showToast(scanManager.activity, scanManager.activity.getString(R.string.dq));
                rawResult = null;
            }
            // The first size that decodes is used, and the later sizes are not tried.
            if (rawResult != null) {
                break;
            }
        }

        return rawResult;

    }

    /**
     * handleResult restarts this timer and pauseInactivityTimer pauses it. Both skip the timer
     * until this method has run.
     */
    public void initInactivityTimer() {
        this.inactivityTimer = new InactivityTimer(activity);
    }

    public void pauseInactivityTimer() {
        if (this.inactivityTimer != null) {
            this.inactivityTimer.onPause();
        }
    }

}
