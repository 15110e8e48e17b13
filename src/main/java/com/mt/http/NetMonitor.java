/*
 * Times network requests per URL path and uploads the results. onInEvent queues a start-time bean
 * under the request's path, and takeEvent pops the oldest pending bean for that path, fills in
 * cost, status and message, and moves it to a shared outgoing queue. start first restores any
 * backlog saved in preferences, then runs a loop on one scheduled thread: it saves the outgoing
 * queue, blocks until an item exists, and posts everything once the configured minimum size is
 * reached. Recording and looping only happen when the setup config's monitor flag is on.
 */
package com.mt.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.HttpRestClient;
import com.mt.http.net.JSONHttpResponseHandler;
import com.mt.http.protocols.NetMonitorBean;
import com.mt.http.protocols.protoConstants;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.brivovan.live.love.util.PrefUtils;
import com.mt.http.util.ThreadUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.thrift.ThriftUtil;

public class NetMonitor {
    /**
     * Runs only the consumer loop that start submits; the loop never returns unless an exception
     * ends it.
     */
    private static final ScheduledExecutorService sExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Pending start records keyed by URI path alone, so concurrent requests to one path are
     * matched first-in first-out: the first takeEvent gets the earliest onInEvent, even if that
     * request finished later. The map is only touched inside the synchronized onInEvent and
     * takeEvent.
     */
    private static final Map<String, BlockingQueue<NetMonitorBean>> sProduceDatas = new HashMap<String, BlockingQueue<NetMonitorBean>>();
    /**
     * Completed measurements waiting for upload. takeEvent and start's backlog restore add to it,
     * and consumeDatas drains it.
     */
    private static final BlockingQueue<NetMonitorBean> sConsumeDatas = new LinkedBlockingDeque<NetMonitorBean>();
    /**
     * Only gates Log.d output; the Log.e calls for dropped records log regardless.
     */
    static boolean MYDEBUG;

    /**
     * Extra form fields merged into every monitor post. start also uses a non-null value as its
     * already-started marker.
     */
    static HashMap<String, String> sParames = null;

    /**
     * Returns without touching the queue when offline or when no monitor URL is set, so the items
     * wait for a later pass.
     */
    static void consumeDatas(Context context) {
        // check net state.
        if (!NetworkUtil.isNetAvailable(context)) {
            return;
        }
        if (TextUtils.isEmpty(HttpRestClient.getSetupConfig().getMonitor_url())) {
            return;
        }
        // The saved backlog is cleared before draining because the drained items now go to the
        // post; the loop in start writes a new snapshot on its next pass.
        PrefUtils.putString(context, protoConstants.pref_key_net_monitor, "");
        // The queue is drained into the posted list so every removed item is sent; the post
        // result never puts them back.
        List<NetMonitorBean> temp = new ArrayList<NetMonitorBean>();
        sConsumeDatas.drainTo(temp);
        postNetMonitorData(context, temp, sParames);
    }

    /**
     * All state is static, so the instance carries no data of its own.
     */
    public static NetMonitor getInstance() {
        return SingletonClassInstance.instance;
    }

