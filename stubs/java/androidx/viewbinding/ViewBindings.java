// Stand-in for androidx.viewbinding.ViewBindings, written from how the generated binding classes
// in com.example.simpletv.databinding call it. Only the member those classes call is here.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Looks for a view with the given id below rootView, but not rootView itself: each direct
     * child is searched in order with findViewById (the child and its descendants), and the first
     * hit is returned. Returns null when rootView is not a ViewGroup or nothing matches.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
