package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.whistle.flashlight.melravo.whistle.R;

/**
 * Binding for layout/activity_how_use, written as the data-binding compiler would generate it:
 * each field is the view of that id in the root.
 */
public class ActivityHowUseBinding extends ViewDataBinding {
    public final ViewTitleBinding toolbarLayout;
    public final FrameLayout adContainer;
    public final View adLayout;

    public ActivityHowUseBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbarLayout = new ViewTitleBinding(component, root.findViewById(R.id.toolbar_layout));
        adContainer = root.findViewById(R.id.ad_container);
        adLayout = root.findViewById(R.id.ad_layout);
    }
}
