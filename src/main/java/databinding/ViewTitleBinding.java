package databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.whistle.flashlight.melravo.whistle.R;

/**
 * Binding for layout/view_title, written as the data-binding compiler would generate it:
 * each field is the view of that id in the root.
 */
public class ViewTitleBinding extends ViewDataBinding {
    public final Toolbar toolbar;

    public ViewTitleBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
