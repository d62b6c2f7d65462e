/*
 * Callback pair that receives a RemoteCall's CallResult or the Throwable ending it.
 */
package unnamed;

public interface Callback2 {
    void onResponse(RemoteCall call, CallResult result);

    void onFailure(RemoteCall call, Throwable error);
}
