package com.braveria.zapp.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.Collection;

/**
 * The activities' page switching: pages are added to or replace the content of a container, and
 * tab pages stay added while only the current one is shown.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /** Removes in the transaction every fragment of the type the activity holds, e.g. a dialog already shown. */
    public static void removeShown(FragmentActivity activity, FragmentTransaction transaction, Class<? extends Fragment> type) {
        for (Fragment existing : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(existing)) transaction.remove(existing);
        }
    }

    public static void addFragment(FragmentActivity activity, Fragment fragment, int containerId, String tag) {
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commitNow();
    }

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId, String tag) {
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commitNow();
    }

    /**
     * With addToBackStack the replaced page comes back on back or popBackStack; the transaction
     * runs as a plain commit does, after the messages already posted.
     */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId, String tag, boolean addToBackStack) {
        if (!addToBackStack) {
            replaceFragment(activity, fragment, containerId, tag);
            return;
        }
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).addToBackStack(tag).commit();
    }

    public static void showOnly(FragmentActivity activity, Fragment fragment, Collection<Fragment> fragments) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment other : fragments) {
            if (other != fragment && other.isAdded()) transaction.hide(other);
        }
        transaction.show(fragment).commitNow();
    }

    public static void removeFragment(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
    }
}
