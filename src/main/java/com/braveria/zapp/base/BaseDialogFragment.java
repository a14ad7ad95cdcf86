package com.braveria.zapp.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.v;

public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) m();
    }

    public boolean isNetworkAvailable() {
        // isConnected() yields a Boolean that may be null. Null counts as unavailable, and
        // checking it first avoids an unboxing NullPointerException.
        return getBaseActivity().getNetworkMonitor().isConnected() != null && getBaseActivity().getNetworkMonitor().isConnected();
    }

    public final void showDialogFragment(androidx.fragment.app.m fm, String fragmentTag) {
        v ft = fm.l();
        ft.o(this);
        ft.k();
        ft.d(this, fragmentTag);
        ft.i();
    }

    public void showError(String message) {
        getBaseActivity().showError(message);
    }

    /**
     * Resource id rules are those of BaseActivity.showErrorResource: a message of 0 shows nothing,
     * and a title of 0 means no title.
     */
    public void showErrorResource(int titleRes, int messageRes) {
        getBaseActivity().showErrorResource(titleRes, messageRes);
    }

    @Override
    public void A0(Bundle savedInstanceState) {
        super.A0(savedInstanceState);
    }
}
