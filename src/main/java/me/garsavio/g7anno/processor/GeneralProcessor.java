package me.garsavio.g7anno.processor;

import android.view.View;

/** Processor of any other object whose fields are bound from a view tree (view holders, controllers). */
public abstract class GeneralProcessor extends G7Processor {

    protected void bindViewsInternal(Object target, View root) {
    }

    public void bindViews(Object target, View root) {
        bind(target, root);
    }

    @Override
    void viewsOf(Object target, View root) {
        bindViewsInternal(target, root);
    }
}
