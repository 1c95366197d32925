package unnamed;

/**
 * Two callbacks that mark the end of an ad: closed or failed.
 */
public interface AdCallback {
    void onAdClosed();

    void onAdFailed();
}
