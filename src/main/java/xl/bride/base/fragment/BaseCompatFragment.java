/*
 * Caches the host activity and context at attach time so that onCreateView can read the status bar
 * height from them. Subclasses may override isPaddingStatusBar to skip the padding, and
 * onBackPressedSupport to handle back differently.
 */
package xl.bride.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;
import xl.bride.utils.StatusBarUtils;

/**
 * 基础 Fragment: 加载 getLayoutId() 的布局并绑定视图, 默认顶部留出状态栏高度, 然后调用 initUI.
 */
public abstract class BaseCompatFragment extends SupportFragment {

    protected Activity mActivity;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        if (isPaddingStatusBar()) {
            // The status bar height is added to the layout's own top padding rather than replacing
            // it. For example, a root with 8px top padding and a 48px status bar ends up with
            // 56px.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtils.getStatusBarHeight(mActivity),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
        initUI(view, savedInstanceState);
        return view;
    }

    /**
     * 返回: 弹出当前页面
     */
    @Override
    public boolean onBackPressedSupport() {
        // Returning true marks the back press as consumed, so it is not passed on to the activity.
        pop();
        return true;
    }

    /**
     * 父 Fragment, 例如底部 tab 页所在的 BottomNewFragment
     */
    public ISupportFragment getParentDelegate() {
        // The cast throws ClassCastException if the parent fragment is not an ISupportFragment;
        // for a fragment with no parent, the result is null.
        return (ISupportFragment) getParentFragment();
    }

    protected boolean isPaddingStatusBar() {
        return true;
    }

    public abstract int getLayoutId();

    public abstract void initUI(View view, @Nullable Bundle savedInstanceState);
}
