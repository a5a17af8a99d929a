/*
 * Stand-in for androidx.viewbinding (not served by any registry reached here): the one method
 * that the app's generated *Binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
