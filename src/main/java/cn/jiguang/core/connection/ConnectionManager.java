/*
 * Runs one lazily created, process-wide connection manager that owns a background HandlerThread
 * and MessageHandler, opens and closes a Worker connection, and decides when to reconnect or send
 * heartbeats. init must run first, because context and handler are assigned only there and nearly
 * every other method dereferences them. Incoming actions and commands first check whether the
 * device is blocked, then either call requestConnect when Worker.sessionId is 0 or queue handler
 * messages such as 1004, 1005 and 1011. The static start, stop, handleAck and onReconnectAttempt
 * update the shared running flag, retryCount and failCount, which together gate connect attempts
 * and the backoff in scheduleReconnect.
 */
package cn.jiguang.core.connection;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.api.JResponse;
import cn.jiguang.api.utils.OutputDataUtil;
import cn.jiguang.core.config.DeviceInfo;
import cn.jiguang.core.config.TimeProvider;
import cn.jiguang.core.net.packet.CommandResponse;
import cn.jiguang.core.net.packet.codec.PacketCodec;
import cn.jiguang.analytics.report.StatsReporter;
import cn.jiguang.core.helper.ConnectionInfo;
import cn.jiguang.cache.DeviceConfig;
import cn.jiguang.cache.RegistrationClient;
import cn.jiguang.core.helper.ServiceTracker;
import cn.jiguang.log.Logger;
import cn.jiguang.util.EncodeUtils;
import cn.jiguang.util.StringUtils;
import cn.jiguang.service.Protocol;
import app.util.DebugLog;

import java.lang.ref.WeakReference;

