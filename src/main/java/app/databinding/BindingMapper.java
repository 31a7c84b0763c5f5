/*
 * Data-binding mapper with empty layout tables. It resolves no layouts itself and hands lookups to
 * the base-adapters mapper through collectDependencies, so every lookup here returns 0 or null
 * apart from the tag check.
 */
package app.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindingMapper extends DataBinderMapper {

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

    public static class BrIds {
        /**
         * BR id 0 maps to "_all"; any other id gives null.
         */
        public static final SparseArray<String> names = new SparseArray<>(1);

        static {
            names.put(0, "_all");
        }
    }

    /**
     * While this is empty, get returns 0 for every layout id, so neither tag check can throw.
     */
    public static final SparseIntArray tagRequired = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> list = new ArrayList<>(1);
        list.add(new DataBinderMapperImpl());
        return list;
    }

    @Override
    public String convertBrIdToString(int id) {
        return BrIds.names.get(id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Throws only when the layout requires a tag and the view has none; returning null leaves
        // the layout to other mappers.
        if (tagRequired.get(layoutId) > 0 && view.getTag() == null) throw new RuntimeException("view must have a tag");
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both give 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // An empty array returns before view[0] is indexed.
        if (view == null || view.length == 0) return null;
        if (tagRequired.get(layoutId) > 0 && view[0].getTag() == null)
            throw new RuntimeException("view must have a tag");
        return null;
    }
}
