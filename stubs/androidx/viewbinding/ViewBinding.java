// Stand-in for AndroidX View Binding's ViewBinding: the interface the generated binding classes
// implement; it only hands out the root view of the bound layout.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
