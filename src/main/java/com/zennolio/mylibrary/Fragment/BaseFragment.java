/*
 * Base for every fragment in this library. onCreateView takes the root from the subclass's
 * CreateView and injects the @ViewInject fields from it. onActivityCreated repeats the injection
 * only when it has not yet been done for the current root, then calls setViewData. mInjectedRoot
 * records which root was last used, and onDestroyView clears it, so a fragment that gets a new
 * view is injected again.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.mylibrary.Annotation.LayoutFragmentInject;
import com.zennolio.mylibrary.Annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Base of every fragment: Root comes from CreateView, the @ViewInject fields of the concrete class
 * are filled from Root, and setViewData runs once the view exists.
 */
public abstract class BaseFragment extends Fragment {
    /** 内容根视图 */
    protected View Root;
    /** the root the @ViewInject fields were last filled from */
    private View mInjectedRoot;

    /**
     * The view returned here becomes Root. If it is null, injection is skipped in onCreateView and
     * tried again in onActivityCreated against getView().
     */
    protected abstract View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void setViewData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Root = CreateView(inflater, container, savedInstanceState);
        // Injection happens before the view is returned, so the fields are set by the time the
        // framework attaches the view.
        ViewInject();
        return Root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // subclasses that build their own view without ViewInject() are injected here
        if (mInjectedRoot == null || mInjectedRoot != Root) {
            // This falls back to getView() when Root is null. Both of those can be null, and
            // injectFrom then does nothing.
            injectFrom(Root != null ? Root : getView());
        }
        // This runs after injection, so subclasses can use their @ViewInject fields and getView()
        // here.
        setViewData();
    }

    /** 注入 Root 下的 View */
    protected void ViewInject() {
        if (Root != null) {
            injectFrom(Root);
        }
    }

    /**
     * Clears the annotated fields, injects them from root, and then records root, in that order.
     */
    private void injectFrom(View root) {
        if (root == null) {
            return;
        }
        // a cached fragment gets a new view each time: drop the views of the former one first,
        // since LayoutInject leaves fields that are already set
        for (Field field : getClass().getDeclaredFields()) {
            if (field.getAnnotation(ViewInject.class) != null) {
                try {
                    field.setAccessible(true);
                    field.set(this, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        new LayoutFragmentInject(this, root);
        // Recording the root lets onActivityCreated skip a second injection for the same view.
        mInjectedRoot = root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this means the next view created for a reused fragment instance is injected
        // again.
        mInjectedRoot = null;
    }

    /** 关闭当前片段 */
    public void finish() {
        // getFragmentManager() returns null once the fragment is detached, so the call does
        // nothing then.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /** 切换为可见的 tab / segment */
    public void Entey() {
    }

    /** 被切换隐藏 */
    public void Exit() {
    }
}
