/*
 * Dialog fragment base that inflates a fixed layout and maps lifecycle callbacks onto four hooks
 * in this order: onInitData at creation, initViews then onViewReady once the view exists, and
 * onPrepare when the activity is created. The view and create callbacks are final, so subclasses
 * extend only through these hooks.
 */
package com.braveria.zapp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutFragment extends BaseDialogFragment {

    private final int layoutRes;

    public LayoutFragment(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    protected abstract void initViews(View view);
    protected abstract void onInitData();
    protected abstract void onPrepare();
    protected abstract void onViewReady();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onInitData();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews runs first so that onViewReady sees the views it has bound.
        initViews(view);
        onViewReady();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        onPrepare();
    }
}
