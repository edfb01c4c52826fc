// Stand-in for RxHttp's global settings: OkHttp client, debug, cache and the param-assembly hook; sends requests.
package rxhttp;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.callback.Consumer;
import rxhttp.wrapper.param.Param;

public final class RxHttpPlugins {
    private static final RxHttpPlugins plugins = new RxHttpPlugins();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private OkHttpClient okClient;
    private boolean debug;
    private File cacheDir;
    private long cacheMaxSize;
    private CacheMode cacheMode = CacheMode.ONLY_NETWORK;
    private Consumer<Param<?>> onParamAssembly;

    public static RxHttpPlugins init(OkHttpClient okHttpClient) {
        plugins.okClient = okHttpClient;
        return plugins;
    }

    /**
     * segmentPrint and indentSpaces are ignored and only the debug flag is kept, while RxHttp uses
     * them to split and indent its log output.
     */
    public RxHttpPlugins setDebug(boolean debug, boolean segmentPrint, int indentSpaces) {
        this.debug = debug;
        return this;
    }

    public RxHttpPlugins setCache(File cacheDir, long maxSize, CacheMode cacheMode) {
        this.cacheDir = cacheDir;
        this.cacheMaxSize = maxSize;
        this.cacheMode = cacheMode;
        return this;
    }

    public RxHttpPlugins setOnParamAssembly(Consumer<Param<?>> onParamAssembly) {
        this.onParamAssembly = onParamAssembly;
        return this;
    }

    /** Runs the param-assembly hook, POSTs the JSON body and returns the reply body (or the cached one when the network fails). */
    public static String execute(Param<?> param) throws IOException {
        if (plugins.onParamAssembly != null) plugins.onParamAssembly.accept(param);
        String body = param.getBody();
        boolean cached = plugins.cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
        File cacheFile = cached ? new File(plugins.cacheDir, md5(param.getUrl() + body)) : null;
        if (plugins.debug) Log.d("RxHttp", param.getUrl() + " " + body);
        // Every request here is a POST with a JSON body whatever the param, whereas RxHttp takes
        // the method and body from the param.
        Request request = new Request.Builder().url(param.getUrl()).post(RequestBody.create(body, JSON)).build();
        try (Response response = plugins.okClient.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + param.getUrl());
            String reply = response.body().string();
            if (plugins.debug) Log.d("RxHttp", reply);
            if (cached) plugins.store(cacheFile, reply);
            return reply;
        } catch (IOException e) {
            if (cached && cacheFile.isFile()) return new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8);
            throw e;
        }
    }

    // Writes the reply, then drops the oldest entries while the folder is over its size limit.
    private synchronized void store(File cacheFile, String reply) throws IOException {
        cacheDir.mkdirs();
        Files.write(cacheFile.toPath(), reply.getBytes(StandardCharsets.UTF_8));
        File[] files = cacheDir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = Arrays.stream(files).mapToLong(File::length).sum();
        // Stops before the last, most recently modified file, so a reply just written stays even
        // if it alone exceeds cacheMaxSize.
        for (int i = 0; total > cacheMaxSize && i < files.length - 1; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
