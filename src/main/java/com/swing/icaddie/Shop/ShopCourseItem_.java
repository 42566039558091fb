/*
 * Creates ShopCourseItem instances with a given context, copies it into the inherited field and
 * runs afterInject, so the lists are loaded on construction. rebind swaps the context and reloads
 * every list from the database.
 */
package com.swing.icaddie.Shop;

import android.content.Context;

public final class ShopCourseItem_
    extends ShopCourseItem
{

    private Context context_;
    private Object rootFragment_;

    private ShopCourseItem_(Context context) {
        context_ = context;
        init_();
    }

    private ShopCourseItem_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ShopCourseItem_ getInstance_(Context context) {
        return new ShopCourseItem_(context);
    }

    public static ShopCourseItem_ getInstance_(Context context, Object rootFragment) {
        return new ShopCourseItem_(context, rootFragment);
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
