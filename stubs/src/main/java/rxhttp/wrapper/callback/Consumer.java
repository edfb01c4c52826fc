// Stand-in for RxHttp's callback interface.
package rxhttp.wrapper.callback;

public interface Consumer<T> {
    void accept(T t);
}
