// Stand-in for a Facebook SDK internal view-hierarchy helper (not served): a view's parent group, its children and its class name.
package ralraro.sad30secstatus.statussong;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

final class ViewUtils {
    static ViewGroup getParentViewGroup(View view) {
        return view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
    }

    static List<View> getChildViews(View view) {
        List<View> children = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
        }
        return children;
    }

    static String getClassName(View view) {
        return view.getClass().getName();
    }
}
