/*
 * Keeps outgoing report records in a JSON cache file in app-private storage, with `cachedJson` as
 * its in-memory copy. `sendBatches` loads that cache once, appends new records, and stores them
 * unchanged when offline; online, it splits them into size-limited batches and posts each through
 * `RecordSender`. Each response code decides whether `sendBatches` drops the batch, writes the
 * remaining batches back, or wipes the cache. `uploadRecordsAsync` queues work on a single-thread
 * executor, so queued uploads run one at a time in submission order, and every file write goes
 * through `writeCacheFile` under `lock`. The server URL is normalised once and kept in
 * `serverUrl`; request and record signatures combine the device id and secret through
 * `EncodeUtils.hash`.
 */
package cn.jiguang.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.api.SdkType;
import cn.jiguang.core.SdkConfig;
import cn.jiguang.core.device.DeviceInfo;
import cn.jiguang.core.device.LocalSettings;
import cn.jiguang.log.Logger;
import cn.jiguang.util.EncodeUtils;
import cn.jiguang.util.StringUtils;

import app.util.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCache {
    /**
     * Strings looked up by index across the class: `[26]` and `[34]` serve as charset names,
     * `[25]` as the key of the record array, and `[13]` as the name of the main cache file.
     */
    public static final String[] stringTable;
    public static final String TAG;
    public static final String filePrefix;
    /**
     * A single worker thread, so `UploadTask`s never run in parallel with each other.
     */
    public static ExecutorService executor;
    public static String keyPrefix;
    /**
     * Monitor held by `writeCacheFile` for the whole open-and-write, so two writers cannot
     * interleave their bytes in one file.
     */
    public static Object lock;
    /**
     * In-memory mirror of the main cache; `null` means not loaded yet or cleared, and
     * `sendBatches` then reloads it from the file.
     */
    public static JSONObject cachedJson;
    /**
     * Normalised server URL filled by `buildServerUrl`; it stays empty until a non-empty host has
     * been supplied.
     */
    public static String serverUrl;
    public static String urlSuffix;

    static {
        // Built once at class initialisation; each entry goes through `decode`, and the indexes
        // below depend on this exact order.
        String[] strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
        stringTable = strings;
        TAG = ReportCache.class.getSimpleName();
        serverUrl = "";
        keyPrefix = decode("");
        urlSuffix = decode("");
        // Must stay after the assignment of `stringTable`, since it reads entry `[55]` of it.
        filePrefix = new StringBuilder(stringTable[55]).append(keyPrefix).toString();
        executor = Executors.newSingleThreadExecutor();
        cachedJson = null;
        lock = new Object();
    }

    // XORs every character with a repeating five-value key
    private static String decode(String encoded) {
        // The key is chosen by position modulo 5: slots 0 to 4 use 40, 18, 23, 11 and 99, so index
        // 7 (slot 2) is XORed with 23. XOR is its own inverse, so applying the same key twice
        // returns the input.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int slot = index % 5;
            chars[index] = (char) (chars[index] ^ (slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? 99 : 11 : 23 : 18 : 40));
            index++;
        } while (index < length);
        return DebugLog.toText(chars);
    }

    /**
     * Returns the decimal device id followed by `hash(id + hash(secret))`; with id 123 and inner
     * hash "h1", it hashes "123h1" and returns "123" plus that result. It returns `null` when the
     * id is 0 or the hash comes back empty.
     */
    public static String buildSignature() {
        long id = DeviceInfo.getId((Context) null);
        if (id == 0L) {
            Logger.debug(TAG, stringTable[54]);
            return null;
        }
        String signature = EncodeUtils.hash(id + EncodeUtils.hash(DeviceInfo.getSecret((Context) null)));
        if (StringUtils.isEmpty(signature)) {
            return null;
        }
        return id + "" + signature;
    }

    /**
     * The resolved address is discarded; the lookup only acts as a reachability check. Any
     * exception, including failure to resolve, makes the method fall back to the configured server
     * URL from `getServerUrl`.
     */
    public static String buildHostUrl(int port) {
        try {
            InetAddress.getByName(stringTable[55]);
        } catch (Exception e) {
            Logger.debug(TAG, stringTable[57], e);
            return getServerUrl();
        }
        return new StringBuilder(stringTable[56]).append(stringTable[55]).append(urlSuffix).toString();
    }

    /**
     * Adds the `[60]` prefix and `urlSuffix` only when they are missing, so passing an
     * already-built URL returns it unchanged. An empty input returns "" and leaves the stored
     * `serverUrl` as it was.
     */
    public static String buildServerUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            Logger.warn(TAG, stringTable[59]);
            return "";
        } else {
            if (!url.startsWith(stringTable[60])) {
                url = (new StringBuilder(stringTable[60])).append(url).toString();
            }

            if (!url.endsWith(urlSuffix)) {
                url = DebugLog.builder(url).append(urlSuffix).toString();
            }

            serverUrl = url;
            Logger.verbose(TAG, (new StringBuilder(stringTable[58])).append(serverUrl).toString());
            return serverUrl;
        }
    }

    /**
     * Same scheme as `buildSignature`, but the gzip-and-encode form of `content` is appended to
     * the hash input, binding the signature to that payload. It returns `null`, after logging,
     * when the content is empty or the device id is 0, and also when the hash is empty.
     */
    public static String buildCompressedSign(String content, int mode) {
        String tag;
        String message;
        if (StringUtils.isEmpty(content)) {
            tag = TAG;
            message = stringTable[64];
        } else {
            String compressed = gzipEncode(content);
            long id = DeviceInfo.getId((Context) null);
            if (id != 0L) {
                String signature = EncodeUtils.hash(id + EncodeUtils.hash(DeviceInfo.getSecret((Context) null)) + compressed);
                if (StringUtils.isEmpty(signature)) {
                    return null;
                }
                return id + "" + signature;
            }
            tag = TAG;
            message = stringTable[63];
        }
        Logger.debug(tag, message);
        return null;
    }

    // Walks the records from the last one backwards into batches of at most 40960 bytes,
    // stopping once 204800 bytes are exceeded in total
    public static ArrayList<JSONArray> splitJsonArray(JSONArray records, int batchSize) {
        ArrayList<JSONArray> batches = new ArrayList<>();
        JSONArray batch = new JSONArray();
        if (records != null && records.length() > 0) {
            int totalSize = 0;
            int batchBytes = 0;
            for (int index = records.length() - 1; index >= 0; index--) {
                JSONObject record = records.optJSONObject(index);
                // Entries that are not JSON objects are ignored and count toward neither size.
                if (record == null) {
                    continue;
                }
                int length;
                try {
                    length = record.toString().getBytes(stringTable[34]).length;
                    totalSize += length;
                    // The record that crosses the 204800-byte total is still put into the current
                    // batch before returning. All records older than it are left out of the
                    // result.
                    if (totalSize > 204800) {
                        batch.put(record);
                        batches.add(batch);
                        return batches;
                    }
                    batchBytes += length;
                    if (batchBytes <= 40960) {
                        batch.put(record);
                        continue;
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                    continue;
                }
                try {
                    // Closes the full batch and starts a new one whose running size is just this
                    // record's length.
                    batches.add(batch);
                    batch = new JSONArray();
                    batch.put(record);
                    batchBytes = length;
                } catch (Exception e) {
                    batchBytes = length;
                    Logger.error(TAG, e.getMessage());
                }
            }
            // Adds the last, partly filled batch; it is skipped when empty.
            if (batch.length() > 0) {
                batches.add(batch);
            }
        }
        return batches;
    }

    /**
     * Returns the parsed JSON object, or `null` in every failure case: empty name, null context,
     * missing file, read error, empty content, bad charset or invalid JSON. Callers treat `null`
     * as "no cache".
     */
    public static JSONObject readCacheFile(Context context, String name) {
        if (name != null && name.length() > 0) {
            // The mapped name only appears in log messages; the file itself is opened by `name`.
            String fileName = getCacheFileName(name);
            if (context == null) {
                DebugLog.logAppended((new StringBuilder(stringTable[37])), fileName, TAG);
                return null;
            } else {
                FileInputStream stream = null;
                byte[] buffer;

                try {
                    stream = context.openFileInput(name);
                    // The buffer is sized from `available()` plus one byte and filled by a single
                    // `read` call.
                    buffer = new byte[stream.available() + 1];
                    stream.read(buffer);
                } catch (FileNotFoundException e) {
                    Logger.debug(TAG, (new StringBuilder(stringTable[39])).append(fileName).append(stringTable[30]).append(e.getMessage()).toString());
                    return null;
                } catch (IOException e) {
                    Logger.debug(TAG, (new StringBuilder(stringTable[38])).append(fileName).append(stringTable[33]).append(e.getMessage()).toString());
                    return null;
                } finally {
                    // The stream is closed before the bytes are decoded, so parsing errors below
                    // never leave it open.
                    closeQuietly(stream);
                }

                try {
                    String content = new String(buffer, stringTable[34]);
                    if (StringUtils.isEmpty(content)) {
                        Logger.debug(TAG, fileName + stringTable[40]);
                        return null;
                    } else {
                        return new JSONObject(content);
                    }
                } catch (UnsupportedEncodingException e) {
                    Logger.debug(TAG, (new StringBuilder(stringTable[36])).append(fileName).append(stringTable[33]).append(e.getMessage()).toString());
                    return null;
                } catch (JSONException e) {
                    Logger.debug(TAG, (new StringBuilder(stringTable[31])).append(fileName).append(stringTable[32]).append(e.getMessage()).toString());
                    return null;
                }
            }
        } else {
            Logger.debug(TAG, stringTable[35]);
            return null;
        }
    }

    /**
     * Empties the `[11]` file, then resets the in-memory cache and the main cache file through
     * `deleteCacheFile`. The main file is then written empty once more.
     */
    public static void clearCache(Context context) {
        Logger.debug(TAG, stringTable[12]);
        writeCacheFile(context, stringTable[11], (JSONObject) null);
        deleteCacheFile(context);
        writeCacheFile(context, stringTable[13], (JSONObject) null);
    }

    // Drops records from the start of the cache until cache and incoming data fit into 204800 bytes
    public static void trimCache(Context context, int incomingSize) {
        // Nothing is trimmed when the cache has not been loaded into memory.
        JSONObject cache = cachedJson;
        if (cache == null) {
            return;
        }
        // Incoming data at or above the 204800-byte limit cannot fit beside any cache, so the
        // whole cache is dropped.
        if (incomingSize >= 204800) {
            deleteCacheFile(context);
            return;
        }
        int cacheSize = 0;
        try {
            // If measuring fails, `cacheSize` stays 0 and no trimming happens unless
            // `incomingSize` itself is over the limit.
            cacheSize = cache.toString().getBytes(stringTable[26]).length;
        } catch (UnsupportedEncodingException e) {
        }
        int excess = incomingSize + cacheSize - 204800;
        if (excess <= 0) {
            return;
        }
        JSONArray records = cache.optJSONArray(stringTable[25]);
        if (records != null && records.length() > 0) {
            try {
                JSONArray kept = new JSONArray();
                int skippedSize = 0;
                // The size check comes before the record's own size is added. With an excess of
                // 1000 and record sizes 600, 500 and 700, the first two are dropped (the running
                // total reaches 1100) and only the third is kept.
                for (int index = 0; index < records.length(); index++) {
                    JSONObject record = records.getJSONObject(index);
                    if (record != null) {
                        if (skippedSize >= excess) {
                            kept.put(record);
                        }
                        skippedSize += record.toString().getBytes(stringTable[26]).length;
                    }
                }
                if (kept.length() > 0) {
                    cache.put(stringTable[25], kept);
                } else {
                    // When every record was dropped, the cache becomes `null`, which
                    // `writeCacheFile` stores as an empty file.
                    cache = null;
                }
                cachedJson = cache;
                writeCacheFile(context, stringTable[13], cache);
            } catch (JSONException | UnsupportedEncodingException e) {
            }
        }
    }

    public static void uploadRecords(Context context, JSONArray records) {
        uploadRecordsAsync(context, records, "");
    }

    /**
     * Runs on the caller's thread and sends all records in one request, without splitting or
     * caching them. The callback receives 0 only when `RecordSender.send` returns 200, and -1 for
     * any other code and for every early exit.
     */
    public static void uploadRecordsWithCallback(Context context, JSONArray records, UploadCallback callback) {
        Logger.verbose(TAG, stringTable[49]);
        JSONObject request = new JSONObject();
        int failure = -1;
        if (context != null && records != null && records.length() > 0) {
            try {
                Logger.debug(TAG, new StringBuilder(stringTable[19]).append(records.toString().getBytes(stringTable[26]).length).toString());
            } catch (UnsupportedEncodingException e) {
            }
            try {
                request.put(stringTable[25], records);
            } catch (JSONException e) {
                Logger.debug(TAG, new StringBuilder(stringTable[22]).append(e).toString());
                if (callback != null) {
                    callback.onResult(-1);
                }
                return;
            }
            try {
                // A `false` result means the device id or identifier is missing, so the request
                // cannot be built.
                if (!fillRequestParams(request, context)) {
                    if (callback != null) {
                        callback.onResult(-1);
                    }
                    return;
                }
            } catch (Exception e) {
                Logger.debug(TAG, new StringBuilder(stringTable[20]).append(e).toString());
                if (callback != null) {
                    callback.onResult(-1);
                }
                return;
            }
            try {
                Logger.trace(TAG, new StringBuilder(stringTable[24]).append(request.toString(1)).toString());
            } catch (JSONException e) {
                Logger.trace(TAG, new StringBuilder(stringTable[24]).append(request.toString()).toString());
            }
            int code = RecordSender.send(context, request, true);
            if (callback != null) {
                callback.onResult(code == 200 ? 0 : failure);
            }
            return;
        }
        Logger.warn(TAG, new StringBuilder(stringTable[50]).append(context).append(stringTable[51]).append(records).toString());
        if (callback != null) {
            callback.onResult(-1);
        }
    }

    /**
     * A null context or an empty or null array is only logged, and nothing is queued.
     */
    public static void uploadRecordsAsync(Context context, JSONArray records, String sdkType) {
        if (context == null) {
            Logger.debug(TAG, stringTable[61]);
        } else if (records != null && records.length() > 0) {
            executor.execute(new UploadTask(context, records, sdkType));
        } else {
            Logger.debug(TAG, stringTable[62]);
        }
    }

    public static void uploadRecord(Context context, JSONObject record) {
        uploadRecordsAsync(context, (new JSONArray()).put(record), "");
    }

    public static void uploadRecordAs(Context context, JSONObject record, String sdkType) {
        uploadRecordsAsync(context, (new JSONArray()).put(record), sdkType);
    }

    /**
     * Flattens the batches, in list order, into one record array and stores it as the whole cache.
     * An empty list first resets the cache through `deleteCacheFile`, but the method still ends by
     * writing `cache` with an empty array and setting `cachedJson` to it.
     */
    public static void mergeAndSave(Context context, JSONObject cache, ArrayList<JSONArray> batches) {
        JSONArray merged = new JSONArray();
        if (batches.size() <= 0) {
            deleteCacheFile(context);
        } else {
            for (int i = 0; i < batches.size(); i++) {
                JSONArray batch = batches.get(i);
                for (int j = 0; j < batch.length(); j++) {
                    if (batch.optJSONObject(j) != null) {
                        merged.put(batch.optJSONObject(j));
                    }
                }
            }
        }

        try {
            cache.put(stringTable[25], merged);
        } catch (JSONException e) {
        }

        cachedJson = cache;
        writeCacheFile(context, stringTable[13], cache);
    }

    /**
     * Called after a batch has been delivered or discarded, with the list of batches still
     * pending, the current one included. With three batches all answered 200, the list shrinks
     * from 3 to 2, then from 2 to 1. The third success then finds one entry and wipes the cache
     * file.
     */
    public static void removeSentBatch(Context context, JSONObject cache, JSONArray sent, ArrayList<JSONArray> batches) {
        if (batches.size() == 1) {
            deleteCacheFile(context);
            return;
        }
        if (sent == null) {
            return;
        }
        if (batches.size() > 1) {
            // The list holds the very object passed as `sent`, so it is found and removed before
            // the remaining batches are flattened.
            batches.remove(sent);
            JSONArray remaining = new JSONArray();
            for (int i = 0; i < batches.size(); i++) {
                JSONArray batch = batches.get(i);
                for (int j = 0; j < batch.length(); j++) {
                    if (batch.optJSONObject(j) != null) {
                        remaining.put(batch.optJSONObject(j));
                    }
                }
            }
            try {
                cache.put(stringTable[25], remaining);
            } catch (JSONException e) {
            }
            cachedJson = cache;
            writeCacheFile(context, stringTable[13], cache);
        }
    }

    /**
     * Close errors are swallowed so a `finally` block cannot replace the result of the operation
     * it guards.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }

    }

    /**
     * Mode 0 is `Context.MODE_PRIVATE`, so the file is overwritten; a `null` content writes an
     * empty string, which truncates the file. It returns `true` only after a successful write, and
     * `false` for an empty name, a null context or any caught exception.
     */
    public static boolean writeCacheFile(Context context, String name, JSONObject content) {
        String tag;
        String message;
        if (StringUtils.isEmpty(name)) {
            tag = TAG;
            message = stringTable[14];
        } else {
            String fileName = getCacheFileName(name);
            if (context != null) {
                synchronized (lock) {
                    String text = "";
                    if (content != null) {
                        text = content.toString();
                        // Only the main cache file gets its contents dumped to the verbose log.
                        if (name.equals(stringTable[13])) {
                            try {
                                Logger.verbose(TAG, new StringBuilder(stringTable[47]).append(content.toString(1)).toString());
                            } catch (Exception e) {
                                Logger.debug(TAG, stringTable[46], e);
                            }
                        }
                    }
                    FileOutputStream stream = null;
                    try {
                        stream = context.openFileOutput(name, 0);
                        stream.write(text.getBytes(stringTable[34]));
                    } catch (FileNotFoundException e) {
                        Logger.debug(TAG, new StringBuilder(stringTable[39]).append(fileName).append(stringTable[45]).append(e.getMessage()).toString());
                        return false;
                    } catch (UnsupportedEncodingException e) {
                        Logger.debug(TAG, new StringBuilder(stringTable[36]).append(fileName).append(stringTable[41]).append(e.getMessage()).toString());
                        return false;
                    } catch (IOException e) {
                        Logger.debug(TAG, new StringBuilder(stringTable[44]).append(fileName).append(stringTable[41]).append(e.getMessage()).toString());
                        return false;
                    } catch (NullPointerException e) {
                        Logger.debug(TAG, new StringBuilder(stringTable[42]).append(fileName).append(stringTable[48]).append(e.getMessage()).toString());
                        return false;
                    } finally {
                        closeQuietly(stream);
                    }
                    // Reached only when no exception was thrown; the `finally` has already closed
                    // the stream.
                    return true;
                }
            }
            tag = TAG;
            message = new StringBuilder(stringTable[43]).append(fileName).toString();
        }
        Logger.debug(tag, message);
        return false;
    }

    /**
     * Adds the request fields to `request` in place. It returns `false`, after logging an error,
     * when the device id is 0 or the identifier is empty; a missing local setting or
     * `SdkConfig.source` is only noted and still returns `true`. A failing `put` throws
     * `JSONException`, which callers catch.
     */
    public static boolean fillRequestParams(JSONObject request, Context context) throws JSONException {
        request.put(stringTable[9], "");
        long id = DeviceInfo.getId(context);
        String tag;
        String message;
        if (id == 0L) {
            tag = TAG;
            message = stringTable[5];
        } else {
            request.put(stringTable[1], id);
            String identifier = EncodeUtils.getIdentifier(context);
            if (!StringUtils.isEmpty(identifier)) {
                request.put(stringTable[6], identifier);
                // `ChatSession` adds its own fields to the same request object at this point.
                ChatSession.getInstance().appendInfo(request);
                request.put(stringTable[4], stringTable[7]);
                String setting = LocalSettings.getString("");
                if (!StringUtils.isEmpty(setting)) {
                    request.put(stringTable[8], setting);
                } else {
                    Logger.notice(TAG, stringTable[2]);
                }

                if (!StringUtils.isEmpty(SdkConfig.source)) {
                    request.put(stringTable[3], SdkConfig.source);
                } else {
                    Logger.notice(TAG, stringTable[0]);
                }
                return true;
            }
            tag = TAG;
            message = stringTable[10];
        }

        Logger.error(tag, message);
        return false;
    }

    /**
     * Builds the URL lazily from the device's server host. An empty host leaves `serverUrl` empty,
     * so the next call tries again.
     */
    public static String getServerUrl() {
        if (StringUtils.isEmpty(serverUrl)) {
            buildServerUrl(DeviceInfo.getServerHost());
        }

        return serverUrl;
    }

    /**
     * Clears the in-memory cache first, then empties the file. The file is deleted only when that
     * write fails, for instance with a null context, in which case `deleteFile` throws and the
     * generic catch logs it.
     */
    public static void deleteCacheFile(Context context) {
        cachedJson = null;
        if (!writeCacheFile(context, stringTable[13], (JSONObject) null)) {
            try {
                if (context.deleteFile(getCacheFileName(stringTable[13]))) {
                    Logger.error(TAG, (new StringBuilder(stringTable[52])).append(getCacheFileName(stringTable[13])).toString());
                }
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, (new StringBuilder(stringTable[53])).append(e.getMessage()).toString());
            } catch (Exception e) {
                Logger.error(TAG, (new StringBuilder(stringTable[53])).append(e.getMessage()).toString());
            }
        }
    }

    public static void sendBatches(Context context, JSONArray records, String sdkType) {
        String cacheName = stringTable[13];
        // Reads the file only when no in-memory copy exists, so later calls work on `cachedJson`
        // directly.
        if (cachedJson == null) {
            cachedJson = readCacheFile(context, cacheName);
        }

        JSONObject cache = cachedJson;
        if (cache == null) {
            cache = new JSONObject();
        }

        // New records are appended after those already pending, so the oldest stay at the front of
        // the array.
        JSONArray pending = cache.optJSONArray(stringTable[25]);
        if (pending == null) {
            pending = new JSONArray();
        }

        try {
            if (records != null && records.length() > 0) {
                for (int i = 0; i < records.length(); i++) {
                    pending.put(records.get(i));
                }
            }
            // Without a connection the records are only stored
            if (!EncodeUtils.isNetworkConnected(context)) {
                cache.put(stringTable[25], pending);
                writeCacheFile(context, stringTable[13], cache);
                return;
            }
        } catch (JSONException e) {
        }

        if (pending.length() > 0) {
            // `splitJsonArray` walks from the newest record backwards, so the first batch sent
            // holds the newest records.
            ArrayList<JSONArray> batches = splitJsonArray(pending, 40960);
            // `unsent` tracks the batches not yet delivered; it shrinks as batches succeed and is
            // what gets written back on failure.
            ArrayList<JSONArray> unsent = new ArrayList<>();
            unsent.addAll(batches);
            try {
                Logger.debug(TAG, new StringBuilder(stringTable[19]).append(pending.toString().getBytes(stringTable[26]).length).toString());
            } catch (UnsupportedEncodingException e) {
            }
            DebugLog.logAppended(new StringBuilder(stringTable[18]).append(batches.size()), stringTable[27], TAG);
            // Set after a 401; the loop returns at the start of the next iteration, so no further
            // batch is sent.
            boolean stopped = false;
            for (int i = 0; i < batches.size(); i++) {
                JSONArray batch = batches.get(i);
                if (stopped) {
                    return;
                }
                if (batch.length() <= 0) {
                    unsent.remove(batch);
                } else {
                    // If the batch cannot be stored, breaking out of this block skips the send and
                    // falls through to `removeSentBatch`, so the batch is dropped as if it had
                    // been sent.
                    sent: {
                        try {
                            // The cache object doubles as the request: its record array is
                            // replaced by this batch alone, and `fillRequestParams` adds the
                            // request fields to it.
                            cache.put(stringTable[25], batch);
                        } catch (JSONException e) {
                            Logger.debug(TAG, new StringBuilder(stringTable[22]).append(e).toString());
                            break sent;
                        }
                        try {
                            if (!fillRequestParams(cache, context)) {
                                // The saved cache at this point holds only the current batch under
                                // the record key, plus whatever fields were already added.
                                saveCache(context, cache);
                                return;
                            }
                        } catch (Exception e) {
                            Logger.debug(TAG, new StringBuilder(stringTable[20]).append(e).toString());
                            saveCache(context, cache);
                            return;
                        }
                        try {
                            Logger.trace(TAG, new StringBuilder(stringTable[24]).append(cache.toString(1)).toString());
                        } catch (JSONException e) {
                            Logger.trace(TAG, new StringBuilder(stringTable[24]).append(cache.toString()).toString());
                        }
                        int code = RecordSender.send(context, cache, true);
                        // The send result is logged only for the `JANALYTICS` SDK type.
                        if (!TextUtils.isEmpty(sdkType) && sdkType.equals(SdkType.JANALYTICS.name())) {
                            Logger.info(TAG, DebugLog.builder(sdkType).append(stringTable[23])
                                    .append(code == 200 ? stringTable[17] : stringTable[21]).toString());
                        }
                        // Codes -2 to -5 and 200 fall through to `removeSentBatch`. Codes -1, 404,
                        // 429 and 500 write all unsent batches back and move on to the next batch.
                        // A 401 wipes the cache and stops, and any other code leaves the cache
                        // untouched.
                        if (code != -5 && code != -4 && code != -3 && code != -2) {
                            if (code == -1) {
                                mergeAndSave(context, cache, unsent);
                                continue;
                            }
                            if (code != 200) {
                                if (code == 401) {
                                    deleteCacheFile(context);
                                    stopped = true;
                                    continue;
                                }
                                if (code != 404 && code != 429 && code != 500) {
                                    continue;
                                }
                                mergeAndSave(context, cache, unsent);
                                continue;
                            }
                        }
                    }
                    removeSentBatch(context, cache, batch, unsent);
                }
            }
        }
    }

    /**
     * Keeps the memory copy and the file in step by updating both.
     */
    public static void saveCache(Context context, JSONObject cache) {
        cachedJson = cache;
        writeCacheFile(context, stringTable[13], cache);
    }

    /**
     * Refreshes `serverUrl` as a side effect; the result is `true` only when both strings are
     * non-empty and exactly equal.
     */
    public static boolean isServerUrl(String url) {
        serverUrl = getServerUrl();
        return !StringUtils.isEmpty(url) && !StringUtils.isEmpty(serverUrl) ? url.equals(serverUrl) : false;
    }

    /**
     * Uses the same reachability check as `buildHostUrl`, but joins the caller's `suffix` instead
     * of `urlSuffix`.
     */
    public static String buildHostUrlFor(String suffix) {
        try {
            InetAddress.getByName(stringTable[55]);
        } catch (Exception e) {
            return getServerUrl();
        }
        return DebugLog.concat(new StringBuilder(stringTable[56]), stringTable[55], suffix);
    }

    public static String base64Encode(String text) {
        String encoded;
        try {
            // Flag value 10 is `Base64.URL_SAFE` (8) plus `Base64.NO_WRAP` (2). A null `text`
            // throws, which the catch turns into a `null` result.
            encoded = Base64.encodeToString(text.getBytes(), 10);
        } catch (Exception e) {
            Logger.error(stringTable[29], stringTable[28]);
            encoded = null;
        }

        return encoded;
    }

    public static String gzipEncode(String text) {
        try {
            byte[] bytes = text.getBytes(stringTable[34]);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(buffer);
            gzip.write(bytes);
            // The `GZIPOutputStream` must be closed before `toByteArray`, because closing writes
            // the final block and the gzip trailer. Without it, the encoded bytes would be
            // truncated.
            gzip.close();
            bytes = buffer.toByteArray();
            buffer.close();
            return EncodeUtils.encode(bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the main cache name to `[16]` and every other non-empty name to `[15]`. The result is
     * used for log text and for the delete in `deleteCacheFile`.
     */
    public static String getCacheFileName(String name) {
        if (StringUtils.isEmpty(name)) {
            Logger.debug(TAG, stringTable[14]);
            return null;
        }
        return name.equals(stringTable[13]) ? stringTable[16] : stringTable[15];
    }
}
