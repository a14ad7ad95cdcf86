/*
 * Fragment base that inflates its layout once and returns the same View on every later
 * onCreateView. Because of this, the three view hooks run only on the first creation, while
 * initData runs on every activity creation.
 */
package com.braveria.zapp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class CachedViewFragment extends BaseFragment {

    private final int layoutRes;
    protected View contentView;

    public CachedViewFragment(int layout) {
        this.layoutRes = layout;
    }

    protected abstract void bindViews(View view);
    protected abstract void setupViews();
    protected abstract void initData();
    protected abstract void bindListeners();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls
        if (contentView == null) {
            contentView = inflater.inflate(layoutRes, container, false);

            // setupViews runs before bindViews and bindListeners, so on first creation it sees
            // none of the fields that bindViews assigns.
            setupViews();
            bindViews(contentView);
            bindListeners();
        }

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Unlike the view hooks, initData runs on every onActivityCreated, including when the
        // cached view is reused.
        initData();
    }
}
