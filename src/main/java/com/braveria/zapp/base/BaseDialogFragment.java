/*
 * Base for dialog fragments hosted by a BaseActivity that forwards network checks and error
 * dialogs to the host; getBaseActivity throws ClassCastException under any other host.
 */
package com.braveria.zapp.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public boolean isNetworkAvailable() {
        // The monitor reports a Boolean that may be null; null counts as offline, and checking it
        // first avoids an unboxing NullPointerException.
        return getBaseActivity().getNetworkMonitor().isConnected() != null && getBaseActivity().getNetworkMonitor().isConnected();
    }

    public final void showDialogFragment(FragmentManager fm, String fragmentTag) {
        FragmentTransaction ft = fm.beginTransaction();
        // Removing first takes out an earlier add of this fragment before it is added again under
        // the tag, all in one transaction.
        ft.remove(this);
        ft.disallowAddToBackStack();
        ft.add(this, fragmentTag);
        ft.commit();
    }

    public void showError(String message) {
        getBaseActivity().showError(message);
    }

    public void showErrorResource(int titleRes, int messageRes) {
        getBaseActivity().showErrorResource(titleRes, messageRes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
