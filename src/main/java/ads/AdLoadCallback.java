package ads;

/**
 * Result of an ad step that callers wait on: true when an ad was shown, or a check passed.
 */
public interface AdLoadCallback {
    void onResult(boolean result);
}
