/*
 * One load request for a single ad unit id, carrying the slot and listener. run hands the task to
 * a new AdLoadWorker and calls execute.
 */
package ads;

public class AdTask {
    private AdSlot slot;
    private AdEventListener listener;
    private String adUnitId;

    public AdTask(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSlot getSlot() {
        return slot;
    }

    public AdEventListener getListener() {
        return listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }


    /**
     * Exceptions from creating or starting the worker are printed and not rethrown, so the caller
     * sees no error.
     */
    public void run() {

        try {
            AdLoadWorker worker = new AdLoadWorker();
            worker.setTask(this);
            worker.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public AdTask setSlot(AdSlot slot) {
        this.slot = slot;
        return this;
    }

    public AdTask setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

}
