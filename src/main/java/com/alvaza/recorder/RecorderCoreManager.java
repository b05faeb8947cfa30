/*
 * A singleton that ties a camera preview view, an optional custom recording source and live-stream
 * bookkeeping together for the host app. init sets the app context, native libraries and auth;
 * attach builds the camera view into a layout and registers a message receiver; startLiveStream
 * then chooses between recording to a file, a direct rtmp/rtsp push, or a server request whose
 * stream address comes back as a broadcast. Recorder events reach the anonymous
 * RecorderMessageReceiver in two ways: through calls posted by notifyVideoState and
 * notifyRecordStatus, and through the broadcasts it is registered for. That receiver forwards them
 * to the IRecorderCallBack and decides when to repush, reconnect or stop. Live state (liveId,
 * rtmpUrl, liveActive, reconnecting, reconnectFlag) is shared by those handlers, by a main-thread
 * Handler that runs the reconnect poll and the forced-exit timeout, and by the stop and release
 * paths.
 */
package com.alvaza.recorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alvaza.base.auth.LiveUtils;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.http.AsyncHttpResponseHandler;
import com.alvaza.base.ireader.ExImageReader;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.CpuInfoReader;
import com.alvaza.base.lib.utils.DeviceSupportUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.recorder.api.AudioFilter;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.ICameraPreviewer;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.IRecorderCallBackShot;
import com.alvaza.recorder.api.IRecorderPreivewCallBack;
import com.alvaza.recorder.api.IRecorderSourceCustom;
import com.alvaza.recorder.api.IRecorderTextureCallBack;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.AudioParams;
import com.alvaza.recorder.CoderConfig;
import com.alvaza.recorder.FileNamer;
import com.alvaza.recorder.utils.CrashLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecorderCoreManager {
    public String tag;
    /**
     * Broadcast action that pushReceiver filters on; startLiveStream registers for it just before
     * it asks the server for a stream address by uid.
     */
    final private String pushAction;
    public boolean acknowledged;
    public boolean mineEnabled;
    /**
     * Region from setRegion. It keeps left and top, with width and height stored in its right and
     * bottom slots. Null means no region, and release and resetPreviewRegion set it back to null.
     */
    public RectF region;
    public float scale;
    /**
     * Flattened face rectangles from setFaces, four floats per face in left, top, right, bottom
     * order.
     */
    public float[] faceRects;
    public boolean mirrorEnabled;
    /** Follow the device orientation with the sensor (restarting the preview on a turn). */
    public boolean orientationEnabled;
    private static RecorderCoreManager instance;
    private Context appContext;
    private InternalRecorderConfig recorderConfig;
    private CameraRecorderBaseView recorderView;
    private RelativeLayout previewLayout;
    private IRecorderCallBack callback;
    private CustomRecorderSource sourceRecorder;
    private OSDBuilder osdBuilder;
    private Class<?> osdClass;
    /**
     * Holds one of the RECORDER_MODE_* values. attach sets native, createRecorderSource sets
     * source, and the constructor and release leave it invalid (-1). isRunning, stopRecording and
     * dispatchRecord branch on it.
     */
    private int stateMode;
    private boolean debug;
    private boolean lightMode;
    private Handler handler;
    private RecorderMessageReceiver broadcastReceiver;
    private IAnchor anchor;
    private String authCode;
    private String appId;
    private String appSecret;
    public boolean enabled;
    /**
     * Set true only by startRecordingLive, the file-recording route. While it is set, reconnect()
     * refuses and reconnectTask does not report reconnection.
     */
    public boolean liveStarted; // 录制开始
    /**
     * A screenshot owed once streaming starts. The next onResult consumes it and uploads the file
     * instead of handing it to the callback.
     */
    private boolean shotPending;
    /**
     * Handles the single reply to a uid stream request and unregisters itself after the first
     * intent with the matching action, so each uid request registers it anew.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(pushAction)) {
                String result = intent.getStringExtra("pushrtmpdata");
                handlePushResponse(result);
                context.unregisterReceiver(pushReceiver);
            }
        }
    };

    /**
     * Gate so that only the first reconnect() after a drop sends the prepare notice and reports
     * reconnection. reconnect and stopLive close it; resetState and a -10 stop open it again.
     */
    private boolean reconnectFlag = true;
    private String rtmpUrl;
    private String liveId;
    public String chatRoomId;
    private boolean liveActive = false;// 重连过程标志

    /**
     * Poll first posted 10 s after startLive, then reposted every 60 s. It removes itself once the
     * live is neither active nor running. While not file recording and with a liveId, it calls
     * LiveUtils.setReconnection on every round.
     */
    private Runnable reconnectTask = new Runnable() {

        @Override
        public void run() {
            if (!liveActive && !isRunning()) {
                handler.removeCallbacks(this);
                return;
            }
            if (!liveStarted && !TextUtils.isEmpty(liveId)) { // 发起重连
                LiveUtils.setReconnection(liveId);
            }
            handler.removeCallbacks(this);
            handler.postDelayed(reconnectTask, 60000); // 每60秒再重试
        }
    };
    /**
     * Timeout that reconnect() arms 15 s ahead. If the recorder is still not running, it ends the
     * live, and stopRecording with force reports -7 when the view is not live-ready either. The
     * receiver's audio start, stop and result handlers, onMessage, onError and onWarning all
     * cancel it first.
     */
    private Runnable forcedExitTask = new Runnable() {
        @Override
        public void run() {
            if(!isRunning()){
                liveActive = false;
                CrashLogger.writeLog(this.toString() + "onForcedExitRunnable--" + liveActive + isRunning());
                stopRecording(true, true);
            }
        }
    };
    /**
     * Fixed at 5 here; getFrameRateFactor clamps it to 1..30 before use.
     */
    private int interval;
    public boolean reconnecting;

    private boolean receiverRegistered;


    /**
     * SharedPreferences file and keys under which saveLiveIds stores the live id and the stream
     * address.
     */
    private final String prefName = "livingConfig";
    private final String liveIdKey = "liveidstr";
    private final String rtmpKey = "rtmpstr";
    /**
     * Filter, beautify and smooth levels are kept as whole percentages from 0 to 100, so each fits
     * in one byte of packFlags.
     */
    private int beautifyLevel, smoothLevel;
    private int filterLevel;
    private float faceScale;
    /**
     * players is the working list; playersArray is the snapshot that updatePlayers rebuilds and
     * getPlayers returns.
     */
    private ArrayList<ExtMediaPlayer> players;
    private ExtMediaPlayer[] playersArray;
    private boolean frontEnabled;
    private int exposure;

    private AudioFilter audioFilter;
    private int filterType;
    private IRecorderPreivewCallBack previewCallBack;
    /**
     * pathMap maps generated ids to registered paths in insertion order. hashIndex maps each
     * path's hashCode to its id so registerPath can find earlier registrations.
     */
    private LinkedHashMap<String, String> pathMap;
    private SparseArray<String> hashIndex;
    private String deviceTag;
    /**
     * Sets the defaults, several of which release restores: invalid mode, levels 0, face scale
     * 0.5. Exposure starts at 50. The Handler is bound to the main looper, so the reconnect and
     * timeout tasks and the notifyPrepared callbacks run on the main thread.
     */
    public RecorderCoreManager() {
        tag = "RecorderManager";
        pushAction = "thisrdjnirtmp\u63a8\u6d41\u5730\u5740";
        enabled = true;
        recorderConfig = new InternalRecorderConfig();
        handler = new Handler(Looper.getMainLooper());
        broadcastReceiver = null;
        interval = 5;
        liveStarted = false;
        reconnecting = false;
        shotPending = false;
        chatRoomId = null;
        players = null;
        playersArray = null;
        frontEnabled = false;
        exposure = 50;
        smoothLevel = beautifyLevel = 0;
        filterLevel = 0;
        acknowledged = false;
        faceScale = 0.5f;
        receiverRegistered = false;
        mineEnabled = true;
        region = null;
        scale = 0;
        faceRects = null;
        mirrorEnabled = false;
        stateMode = -1;
        audioFilter = null;
        filterType = -1;
        pathMap = new LinkedHashMap<>();
        hashIndex =new  SparseArray<>();

    }

    /**
     * Lazily creates the shared instance on the first call; every later call returns that same
     * object.
     */
    public static RecorderCoreManager getInstance() {
        if (instance == null) {
            instance = new RecorderCoreManager();
        }
        return instance;
    }

    /**
     * Remembers url as the current stream address, then starts a live push (mode 1) on whichever
     * recorder stateMode selects.
     */
    private void beginLive(String url) {
        rtmpUrl = url;
        startUrl(url);
    }
    /**
     * Cancels the reconnect poll and marks the live inactive. With darkness true, the live is
     * ended on the server and the stored id, address, saved preferences and chat room are wiped.
     * With false, only a pause is reported, and liveId and rtmpUrl are kept so reconnect() can
     * restart from them.
     */
    private void stopLive(boolean darkness) {
        handler.removeCallbacks(reconnectTask);
        liveActive = false;
        reconnectFlag=false;
        if (darkness) {
            LiveUtils.setLiveEnd(liveId);// 完全停止直播
            saveLiveIds(appContext, "", "");// 删除本地保存
            liveId = ""; // 清空liveid
            rtmpUrl = "";///清空rtmp地址
            chatRoomId=null;
        } else {
            LiveUtils.setLivePausing(liveId);// 发起暂停
        }

    }

    /**
     * Writes both keys with a synchronous commit. It uses the given context first, then
     * appContext, and writes nothing when both are null. stopLive(true) passes empty strings to
     * clear the keys.
     */
    private void saveLiveIds(Context context, String liveId, String rtmp) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(prefName, 0);
        } else if (appContext != null) {
            preferences = appContext.getSharedPreferences(prefName, 0);
        }

        if (preferences != null) {
            SharedPreferences.Editor saveEditor = preferences
                    .edit();
            saveEditor.putString(liveIdKey, liveId);
            saveEditor.putString(rtmpKey, rtmp);
            saveEditor.commit();
        }
    }

    /**
     * A non-empty url records the shot request and liveId, schedules the reconnect poll, starts
     * streaming and marks the live active. An empty or null url clears liveId and broadcasts
     * result -24 with the given error, or with a default text when the error is empty.
     */
    private void startLive(String url, String id, boolean shot, String error) {
        rtmpUrl = url;
        if (!TextUtils.isEmpty(url)) {
            shotPending = shot;
            liveId = id;
            scheduleReconnectCheck();
            beginLive(rtmpUrl);
            liveActive = true;
        } else {
            liveId = "";
            if (callback != null && appContext != null) {
                sendResultBroadcast(-24, TextUtils.isEmpty(error) ? "推流地址异常！" : error);
            }
        }
    }

    private void handlePushResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("code") == 200) {
                JSONObject data = jsonObject.getJSONObject("data");
                String newLiveId = data.getString("liveid");
                String newRtmpUrl = data.getString("rtmpurl");
                reconnecting = true;
                if (!TextUtils.isEmpty(newRtmpUrl) && newRtmpUrl.startsWith("rtmp:///live/")) {
                    // 推流地址没有域名
                    chatRoomId = "";
                    reportHostError("获取推流地址失败,未绑定域名请联系管理员");
                } else {
                    chatRoomId = data.getString("chatroomid");
                    startLive(newRtmpUrl, newLiveId, enabled, null);
                }
            } else {
                startLive(null, null, false, jsonObject.optString("message", ""));
            }
        } catch (JSONException e) {
            startLive(null, e.getMessage(), false, null);
        }
    }


    /**
     * Builds the shared receiver once; later attach calls reuse it until release sets it to null.
     * Its handlers run both for broadcasts and for the direct calls that notifyVideoState and
     * notifyRecordStatus post.
     */
    private void initListener() {
        if (broadcastReceiver != null) {
            return;
        }
        broadcastReceiver = new RecorderMessageReceiver() {
            // effectiveTimeMs is the largest stream duration reported so far. usedTimeMs is the
            // wall-clock time when the audio side started. onStateChanged combines the two to work
            // out lag.
            private long effectiveTimeMs, usedTimeMs;

            @Override
            public void onVideoStarted(Context context, int result, String info) {
                effectiveTimeMs = 0;
                if (callback != null) {
                    callback.onRecordBegin(result, info);
                }
            }

            @Override
            public void onAudioStarted(Context context, int result, String info) {
                handler.removeCallbacks(forcedExitTask);
                usedTimeMs = System.currentTimeMillis();
                effectiveTimeMs = 0;
                // A screenshot requested at start is taken once the live begins, and its result is
                // consumed by onResult below.
                if (shotPending) {
                    String path = FileNamer.newPath("jpg");
                    CoderConfig config = recorderConfig.getCoderConfig();
                    takeScreenshot(true, path, config.getCaptureHeight(), config.getCaptureWidth(), 60);
                }

                if (result >= 1) {
                    if (!reconnecting) {
                        if (callback != null && callback instanceof MessageRecorderCallBack) {
                            ((MessageRecorderCallBack) callback).onMessage(3, "重连成功!");
                        }
                    } else {
                        if (callback != null) {
                            callback.onRecordBegin(result, info);
                        }
                    }
                } else {
                    // On failure the network is checked first. With no network, the info is
                    // replaced by an offline text, with a code-specific text for -10 and -8, and
                    // the callback gets onRecordBegin with the failing result.
                    int netInforesult = CoreUtils.checkNetworkInfo(context != null ? context.getApplicationContext() : appContext);
                    if (netInforesult == 0) {
                        info = "网络断开,直播已中断!";
                    }
                    if (result == -10) { //推流连接已断开
                        if (netInforesult == 0) {
                            info = "网络断开,无法直播!";
                        }
                    } else if (result == -8 && netInforesult == 0) { // 连接失败
                        info = "网络已断开,无法直播!";
                    }
                    // With the network up, a -8 connect failure on a restart (reconnecting false)
                    // is retried through RepushHelper. When an anchor is set, this runs on a pool
                    // thread and only if anchor.canRepush() allows it. Any other failure ends the
                    // live without calling back.
                    if (netInforesult != 0) {
                        if (!reconnecting && result == -8) {
                            if (anchor == null) {
                                RepushHelper.repush();//发起重推
                            } else {
                                ThreadPoolUtils.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (anchor.canRepush()) {
                                            RepushHelper.repush();//发起重推
                                        }
                                    }
                                });
                            }
                        } else {
                            stopLive(true);
                        }
                    } else {
                        CrashLogger.writeLog(this.toString() + "onLiveRecordBegin" + result + ",.,," + info + "-UNCONNECTED");
                        if (callback != null) {
                            callback.onRecordBegin(result, info);
                        }
                    }

                }

                // Cleared after every start event, whether it succeeded or failed.
                if (reconnecting) {
                    reconnecting = false;
                }
            }

            @Override
            public void onVideoStopped(Context context, int result, String info) {
                CrashLogger.writeLog(this.toString() + "onLocalRecordFailed->" + result + ",.,," + info);
                effectiveTimeMs = 0;
                if (callback != null) {
                    callback.onRecordFailed(result, info);
                }
            }

            @Override
            public void onResult(Context context, int result, String file) {
                if (shotPending) {
                    shotPending = false;
                    handleScreenshot(file);
                } else if (callback != null && callback instanceof IRecorderCallBackShot) {
                    ((IRecorderCallBackShot) callback).onScreenShot(result, file);
                }
            }

            @Override
            public void onAudioStopped(Context context, int result, String info) {
                handler.removeCallbacks(forcedExitTask);
                effectiveTimeMs = 0;
                usedTimeMs = 0;
                int netInforesult = CoreUtils.checkNetworkInfo(context.getApplicationContext());

                if (result == -10 && (netInforesult == 0)) {
                    info = "网络断开,直播已中断!";
                }
                if (netInforesult == 0) {
                    stopLive(true);
                } else if (result == -10) { // 推流连接已断开
                    reconnectFlag=true;
                    RepushHelper.reset();
                    if (anchor != null) {
                        ThreadPoolUtils.execute(new RepushTask(result, info));
                        return;
                    }
                    if (RepushHelper.repush() != -1) {
                        return;
                    }
                    stopLive(true);
                } else {
                    stopLive(true);
                }
                if (callback != null) {
                    callback.onRecordFailed(result, info);
                }
            }

            @Override
            public void onMessage(int result, String message) {
                handler.removeCallbacks(forcedExitTask);
                // -23 ends the live for good before the message is forwarded.
                if (result == -23) {
                    stopLive(true);
                }
                if (callback != null && callback instanceof MessageRecorderCallBack) {
                    ((MessageRecorderCallBack) callback).onMessage(result, message);
                }
            }

            @Override
            public void onVideoResult(Context context, int result, String info) {
                if (callback != null) {
                    callback.onRecordEnd(result, info);
                }
            }

            @Override
            public void onAudioResult(Context context, int result, String info) {
                handler.removeCallbacks(forcedExitTask);

                CrashLogger.writeLog(this.toString() + "onLiveRecordEnd" + result + ",.,," + info);
                if (callback != null) {
                    callback.onRecordEnd(result, info);
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onReady(Context context, int result, String info) {
            }

            @Override
            public void onInitialized(Context context) {
            }

            @Override
            public void onStateChanged(Context context, int duration, int size) {
                if (duration > effectiveTimeMs) {
                    int durationms = 0;
                    effectiveTimeMs = duration;
                    if (!liveStarted) {
                        durationms = (int) (System.currentTimeMillis() - usedTimeMs - effectiveTimeMs);
                        if (durationms < 0)
                            durationms = 0;
                    }
                    if (callback != null) {
                        callback.onGetRecordStatus(duration, size, durationms);
                    }
                }
            }

            @Override
            public void onError(int result, String info) {
                handler.removeCallbacks(forcedExitTask);
                CrashLogger.writeLog(this.toString() + "onError->" + result + ",.,," + info);
                stopLive(true);
                if (callback != null) {
                    callback.onRecordFailed(result, info);
                }

            }

            @Override
            public void onWarning(int result, String info) {
                handler.removeCallbacks(forcedExitTask);
                if (callback != null) {
                    callback.onCamera(result, info);
                }
            }

            // Carries the failing code and text to the pool thread. run reports them only when
            // canRepush is true and repush returns -1.
            class RepushTask implements Runnable {
                private int result;
                private String info;

                public RepushTask(int result, String info) {
                    this.result = result;
                    this.info = info;
                }

                @Override
                public void run() {
                    if (anchor.canRepush() && RepushHelper.repush() == -1) {
                        stopLive(true);
                        if (callback != null) {
                            callback.onRecordFailed(result, info);
                        }
                    }
                }
            }
        };

    }

    /**
     * The secret given to LiveUtils is cut to its first 32 characters, while AlvaZaAuth gets the
     * full key. LiveUtils.initApp only runs when Class.forName finds that class. Any failure there
     * is ignored and the method still returns true. An empty appid returns false before anything
     * is set.
     */
    private boolean initAuth(String appid, String appkey) {
        if (TextUtils.isEmpty(appid)) {
            return false;
        }
        appId = appid;
        if (!TextUtils.isEmpty(appkey) && appkey.length() > 32) {
            appSecret = appkey.substring(0, 32);

        } else {
            appSecret = appkey;

        }
        AlvaZaAuth.init(appContext, appid, appkey, authCode);
        try {
            Class.forName("okhttp3.OkHttpClient");
            LiveUtils.initApp(appContext, appId, appSecret);
        } catch (Exception e) {
        }

        return true;
    }

    public boolean isRecording() {
        return recorderView!=null&&recorderView.isRecording();
    }

    /**
     * Rebuilds the array snapshot from the list, then has the view rebind its players; a
     * CameraRecorder also reloads them.
     */
    private void updatePlayers() {
        playersArray = new ExtMediaPlayer[players.size()];
        players.toArray(playersArray);
        if (recorderView != null) {
            recorderView.bindMediaPlayers();
        }
        if (recorderView != null && recorderView instanceof CameraRecorder) {
            recorderView.reloadPlayers();
        }
    }

    private void resetPreviewRegion() {
        region = null;
        scale = 0;
    }

    /**
     * Does nothing for a null layout. Otherwise it empties the layout, builds the camera view and
     * adds it to fill the layout (-1 is MATCH_PARENT). When permissions are missing, createCore
     * returns the existing recorderView, which may be null. The receiver is registered on the
     * application context only when a callback is given. stateMode becomes native whenever a
     * layout is passed.
     */
    public void attach(RelativeLayout previewLayout,
                       IRecorderCallBack callback) {
        if (previewLayout != null) {
            this.callback = callback;
            this.previewLayout = previewLayout;
            previewLayout.removeAllViews();
            createCore(previewLayout.getContext());
            if (recorderView != null) {
                ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(-1, -1);
                this.previewLayout.addView(recorderView, layoutparams);
            }
            if (players == null) {
                players = new ArrayList<>();
            }
            initListener();
            if (this.callback != null) {
                receiverRegistered = true;
                registerAppReceiver(this.previewLayout
                                .getContext()
                                .getApplicationContext(),
                        broadcastReceiver,
                        new IntentFilter("com.rd.recorder.RECORDER_MESSAGE"));
            }
            stateMode = RECORDER_MODE_NATIVE;
        }
    }

    public boolean isCamera2Enabled() {
        return usesCamera2();
    }

    public boolean checkCapability() {
        return recorderView != null ? recorderView.checkCapability() : false;
    }

    /**
     * Works only for a CameraCoderView inside a layout. It scales the capture frame to cover the
     * layout and centres it with negative padding, swapping capture width and height when the
     * display is turned 90 or 270 degrees. Example: a 1080x2160 layout with a 1280x720 capture
     * turned 90 gives ratio 1.78, below 2.0, so offsetWidth = (1215 - 1080) / 2 = 67 and
     * left/right padding is -67. A 1080x1600 layout gives top/bottom padding of -160 instead.
     */
    private void updatePreviewPadding() {
        if (recorderView == null || !(recorderView instanceof CameraCoderView)) {
            return;
        }
        if (previewLayout == null) {
            return;
        }
        int width = previewLayout.getWidth();
        int height = previewLayout.getHeight();

        final CoderConfig coderConfig = recorderView.getParams();
        int recorderWidth = coderConfig.getCaptureWidth();
        int recorderHeight = coderConfig.getCaptureHeight();

        if (recorderView.getDisplayRotation() % 180 != 0) {
            recorderWidth = coderConfig.getCaptureHeight();
            recorderHeight = coderConfig.getCaptureWidth();
        }
        double recorderScale = recorderHeight / (recorderWidth + 0.0);
        double canvasScale = height / (width + 0.0);
        Rect pading = new Rect();
        if ((float) recorderScale > (float) canvasScale) {

            int offsetHeight = ((int) (width / (recorderWidth + 0.0)
                    * recorderHeight) - height) / 2;
            pading.left = 0;
            pading.top = -offsetHeight;
            pading.right = 0;
            pading.bottom = -offsetHeight;
        } else {
            int offsetWidth = ((int) ((float) recorderWidth
                    * (float) (height / (recorderHeight + 0.0))) - width) / 2;
            pading.left = -offsetWidth;
            pading.top = 0;
            pading.right = -offsetWidth;
            pading.bottom = 0;
        }
        previewLayout.setPadding(pading.left, pading.top, pading.right, pading.bottom);
    }

    /**
     * In native mode with a view, it first stops the live (notify true ends it on the server,
     * false only pauses). It then stops the view only if the view is running or live-ready;
     * otherwise, with force set, it reports -7 and returns false. In source mode only the custom
     * source is stopped and live bookkeeping is untouched. Other modes, or a missing recorder,
     * return false.
     */
    private boolean stopRecording(boolean notify, boolean force) {
        boolean ret = false;
        if (stateMode == RECORDER_MODE_NATIVE) {
            if (recorderView != null) {
                stopLive(notify);
                if (isRunning() || isLiveReady()) {
                    ret = recorderView.stopRecord();
                    return ret;
                } else {
                    if (force && callback != null) {
                        callback.onRecordFailed(-7, "直播连接超时!");
                    }
                    return false;
                }
            }
        } else if (stateMode == RECORDER_MODE_SOURCE) {
            if (sourceRecorder != null) {
                ret = sourceRecorder.stop();
            }
        }
        return ret;
    }

    public OSDBuilder getOsd() {
        if (osdBuilder == null) {
            return null;
        }
        return osdBuilder;
    }

    /**
     * True when an OSD source of either kind is set and a view exists; hasOsdSource drops the view
     * requirement.
     */
    public boolean hasOsd() {
        if (osdClass != null && recorderView != null) {
            return true;
        }
        if (osdBuilder != null && recorderView != null) {
            return true;
        }
        return false;
    }

    public boolean hasOsdSource() {
        if (osdClass != null) {
            return true;
        }
        if (osdBuilder != null) {
            return true;
        }
        return false;
    }

    /**
     * Clears any earlier live state, then picks a route from the form of url. A path starting with
     * / or ending in .mp4 is recorded to file. An rtmp: or rtsp: address is pushed directly if
     * either licence check returns 0. Anything else is treated as a uid whose stream address is
     * requested from the server. An empty url stops right after the reset.
     */
    public void startLiveStream(String url, String artistinfo,
                                String albuminfo, String coverImage, double timeCode) {
        LiveUtils.initDeviceinfo(appContext);
        resetState();

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("/") || url.endsWith(".mp4")) {  //文件路径
            startRecordingLive(url, coverImage, timeCode);
        } else if (url.startsWith("rtmp:") || url.startsWith("rtsp:")) {   //rtmp/rtsp 推流
            // For rtmp/rtsp, the refusal text follows the code from enableLiveBase, where 1 picks
            // the expired message, even though enableLiveYun was also checked.
            int ret = AlvaZaAuth.enableLiveBase();
            if (ret == 0 || AlvaZaAuth.enableLiveYun() == 0) {
                // Marks this as a fresh start, so a successful onAudioStarted calls onRecordBegin.
                reconnecting = true;
                beginLive(url);

            } else {
                if (callback != null) {
                    String info = ret == 1 ? "Url直播功能已过期,请联系我们"
                            : "Url直播功能未开通,请联系我们";
                    callback.onRecordFailed(-1, info);
                }
            }
        } else {  //uid推流
            int ret = AlvaZaAuth.enableLiveYun();
            if (ret == 0) {
                // Request body for the uid route. Bitrate is sent in thousands, so 1,500,000
                // becomes 1500. scale is code/value from the view's VideoSize and is left out when
                // there is no view. A JSONException leaves the body partly filled, and the request
                // is still sent.
                JSONObject jsonobj = new JSONObject();
                try {
                    if (TextUtils.isEmpty(artistinfo)) {
                        artistinfo = "未知";
                    }
                    CoderConfig coderConfig = getConfig().getCoderConfig();
                    jsonobj.put("title", artistinfo);
                    jsonobj.put("content", TextUtils.isEmpty(albuminfo) ? artistinfo : albuminfo);
                    jsonobj.put("encode", "1");
                    jsonobj.put("bitrate", coderConfig.getBitRate() / 1000);
                    if (recorderView != null) {
                        VideoSize videosize = recorderView.getVideoSize();
                        jsonobj.put("scale", videosize.code + "/" + videosize.value);
                    }
                    jsonobj.put("uid", url);
                    jsonobj.put("os", "2");
                    jsonobj.put("device", LiveUtils.getDeviceInfo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Registered before the request goes out; pushReceiver unregisters itself
                    // after handling the reply.
                    registerAppReceiver(appContext, pushReceiver, new IntentFilter(
                            pushAction));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                AlvaZaAuth.getUidRtmp(jsonobj.toString());
            } else {
                if (callback != null) {
                    String info = ret == 1 ? "Uid直播功能已过期,请联系我们"
                            : "Uid直播功能未开通,请联系我们";
                    callback.onRecordFailed(-1, info);
                }
            }
        }
    }

    /**
     * Works in two steps. First it asks the server for an upload path, with the reply delivered on
     * the main looper. Then, on a pool thread, it posts the local file with liveId and deletes the
     * file when postFile returns a non-empty result. A reply code other than 200, or unparsable
     * JSON, leaves the file in place.
     */
    public void uploadFile(final String path) {
        LiveUtils.getuploadpath(new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(String test) {
                try {
                    JSONObject jsonObject = new JSONObject(test);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject jobj = jsonObject.getJSONObject("data");
                        final String remotePath = jobj.getString("path");
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                String ret = LiveUtils.postFile(remotePath, path, liveId);
                                if (!TextUtils.isEmpty(ret)) {
                                    File file = new File(path);
                                    file.delete();
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, liveId);

    }

    /**
     * From Android 13 (TIRAMISU) on, the receiver is registered as not exported, so broadcasts
     * from other apps do not reach it; older versions use the plain call.
     */
    private static void registerAppReceiver(Context context, BroadcastReceiver receiver,
                                            IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Unregisters the message receiver from the layout's application context, the same context
     * attach registered it on. The flag is cleared first, so a second call does nothing, and a
     * failed unregister is only printed.
     */
    public void unregisterPushReceiver() {

        if (previewLayout != null && receiverRegistered) {
            try {
                receiverRegistered = false;
                previewLayout.getContext().getApplicationContext().unregisterReceiver(broadcastReceiver);
                LogUtil.i(tag, "unRegisterReceiver");
            } catch (Exception ne) {
                ne.printStackTrace();
            }
        }
    }

    /**
     * Runs at the start of startLiveStream, so a new live begins with no id, address or chat room
     * and with the reconnect gate open.
     */
    private void resetState() {
        liveStarted = false;
        shotPending = false;
        liveId = null; // clear
        rtmpUrl = null; // clear
        reconnectFlag = true;
        liveActive = false; // clear
        reconnecting = false;
        chatRoomId=null;
    }

    /**
     * The first check comes 10 s after a start; reconnectTask then reposts itself every 60 s.
     */
    private void scheduleReconnectCheck() {
        handler.postDelayed(reconnectTask, 10000);
    }

    /**
     * Clears the address and the id, logs, and reports the info as result -27.
     */
    private void reportHostError(String info) {
        rtmpUrl = "";
        String msg = "startLiveByJniHostError--->"
                + liveId + "---" + info + "--->" + rtmpUrl;
        CrashLogger.writeLog(msg);
        liveId = "";
        if (callback != null && appContext != null) {
            sendResultBroadcast(-27, info);
        }
    }

    /**
     * Returns silently when there is no view or a capture is already running. A
     * RecorderStateException thrown by captureScreen is caught here and broadcast as error -20.
     */
    public void takeScreenshot(boolean isActualSize, String path, int width,
                               int height, int quality) {
        if (recorderView == null
                || recorderView.isTakingScreenshot()) {
            return;
        }
        try {
            captureScreen(isActualSize, path, width, height, quality, true);
        } catch (RemoteException e) {
            Intent intent = RecorderMessageReceiver.errorIntent(-20, "截图失败");
            appContext.sendBroadcast(intent);
        }
    }

    /**
     * Throws when a capture is already pending. Otherwise it sets every capture parameter while
     * holding the view's monitor and then triggers the capture; an actual-size capture first asks
     * the view for a fresh frame.
     */
    private void captureScreen(boolean isActualSize, String path, int width,
                               int height, int quality, boolean lastframe) throws RecorderStateException {
        if (recorderView != null) {
            if (recorderView.isTakingScreenshot()) {
                throw new RecorderStateException("正在截图中...");
            }
            synchronized (recorderView) {
                recorderView.setActualSize(isActualSize);
                recorderView.setOutputPath(path);
                recorderView.setScreenshotPending(true);
                recorderView.setRecordParams(width, height, quality, lastframe);
                if (isActualSize) {
                    recorderView.requestFrame();
                }
                recorderView.takeScreenshot();
            }
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        LogUtil.enableDebug(debug);
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Sets appContext, which the broadcast, preference and upload paths rely on. Light mode
     * (isquality true) skips the native libraries and ExImageReader.native_init. Otherwise the
     * libraries load on Jelly Bean and up, before auth is set up, and the image reader is
     * initialised on KitKat and up. The result comes from initAuth and is false only for an empty
     * appId.
     */
    public boolean init(Context context, String appId, String appSecret,
                        String deviceInfo, String authCode, boolean isquality) {
        this.lightMode = isquality;
        appContext = context.getApplicationContext();
        this.authCode = authCode;
        CoreUtils.init(appContext);
        CpuInfoReader.readCpuAllInfo();

        if (CoreUtils.hasJellyBean() && !lightMode) {
            loadNativeLibs();
        }

        boolean result = initAuth(appId, appSecret);

        FileNamer.init(deviceInfo);
        if(CoreUtils.hasKitKat()&&!lightMode){
            ExImageReader.native_init();
        }
        return result;
    }

    /**
     * Uploads a screenshot only while a liveId exists; a missing file is ignored and a zero-length
     * one is deleted.
     */
    public void handleScreenshot(String file) {
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        File f = new File(file);
        if (f.exists()) {
            if (f.length() != 0) {
                uploadFile(file);
            } else {
                f.delete();
            }
        }
    }

    private static final int RECORDER_MODE_INVALID = -1;
    private static final int RECORDER_MODE_NATIVE = 0;
    private static final int RECORDER_MODE_SOURCE = 2;

    public void setVideoSource(String source, String title, double timeCode) {
        if (recorderView != null && recorderView instanceof CameraRecorder) {
            ((CameraRecorder) recorderView).setVideoSource(source, title, timeCode);
        }
    }

    /**
     * File recording: sets liveStarted and clears liveId and the reconnect state, so reconnect()
     * refuses and reconnectTask never reports reconnection. It then starts mode 2 with the cover
     * image and time code.
     */
    private void startRecordingLive(String videoSource, String coverImage,
                                    double timeCode) {
        liveStarted = true;
        liveId = null; // clear
        reconnecting = false;
        reconnectFlag = false;
        dispatchRecord(2, videoSource, coverImage, timeCode);
    }

    /**
     * Mode 1 streams live. The same codes pick onVideoStarted (2) and onAudioStarted (1) in
     * notifyVideoState.
     */
    private void startUrl(String path) {
        dispatchRecord(1, path, "", 1);
    }

    /**
     * Starts recording on the recorder that stateMode selects. In native mode a null cover image
     * becomes an empty string. A RecorderStateException is broadcast as a result when a callback
     * is set, and logged; any other exception is only logged. Source mode passes the cover as
     * given and only prints a failure. With no recorder for the mode, nothing happens.
     */
    private void dispatchRecord(int isLive, String path, String coverImage,
                                double timeCode) {
        if (stateMode == RECORDER_MODE_NATIVE && recorderView != null) {
            try {
                recorderView.startRecord(isLive, path, coverImage == null ? ""
                        : coverImage, timeCode);
            } catch (RecorderStateException e) {
                if (callback != null) {
                    sendResultBroadcast(e.getResult(), e.getMessage());
                }
                CrashLogger.writeThrowable(e);
            } catch (Exception e) {
                CrashLogger.writeThrowable(e);
            }
        } else if (stateMode == RECORDER_MODE_SOURCE && sourceRecorder != null) {
            try {
                sourceRecorder.start(isLive, path, coverImage, timeCode);
            } catch (RecorderStateException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    private CameraRecorderBaseView createCore(Context context) {
        if (CoreUtils.hasJELLY_BEAN_MR2()) {
            if(CoreUtils.getTargetSdk(context)>=23&&CoreUtils.hasM()){ //6.0权限
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("未获得");
                boolean permissionDenied = false;
                if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    stringBuffer.append("存储");
                    permissionDenied = true;
                }
                if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (permissionDenied) {
                        stringBuffer.append("、");
                    }
                    stringBuffer.append("相机");
                    permissionDenied = true;
                }
                if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    if (permissionDenied) {
                        stringBuffer.append("、");
                    }
                    stringBuffer.append("录音");
                    permissionDenied = true;
                }

                if(permissionDenied){
                    if(callback!=null){
                        callback.onPermissionFailed(-101, stringBuffer.append("权限，前往系统设置打开权限").toString());
                    }
                    return recorderView;
                }
            }

            recorderView = new CameraRecorder(context, deviceTag);
        } else {
            recorderView = new CameraCoderView(context);
        }
        return recorderView;
    }

    /**
     * Only a CameraRecorder accepts camera setup; other views ignore the call.
     */
    public void configureCamera(int cameraID, int orientation, double suggestRatio) {
        if (recorderView != null && recorderView instanceof CameraRecorder) {
            ((CameraRecorder) recorderView).configureCamera(cameraID, orientation, suggestRatio);
        }
    }

    public void setOutputFile(String outputFile) {
        if (recorderView != null && recorderView instanceof CameraRecorder) {
            ((CameraRecorder) recorderView).setOutputFile(outputFile);
        }
    }

    /**
     * Builds a new CoderConfig and replaces the shared one. Frame rate is capped at 30, so 60
     * becomes 30. On Jelly Bean MR2 and up, capture is 1280x720 unless the output is square or the
     * device is below KitKat, which gives 640x480. Below MR2, capture is 640x480 and the output is
     * forced to the same size.
     */
    private void configureCoder(int outVideoWidth, int outVideoHeight,
                                int frameRate, int bitRate, boolean isUseMediaCodec, int forcekeyFrameInterval) {
        CoderConfig coderConfig = new CoderConfig();
        coderConfig.setFrameRate(Math.min(30, frameRate));
        coderConfig.setBitRate(bitRate);
        coderConfig.setKeyFrameInterval(forcekeyFrameInterval);
        if (CoreUtils.hasJELLY_BEAN_MR2()) {
            if (outVideoWidth == outVideoHeight || !CoreUtils.hasKitKat()) {
                coderConfig.setCaptureSize(640, 480);
            } else {
                coderConfig.setCaptureSize(1280, 720);
            }
        } else {
            coderConfig.setCaptureSize(640, 480);
            outVideoWidth = coderConfig.getCaptureWidth();
            outVideoHeight = coderConfig.getCaptureHeight();
        }
        coderConfig.setOutputSize(outVideoWidth, outVideoHeight);
        recorderConfig.setCoderConfig(coderConfig);

        // Hardware encoding is switched off when key frame time is 0 and the device cannot make
        // every frame a key frame; otherwise it follows the request on MR2 and up. The key frame
        // time read here is the one setConfig has just applied to the shared config.
        if (recorderConfig.getKeyFrameTime() == 0 && !DeviceSupportUtils.checkSupportAllKeyFrame()) {
            //全部关键帧  此时无效
            recorderConfig.setEnableHW(false);
        } else {
            recorderConfig.setEnableHW(CoreUtils.hasJELLY_BEAN_MR2()
                    && isUseMediaCodec);
        }

        // An idle CameraRecorder is prepared again after the change; a running or live-ready view
        // is left as it is.
        if (recorderView != null && !isRunning() && !isLiveReady()) {
            if (recorderView instanceof CameraRecorder) {
                recorderView.prepare();
            }
        }
    }


    /**
     * Decided by the view's type when a view exists, otherwise by API level (Jelly Bean MR2 or
     * newer).
     */
    private boolean usesCamera2() {
        if (recorderView != null) {
            return recorderView instanceof CameraRecorder;
        }
        return CoreUtils.hasJELLY_BEAN_MR2();
    }

    /**
     * Sets the mode to invalid and resets the callbacks and levels. Then it unregisters and drops
     * the receiver callback, releases the source and the view, and ends the live on the server,
     * clearing its saved ids. OSD, session cache, layout, region, players, receiver, faces, mirror
     * and device tag are cleared after that. An exception is printed and ends the teardown at that
     * step; GC and finalization are requested either way. A later attach rebuilds the receiver.
     */
    public void release() {
        try {
            stateMode = RECORDER_MODE_INVALID;
            acknowledged = false;
            previewCallBack = null;
            screenTextureCallBack =null;
            beautifyLevel = filterLevel = smoothLevel = 0;
            faceScale = 0.5f;
            unregisterPushReceiver();
            callback = null;
            receiverRegistered = false;
            if (sourceRecorder != null) {
                sourceRecorder.release();
                sourceRecorder = null;
            }
            if (recorderView != null) {
                recorderView.release();
                recorderView = null;
            }
            stopLive(true);
            osdClass = null;
            osdBuilder = null;
            SessionCache.set(null);
            SessionCache.clear();
            if (previewLayout != null) {
                previewLayout.removeAllViews();
                previewLayout = null;
            }
            resetPreviewRegion();

            if (players != null) {
                players.clear();
                players = null;
            }
            if (playersArray != null) {
                playersArray = null;
            }
            broadcastReceiver = null;
            LogUtil.i(tag, "onExit_over");
            if (faceRects != null) {
                faceRects = null;
            }
            mirrorEnabled = false;
            deviceTag=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        System.runFinalization();
    }

    /**
     * VEBase is loaded first, then AlvaZa, then LiveRecorder.
     */
    private void loadNativeLibs() {
        System.loadLibrary("VEBase");
        System.loadLibrary("AlvaZa");
        System.loadLibrary("LiveRecorder");
    }

    public boolean isFrontEnabled() {
        return frontEnabled;
    }

    /**
     * Stored even without a view; setExposure only acts while this is true.
     */
    public void setFrontCamera(boolean front) {
        frontEnabled = front;
        if (recorderView != null) {
            recorderView.setFrontEnabled(front);
        }
    }

    /**
     * Recreated lazily if null. The instance is shared, so changes made through it reach
     * configureCoder and later reads.
     */
    public InternalRecorderConfig getConfig() {
        if (recorderConfig == null) {
            recorderConfig = new InternalRecorderConfig();
        }
        return recorderConfig;
    }

    /**
     * A null config is ignored. The input is applied first to the shared config, whose key frame
     * time configureCoder reads. It is also applied to cbreaktmp, a fresh config whose coder and
     * audio values are passed on; configureCoder then installs a new CoderConfig built from them.
     * The front, beautify, mirror and focus flags are copied last.
     */
    public void setConfig(RecorderConfig recorderConfig) {
        if (recorderConfig != null) {
            InternalRecorderConfig cbreaktmp = new InternalRecorderConfig();
            getConfig().apply(recorderConfig);
            cbreaktmp.apply(recorderConfig);
            CoderConfig coderConfig = cbreaktmp.getCoderConfig();
            configureCoder(coderConfig.getOutputWidth(),
                    coderConfig.getOutputHeight(), coderConfig.getFrameRate(),
                    coderConfig.getBitRate(),
                    recorderConfig.isEnableHW(),
                    recorderConfig.getKeyFrameTime());
            getConfig().setEnableFront(recorderConfig.isEnableFront());
            getConfig().setEnableBeautify(recorderConfig.isEnableBeautify());
            getConfig().setEnableFrontMirror(recorderConfig.isEnableFrontMirror());
            getConfig().setEnableAutoFocus(recorderConfig.isEnableAutoFocus());
            getConfig().setEnableAutoFocusRecording(recorderConfig.isEnableAutoFocusRecording());
            AudioParams recorderAudioParams = cbreaktmp.getAudioParams();
            getConfig().setAudioEncodingParameters(recorderAudioParams.getNumChannels(), recorderAudioParams.getInSamplerate(), recorderAudioParams.getBitrate());
        }
    }

    /**
     * Starts the camera preview unless the view is already running with a known stream address.
     */
    public void startPreview() {
        if (recorderView != null) {
            if (!recorderView.isRunning() || TextUtils.isEmpty(rtmpUrl)) {
                recorderView.startCameraPreview();
            }
        }
    }

    public int getStatus() {
        return recorderView != null ? recorderView.getRecordStatus() : 0;
    }

    public int getRecordState() {
        return recorderView != null ? recorderView.getRecordState() : 0;
    }

    /**
     * Asks whichever recorder the mode selects; an invalid mode or a missing recorder gives false.
     */
    public boolean isRunning() {

        if (stateMode == RECORDER_MODE_NATIVE && recorderView != null) {
            return recorderView.isRunning();
        } else if (stateMode == RECORDER_MODE_SOURCE) {
            return sourceRecorder != null ? sourceRecorder.isRunning() : false;
        }

        return false;
    }

    public boolean isCoreRunning() {
        return recorderView != null ? recorderView.isCoreRunning() : false;
    }

    public void stop() {
        stopRecording(true, false);
    }

    /**
     * Source mode can only be entered from the invalid or source mode; a native session gets
     * onPrepared(-202) and null. The source is created once and then reused. Only the first switch
     * from invalid posts onPrepared(1). Because that post sits in the finally block, it fires even
     * when construction throws.
     */
    public IRecorderSourceCustom createRecorderSource(Context context) {
        if (stateMode != RECORDER_MODE_INVALID
                && stateMode != RECORDER_MODE_SOURCE) {
            notifyPrepared(-202, null);
            return null;
        }
        boolean isNull = stateMode == RECORDER_MODE_INVALID;
        stateMode = RECORDER_MODE_SOURCE;

        try {
            if (sourceRecorder == null) {
                sourceRecorder = new CustomRecorderSource(context);
            }
            return sourceRecorder;
        } finally {
            if (isNull) {
                notifyPrepared(1, null);
            }
        }
    }

    /**
     * Releases only the view and empties the layout, also unregistering the message receiver.
     * Unlike release, it keeps the callback, stateMode and live state.
     */
    public void destroyPreview() {
        if (recorderView != null) {
            recorderView.release();
            recorderView = null;
        }
        if (previewLayout != null) {
            previewLayout.removeAllViews();
            unregisterPushReceiver();
        }
    }

    /**
     * An OSDBuilder and an OSD class exclude each other: setting one clears the other, and the
     * view's OSD switch follows whether the new value is null.
     */
    public void setOsd(OSDBuilder osdBuilder) {
        this.osdBuilder = osdBuilder;
        osdClass = null;
        if (recorderView != null) {
            recorderView.setOsdEnabled(osdBuilder != null);
        }

    }

    public void setOsdClass(Class<?> osdClass) {
        this.osdBuilder = null;
        this.osdClass = osdClass;
        if (recorderView != null) {
            recorderView.setOsdEnabled((osdClass != null || false));
        }
    }

    /**
     * Restarts a push to the stored address. It refuses with -22 during file recording or when
     * there is no address. Otherwise it cancels a pending screenshot and arms forcedExitTask for
     * 15 s. On the first call since the gate opened, it also sends a prepare notice and reports
     * reconnection for the liveId. reconnecting becomes false, so a successful restart shows up as
     * message 3 rather than onRecordBegin.
     */
    public void reconnect() {
        handler.removeCallbacks(forcedExitTask);
        reconnecting = false;
        if (!liveActive) {
            liveActive = true;
        }
        if (liveStarted || TextUtils.isEmpty(rtmpUrl)) {
            if (callback != null && appContext != null) {
                sendResultBroadcast(-22, "重连失败!");
            }
        } else {
            shotPending = false;
            handler.postDelayed(forcedExitTask, 15000);
            if (reconnectFlag) {
                reconnectFlag = false;
                if (callback != null && appContext != null) {
                    appContext.sendBroadcast(RecorderMessageReceiver
                            .infoIntent("准备重连!"));
                }
                if (!TextUtils.isEmpty(liveId)) {
                    LiveUtils.setReconnection(liveId);
                }
            }
            startLive(rtmpUrl, liveId, false, null);
        }
    }

    public void resumeRecord() {
        if (recorderView != null) {
            recorderView.requestFrame();
        }
    }

    public void setAudioMuted(boolean muted) {
        if (recorderView != null) {
            recorderView.setAudioMuted(muted);
        }
    }

    public void setRecorderMode(int mode) {
        if (recorderView != null) {
            recorderView.setRecorderMode(mode);
        }
    }

    public boolean isLiveReady() {
        return recorderView != null ? recorderView.isLiveReady() : false;
    }

    /**
     * Same test as usesCamera2: the view's type when present, otherwise the API level.
     */
    public boolean isCoreSupported() {
        return recorderView != null && recorderView instanceof CameraRecorder ? true
                : CoreUtils.hasJELLY_BEAN_MR2();
    }

    public boolean setZoomLevel(int factor) {
        return recorderView != null ? recorderView.setZoomLevel(factor) : false;
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * The type is stored even with no view, and the call returns false in that case.
     */
    public boolean setFilterType(int value) {
        filterType = value;
        return recorderView != null ? recorderView.setFilterType(value) : false;
    }

    /**
     * Clamps v to 0..1 and keeps a whole percent, truncating: 0.755 becomes 75, 1.5 becomes 100
     * and -0.2 becomes 0.
     */
    public void setFilterLevel(float v) {
        int ret = (int) (Math.min(1, Math.max(0, v)) * 100);
        filterLevel = ret;
    }

    public float getFilterLevel() {
        return filterLevel / 100.0f;
    }

    /**
     * Ignored unless usesCamera2 holds; the value is clamped and truncated like setFilterLevel.
     */
    public void setBeautify(float v) {
        if (isCamera2Enabled()) {
            int ret = (int) (Math.min(1, Math.max(0, v)) * 100);
            beautifyLevel = ret;
        }
    }

    public float getBeautify() {
        return beautifyLevel / 100.f;
    }

    public void setSmoothLevel(float v) {
        int ret = (int) (Math.min(1, Math.max(0, v)) * 100);
        smoothLevel = ret;
    }

    public float getSmoothLevel() {
        return smoothLevel / 100.f;
    }

    /**
     * Packs the three levels into one int: filter in bits 0-7, beautify in 8-15, smooth in 16-23.
     * Each fits because the levels stay within 0..100. For example, filter 50, beautify 80 and
     * smooth 30 give 50 + 20480 + 1966080 = 1986610.
     */
    public int packFlags() {
        return (filterLevel | (beautifyLevel << 8) | (smoothLevel << 16));
    }

    /**
     * interval is clamped to 1..30 and multiplied by a million; the default of 5 gives 5,000,000.
     */
    public int getFrameRateFactor() {
        int ret = Math.min(30, Math.max(interval, 1));
        return ret * 1000000;
    }

    public void setFaceScale(float v) {
        faceScale = Math.min(1, Math.max(0, v));
    }

    public float getFaceScale() {
        return faceScale;
    }

    public boolean setAutoFocusEnabled(boolean enabled) {
        return recorderView != null ? recorderView.setAutoFocusEnabled(enabled) : false;
    }

    public void setFocusPoint(int screenWidth, int screenHeight,
                              AutoFocusCallback callback) {
        if (recorderView != null) {
            recorderView.focusAt(screenWidth, screenHeight, callback);
        }
    }

    /**
     * Null and duplicate players are ignored; each real change rebuilds the snapshot and rebinds
     * the view. removePlayer follows the same rule.
     */
    public void addPlayer(ExtMediaPlayer player) {
        if (player == null) {
            return;
        }
        if (players == null) {
            players = new ArrayList<>();
        }
        if (!players.contains(player)) {
            players.add(player);
            updatePlayers();
        }
    }

    public void removePlayer(ExtMediaPlayer player) {
        if (player == null) {
            return;
        }

        if (players != null && players.contains(player)) {
            players.remove(player);
            updatePlayers();
        }
    }

    /**
     * Returns the snapshot array, which is null until the first add or remove and again after
     * release.
     */
    public ExtMediaPlayer[] getPlayers() {
        return playersArray;
    }

    public void setZoomHandler(ICameraZoomHandler zoomHandler) {
        if (recorderView != null) {
            recorderView.setZoomHandler(zoomHandler);
        }
    }

    /**
     * Only a CameraRecorder accepts this; with any other view the config flag is left unchanged as
     * well.
     */
    public void setBeautifyEnabled(boolean beautify) {
        if (recorderView != null && recorderView instanceof CameraRecorder) {
            getConfig().setEnableBeautify(beautify);
            ((CameraRecorder) recorderView).setBeautifyEnabled(beautify);
        }
    }

    public int getFrameCount() {
        return recorderView != null ? recorderView.getFrameCount() : 0;
    }

    /**
     * Sends a notice with RepushHelper's timeout in whole seconds, so a timeout of 30000 reads as
     * 30, then ends the live for good.
     */
    public void onReconnectTimeout() {
        String notification = "reconnect timeout," + RepushHelper.getTimeout() / 1000 + "second!";

        sendCustomEvent(notification);
        stopLive(true);
    }

    /**
     * Code -2 becomes a warning broadcast with the message. Any other code becomes a source-error
     * broadcast carrying the source type, the code and the message. A null exception sends
     * nothing.
     */
    public void sendError(Context context, int recorderType,
                          RecorderStateException e) {
        if (e != null) {
            if (e.getResult() == -2) {
                Intent intent = RecorderMessageReceiver.warningIntent(e.getMessage());
                context.sendBroadcast(intent);
            } else {
                Intent intent = RecorderMessageReceiver.sourceErrorIntent();
                intent.putExtra("recorderSourceType", recorderType);
                intent.putExtra("result", e.getResult());
                intent.putExtra("result_info", e.getMessage());
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Broadcasts the exception's code and message as a result when a callback is set, and always
     * logs the exception.
     */
    public void onRecorderStateException(RecorderStateException e) {
        if (e != null) {
            if (callback != null) {
                sendResultBroadcast(e.getResult(), e.getMessage());
            }
            CrashLogger.writeThrowable(e);
        }
    }

    /**
     * Posts to the main thread and checks callback again when it runs, because release may have
     * cleared it in between.
     */
    public void notifyPrepared(final int result, final String info) {
        if (callback != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPrepared(result, info);
                    }
                }
            });
        }
    }

    public int getExposure() {
        return exposure;
    }

    /**
     * Acts only while the front camera is enabled. The value is then clamped to 0..100 (150
     * becomes 100), stored and passed to the view; otherwise exposure keeps its old value.
     */
    public void setExposure(int value) {
        if (frontEnabled) {
            int factor = exposure = Math.min(100, Math.max(0, value));
            if (recorderView != null) {
                recorderView.setExposure(factor);
            }
        }
    }

    public AudioFilter getAudioFilter() {
        return audioFilter;
    }

    public void setAudioFilter(AudioFilter audioFilter) {
        this.audioFilter = audioFilter;
        if (recorderView != null) {
            recorderView.setAudioFilter(audioFilter);
        }
    }

    /**
     * Posts onto the view's queue so that onStateChanged runs there, with ack arriving as the size
     * argument.
     */
    public void notifyRecordStatus(final int duration, final int ack) {
        recorderView.post(new Runnable() {

            @Override
            public void run() {
                if (broadcastReceiver != null) {
                    broadcastReceiver
                            .onStateChanged(appContext, duration, ack);
                }
            }
        });
    }

    /**
     * Runs the receiver's start handler on the view's queue with a null context: state 2 goes to
     * onVideoStarted, 1 to onAudioStarted, and other values are dropped. Nothing is posted without
     * a callback or a view.
     */
    public void notifyVideoState(final int state, final int result, final String info) {
        if (callback != null && recorderView != null) {
            recorderView.post(new Runnable() {
                @Override
                public void run() {
                    if (broadcastReceiver != null) {
                        if (state == 2) {
                            broadcastReceiver.onVideoStarted(null,
                                    result, info);
                        } else if (state == 1) {
                            broadcastReceiver.onAudioStarted(null,
                                    result, info);
                        }
                    }
                }
            });
        }
    }

    public boolean isRecordingVideo() {
        return recorderView != null ? recorderView.isRecordingVideo() : false;
    }

    /**
     * Returns -1 unless liveStarted is set and the view is running and not recording video; in
     * that case it returns the view's stream time.
     */
    public int getStreamTime() {
        return liveStarted && recorderView != null && recorderView.isRunning() && !recorderView.isRecordingVideo() ? recorderView.getStreamTime() : -1;
    }

    public boolean isLiveSupported() {
        return recorderView != null ? recorderView.isLiveSupported() : false;
    }

    public int isEncryptedVideo(String path) {
        return Recorder.apiIsRDEncyptVideo(path);
    }

    public int encryptVideo(String path) {
        return Recorder.apiRDVideoEncypt(path);
    }

    public void setAcknowledged(boolean enable) {
        acknowledged = enable;
    }

    public void sendCustomEvent(String notification) {
        if (callback != null && appContext != null) {
            Intent intent = RecorderMessageReceiver.infoIntent(notification);
            appContext.sendBroadcast(intent);
        }
    }

    public boolean isLowBeautify() {
        return getConfig().isEnableLowBeautify();
    }

    public boolean isBeautifyEnabled() {
        return getConfig().isEnableBeautify();
    }

    public boolean setMirrorEnabled(boolean enable) {
        mirrorEnabled = enable;
        return true;
    }

    /**
     * Each face takes four floats; a null or empty rectangle leaves its four slots at 0. Two faces
     * give an 8-float array, and a null list clears faceRects. The method always returns true.
     */
    public boolean setFaces(ArrayList<RectF> facesList) {
        if (facesList != null) {
            int size = facesList.size();
            faceRects = new float[size * 4];
            for (int i = 0; i < size; i++) {
                RectF faceRect = facesList.get(i);
                if (faceRect != null && !faceRect.isEmpty()) {
                    faceRects[i * 4 + 0] = faceRect.left;
                    faceRects[i * 4 + 1] = faceRect.top;
                    faceRects[i * 4 + 2] = faceRect.right;
                    faceRects[i * 4 + 3] = faceRect.bottom;
                }
            }
        } else {
            faceRects = null;
        }

        return true;
    }

    /**
     * Registers a file or asset path and returns its id; an already registered path keeps its id.
     */
    public String registerPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Lookup is by the path's hashCode, so a path registered earlier returns its old id
        // without opening the file again.
        if (!TextUtils.isEmpty(hashIndex.get(path.hashCode()))) {
            return hashIndex.get(path.hashCode());
        }
        InputStream stream = null;
        try {
            if (path.startsWith("asset://") && context != null) {
                String assetPath = path.startsWith("asset:///") ? path.replace("asset:///", "")
                        : path.replace("asset://", "");
                stream = context.getAssets().open(assetPath);
            } else {
                stream = new FileInputStream(path);
            }
            if (stream.available() > 0) {
                // Ids are the map size plus 111, so with an empty map the first path gets "111"
                // and the next "112"; after an unregister the next free id above that is taken.
                // An empty or unreadable stream registers nothing and returns null.
                int next = pathMap.size() + 111;
                while (pathMap.containsKey(String.valueOf(next))) {
                    next++;
                }
                String id = String.valueOf(next);
                pathMap.put(id, path);
                hashIndex.put(path.hashCode(), id);
                return id;
            }
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path out of the method, and close errors are ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Removes the first id whose value equals path, together with its hash entry. An empty or
     * unknown path returns false.
     */
    public boolean unregisterPath(String path) {
        if (!TextUtils.isEmpty(path) && pathMap.containsValue(path)) {
            String id = null;
            for (Map.Entry<String, String> entry : pathMap.entrySet()) {
                if (path.equals(entry.getValue())) {
                    id = entry.getKey();
                    break;
                }
            }
            pathMap.remove(id);
            if (!TextUtils.isEmpty(id)) {
                hashIndex.remove(path.hashCode());
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the map itself, not a copy, so callers see later registrations and can change it.
     */
    public Map<String, String> getPathMap() {
        return pathMap;
    }

    public boolean clearPaths() {
        pathMap.clear();
        hashIndex.clear();
        return true;
    }

    public void setOutputPath(String path) {
        if (recorderView != null) {
            recorderView.setOutputPath(path);
        }
    }

    /**
     * With an OSD class, every call makes a new instance through the class's public (Context)
     * constructor, and any reflection failure gives null. A set builder is returned as it is; with
     * neither set, the result is null.
     */
    public OSDBuilder createOsd(Context context) {
        if (osdClass != null) {
            try {
                Constructor<?> constructor = osdClass.getConstructor(Context.class);
                OSDBuilder osdBuilder = (OSDBuilder) constructor.newInstance(context);
                return osdBuilder;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (osdBuilder != null) {

            return osdBuilder;
        }
        return null;
    }

    public void setPreviewCallBack(IRecorderPreivewCallBack callBack) {
        previewCallBack = callBack;
    }

    public IRecorderPreivewCallBack getPreviewCallBack() {
        return previewCallBack;
    }

    private IRecorderTextureCallBack screenTextureCallBack;
    public void setTextureCallBack(IRecorderTextureCallBack callBack){
        screenTextureCallBack=callBack;
    }

    public IRecorderTextureCallBack getTextureCallBack(){
        return screenTextureCallBack;
    }
    /**
     * A pair of ints compared by value; equals and hashCode both use both fields, so (16, 9)
     * hashes to 16 * 32713 + 9 = 523417. startLiveStream sends it as code/value.
     */
    public static class VideoSize {
        public VideoSize(int c, int f) {
            code = c;
            value = f;
        }

        public int code;
        public int value;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof VideoSize))
                return false;
            VideoSize other = (VideoSize) o;
            return code == other.code && value == other.value;
        }

        @Override
        public int hashCode() {
            return code * 32713 + value;
        }
    }

    /**
     * Only Jelly Bean MR2 and up get a previewer; older devices get null.
     */
    public ICameraPreviewer createPreviewer() {
        return CoreUtils.hasJELLY_BEAN_MR2() ? new CameraPreviewer() : null;
    }

    /**
     * Keeps a copy only for a region with positive width and height, storing left and top and
     * putting width and height in the right and bottom slots; any other region clears it. A
     * CameraRecorder is told to refresh in both cases.
     */
    public void setRegion(RectF region) {
        if (region != null && region.width() > 0 && region.height() > 0) {
            this.region = new RectF();
            this.region.set(region.left, region.top,
                    region.width(), region.height());
        } else {
            this.region = null;
        }
        if (recorderView != null && recorderView instanceof CameraRecorder) {
            ((CameraRecorder) recorderView).refreshRegion();
        }
    }

    public void setMineEnabled(boolean enable) {
        mineEnabled = enable;
    }

    /**
     * Always marks the live inactive, even when nothing is sent. The broadcast carries the code
     * and text both inside recordResultIntent and as the result and result_info extras.
     */
    private void sendResultBroadcast(
            int result, String info) {
        liveActive = false;
        if (callback != null && appContext != null) {
            Intent intent = RecorderMessageReceiver.recordResultIntent(0, 1, result, info);
            intent.putExtra("result", result);
            intent.putExtra("result_info", info);
            appContext.sendBroadcast(intent);
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Returns -1 unless liveStarted is set and the view is running and recording video; in that
     * case it returns the view's status code.
     */
    public int getStatusCode() {
        int time = -1;
        if (liveStarted && recorderView != null && recorderView.isRunning()
                && recorderView.isRecordingVideo()) {
            time = recorderView.getStatusCode();
        }
        return time;
    }

    public void refreshPadding(){
        updatePreviewPadding();
    }

    public List<String> getWords() {
        return recorderView==null?null:recorderView.getWords();
    }

    /**
     * createCore reads this when it builds the CameraRecorder, so it takes effect only if set
     * before attach; release clears it.
     */
    public void setDeviceTag(String device){
        deviceTag=device;
    }

    /** Face detection runs on the camera view. */
    public boolean isFaceDetectionEnabled() {
        return recorderView != null && recorderView.faceDetecting;
    }

    /**
     * Restarts detection by stopping it on the view and then starting it again.
     */
    public void restartFaceDetect() {
        if (recorderView != null) {
            recorderView.stopFaceDetect();
            recorderView.startFaceDetect();
        }
    }

    /** IntervalGuard's notices: a call came within 30 s of the last mark, or after it. */
    public void onIntervalTooShort() {
        LogUtil.i(tag, "interval too short");
    }

    public void onIntervalPassed() {
        LogUtil.i(tag, "interval passed");
    }

    /** What a camera view is doing. */
    public enum RecorderState {
        IDLE, PREVIEWING, RECORDING
    }
}
