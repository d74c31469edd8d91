/*
 * Lets the data binding library create a binding object for each of five layouts. A static table
 * turns a layout resource id into a code from 1 to 5. getDataBinder then checks the root view's
 * tag against the expected "layout/<name>_0" string and builds the matching binding class. Unknown
 * layouts give null, while a missing or mismatched tag throws. collectDependencies adds the base
 * adapters mapper, so its bindings are looked up too.
 */
package com.melravo.whistle;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.whistle.flashlight.melravo.whistle.R;

import databinding.ActivityGuidBinding;
import databinding.ActivityHowUseBinding;
import databinding.ActivityMainBinding;
import databinding.ActivitySplaBinding;
import databinding.ViewTitleBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an absent key, so codes start at 1 and any value of 0 or
     * less means the layout is not handled here.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(5);

    @Override
    public List collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    static {
        layoutIdMap.put(R.layout.activity_guid, 1);
        layoutIdMap.put(R.layout.activity_how_use, 2);
        layoutIdMap.put(R.layout.activity_main, 3);
        layoutIdMap.put(R.layout.activity_spla, 4);
        layoutIdMap.put(R.layout.view_title, 5);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.activity_main gives 3, and a root tag of "layout/activity_main_0" then
        // yields an ActivityMainBinding.
        int layoutType = layoutIdMap.get(layoutId);
        if (layoutType <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // An untagged root view fails before the code is examined, so the tag is required for
        // every known layout.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (layoutType == 1) {
            if ("layout/activity_guid_0".equals(tag)) {
                return new ActivityGuidBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_guid is invalid. Received: " + tag);
        } else if (layoutType == 2) {
            if ("layout/activity_how_use_0".equals(tag)) {
                return new ActivityHowUseBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_how_use is invalid. Received: " + tag);
        } else if (layoutType == 3) {
            if ("layout/activity_main_0".equals(tag)) {
                return new ActivityMainBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        } else if (layoutType == 4) {
            if ("layout/activity_spla_0".equals(tag)) {
                return new ActivitySplaBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_spla is invalid. Received: " + tag);
        } else if (layoutType != 5) {
            return null;
        } else {
            if ("layout/view_title_0".equals(tag)) {
                return new ViewTitleBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for view_title is invalid. Received: " + tag);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The multi-view variant never builds a binding: it returns null for empty input, an
        // unknown layout or a tagged first view, and throws otherwise.
        if (views == null || views.length == 0 || layoutIdMap.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
