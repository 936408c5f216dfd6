/*
 * Injects a support Fragment's annotated view fields, resolving each ID against the view passed to
 * the constructor.
 */
package com.zennolio.mylibrary.Annotation;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * note: 通过一般构造函数传入用来解析
 */

public final class LayoutFragmentInject extends LayoutInject {

    public LayoutFragmentInject(Fragment fragment, View view){
        super(fragment, view);
    }


}
