/*
 * Injects an Activity's annotated view fields, looking views up under the window content view
 * unless a root is given.
 */
package com.zennolio.mylibrary.Annotation;

import android.app.Activity;
import android.view.View;

public final class LayoutActivityInject extends LayoutInject {

    public LayoutActivityInject(Activity activity) {
        super(activity, activity.getWindow().findViewById(android.R.id.content));
    }

    public LayoutActivityInject(Activity activity, View root) {
        super(activity, root);
    }
}
