package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout/activity_guid, written as the data-binding compiler would generate it: the
 * guide screen reads no view by id.
 */
public class ActivityGuidBinding extends ViewDataBinding {
    public ActivityGuidBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
