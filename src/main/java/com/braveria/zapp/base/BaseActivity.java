/*
 * Shared activity base that tracks connectivity, tracks whether instance state has been saved, and
 * owns a progress dialog and the error dialogs. A connectivity receiver built in onCreate is
 * registered in onResume and unregistered in onPause, so the network hooks fire only between those
 * two callbacks. The stateSaved flag lets showError drop dialogs once fragment transactions can no
 * longer commit. pendingRestore, carried across recreation in the saved Bundle, stops onResume
 * from dismissing the progress dialog.
 */
package com.braveria.zapp.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.braveria.zapp.R;
import com.braveria.zapp.progress.ProgressFragment;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.utils.BundleKeys;
import com.braveria.zapp.utils.NetworkMonitor;
import com.braveria.zapp.utils.NetworkUtils;

public abstract class BaseActivity extends AppCompatActivity {

    private NetworkMonitor networkMonitor;
    private IntentFilter connectivityFilter;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Progress dialog that is created anew in each onCreate; the code here only ever dismisses it.
     */
    private ProgressFragment session;
    private boolean pendingRestore;
    private boolean stateSaved;

    private void refreshSession() {
        if (session.isAdded()) {
            session.dismissAllowingStateLoss();
        }
    }

    private void initSession() {
        session = new ProgressFragment();
    }

    private boolean isPendingRestore() {
        return pendingRestore;
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    @Deprecated
    public void onNetworkChanged(boolean connectivity) {

    }

    /** The network hook: told of each connectivity change, after onNetworkChanged. */
    public void onStateChanged(boolean connected) {
    }

    public void resetSession() {
        // Also clears pendingRestore, so a later onResume is free to dismiss the dialog as well.
        setPendingRestore(false);
        if (session.isAdded()) {
            session.dismissAllowingStateLoss();
        }
    }


    public boolean isStateSaved() {
        return stateSaved;
    }

    public void openAppSettings() {
        if (isFinishing()) return;

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI names this app, which the details settings screen needs; the result
        // returns with request code 0.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 0);
    }

    public int getCompatColor(int colorRes) {
        // Context.getColor exists from API 23 on, so older releases fall back to the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(colorRes);
        }
        return getResources().getColor(colorRes);
    }

    public void setPendingRestore(boolean pedingRestore) {
        this.pendingRestore = pedingRestore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        networkMonitor = new NetworkMonitor(getBaseContext());

        initSession();

        connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onNetworkChanged(NetworkUtils.isConnected(context));
                // Connection state is queried separately for each hook, and both hooks are called
                // on every broadcast.
                onStateChanged(NetworkUtils.isConnected(context));
            }
        };
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home arrow closes the activity instead of navigating up to a parent.
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.pendingRestore = savedInstanceState.getBoolean(BundleKeys.PENDING_RESTORE);
    }

    @Override
    protected void onResume() {
        // Paired with the unregister in onPause; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay in these matching callbacks.
        registerReceiver(connectivityReceiver, connectivityFilter);
        // Below API 24 the flag is cleared here on resume, and from API 24 onStart clears it
        // instead, which gives each release one reset point after a save.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            stateSaved = false;
        }
        super.onResume();

        // Unless a restore is pending, any progress dialog still added is dismissed each time the
        // activity resumes.
        if (!isPendingRestore()) {
            refreshSession();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outPersistentState) {
        // Persisted so a recreated activity still knows a restore was pending;
        // onRestoreInstanceState reads it back.
        outPersistentState.putBoolean(BundleKeys.PENDING_RESTORE, pendingRestore);
        stateSaved = true;

        super.onSaveInstanceState(outPersistentState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stateSaved = false;
        }
    }

    public void showErrorResource(int titleRes, int messageRes) {
        // A message id of 0 shows nothing, and a title id of 0 gives an untitled dialog, as in the
        // showErrorResource(0, id) that BaseFragment makes.
        if (messageRes == 0 || isFinishing()) return;

        String message = getString(messageRes);
        String title = titleRes != 0 ? getString(titleRes) : null;

        showTitledError(title, message);
    }

    public void showError(String message) {
        // Once state is saved, showing a DialogFragment would commit a transaction that throws, so
        // the message is dropped; otherwise the progress dialog is dismissed so that only the
        // error dialog remains.
        if (isFinishing() || isStateSaved()) return;

        resetSession();

        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder();
        builder.setMessage(message);
        builder.setPositiveText(getString(R.string.ok));
        builder.setCancelable(true);

        builder.build().show(getSupportFragmentManager(), null);
    }

    public void showErrorWithCallback(String message, MessageDialogFragment.PositiveListener listener) {
        // A null message shows nothing; unlike the other dialogs this one is not cancelable, and
        // its OK button carries the caller's listener.
        if (message == null || isFinishing()) return;

        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder();
        builder.setMessage(message);
        builder.setPositiveText(getString(R.string.ok));
        builder.setPositiveListener(listener);
        builder.setCancelable(false);

        builder.build().show(getSupportFragmentManager(), null);
    }

    public void showTitledError(String title, String message) {
        if (message != null && !isFinishing()) {
            MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder();
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveText(getString(R.string.ok));
            builder.setCancelable(true);

            builder.build().show(getSupportFragmentManager(), null);
        }
    }
}