    public static synchronized void onInEvent(String url) {
        if (!HttpRestClient.getSetupConfig().isIsMonitor()) {
            return;
        }
        try {
            String path = new URI(url).getPath();
            BlockingQueue<NetMonitorBean> queue = sProduceDatas.get(path);
            if (queue == null) {
                queue = new LinkedBlockingDeque<NetMonitorBean>();
                sProduceDatas.put(path, queue);
            }
            // When a path already holds 31 or more pending starts, new starts are dropped. Those
            // requests leave no record, and their later takeEvent calls consume older starts
            // instead.
            if (queue.size() > 30) {
                Log.e(NetMonitor.class.getSimpleName(), "issucess: net wrong");
                return;
            }
            NetMonitorBean bean = new NetMonitorBean();
            bean.setPath(path);
            bean.setStart_time(System.currentTimeMillis());
            boolean hasAdd = queue.offer(bean);
            if (MYDEBUG) {
                Log.d(NetMonitor.class.getSimpleName(), "issucess:" + hasAdd);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("unchecked")
    static void postMonitorString(final Context context, String text,
            HashMap<String, String> parames) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Texts of up to 9 characters are treated as carrying no data and are not sent.
        if (text.length() < 10) {
            return;
        }
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("type", "monitor");
            params.put("data", text);
            // Caller fields go in after type and data, so a caller key named "type" or "data"
            // replaces those values.
            if (parames != null) {
                params.putAll(parames);
            }
            if (MYDEBUG) {
                Log.d(NetMonitor.class.getSimpleName(), text);
            }
            final HashMap<String, String> mparames = params;
            // The request is started on the UI thread. The surrounding try only covers scheduling
            // it, not errors raised later inside run.
            ThreadUtil.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    HttpRestClient.postOld(HttpRestClient.getSetupConfig()
                            .getMonitor_url(), new RequestParams(mparames),
                            new JSONHttpResponseHandler(HttpBaseResponse.class) {
                                @Override
                                public void onSuccess(HttpBaseResponse response) {
                                    if (MYDEBUG) {
                                        Log.d(NetMonitor.class.getSimpleName(), "response");
                                    }
                                }

                                // Failure is only logged. The data is neither queued again nor
                                // saved, so that batch is not retried.
                                @Override
                                public void onFailure(Throwable error) {
                                    if (MYDEBUG) {
                                        Log.d(NetMonitor.class.getSimpleName(), "response failed" + error.getMessage());
                                    }
                                }
                            });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list sends nothing; otherwise the whole list is serialized into one text and
     * sent as a single post.
     */
    public static void postNetMonitorData(Context context, List<NetMonitorBean> datas, HashMap<String, String> parames) {
        if (datas == null) {
            return;
        }
        if (datas.size() <= 0) {
            return;
        }
        String text = ThriftUtil.toString(datas);
        postMonitorString(context, text, parames);
    }

    public static synchronized void start(final Context context, HashMap<String, String> parames) {
        // Once a non-null map has been stored, later calls return at once and no second loop
        // starts.
        if (sParames != null) {
            if (MYDEBUG) {
                Log.d(NetMonitor.class.getSimpleName(), "issucess:synchronized");
            }
            return;
        }
        sParames = parames;
        // The backlog is read and then cleared straight away, so a later start cannot handle it a
        // second time. The background task either sends it or writes it back.
        final String saveData = PrefUtils.getString(context, protoConstants.pref_key_net_monitor, "");
        PrefUtils.putString(context, protoConstants.pref_key_net_monitor, "");
        if (!TextUtils.isEmpty(saveData)) {
            final HashMap<String, String> mparames = parames;
            ThreadUtil.runInThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // While offline or without a URL, the backlog is parsed into the outgoing
                        // queue and the whole queue is saved again, so the records outlive a
                        // restart.
                        if (!NetworkUtil.isNetAvailable(context)) {
                            List<NetMonitorBean> datas = ThriftUtil.fromJsonArray(saveData, NetMonitorBean.class);
                            sConsumeDatas.addAll(datas);
                            PrefUtils.putString(
                                    context,
                                    protoConstants.pref_key_net_monitor,
                                    ThriftUtil.toString(sConsumeDatas));
                            return;
                        }
                        if (TextUtils.isEmpty(HttpRestClient.getSetupConfig().getMonitor_url())) {
                            List<NetMonitorBean> datas = ThriftUtil.fromJsonArray(saveData, NetMonitorBean.class);
                            sConsumeDatas.addAll(datas);
                            PrefUtils.putString(
                                    context,
                                    protoConstants.pref_key_net_monitor,
                                    ThriftUtil.toString(sConsumeDatas));
                            return;
                        }
                        // When online, the saved text is sent exactly as stored, without parsing
                        // it.
                        postMonitorString(context, saveData, mparames);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // This flag is checked after the restore, so a saved backlog is still handled with
        // monitoring off, but no loop is started.
        if (!HttpRestClient.getSetupConfig().isIsMonitor()) {
            return;
        }
        sParames = parames;
        sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        if (MYDEBUG) {
                            Log.d(NetMonitor.class.getSimpleName(), "issucess:continue");
                        }
                        // A snapshot is saved on every pass, so killing the process loses at most
                        // the items added since the last pass.
                        PrefUtils.putString(
                                context,
                                protoConstants.pref_key_net_monitor, ThriftUtil.toString(sConsumeDatas));
                        // take blocks until an item exists; offering it back below puts it at the
                        // tail, so it is counted and posted with the rest.
                        NetMonitorBean data = sConsumeDatas.take();
                        if (data == null) {
                            if (MYDEBUG) {
                                Log.d(NetMonitor.class.getSimpleName(), "issucess:waiting");
                            }
                            continue;
                        }
                        if (MYDEBUG) {
                            Log.d(NetMonitor.class.getSimpleName(), "issucess:continues1111");
                        }
                        sConsumeDatas.offer(data);
                        // With a minimum post size of 10, 12 queued items are all drained and
                        // posted; with 9 queued, nothing is sent and the loop sleeps.
                        if (sConsumeDatas.size() >= HttpRestClient.getSetupConfig()
                                .getMin_post_size()) {
                            consumeDatas(context);
                        }
                        // The sleep means at most one post per pass, however fast new events
                        // arrive.
                        Thread.sleep(1000 * 20);// 20 seconds
                    } catch (Throwable e) {
                        if (MYDEBUG) {
                            Log.d(NetMonitor.class.getSimpleName(), "issucess:InterruptedExceptio:" + e.getMessage());
                        }
                        e.printStackTrace();
                        break;
                    }
                }
            }
        });
    }

    public static synchronized void takeEvent(String url, int status_code, String msg) {
        if (!HttpRestClient.getSetupConfig().isIsMonitor()) {
            return;
        }

        try {
            String path = new URI(url).getPath();
            BlockingQueue<NetMonitorBean> queue = sProduceDatas.get(path);
            if (queue == null) {
                // No queue means no onInEvent was ever recorded for this path, so there is nothing
                // to pair with.
                return;
            }
            NetMonitorBean bean = queue.poll();
            if (bean == null) {
                return;
            }
            bean.setPath(path);
            // Elapsed milliseconds since onInEvent, narrowed to int.
            bean.setCost((int) (System.currentTimeMillis() - bean
                    .getStart_time()));
            bean.setStatus_code(status_code);
            bean.setMsg(msg);
            // With more than 300 items waiting, the finished record is discarded. It has already
            // been polled from the pending queue, so pairing for this path stays in step.
            if (sConsumeDatas.size() > 300) {
                Log.e(NetMonitor.class.getSimpleName(), "issucess: too much");
                return;
            }
            sConsumeDatas.offer(bean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonClassInstance {
        private static final NetMonitor instance = new NetMonitor();

    }

}
