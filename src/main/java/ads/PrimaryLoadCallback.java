/*
 * Listener for the primary unit's AdTask. Success and dismissal go straight to the slot's
 * listener, while failure triggers AdManager.loadSecondary for the same slot instead of being
 * reported.
 */
package ads;

public class PrimaryLoadCallback extends AdManager.AbstractAdListener {
    private final AdManager adManager;
    private final AdSlot slot;

    public PrimaryLoadCallback(AdManager adManager, AdSlot slot) {
        adManager.super();
        this.adManager = adManager;
        this.slot = slot;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        adManager.notifySuccess(slot);
    }

    @Override
    public void onFailure() {
        adManager.loadSecondary(slot);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        adManager.notifyDismiss(slot);
    }
}
