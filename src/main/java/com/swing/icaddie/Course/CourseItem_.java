/*
 * Subclass that copies the given context into CourseItem's context field and then runs
 * afterInject, so each instance has loaded its lists by the time getInstance_ returns; rebind
 * reloads them with a new context.
 */
package com.swing.icaddie.Course;

import android.content.Context;

public final class CourseItem_
    extends CourseItem
{

    private Context context_;
    private Object rootFragment_;

    private CourseItem_(Context context) {
        context_ = context;
        init_();
    }

    private CourseItem_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static CourseItem_ getInstance_(Context context) {
        return new CourseItem_(context);
    }

    public static CourseItem_ getInstance_(Context context, Object rootFragment) {
        return new CourseItem_(context, rootFragment);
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
