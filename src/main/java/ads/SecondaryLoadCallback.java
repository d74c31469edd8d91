/*
 * Listener for the secondary unit's AdTask and the last step of the load. Success, failure and
 * dismissal all pass to the slot's listener through AdManager's notify methods.
 */
package ads;

public class SecondaryLoadCallback extends AdManager.AbstractAdListener {
    private final AdManager adManager;
    private final AdSlot slot;

    public SecondaryLoadCallback(AdManager adManager, AdSlot slot) {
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
        adManager.notifyFailure(slot);

    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        adManager.notifyDismiss(slot);
    }
}
