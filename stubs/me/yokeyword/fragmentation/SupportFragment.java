package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Stand-in for the Fragmentation library's fragment on the support FragmentManager.
 * onLazyInitView runs once, the first time the fragment is visible (not hidden, user visible).
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;
    private final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate();
    private boolean mLazyInited;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
        mDelegate.mFragmentManager = getFragmentManager();
        mDelegate.mContainerId = getId();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatchLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) dispatchLazyInit();
    }

    private void dispatchLazyInit() {
        if (!mLazyInited && !isHidden() && getUserVisibleHint()) {
            mLazyInited = true;
            onLazyInitView(null);
        }
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Returns true when the back press was handled.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    /**
     * Pops the top fragment of the back stack this fragment is on.
     */
    public void pop() {
        getFragmentManager().popBackStackImmediate();
    }

    /**
     * Pops every fragment above the last one of the given class; with includeTargetFragment also
     * that one.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        getFragmentManager().popBackStackImmediate(targetFragmentClass.getName(),
                includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        popTo(targetFragmentClass, includeTargetFragment);
        afterPopTransactionRunnable.run();
    }

    /**
     * Adds the fragments as children in one container, all but the one at showPosition hidden.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment fragment = (Fragment) toFragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) transaction.hide(fragment);
        }
        transaction.commitNow();
    }

    /**
     * Hides one child fragment and shows the other (the same one stays shown).
     */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        getChildFragmentManager().beginTransaction()
                .hide((Fragment) hideFragment)
                .show((Fragment) showFragment)
                .commitNow();
    }
}
