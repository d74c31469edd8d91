package com.melravo.whistle.nfind;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Base of every screen: the content is set through data binding from getLayoutId(), and a non-null
 * toolbar becomes the support action bar with getTitleText() and an up arrow that goes back.
 */
public abstract class BaseCont<B extends ViewDataBinding> extends AppCompatActivity {
    public B binding;

    public abstract void beforeInit();

    public abstract Toolbar getToolbar();

    public abstract int getLayoutId();

    public abstract String getTitleText();

    public abstract void initView(Bundle bundle);

    public abstract void initListener();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        beforeInit();
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getTitleText());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        initView(bundle);
        initListener();
    }
}
