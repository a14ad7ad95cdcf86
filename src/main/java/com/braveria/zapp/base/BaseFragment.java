/*
 * Base for fragments inside a BaseActivity that routes network state and error dialogs through the
 * host. Call these methods only while the fragment is attached, because getActivity returns null
 * otherwise.
 */
package com.braveria.zapp.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.braveria.zapp.utils.NetworkMonitor;

public abstract class BaseFragment extends Fragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public NetworkMonitor getNetworkMonitor() {
        return getBaseActivity().getNetworkMonitor();
    }

    public boolean isNetworkAvailable() {
        // A null state from the monitor counts as offline.
        return getBaseActivity().getNetworkMonitor().isConnected() != null && getBaseActivity().getNetworkMonitor().isConnected() ;
    }

    public void showErrorResource(int error) {
        // Title id 0 makes the host show an untitled dialog.
        getBaseActivity().showErrorResource(0, error);
    }

    public void showError(String error) {
        getBaseActivity().showError(error);
    }

    public void showTitledError(String title, String error) {
        getBaseActivity().showTitledError(title, error);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
