package com.apptimize;

import android.widget.AbsListView;
import android.widget.AdapterViewAnimator;

class ViewClasses {
    public static Class<AbsListView> absListViewClass = AbsListView.class;

    public static Class<AdapterViewAnimator> adapterViewAnimatorClass = AdapterViewAnimator.class;
}
