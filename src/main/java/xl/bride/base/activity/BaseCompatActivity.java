/*
 * Template base for activities: subclasses supply the layout id and the view setup, and onCreate
 * runs them in a fixed order.
 */
package xl.bride.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 基础 Activity: 设置 getLayoutId() 的布局并绑定视图, 然后调用 initView.
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, because ButterKnife looks the views up in the content just
        // set, and must precede initView, so the bound fields are filled there.
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);
}
