// Stand-in for androidx.viewbinding.ViewBinding, written from how the generated binding classes
// in com.example.simpletv.databinding use it. Only the member those classes implement is here.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated binding: gives access to the root view of the layout it was made from. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
