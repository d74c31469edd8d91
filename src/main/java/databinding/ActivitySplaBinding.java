package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.whistle.flashlight.melravo.whistle.R;

/**
 * Binding for layout/activity_spla, written as the data-binding compiler would generate it:
 * each field is the view of that id in the root.
 */
public class ActivitySplaBinding extends ViewDataBinding {
    public final ImageView logoView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View loadingView;

    public ActivitySplaBinding(DataBindingComponent component, View root) {
        super(component, root);
        logoView = root.findViewById(R.id.logo_view);
        titleView = root.findViewById(R.id.title_view);
        subtitleView = root.findViewById(R.id.subtitle_view);
        loadingView = root.findViewById(R.id.loading_view);
    }
}
