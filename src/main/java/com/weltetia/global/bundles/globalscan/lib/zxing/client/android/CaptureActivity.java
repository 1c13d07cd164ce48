package com.weltetia.global.bundles.globalscan.lib.zxing.client.android;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSON;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkPayCodeHelper;
import com.weltetia.common.entity.JDPayCodeParam;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.common.permission.PermissionHelper;
import com.weltetia.common.utils.CommonUtil;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.utils.UserUtil;
import com.weltetia.global.bundles.globalscan.barcode.BarcodeActivity;
import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.q.CameraManager;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.utils.FocusConfig;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s.MoreMenuController;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s.ScanConfig;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s.ScanManager;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s.ViewFader;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.view.ViewfinderController;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.view.ViewfinderView;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.view.widget.FlashLightWidget;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.Md5Encrypt;
import com.weltetia.jdsdk.widget.ToastUtils;
import com.weltetia.sdk.log.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 扫描主 activity **/
@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /** 自身独有的常量，为0 **/
    public static final int DEFAULT_MODE = 0;

    private static final int SCAN_MODE = 0;
    private static final int RED_PACKET_MODE = 1;
    private static final int BUY_MODE = 2;
    private static final int MAX_MODE = 3;

    private static final int REQUEST_FROM_ALBUM_CODE = 0;
    public static final int REQUEST_LOGIN_CODE = 1001;
    static final int REQUEST_HISTORY_CODE = 1002;

    /*********************************************** View ******************************************************/
    /** 取景框部分：图标、闪光灯等 **/
    private RelativeLayout rlModeScan, rlModeBuy, rlModeRedPacket;
    private SimpleDraweeView ivHistory;
    private SimpleDraweeView ivBack;
    private ImageView ivTip;

    private RelativeLayout rlPreviewContainer;

    /** 模式切换部分 **/
    private View viewScanMode;
    private View viewBuyMode;
    private View viewRedPacketMode;

    /** 相机预览部分 **/
    private SurfaceView surfaceView;

    private ViewfinderController viewfinderController;

    /** 相册 **/
    SimpleDraweeView ivAlbum;
    private Button btnBuyMode;
    private Button btnSwitchCamera;
    private Button btnPayCode;
    private LinearLayout llBottom;
    private TextView tvTitle;
    private SimpleDraweeView ivRedPacketBadge;
    private SimpleDraweeView ivRedDot;


    /*********************************************** 共享部分实例 **************************************************************/
    private ScanConfig scanConfig = new ScanConfig();
    private DecodeThreadHolder decodeThread;

    private String characterSet;
    private ScanManager scanManager;
    /** 相机相关 **/
    private Camera.Parameters cameraParameters;
    public Camera camera = null;

    /*********************************************** 状态属性 ******************************************************/
    /** 相机状态：是否正常打开 **/
    boolean cameraReady = false;
    private boolean surfaceReady = false;
    /** activity生命周期间的标记状态 **/
    private boolean paused;
    private boolean hasSurface;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /** 当前所处的模式：购买、红包、扫码 **/
    public int currentMode = -1;
    /** true表示已按取景框位置设置过底部边距，防止重复设置 **/
    private boolean bottomMarginApplied = false;

    private static final String TAG = "Barcode_CaptureActivity";

    /** 点击预览区域时在触点处对焦、测光 **/
    static void focusOnTouch(CaptureActivity activity, MotionEvent event) {
        // Taps are ignored until surfaceChanged has run, because the view size used below is only
        // meaningful once the surface has a size. Any failure in this block is swallowed, so a tap
        // that cannot focus has no effect.
        if (activity.surfaceReady) {
            try {
                if (activity.cameraReady) {
                    activity.camera.cancelAutoFocus();
                }
                Camera.Parameters parameters = activity.camera.getParameters();
                // 换算到相机对焦区域的 -1000~1000 坐标系
                float x = event.getRawX() / activity.surfaceView.getWidth() * 2000.0F - 1000.0F;
                float y = event.getRawY() / activity.surfaceView.getHeight() * 2000.0F - 1000.0F;
                int areaSize = FocusConfig.FOCUS_AREA_SIZE;
                // The area is centred on the touch and clamped to the legal range. Near an edge it
                // shrinks rather than shifts. Example: with a size of 200 and x = 950, left is 850
                // and right is clamped from 1050 to 1000, so the area is 150 wide.
                int left = activity.clamp((int) x - areaSize / 2, -1000, 1000);
                int right = activity.clamp(left + areaSize, -1000, 1000);
                int top = activity.clamp((int) y - areaSize / 2, -1000, 1000);
                int bottom = activity.clamp(areaSize + top, -1000, 1000);
                Rect rect = new Rect(left, top, right, bottom);
                // Devices that report zero supported focus or metering areas get no area list,
                // because setting one they cannot use would be rejected.
                if (parameters.getMaxNumFocusAreas() > 0) {
                    ArrayList<Camera.Area> focusAreas = new ArrayList<>();
                    // 1000 is the highest weight a Camera.Area accepts. With a single area, the
                    // weight has no relative effect.
                    focusAreas.add(new Camera.Area(rect, 1000));
                    parameters.setFocusAreas(focusAreas);
                }
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    ArrayList<Camera.Area> meteringAreas = new ArrayList<>();
                    meteringAreas.add(new Camera.Area(rect, 1000));
                    parameters.setMeteringAreas(meteringAreas);
                }
                // Auto mode is set so that the autoFocus call below performs a one-shot focus on
                // the new area. If setParameters fails, the focus is still triggered with the old
                // parameters.
                parameters.setFocusMode("auto");
                try {
                    activity.camera.setParameters(parameters);
                } catch (Exception e) {
                }
                activity.camera.autoFocus(new AutoFocusListener(activity));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Closes the camera only when the shared CameraManager holds one. Errors are logged and
     * swallowed so that a following openCamera still runs.
     */
    static void releaseCamera(CaptureActivity activity) {
        if (CameraManager.get() != null && CameraManager.get().getCamera() != null) {
            try {
                Log.d(TAG, "CameraManager.get().closeDriver();");
                CameraManager.get().closeDriver();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the camera for the current facing, starts the preview and marks the camera ready. On
     * IOException or RuntimeException it reports the error and returns before any decode thread is
     * created.
     */
    static void openCamera(CaptureActivity activity, SurfaceHolder holder) {
        Log.d(TAG, "initCamera");
        try {
            int facing = activity.cameraFacing;
            if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                CameraManager.get().openDriver(holder);
                activity.camera = CameraManager.get().getCamera();
            } else if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Any camera this activity still holds is stopped and released first. Camera.open
                // throws if the device is already in use.
                if (activity.camera != null) {
                    CameraManager.get().stopPreview();
                    activity.camera.release();
                    activity.camera = null;
                }
                activity.camera = Camera.open(1);
                // Registers the directly opened camera with CameraManager so that later
                // stopPreview and closeDriver calls act on it.
                CameraManager.get().setCamera(activity.camera);
                try {
                    activity.camera.setPreviewDisplay(holder);
                    activity.camera.setDisplayOrientation(CameraManager.getDisplayOrientation(activity, 1));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The built parameters are also kept in cameraParameters for later use.
            Camera.Parameters parameters = activity.cameraParameters = activity.buildCameraParameters(activity.camera,
                    activity.cameraFacing);
            activity.camera.setParameters(parameters);
            CameraManager.get().startPreview();
            activity.cameraReady = true;
            // The flash button margin is applied here only in scan mode, and only if setScanMode
            // could not apply it earlier because the framing rect was unknown. Example: display
            // height 1920 and framing bottom 1400 give a 520 px margin.
            if (activity.currentMode == SCAN_MODE && !activity.bottomMarginApplied
                    && CameraManager.get().getFramingRect() != null) {
                activity.setViewfinderBottomMargin(activity.getWindow().getWindowManager().getDefaultDisplay().getHeight()
                        - CameraManager.get().getFramingRect().bottom);
            }
        } catch (IOException e) {
            activity.onCameraError();
            e.printStackTrace();
            return;
        } catch (RuntimeException e) {
            activity.onCameraError();
            e.printStackTrace();
            return;
        }
        // The decode thread is created lazily and kept across reopenings of the camera. onPause
        // clears it, so the next open after a pause creates a new one.
        if (activity.decodeThread == null) {
            activity.decodeThread = new DecodeThreadHolder(activity, null, activity.characterSet);
        }
        if (activity.currentMode == BUY_MODE) {
            DecodeThreadHolder holderThread = activity.decodeThread;
            if (holderThread != null) {
                Thread thread = holderThread.thread;
                // The R.id.b5 message is posted only while the decode thread is alive.
                if (thread != null && thread.isAlive()) {
                    Message.obtain(activity.decodeThread.thread.getHandler(), R.id.b5)
                            .sendToTarget();
                }
            }
        }
    }

    static void onAlbumResult(CaptureActivity activity, int requestCode, Intent data) {
        // Only request code 0 with a non-null result is decoded. Any other code, including the
        // buy-mode album code 2, is ignored here.
        if (requestCode == REQUEST_FROM_ALBUM_CODE && data != null) {
            activity.scanManager.decodePhotoUri(data.getData());
        }
    }

    /**
     * Returns the screen to a no-camera state. It hides the flash button, turns off a lit torch
     * and refreshes its icon, clears cameraReady, and releases the camera and removes it from
     * CameraManager so later checks see null.
     */
    private void onCameraError() {
        // 隐藏闪光灯按钮
        if (flashLightWidget != null) {
            flashLightWidget.setVisibility(View.INVISIBLE);
        }
        CameraManager.get().setDestroyed(false);
        if (CameraManager.get().isTorchOn()) {
            CameraManager.get().setTorch(false);
            flashLightWidget.updateFlashIcon(cameraFacing);
            flashLightWidget.register();
        }
        cameraReady = false;
        ToastUtils.showToast(this, getString(R.string.eo));
        if (CameraManager.get() != null) {
            releaseCamera(this);
            CameraManager.get().setCamera(null);
        }

    }

    /** 点击相册图标 **/
    private void openAlbum() {
        // Scan mode uses request code 0 and buy mode uses code 2. In any other mode the chooser is
        // built but never started.
        Intent intent = ImageUtil.getSelectFileIntent();
        intent.setType("image/*");
        intent = Intent.createChooser(intent, getString(R.string.bg));
        if (currentMode == SCAN_MODE) {
            startActivityForResult(intent, REQUEST_FROM_ALBUM_CODE);
            JDMtaUtils.sendCommonData(getBaseContext(), "Scan_FromAlbum", "", "", getBaseContext(), "", "", "");
        } else if (currentMode == BUY_MODE) {
            startActivityForResult(intent, 2);
            JDMtaUtils.onClick(CaptureActivity.this, "CameraPurchase_Album", "");
        }
    }

    /** 更新UI **/
    private void applyIntent(Intent intent) {
        //首次进入扫码界面
        currentMode = -1;

        /** 是否需要回调业务调用方 **/
        needCallback = intent.getIntExtra("needCallback", 0);
        // Missing extras read as 0.
        isFromOrderScan = intent.getIntExtra("isFromOrderScan", 0);

        isFromSam = intent.getIntExtra("isFromSam", 0);
        Log.d(TAG, "isFromSam : " + isFromSam);

        // Normally created here on first use. setScanMode and onDestroy depend on this controller
        // existing or being cleared.
        if (viewfinderController==null) {
            viewfinderController = new ViewfinderController(this, rlPreviewContainer);
        }
        // Marks an intent launch, which keeps the pay code button hidden in scan mode.
        isFromIntent = true;
        btnPayCode.setVisibility(View.GONE);
        rlModeScan.setVisibility(View.GONE);
        rlModeBuy.setVisibility(View.GONE);

        rlModeRedPacket.setVisibility(View.VISIBLE);
        viewRedPacketMode.setVisibility(View.GONE);

        rlModeRedPacket.setClickable(false);
        tvTitle.setText(getString(R.string.g6));
        ivTip.setVisibility(View.INVISIBLE);
        ivRedPacketBadge.setVisibility(View.INVISIBLE);

        // A value of 1 in the isFromSam extra switches the viewfinder view to mode 2.
        if (isFromSam == 1 && viewfinderController != null) {
            viewfinderController.getViewfinderView().setMode(2);
        }
        // currentMode was reset to -1 above, so this call passes the same-mode check and always
        // runs the full scan setup. This also holds when onNewIntent re-enters.
        setScanMode(SCAN_MODE);
    }

    /**
     * 切换模式，并按需显示闪光灯按钮和底部按钮
     */
    final void setScanMode(int mode) {
        // 模式必须是我们能处理的模式
        if (mode == currentMode || mode < 0 || mode >= MAX_MODE) return;

        // Only runs when leaving mode 0. It sends the R.id.b5 message to a live decode thread, or
        // resets the viewfinder when there is no decode thread. The scan animation is then
        // stopped.
        if (currentMode == DEFAULT_MODE) {
            // 释放掉当前的线程
            if (decodeThread != null) {
                if (decodeThread.thread != null && decodeThread.thread.isAlive()) {
                    Message.obtain(decodeThread.thread.getHandler(), R.id.b5)
                            .sendToTarget();
                }
            } else {
                if (viewfinderController != null) {
                    viewfinderController.reset();
                }
            }
            viewfinderController.stopAnimation();
        }

        // 进入扫码模式时重新准备相机和解码线程
        scanSetup:
        if (mode != RED_PACKET_MODE && mode != BUY_MODE) {
            JDMtaUtils.sendPagePv(this, this.getClass().getName(), "", "Scan_PV", "");
            if (viewfinderController == null) {
                viewfinderController = new ViewfinderController(this, rlPreviewContainer);
            }
            // The visit time is stored on every entry into scan mode, not only the first.
            CommonUtil.getJdSharedPreferences().edit().putLong("AR_LAST_VISIT_TIME", System.currentTimeMillis())
                    .commit();
            // A visible red dot is cleared once and its stored flag removed, so it stays hidden on
            // later visits.
            if (ivRedDot.getVisibility() == View.VISIBLE) {
                ivRedDot.setVisibility(View.GONE);
                CommonUtil.getJdSharedPreferences().edit().putString("saoasao_red", null).commit();
            }
            viewfinderController.prepare();
            // When the camera is not ready yet, only the viewfinder is prepared. openCamera later
            // creates the decode thread, and the animation is not started here.
            if (cameraReady) {
                if (CameraManager.get().getCamera() == null) {
                    onCameraError();
                } else {
                    // Scan mode always uses the back camera, so a front camera left over from buy
                    // mode is reopened through CameraManager.
                    if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        CameraManager.get().closeDriver();
                        try {
                            CameraManager.get().openDriver(surfaceHolder);
                        } catch (IOException | RuntimeException e) {
                            onCameraError();
                            break scanSetup;
                        }
                        cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                    }
                    // Each entry into scan mode gets a new decode thread. The old one is released
                    // first so two threads never run at once.
                    if (decodeThread != null) {
                        decodeThread.release();
                    }
                    decodeThread = new DecodeThreadHolder(this, null, characterSet);
                    camera = CameraManager.get().getCamera();
                }
                viewfinderController.startAnimation();
                JDMtaUtils.onClick(this, "Scan_Scan", "");
            }
        }
        currentMode = mode;

        int marginSize = 0;
        boolean needSetMargin = true;
        switch (mode) {
            case RED_PACKET_MODE:{
                // Margins are given in 720-wide design units and scaled to the screen by DPIUtil.
                marginSize = DPIUtil.getWidthByDesignValue720(470);
                viewScanMode.setVisibility(View.GONE);
                viewBuyMode.setVisibility(View.GONE);
                viewRedPacketMode.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
                ivHistory.setVisibility(View.INVISIBLE);
            }break;
            case BUY_MODE:{
                marginSize = DPIUtil.getWidthByDesignValue720(280);
                viewScanMode.setVisibility(View.GONE);
                viewBuyMode.setVisibility(View.VISIBLE);
                viewRedPacketMode.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                ivHistory.setVisibility(View.VISIBLE);
                JDImageUtils.displayImage("res:///2080505880", ivHistory);
                ViewFader.fadeView(btnBuyMode, View.VISIBLE, 300);
                btnPayCode.setVisibility(View.GONE);
                // 添加切换摄像头
                ViewFader.fadeView(btnSwitchCamera, View.VISIBLE, 300);
            }break;
            default:{
                // 调整取景框下移
                viewScanMode.setVisibility(View.VISIBLE);
                viewBuyMode.setVisibility(View.GONE);
                viewRedPacketMode.setVisibility(View.GONE);

                llBottom.setVisibility(View.VISIBLE);
                ivHistory.setVisibility(View.VISIBLE);
                JDImageUtils.displayImage("res:///2080505885", ivHistory);
                btnBuyMode.setVisibility(View.GONE);
                ViewFader.fadeView(btnSwitchCamera, View.GONE, 300);
                // The pay code button is shown only when the activity was not started by an intent
                // and the stored "pay_code_hide" flag is "no" or missing.
                if (!isFromIntent && "no".equals(CommonUtil.getJdSharedPreferences().getString("pay_code_hide", "no"))){
                    ViewFader.fadeView(btnPayCode, View.VISIBLE, 300);
                }
                // 取景框位置未知时不设置边距
                if(CameraManager.get().getFramingRect() == null) {
                    needSetMargin = false;
                } else {
                    marginSize = getWindow().getWindowManager().getDefaultDisplay().getHeight() - CameraManager.get().getFramingRect().bottom;
                    bottomMarginApplied = true;
                }
            }break;
        }
        if (needSetMargin) {
            setViewfinderBottomMargin(marginSize);
        }
    }

    MoreMenuController moreMenuController;
    /**
     * Places the flash button marginSize px above the bottom of its RelativeLayout parent; the
     * cast requires that parent type. The button is hidden unless the torch is lit.
     */
    private void setViewfinderBottomMargin(int marginSize) {
        if (!CameraManager.get().isTorchOn()) {
            flashLightWidget.setVisibility(View.INVISIBLE);
        }
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) flashLightWidget
                .getLayoutParams();
        llp.setMargins(0, 0, 0, marginSize);
        flashLightWidget.setLayoutParams(llp);
    }

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.an) {
            finish();
        } else if (id == R.id.ap) {
            if (currentMode == SCAN_MODE) {
                startActivityForResultNoException(new Intent(this,
                        BarcodeActivity.class), REQUEST_HISTORY_CODE);
                JDMtaUtils.sendCommonData(getBaseContext(), "Scan_History", "", "", getBaseContext(), "", BarcodeActivity.class, "");
            } else if (currentMode == BUY_MODE) {
                JDMtaUtils.onClick(this, "CameraPurchase_History", this.getClass().getName());
            }
        } else if (id == R.id.av) {
            setScanMode(BUY_MODE);
        } else if (id == R.id.am) {  // 相册按钮
            if (PermissionHelper.hasGrantedExternalStorage(CaptureActivity.this,
                    PermissionHelper.generateBundle("CaptureActivity", CaptureActivity.class.getSimpleName(),
                            "goToAlbum"), new PermissionHelper.PermissionResultCallBack() {
                        @Override
                        public void onGranted() {
                            CaptureActivity.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    openAlbum();
                                }
                            });
                        }

                        @Override
                        public void onDenied() {
                        }

                        @Override
                        public void onCanceled() {
                        }

                        @Override
                        public void onIgnored() {
                        }

                        @Override
                        public void onOpenSetting() {

                        }
                    })) {
                openAlbum();
            }
        } else if (id == R.id.aw) {
            setScanMode(SCAN_MODE);
        } else if (id == R.id.z) {
            // 此按钮点击不做处理
        } else if (id == R.id.y) {
            // Switches to the first camera whose facing differs from the current one, then stops
            // after that one switch. Opening that camera fails into onCameraError and the preview
            // is not started.
            if (cameraReady) {
                camera = CameraManager.get().getCamera();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int numCameras = Camera.getNumberOfCameras();
                for (int i = 0; i < numCameras; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraFacing != cameraInfo.facing) {
                        cameraFacing = cameraInfo.facing;

                        CameraManager.get().closeDriver();
                        try {
                            CameraManager.get().openCameraDriver(CaptureActivity.this, surfaceHolder, i,
                                    cameraFacing);
                            camera = CameraManager.get().getCamera();

                            cameraParameters = buildCameraParameters(camera, cameraFacing);

                            camera.setParameters(cameraParameters);

                            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                // Only a switch to the front camera updates the flash icon here.
                                flashLightWidget.updateFlashIcon(Camera.CameraInfo.CAMERA_FACING_FRONT);
                            }
                        } catch (Exception e) {
                            onCameraError();
                            e.printStackTrace();
                            break;
                        }

                        CameraManager.get().startPreview();
                        break;
                    }
                }
            } else {
                ToastUtils.shortToast(this, R.string.d4);
            }
            // This event is sent on every tap, including taps that switch nothing.
            JDMtaUtils.onClick(this, "CameraPurchase_TurningLens", "");
        } else if (id == R.id.au) {
            setScanMode(RED_PACKET_MODE);
        } else if (id == R.id.a0) {
            boolean isClickAble;
            long current = System.currentTimeMillis();
            // Taps less than 1000 ms apart are dropped. lastClickTime is updated even for dropped
            // taps, so steady tapping keeps the button blocked. Example: taps at 0, 800 and 1600
            // ms let only the first through.
            if (current - lastClickTime > 1000) {
                Log.d(TAG, "isClickAble = true");
                isClickAble = true;
            } else {
                Log.d(TAG, "isClickAble = false");
                isClickAble = false;
            }
            lastClickTime = current;
            if (!isClickAble) {
                return;
            }
            // The pay code page opens only after login and only for a non-empty user pin. Any
            // failure while building or launching it is only logged.
            LoginUserHelper.getInstance().executeLoginRunnable(this, new Runnable() {
                @Override
                public void run() {
                    String userPin = LoginUserBase.getUserPin();
                    if (!TextUtils.isEmpty(userPin)) {
                        String key = "SALT_PREFIX_PLACEHOLDER";
                        // jdId is the MD5 of the pin wrapped in fixed text before and after it.
                        String jdId = Md5Encrypt.md5(key + userPin + "SALT_SUFFIX_PLACEHOLDER");

                        try {
                            JDPayCodeParam param = new JDPayCodeParam();
                            param.jdId = jdId;
                            param.source = "jdmall";
                            param.mode = "Native";
                            param.token = UserUtil.getWJLoginHelper().getA2();
                            param.fromModuleName = "scan";
                            // 调起的页面
                            Bundle bundle = new Bundle();
                            bundle.putString("businessType", "JDPayPaymentCode");
                            bundle.putString("param", JDJSON.toJSONString(param));

                            DeepLinkPayCodeHelper.startPayCodeActivity(CaptureActivity.this, bundle);
                        } catch (Exception e) {
                            if (com.weltetia.corelib.utils.Log.D) {
                                com.weltetia.corelib.utils.Log.d(CaptureActivity.this.getClass().getSimpleName(), "open pay code exception --> " + e.toString());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        super.statusBarTintEnable = false;
        super.isUseBasePV = false;


        // Starting with no surface makes onResume register the surface callback, and
        // surfaceCreated then opens the camera.
        hasSurface = false;

        setContentView(R.layout.a);
        /***保持点亮***/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /*************/
        /*** 初始化相机管理器 **/
        CameraManager.init(getApplication());

        rlPreviewContainer = findViewById(R.id.at);
        surfaceView = findViewById(R.id.b2);

        ivBack = findViewById(R.id.an);

        rlModeScan = findViewById(R.id.aw);
        viewScanMode = findViewById(R.id.al);

        rlModeBuy = findViewById(R.id.av);
        viewBuyMode = findViewById(R.id.ak);

        rlModeRedPacket = findViewById(R.id.au);
        viewRedPacketMode = findViewById(R.id.aj);

        ivHistory = findViewById(R.id.ap);
        flashLightWidget = findViewById(R.id.ai);

        ivTip = findViewById(R.id.bt);

        ivAlbum = findViewById(R.id.am);
        btnBuyMode = findViewById(R.id.z);
        btnSwitchCamera = findViewById(R.id.y);
        btnPayCode = findViewById(R.id.a0);
        llBottom = findViewById(R.id.as);
        tvTitle = findViewById(R.id.br);
        ivRedDot = findViewById(R.id.b_);
        ivRedPacketBadge = findViewById(R.id.a);
        flashLightWidget.register();

        ivBack.setOnClickListener(this);
        ivHistory.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        rlModeScan.setOnClickListener(this);
        rlModeBuy.setOnClickListener(this);
        rlModeRedPacket.setOnClickListener(this);
        btnBuyMode.setOnClickListener(this);
        btnSwitchCamera.setOnClickListener(this);
        btnPayCode.setOnClickListener(this);
        surfaceView.setOnTouchListener(new ZoomTouchListener(this));


        // The icon and text ids of the more menu's entries, read in parallel by MoreMenuController.
        menuIconIds = new DrawableIdList(this);
        menuTextIds = new StringIdList(this);


        moreMenuController = new MoreMenuController(this, ivHistory, menuIconIds, menuTextIds, new MenuClickListener(this));
        // Called after all views are looked up, because applyIntent and setScanMode use them
        // directly.
        applyIntent(intent);
        scanManager = ScanManager.createInstance(this);
        if(scanManager != null) {
            scanManager.initInactivityTimer();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");

        if (scanManager != null) {
            scanManager.close();
        }

        if (viewfinderController != null) {
            viewfinderController.destroy();
            viewfinderController = null;
        }

        if (CameraManager.get() != null) {
            // Tells the shared CameraManager that this screen is gone.
            CameraManager.get().setDestroyed(true);
        }
        currentMode = -1;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        Log.d(TAG, "onNewIntent");
        if (newIntent == null) {
            finish();
            return;
        }
        // The running animation is stopped before applyIntent resets the mode and starts scan mode
        // again.
        if (this.viewfinderController != null) {
            // 停止更新动画
            this.viewfinderController.stopAnimation();
        }

        applyIntent(newIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        paused = true;
        // The decode thread is stopped and dropped so that the next camera open creates a new one.
        if (decodeThread != null) {
            decodeThread.stop();
            decodeThread.release();
            decodeThread = null;
        }
        if (CameraManager.get() != null && CameraManager.get().getCamera() != null) {
            try {
                CameraManager.get().closeDriver();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When no camera was open, the flag makes the next posted reopen skip once and clear
            // the flag instead of opening.
            pendingRestart = true;
        }
        cameraReady = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // A page view is sent only when returning from a pause. The first view of scan mode is
        // already counted by setScanMode.
        if (paused) {
            paused = false;
            if (currentMode == SCAN_MODE) {
                JDMtaUtils.sendPagePv(this, this.getClass().getName(), "", "Scan_PV", "");
            } else if (currentMode == RED_PACKET_MODE) {
                JDMtaUtils.sendPagePv(this, this.getClass().getName(), "", "ARedPacket_Scan", "");
            } else if (currentMode == BUY_MODE) {
                JDMtaUtils.sendPagePv(this, this.getClass().getName(), "", "Camera_Shutter", "");
            }
        }
        new Thread(new LatestThumbnailLoader(this)).start();
        surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            Log.d(TAG, "hasSurface");
            // Posted so the reopen runs after onResume returns. By then characterSet below is set,
            // and openCamera passes it to a new decode thread.
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (!pendingRestart) {
                        releaseCamera(CaptureActivity.this);
                        openCamera(CaptureActivity.this, surfaceHolder);
                    } else {
                        pendingRestart = false;
                    }
                }
            });
        } else {
            Log.d(TAG, "no hasSurface");
            // Without a surface, the camera is opened from surfaceCreated once the surface exists.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        characterSet = "ISO-8859-1";
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        if (scanManager != null) {
            scanManager.pauseInactivityTimer();
        }
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderController == null ? null : viewfinderController.getViewfinderView();
    }

    public Handler getHandler() {
        // Null between onPause and the next camera open. DecodeThreadHolder serves as this
        // Handler.
        return decodeThread;
    }

    public void pauseViewfinder() {
        if (viewfinderController != null) {
            viewfinderController.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "CaptureActivity onActivityResult");
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case REQUEST_FROM_ALBUM_CODE:
                case 2:
                    //从相册
                    if (PermissionHelper.hasGrantedExternalStorage(CaptureActivity.this,
                            PermissionHelper.generateBundle("CaptureActivity", CaptureActivity.class.getSimpleName(),
                                    "goToAlbum"), new PermissionHelper.PermissionResultCallBack() {
                                @Override
                                public void onGranted() {
                                    onAlbumResult(CaptureActivity.this, requestCode, data);
                                }

                                @Override
                                public void onDenied() {
                                }

                                @Override
                                public void onCanceled() {

                                }

                                @Override
                                public void onIgnored() {
                                }

                                @Override
                                public void onOpenSetting() {
                                }
                            })) {
                        onAlbumResult(CaptureActivity.this, requestCode, data);
                    }

                    break;
                case REQUEST_HISTORY_CODE:
                    Log.d(TAG, "CaptureActivity REQUEST_HISTORY_CODE");
                    // A history result carrying closeSelf = 1 closes the scanner as well.
                    if (data != null && data.getIntExtra("closeSelf", 0) == 1) {
                        finish();
                    }
                    break;
                case REQUEST_LOGIN_CODE:
                    Log.d(TAG, "CaptureActivity REQUEST_LOGIN_CODE");
                    if (data != null && data.getIntExtra("closeSelf", 0) == 1) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private SurfaceHolder surfaceHolder;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated hasSurface : " + hasSurface);
        // The guard opens the camera at most once per surface lifetime. surfaceDestroyed clears
        // hasSurface again.
        if (!hasSurface) {
            hasSurface = true;
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (!pendingRestart) {
                        releaseCamera(CaptureActivity.this);
                        openCamera(CaptureActivity.this, holder);
                    } else {
                        pendingRestart = false;
                    }
                }
            });
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        hasSurface = false;
        surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        Log.d(TAG, "surfaceChanged");
        // Enables tap-to-focus. surfaceDestroyed turns it off again.
        surfaceReady = true;
    }

    public void restartDecoder() {
        // The old thread is stopped and released before it is replaced, so only one decoder exists
        // at a time.
        if (decodeThread != null) {
            decodeThread.stop();
            decodeThread.release();
            decodeThread = new DecodeThreadHolder(this, null, characterSet);
        } else {
            decodeThread = new DecodeThreadHolder(this, null, characterSet);
        }
    }

    public void resetScanConfig(int id) {
    }

    boolean pendingRestart = false;

    public int getCameraFacing() {
        return this.cameraFacing;
    }
    
    private Camera.Parameters buildCameraParameters(Camera mCamera, int cameraFacing){
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        // Picks the supported picture size with the largest width. On equal widths the first one
        // listed is kept.
        Camera.Size maxSize = sizes.get(0);
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).width > maxSize.width)
                maxSize = sizes.get(i);
        }
        parameters.setPictureSize(maxSize.width, maxSize.height);
        // Only the front camera gets a preview size chosen here; for the back camera the preview
        // size is left unchanged.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            Camera.Size preferPreviewSize = null;
            if (previewSizes != null) {
                // Screen size with the status bar removed, taken in landscape order to match
                // camera sizes. Example: 1080x2340 with an 80 px status bar gives 2260x1080, a
                // ratio of about 2.09.
                int width = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels - getStatusHeight());
                int height = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels - getStatusHeight());

                double aspectRatio = ((double) width) / height;

                double minGap = Double.MAX_VALUE;
                for (Camera.Size size : previewSizes) {
                    // Sizes whose ratio differs from the screen's by more than 0.1 are skipped.
                    // Among the rest, the height closest to the screen height wins. Example:
                    // against 2.09, 1920x1080 (1.78) is skipped and 2220x1080 (2.06) is kept.
                    if (Math.abs((double) size.width / size.height - aspectRatio) > 0.1) {
                        continue;
                    }
                    if (Math.abs(size.height - height) < minGap) {
                        preferPreviewSize = size;
                        minGap = Math.abs(size.height - height);
                    }
                }

                // If no size matches the ratio, the closest height is chosen regardless of ratio.
                if (preferPreviewSize == null) {
                    minGap = Double.MAX_VALUE;
                    for (Camera.Size size : previewSizes) {
                        if (Math.abs(size.height - height) < minGap) {
                            preferPreviewSize = size;
                            minGap = Math.abs(size.height - height);
                        }
                    }
                }
            }
            parameters.setPreviewSize(preferPreviewSize.width, preferPreviewSize.height);
        }
        return parameters;
    }

    private int clamp(int value, int min, int max) {
        // Bounds are inclusive: clamp(1050, -1000, 1000) returns 1000.
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    private ArrayList<Integer> menuIconIds;
    private ArrayList<Integer> menuTextIds;
    private FlashLightWidget flashLightWidget;
    /** 是否由 intent 启动，若是则不显示付款码按钮 **/
    boolean isFromIntent = false;
    public int needCallback;
    public int isFromOrderScan;
    public int isFromSam;
}
