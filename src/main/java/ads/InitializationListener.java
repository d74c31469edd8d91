/*
 * Passes the Mobile Ads SDK's initialization-complete callback to AdManager, storing the reported
 * status on the instance that AdManager.initialize passed in.
 */
package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InitializationListener implements OnInitializationCompleteListener {
    private final AdManager adManager;

    public InitializationListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
        // Runs once the SDK finishes; before that, AdManager's status stays null.
        adManager.setInitStatus(initializationStatus);
    }

}
