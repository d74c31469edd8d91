/*
 * Looks up each view of the main screen once, in the constructor, so the screen reads them as
 * typed fields; a missing id other than toolbar_layout leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.whistle.flashlight.melravo.whistle.R;

/**
 * Binding for layout/activity_main, written as the data-binding compiler would generate it:
 * each field is the view of that id in the root.
 */
public class ActivityMainBinding extends ViewDataBinding {
    /**
     * Nested binding over the included toolbar_layout view; its toolbar field is searched inside
     * that view, not in the whole root.
     */
    public final ViewTitleBinding toolbarLayout;
    public final ImageView cimActiv;
    public final TextView activateText;
    public final View pulseView;
    public final SwitchCompat pinSwitch;
    public final TextView pinTipText;
    public final View delayedPanel;
    public final View defaultPanel;

    public ActivityMainBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The root must contain toolbar_layout, since ViewTitleBinding calls findViewById on the
        // view it receives.
        toolbarLayout = new ViewTitleBinding(component, root.findViewById(R.id.toolbar_layout));
        cimActiv = root.findViewById(R.id.cim_activ);
        activateText = root.findViewById(R.id.activate_text);
        pulseView = root.findViewById(R.id.pulse_view);
        pinSwitch = root.findViewById(R.id.pin_switch);
        pinTipText = root.findViewById(R.id.pin_tip_text);
        delayedPanel = root.findViewById(R.id.delayed_panel);
        defaultPanel = root.findViewById(R.id.default_panel);
    }
}
