/*
 * Drives APK installation through the system service that PmsServiceClient binds to, and reports
 * the results as Handler messages. Each call hands PmsServiceClient a listener. Its onReady runs
 * once the service is connected, and its onStatus forwards a result code. startPmsInstall also
 * arms a delayed message 9 as a timeout, and notifyPmsInstallFinished cancels it when a result
 * arrives. disconnectPms unbinds and drops all listeners.
 */
package com.huawei.android.torbenex.cota.pms;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.torbenex.cota.install.CotaInstallSelector;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class PmsInstallManager {
    private static final String TAG = "COTA_OUC";

    private static PmsInstallManager instance;

    private PmsInstallManager() {

    }

    public static synchronized PmsInstallManager getInstance() {
        if (instance == null) {
            instance = new PmsInstallManager();
        }
        return instance;
    }

    /**
     * Removing the pending message 9 first stops the timeout armed by startPmsInstall from firing
     * after a real result. The code itself travels as msg.what.
     */
    private void notifyPmsInstallFinished(int code, Handler hand) {
        if (hand != null) {
            TorbeNexLog.debug(TAG, "GooglePai--startPmsInstall onPmsInstallFinish, status is " + code);
            Message msg = Message.obtain();
            msg.what = code;
            hand.removeMessages(9);
            hand.sendMessage(msg);
        } else {
            TorbeNexLog.error(TAG, "GooglePai--startPmsInstall onPmsInstallFinish,hand is null ");
        }
    }

    /**
     * 预先连接PMS服务
     */
    public void prepareInstallService() {
        // The listener does nothing. The call only starts binding, so later requests find the
        // service already connected.
        PmsServiceClient.getInstance().invokePms(new PmsServiceClient.PmsListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onStatus(int status) {
            }
        });
    }

    public void disconnectPms() {
        PmsServiceClient.getInstance().disconnect();
    }

    /**
     * cota主动查询pms安装状态，包括已完成状态查询
     */
    public int getPmsInstallStatus() {
        // One-element array so the anonymous listener can store the result. If the service is
        // already connected, onReady runs inside invokePms and the live status is returned.
        // Otherwise binding finishes asynchronously, and -3 is returned before onReady runs.
        int[] installStatus = new int[1];
        installStatus[0] = -3;
        PmsServiceClient.getInstance().invokePms(new PmsServiceClient.PmsListener() {
            @Override
            public void onReady() {
                installStatus[0] = PmsServiceClient.getInstance().getApksInstallStatus();
                TorbeNexLog.info(TAG, "GooglePai--getPmsInstallStatus, status is " + installStatus[0]);
            }

            @Override
            public void onStatus(int status) {
            }
        });
        return installStatus[0];
    }

    public void registerPmsCallback(Handler hand) {
        PmsServiceClient.getInstance().invokePms(new PmsServiceClient.PmsListener() {
            @Override
            public void onReady() {
                PmsServiceClient.getInstance().registerCallBack();
            }

            @Override
            public void onStatus(int code) {
                notifyPmsInstallFinished(code, hand);
            }
        });
    }

    public void startPmsInstall(Handler hand) {
        if (hand != null) {
            PmsServiceClient.getInstance().invokePms(new PmsServiceClient.PmsListener() {
                @Override
                public void onReady() {
                    TorbeNexLog.debug(TAG, "GooglePai--startPmsInstall, start install apks");
                    // Installation runs on its own thread. It marks install status 5, registers
                    // the result callback, and only then asks the service to start installing.
                    Thread pmsInstallThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new CotaInstallSelector(CotaSettings.getInstance().getCotaInstallType()).setInstallStatus(
                                    5);
                            PmsServiceClient.getInstance().registerCallBack();
                            PmsServiceClient.getInstance().startInstallApks();
                        }
                    }, "PmsInstall");
                    pmsInstallThread.start();
                }

                @Override
                public void onStatus(int code) {
                    notifyPmsInstallFinished(code, hand);
                }
            });
            int pmsTimeout = CotaSettings.getInstance().getPmsResultTimeout();
            // The setting is in seconds, so 30 becomes 30000 ms. The 1000L keeps the
            // multiplication in long arithmetic.
            hand.sendEmptyMessageDelayed(9,pmsTimeout * 1000L);
            TorbeNexLog.info(TAG, "GooglePai--startPmsInstall, PMS timeout: " + pmsTimeout);
        }
    }
}