public final class ConnectionManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    public static volatile ConnectionManager instance;

    /**
     * Filled once by the static initializer; every log call uses entry 0 as its tag, so an index
     * of 53 or more would throw ArrayIndexOutOfBoundsException.
     */
    public final static String[] strings;

    /**
     * Static and unsynchronized: set true by start, false by stop and reset, and read by
     * requestConnect, onReconnectAttempt and sendHeartbeat to gate their work.
     */
    public static boolean running = false;

    /**
     * Only the value 102 is checked, by connect, which opens no worker while status equals 102.
     */
    public int status;
    /**
     * Held weakly so the manager does not keep the Service alive; stopService and
     * handleSessionRequestFrom stop it only if it has not been collected.
     */
    public WeakReference<Service> serviceRef;
    public Context context;
    public Worker worker;
    public MessageHandler handler;
    public HandlerThread handlerThread;
    public int priority;
    public long lastActivityTime; // 上次收到心跳确认的时间
    public int retryCount = 0; // 重连次数，连接成功后清零
    public int failCount = 0;  // 连续失败次数，收到确认后清零
    /**
     * Set only at the end of init, so a call that returns early on a null context can be retried
     * later.
     */
    public boolean initialized = false;

    public final static Object lock = new Object();

    /**
     * Double-checked locking on lock: the unsynchronized first test skips locking once the
     * instance exists, and the second test stops two racing threads from each creating one.
     */
    public static ConnectionManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }

        return instance;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    /**
     * A null service is ignored, so any earlier reference is kept.
     */
    public final void setService(Service service) {
        if (service != null) {
            this.serviceRef = new WeakReference<Service>(service);
        }
    }

    public final void init(Context context) {
        if (initialized) {
            return;
        }

        if (context == null) {
            Logger.warn(strings[0], strings[52]);
            return;
        }

        Logger.warn(strings[0], strings[50]);

        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold a shorter-lived context.
        this.context = context.getApplicationContext();
        if (!DeviceInfo.isBlocked(context)) {
            EncodeUtils.prepare(this.context);
        }

        try {
            // An alive thread is reused; a missing or finished one is replaced with a fresh
            // thread.
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread(strings[51]);
                handlerThread.start();
            }
            // getLooper returns null when the thread is not alive, and then the main looper is
            // used; any exception here also falls back to the main looper.
            handler = new MessageHandler(this, handlerThread.getLooper() == null
                    ? Looper.getMainLooper() : handlerThread.getLooper());
        } catch (Exception e) {
            handler = new MessageHandler(this, Looper.getMainLooper());
        }

        // Both helpers are initialised after the handler exists, and SessionHelper receives that
        // same handler.
        ServiceTracker.getInstance().init(this.context);
        SessionHelper.getInstance().init(this.context, handler);

        initialized = true;
    }

    /**
     * Reads a mode name from the bundle: ACTIVE opens a connection when no session exists
     * (sessionId 0) or posts 1006 otherwise, while INACTIVE, unknown and empty values are only
     * logged. A null bundle throws NullPointerException at getString. The blocked check returns
     * before acquire, so release is paired only with a call that acquired.
     */
    public final void handleAction(Bundle bundle) {
        if (DeviceInfo.isBlocked(context)) {
            Logger.verbose(strings[0], strings[16]);
            return;
        }
        EncodeUtils.acquire(context);

        String state = bundle.getString(strings[47]);
        if (StringUtils.isEmpty(state)) {
            Logger.warn(strings[0], strings[48]);
        } else {
            if (state.equals(SdkMode.ACTIVE.name())) {
                Logger.warn(strings[0], strings[46]);

                if (Worker.sessionId.get() == 0) {
                    requestConnect();
                } else {
                    handler.sendEmptyMessage(1006);
                }
            } else if (state.equals(SdkMode.INACTIVE.name())) {
                Logger.warn(strings[0], strings[49]);
            } else {
                Logger.warn(strings[0], strings[45]);
            }
        }
        EncodeUtils.release();
    }

    /**
     * With no session it just connects. Otherwise an empty extra posts 1005 at once; a non-empty
     * extra with a delay cancels pending 1004 and 1005 and posts 1004 after delay ms, while a zero
     * delay posts 1005 only if no 1004 is waiting. Example: delay 3000 queues 1004 for three
     * seconds later, and a zero-delay call within those three seconds queues nothing.
     */
    public final void handleCommand(Bundle bundle) {
        if (DeviceInfo.isBlocked(context)) {
            Logger.debug(strings[0], strings[16]);
            return;
        }
        EncodeUtils.acquire(context);

        if (Worker.sessionId.get() == 0) {
            requestConnect();
        } else {
            int delay = bundle.getInt(strings[44], 0);
            String extra = bundle.getString(strings[43]);
            if (StringUtils.isEmpty(extra)) {
                handler.sendEmptyMessage(1005);
            } else {
                if (delay != 0) {
                    handler.removeMessages(1005);
                    handler.removeMessages(1004);
                    handler.sendEmptyMessageDelayed(1004, delay);
                } else {
                    handler.removeMessages(1005);
                    if (!handler.hasMessages(1004)) {
                        handler.sendEmptyMessage(1005);
                    }
                }
            }
        }
        EncodeUtils.release();
    }

    /**
     * The cast throws ClassCastException for any response that is not a CommandResponse. Type 2
     * hands message 7303 and the session id to RegistrationClient, type 10 passes -1 to the head's
     * a method, and any other type is only logged.
     */
    public final void handleResponse(JResponse response, long sessionId) {
        int type = ((CommandResponse) response).getType(); // 服务器返回类型
        if (type == 2) {
            Logger.warn(strings[0], strings[7]);
            RegistrationClient.sendDelayedMessage(Message.obtain(handler, 7303), sessionId);
        } else if (type == 10) {
            Logger.warn(strings[0], strings[6]);
            response.getHead().a(-1L);
        } else {
            Logger.verbose(strings[0], strings[8] + type);
        }
    }

    /**
     * Config is reset and dispatched on every call. Only when the device was blocked does it then
     * enable the service state, clear the block and connect if no session exists.
     */
    public final void handleSessionRequest(String name, Bundle bundle) {
        Logger.warn(strings[0], strings[41]);
        DeviceConfig.reset();
        DeviceConfig.dispatch(context, name, Worker.sessionId.get(), bundle, handler);
        if (!DeviceInfo.isBlocked(context)) {
            Logger.debug(strings[0], strings[40]);
            return;
        }
        ServiceState.setEnabled(context, true);
        DeviceInfo.setBlocked(context, false);
        if (Worker.sessionId.get() == 0) {
            connect();
        } else {
            Logger.warn(strings[0], strings[42]);
        }
    }

    /**
     * The mirror of handleSessionRequest: after dispatching config, an unblocked device whose
     * ConnectionInfo reports ready is disabled and blocked, its Service is stopped and the manager
     * is reset.
     */
    public final void handleSessionRequestFrom(String name, Bundle bundle, String sourcePackage) {
        Logger.warn(strings[0], strings[37] + sourcePackage);
        DeviceConfig.reset();
        DeviceConfig.dispatch(context, name, Worker.sessionId.get(), bundle, handler);
        if (DeviceInfo.isBlocked(context)) {
            Logger.debug(strings[0], strings[36]);
            return;
        }

        ConnectionInfo.getInstance();
        if (!ConnectionInfo.isReady()) {
            Logger.warn(strings[0], strings[38]);
            return;
        }
        ServiceState.setEnabled(context, false);
        DeviceInfo.setBlocked(context, true);
        // 停止服务
        if (serviceRef != null && serviceRef.get() != null) {
            Logger.warn(strings[0], strings[39]);
            (serviceRef.get()).stopSelf();
        }
        // 重置信息
        reset();
    }

    public final Handler getHandler() {
        return handler;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Called once a session opens: clears both counters, marks the mode ACTIVE, queues the first
     * 1005 for 15 s and 1032 for 2 s, then reports event 1 for the session.
     */
    public static void start(ConnectionManager manager, long sessionId) {
        Logger.debug(strings[0], strings[5] + sessionId);
        running = true;
        manager.retryCount = 0;
        manager.failCount = 0;
        RegistrationClient.setSdkMode(manager.context.getApplicationContext(), SdkMode.ACTIVE);
        manager.handler.sendEmptyMessageDelayed(1005, 15000L);

        SessionHelper.getInstance().onConnected();

        manager.handler.sendEmptyMessageDelayed(1032, 2000L);

        // 统计上报
        StatsReporter.report(manager.context);
        DeviceConfig.reset();
        DeviceConfig.reportEvent(manager.context, sessionId, 1);
    }

    /**
     * When no session exists and the device is blocked, it returns right after clearing the
     * session helper, leaving the counters and mode as they were. Otherwise retryCount is
     * incremented only after scheduleReconnect, so the first backoff uses the old value: from 0,
     * the first stop waits 3 s and the next waits 6 s.
     */
    public static void stop(ConnectionManager manager, long sessionId) {
        Logger.debug(strings[0], strings[31] + sessionId);
        running = false;

        SessionHelper.getInstance().clear();

        if (Worker.sessionId.get() == 0 && DeviceInfo.isBlocked(manager.context)) {
            Logger.warn(strings[0], strings[32]);
            return;
        }
        DeviceConfig.reset();
        DeviceConfig.reportEvent(manager.context, sessionId, -1);

        manager.failCount = 0;
        RegistrationClient.setSdkMode(manager.context.getApplicationContext(), SdkMode.INACTIVE);
        if (manager.worker != null) {
            manager.worker.close(); // 请求关闭
        }
        if (EncodeUtils.isNetworkAvailable(manager.context.getApplicationContext())) {
            manager.scheduleReconnect();
        }
        manager.retryCount++;
    }

    /**
     * Stops the Service if still referenced, clears EncodeUtils and the tracker, then resets the
     * connection state.
     */
    public static void stopService(ConnectionManager manager) {
        // 停止服务
        if (manager.serviceRef != null && manager.serviceRef.get() != null) {
            Logger.warn(strings[0], strings[39]);
            (manager.serviceRef.get()).stopSelf();
        }
        EncodeUtils.clear(manager.context);

        // 清空单例工具
        ServiceTracker.getInstance();
        ServiceTracker.clear();
        // 重置服务
        manager.reset();
    }

    /**
     * Clears both counters and running and closes any worker, but unlike stop schedules no
     * reconnect; the worker reference is left in place for connect to replace.
     */
    public final void reset() {
        Logger.warn(strings[0], strings[14]);
        running = false;
        retryCount = 0;
        failCount = 0;
        RegistrationClient.setSdkMode(context, SdkMode.INACTIVE);
        if (worker != null) {
            worker.close(); // 请求关闭
        }
    }


    public static void putValue(String key, Object value) {
        SessionHelper.getInstance().putValue(key, value);
    }

    public static void sendData(byte[] data, String key, int flag) {
        SessionHelper.getInstance().sendData(data, key, flag);
    }

    /**
     * Does nothing while a session id exists without running, or while running with at most one
     * failure. Otherwise it drops pending 1011 and 1005 messages so they do not fire beside the
     * new attempt, then connects.
     */
    public final void requestConnect() {
        Logger.trace(strings[0], strings[34]);

        if (isRunningWithoutWorker()) {
            Logger.debug(strings[0], strings[33]);
            return;
        }
        if (running && !hasMultipleFailures()) {
            Logger.debug(strings[0], strings[35]);
            return;
        }

        handler.removeMessages(1011);
        handler.removeMessages(1005);

        connect();
    }

    private boolean hasMultipleFailures() {
        return failCount > 1;
    }

    /**
     * True when Worker.sessionId is non-zero but running is false, meaning start has not run since
     * the last stop or reset.
     */
    public static boolean isRunningWithoutWorker() {
        return Worker.sessionId.get() != 0 && !running;
    }

    /**
     * Synchronized so two threads cannot both replace the worker. Checks run in order: network,
     * block, status 102, then an active worker; an inactive worker is closed and a new one is
     * opened on the handler.
     */
    public final synchronized void connect() {
        Logger.debug(strings[0], strings[15] + android.os.Process.myPid());

        if (!EncodeUtils.isNetworkAvailable(context.getApplicationContext())) {
            Logger.fatal(strings[0], strings[17]);
            return;
        }

        if (DeviceInfo.isBlocked(context)) {
            Logger.debug(strings[0], strings[16]);
            return;
        }

        if (status == 102) {
            Logger.error(strings[0], strings[18]);
            return;
        }

        if (worker != null) {
            Logger.debug(strings[0], strings[19] + worker.isActive());
            if (worker.isActive()) {
                return;
            }
        }

        if (worker != null) {
            worker.close();
            worker = null;
        }

        worker = new Worker(context.getApplicationContext(), handler);
        worker.open();
    }

    /**
     * Offline calls return without counting. Each other call increments failCount. Example: after
     * an ack failCount is 0, a call makes it 1 and only requeues 1005 for 5 s, and the next call
     * makes it 2, so the worker reconnects and backoff is scheduled.
     */
    public static void onReconnectAttempt(ConnectionManager manager) {
        if (!ConnectionInfo.getInstance().isOnline()) {
            Logger.info(strings[0], strings[29]);
            return;
        }

        manager.failCount++;
        Logger.debug(strings[0], strings[26] + manager.failCount);

        Logger.trace(strings[0], strings[30]);

        if (isRunningWithoutWorker()) {
            Logger.debug(strings[0], strings[28]);
            manager.handler.sendEmptyMessageDelayed(1005, 10000L);
            return;
        }

        if (running && !manager.hasMultipleFailures()) {
            Logger.debug(strings[0], strings[27]);
            manager.handler.sendEmptyMessageDelayed(1005, 5000L);
            return;
        }
        if (manager.worker != null) {
            manager.worker.reconnect();
        }
        manager.scheduleReconnect();
    }

    /**
     * Returns without scheduling when the network is down or RegistrationClient reports
     * registered.
     */
    private void scheduleReconnect() {
        Logger.debug(strings[0], strings[10] + retryCount);

        if (!EncodeUtils.isNetworkAvailable(context.getApplicationContext()) || RegistrationClient.isRegistered()) {
            Logger.debug(strings[0], strings[9]);
            return;
        }

        int network_type = EncodeUtils.getNetworkType(context.getApplicationContext());
        // 指数退避: 3s * 2^n，最多为心跳间隔的一半
        int delay = (int) (Math.pow(2, retryCount) * 3 * 1000);
        int maxDelay = TimeProvider.getHeartbeatInterval() * 1000 / 2;
        if (delay > maxDelay) {
            delay = maxDelay;
        }

        // The limit is tested after the delay is computed; only network type 1 is exempt, so on
        // other types retryCount 5 and above schedules nothing.
        if (retryCount >= 5 && network_type != 1) {
            // 非wifi网络下最多重试5次
            Logger.warn(strings[0], strings[11]);
            return;
        }

        // 避免重复
        if (!handler.hasMessages(1011)) {
            Logger.debug(strings[0], strings[13] + delay);

            handler.sendEmptyMessageDelayed(1011, delay);
        } else {
            Logger.warn(strings[0], strings[12]);
        }
    }

    /**
     * Unless isAdjust is set, it skips when the last ack came less than 18 s ago. Pending 1005 is
     * removed before the busy check, so a busy or stopped connection leaves no heartbeat queued by
     * this call.
     */
    public static void sendHeartbeat(ConnectionManager manager, boolean isAdjust) {
        if (!isAdjust && System.currentTimeMillis() - manager.lastActivityTime < 18000L) {
            Logger.info(strings[0], strings[25]);
            return;
        }
        Logger.debug(strings[0], strings[22]);

        manager.handler.removeMessages(1005);

        if (Worker.busy.get() || !running) {
            Logger.info(strings[0], strings[21]);
            return;
        }

        Long timeStamp = TimeProvider.getTime();
        int deviceId = DeviceInfo.getId();
        long sessionId = DeviceInfo.getUid(manager.context);
        short sequence = ConnectionInfo.getInstance().nextSequence();

        Logger.warn(strings[0], strings[20] + sessionId + strings[23] + sequence);

        // Capacity for the buffer; the heartbeat written below needs far less.
        OutputDataUtil output = new OutputDataUtil(20480);
        // Length (2), filled in below
        output.writeU16(0);
        // Service Type
        output.writeU8(0x04);
        // CommandType
        output.writeU8(2);
        // TimeStamp
        output.writeU64(timeStamp);
        // Device Id
        output.writeU32(deviceId);
        // Session
        output.writeU64(sessionId);
        // Sequence
        output.writeU8(sequence);

        // Backfills offset 0 with current(), the position after the last field; if each writeUn
        // writes n bits this is 2+1+1+8+4+8+1 = 25.
        output.writeU16At(output.current(), 0);

        byte[] data = PacketCodec.encode(output.toByteArray(), 1);
        if (data != null) {
            Protocol.SendData(Worker.sessionId.get(), data, 3);
        } else {
            Logger.error(strings[0], strings[24]);
        }

        // Arms one heartbeat timeout, 1022 after 10 s; handleAck removes it when the matching ack
        // arrives.
        if (!manager.handler.hasMessages(1022)) {
            manager.handler.sendEmptyMessageDelayed(1022, 10000L);
        }
    }

    public static void logConnectionEvent(ConnectionManager manager, long sessionId, int event) {
        Logger.debug(strings[0], strings[3] + sessionId + strings[4] + event);
    }

    /**
     * Acks for any session other than the current Worker.sessionId are ignored. A matching ack
     * stamps lastActivityTime, which opens the 18 s window in sendHeartbeat, and reports event 19.
     */
    public static void handleAck(ConnectionManager manager, long sessionId) {
        Logger.debug(strings[0], strings[1] + sessionId);
        if (sessionId != Worker.sessionId.get()) {
            Logger.warn(strings[0], strings[2]);
            return;
        }
        // 收到确认消息,去除超时类
        if (manager.handler.hasMessages(1022)) {
            manager.handler.removeMessages(1022);
        }
        manager.lastActivityTime = System.currentTimeMillis();
        // ack表明链接没有错误
        manager.failCount = 0;

        DeviceConfig.reset();
        DeviceConfig.reportEvent(manager.context, sessionId, 19);
    }

    public static boolean isRunning() {
        return running;
    }

    public static long getSessionId() {
        return Worker.sessionId.get();
    }

    public static Worker getWorker(ConnectionManager manager) {
        return manager.worker;
    }

    public static Context getContext(ConnectionManager manager) {
        return manager.context;
    }

    static {
        // 解码字符串表：每个字符与循环密钥异或
        String[] decoded = new String[53];
        // Builds each of the 53 entries by XOR-ing its characters with a key chosen by position
        // modulo 5, then passing the result to DebugLog.decrypt.
        for (int n = 0; n < decoded.length; ++n) {
            char[] arrayOfChar1 = "".toCharArray();
            for (int i = 0; i < arrayOfChar1.length; ++i) {
                char currentChar = arrayOfChar1[i];
                int index = i % 5;
                arrayOfChar1[i] = (char) (currentChar ^ (index != 0 ? index != 1 ? index != 2 ? index != 3 ? 105 : 15 : 11 : 113 : 5));
            }
            decoded[n] = DebugLog.decrypt(arrayOfChar1);
        }
        strings = decoded;
    }

}
