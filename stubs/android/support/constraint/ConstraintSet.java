// Stand-in for ConstraintSet (com.android.support.constraint): records the visibility of each
// direct child (by view id) of a ConstraintLayout or of a layout resource's root, and applies it
// to the children with the same ids in another layout. Positions and sizes are not recorded.
package android.support.constraint;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintSet {

    private final SparseIntArray visibilities = new SparseIntArray();

    public void clone(ConstraintLayout layout) {
        record(layout);
    }

    public void clone(Context context, int layoutId) {
        View root = LayoutInflater.from(context).inflate(layoutId, null);
        if (root instanceof ViewGroup) {
            record((ViewGroup) root);
        }
    }

    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            int index = visibilities.indexOfKey(child.getId());
            if (child.getId() != View.NO_ID && index >= 0) {
                child.setVisibility(visibilities.valueAt(index));
            }
        }
    }

    private void record(ViewGroup layout) {
        visibilities.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getId() != View.NO_ID) {
                visibilities.put(child.getId(), child.getVisibility());
            }
        }
    }
}
