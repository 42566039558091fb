/*
 * Subclass that takes a Context through its static getInstance_ factories, copies it into the
 * inherited context field and runs afterInject. Every instance therefore holds loaded course lists
 * as soon as it is returned, and rebind reloads them under a new context.
 */
package com.swing.icaddie.GPS;

import android.content.Context;

public final class GPSCourseItem_
    extends GPSCourseItem
{

    private Context context_;
    private Object rootFragment_;

    private GPSCourseItem_(Context context) {
        context_ = context;
        init_();
    }

    private GPSCourseItem_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static GPSCourseItem_ getInstance_(Context context) {
        return new GPSCourseItem_(context);
    }

    public static GPSCourseItem_ getInstance_(Context context, Object rootFragment) {
        return new GPSCourseItem_(context, rootFragment);
    }

    private void init_() {
        context = context_;
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
