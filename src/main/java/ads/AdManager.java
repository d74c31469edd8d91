/*
 * Runs a two-step ad load per AdSlot. The slot key selects a SlotConfig, and the primary unit is
 * tried through an AdTask with a PrimaryLoadCallback, whose failure path calls loadSecondary.
 * initialize stores the config list and starts the Mobile Ads SDK, whose status returns through
 * InitializationListener. Outcomes reach the slot's own listener through the notify methods.
 */
package ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.List;

public class AdManager {

    // shared instance
    private static AdManager instance = new AdManager();

    /**
     * findSlot() iterates this list, so initialize() must run before any load call.
     */
    private List<SlotConfig> slots;

    /**
     * One configured placement. Its key is matched by equals against AdSlot.getKey, and an empty
     * unit id makes the matching load step do nothing.
     */
    public static class SlotConfig {
        private String secondaryUnitId;

        private String primaryUnitId;

        private String key;

        public String getSecondaryUnitId() {
            return secondaryUnitId;
        }

        public String getPrimaryUnitId() {
            return primaryUnitId;
        }

        public String getKey() {
            return key;
        }

        public void setSecondaryUnitId(String secondaryUnitId) {
            this.secondaryUnitId = secondaryUnitId;
        }

        public void setPrimaryUnitId(String primaryUnitId) {
            this.primaryUnitId = primaryUnitId;
        }

        public void setKey(String key) {
            this.key = key;
        }

    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Null until the SDK reports completion through InitializationListener.
     */
    private InitializationStatus initStatus;

    void setInitStatus(InitializationStatus initStatus) {
        this.initStatus = initStatus;
    }


    /**
     * Linear scan with case-sensitive equals. With duplicate keys the first entry wins, and no
     * match returns null.
     */
    private SlotConfig findSlot(String key) {
        for (SlotConfig ele : slots) {
            if (ele.getKey().equals(key)) {
                return ele;
            }
        }
        return null;
    }


    public void initialize(Context context, List<SlotConfig> slots) {
        this.slots = slots;
        MobileAds.initialize(context, new InitializationListener(this));
    }

    /**
     * A null slot, an empty key or an unknown key returns without notifying the slot's listener.
     * So does an empty primary id, and then load does not reach the secondary unit for that key.
     */
    public void loadPrimary(AdSlot slot) {
        if (slot != null && !TextUtils.isEmpty(slot.getKey())) {
            SlotConfig config = findSlot(slot.getKey());
            if (config == null) {
                return;
            }
            if (!TextUtils.isEmpty(config.getPrimaryUnitId())) {
                new AdTask(config.getPrimaryUnitId())
                        .setSlot(slot)
                        .setListener(new PrimaryLoadCallback(this, slot)).run();
            }
        }
    }

    /**
     * Entered from PrimaryLoadCallback.onFailure with the same guards as loadPrimary.
     * SecondaryLoadCallback is the listener here, so a second failure goes to notifyFailure.
     */
    public void loadSecondary(AdSlot slot) {
        if (slot != null && !TextUtils.isEmpty(slot.getKey())) {
            SlotConfig config = findSlot(slot.getKey());
            if (config == null) {
                return;
            }

            if (!TextUtils.isEmpty(config.getSecondaryUnitId())) {
                new AdTask(config.getSecondaryUnitId())
                        .setSlot(slot)
                        .setListener(new SecondaryLoadCallback(this, slot)).run();
            }
        }
    }

    public void load(AdSlot slot) {

        if (slot != null && !TextUtils.isEmpty(slot.getKey())) {
            loadPrimary(slot);
        }
    }

    /**
     * Each notify method skips a slot that has no listener.
     */
    void notifyDismiss(AdSlot slot) {
        if (slot.getListener() != null)
            slot.getListener().onDismiss();
    }

    void notifyFailure(AdSlot slot) {
        if (slot.getListener() != null)
            slot.getListener().onFailure();
    }


    void notifySuccess(AdSlot slot) {
        if (slot.getListener() != null)
            slot.getListener().onSuccess();
    }


    /**
     * This is an inner class, so subclasses must supply an AdManager as the outer instance. It
     * gives empty onSuccess and onDismiss bodies that subclasses call through super.
     */
    public abstract class AbstractAdListener implements AdEventListener {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onDismiss() {

        }

    }

}
