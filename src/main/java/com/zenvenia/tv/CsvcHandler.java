/*
 * Drives a polling sequence for the home activity's csvc connection through three message codes on
 * its own queue. 4196 waits for a network, retrying every 3 seconds, then connects and schedules
 * 4197 one second later. 4197 fetches the host list into activity.hosts and retries every 500 ms
 * while the list is null or empty. 4198 hands the host at index arg1 to the csvc interface and
 * does nothing until hosts is filled.
 */
package com.zenvenia.tv;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.zenvenia.tv.util.DebugLog;
import com.zenvenia.tv.util.MacAddress;

/**
 * CSVC处理消息队列
 */
class CsvcHandler extends Handler {
    final HomeActivity activity;

    CsvcHandler(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4196: {
                // Each retry is a new delayed message rather than a loop, so the thread is never
                // blocked while waiting.
                if (MacAddress.isNetworkConnected(activity)) {
                    // 初始化csvc连接
                    activity.csvcInterface.ConnectCsvc();
                    DebugLog.verbose("redline", "csvc MSG_CSVC_INIT");
                    activity.csvcHandler.sendEmptyMessageDelayed(
                            4197, 1000);
                } else {
                    activity.csvcHandler.sendEmptyMessageDelayed(
                            4196, 3000);
                }
                break;
            }
            case 4197: {// 获取csvc地址
                // Cleared first, so a failed fetch leaves hosts null rather than holding an old
                // list, and 4198 then ignores requests.
                activity.hosts = null;
                // Spaces are stripped and case is ignored, so one specific brand and model
                // requests host list 12 while every other device requests 11.
                if (Build.BRAND.replace(" ", "").equalsIgnoreCase("NEMO")
                        && Build.MODEL.replace(" ", "").equalsIgnoreCase("XdroidV17")) {
                    activity.hosts = activity.csvcInterface.getCsvcHostsArray(12);
                } else {
                    activity.hosts = activity.csvcInterface.getCsvcHostsArray(11);
                }
                if (activity.hosts == null || activity.hosts.length <= 0) {//如果地址获取不到，循环
                    activity.csvcHandler.sendEmptyMessageDelayed(
                            4197, 500);
                    break;
                }
                // A 4197 re-sent by the retry above has arg1 0 and so also posts 4112; only a
                // message sent with arg1 set to 1 skips that notice.
                if (msg.arg1 != 1) {
                    activity.handler.sendEmptyMessage(4112);
                }
                for (int i = 0; i < activity.hosts.length; i++) {//遍历列表
                    DebugLog.verbose("redline", "csvc MSG_CSVC_GET ="
                            + activity.hosts[i].getHost());
                }
                break;
            }
            case 4198: {// set the selected csvc host
                if (activity.hosts == null || activity.hosts.length <= 0) {
                    break;
                }
                // A negative arg1 leaves the current host unchanged.
                if (msg.arg1 >= 0) {
                    DebugLog.verbose("redline", "MSG_CSVC_SET ="
                            + activity.hosts[msg.arg1].getHost());
                    activity.csvcInterface.setCsvcHosts(activity.hosts[msg.arg1]);
                }
                break;
            }
            default:
                break;
        }
    }
}
