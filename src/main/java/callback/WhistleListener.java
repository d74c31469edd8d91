/*
 * A single-method callback interface; implementers receive onWhistleDetected calls.
 */
package callback;

public interface WhistleListener {
    void onWhistleDetected();
}
