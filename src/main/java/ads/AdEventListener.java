package ads;

/**
 * Events of one ad slot, as AdManager reports them.
 */
public interface AdEventListener {
    void onSuccess();

    void onFailure();

    void onDismiss();
}
