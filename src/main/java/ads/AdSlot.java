/*
 * Caller-side state for one ad placement: the key picks a SlotConfig in AdManager, the listener
 * receives the load outcome, and the context and container are held alongside them.
 */
package ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdSlot {
    /**
     * May stay null, in which case AdManager drops the events.
     */
    private AdEventListener listener;
    private String key;
    private FrameLayout container;
    private Context context;

    public AdSlot(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public AdEventListener getListener() {
        return listener;
    }

    public String getKey() {
        return key;
    }

    public FrameLayout getContainer() {
        return container;
    }


    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }
}
