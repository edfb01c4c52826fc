// Stand-in for RxHttp's cache modes.
package rxhttp.wrapper.cahce;

public enum CacheMode {
    ONLY_NETWORK,
    REQUEST_NETWORK_FAILED_READ_CACHE
}
