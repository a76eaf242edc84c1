package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Stand-in for the Fragmentation library: starts fragments on top of its fragment.
 * Manager and container are kept from attach, so start still works after its fragment was popped.
 */
public class SupportFragmentDelegate {

    FragmentManager mFragmentManager;
    int mContainerId;

    /**
     * Adds the fragment on top of the current top one of the same container, which stays hidden
     * below it on the back stack.
     */
    public void start(ISupportFragment toFragment) {
        mFragmentManager.executePendingTransactions();
        String tag = toFragment.getClass().getName();
        mFragmentManager.beginTransaction()
                .hide(mFragmentManager.findFragmentById(mContainerId))
                .add(mContainerId, (Fragment) toFragment, tag)
                .addToBackStack(tag)
                .commit();
        mFragmentManager.executePendingTransactions();
    }
}
