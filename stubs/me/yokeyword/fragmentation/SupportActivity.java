package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the Fragmentation library's host activity. The root fragment is the first entry of
 * the back stack; back pops the top fragment, or finishes when only the root is left.
 */
public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        getSupportFragmentManager().beginTransaction()
                .add(containerId, (Fragment) toFragment, tag)
                .addToBackStack(tag)
                .commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStackImmediate();
        } else {
            finish();
        }
    }
}
