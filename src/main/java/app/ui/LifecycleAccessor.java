/*
 * Supplies a held ComponentHost's default view-model factory or its view-model store, picked by
 * kind. Each invoke reads the value from the host at that moment, so nothing is cached here.
 */
package app.ui;

import activity.ComponentHost;

import functions.Cancellable;

import lambda.LambdaBase;

public final class LifecycleAccessor extends LambdaBase implements Cancellable {
    public final int kind;
    public final ComponentHost activity;

    public LifecycleAccessor(ComponentHost activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 2 and 4 return the default factory; kinds 1 and 3 and every value outside 0–4
        // return the store.
        switch(this.kind) {
            case 0: {
                return this.activity.getDefaultViewModelFactory();
            }
            case 1: {
                return this.activity.getViewModelStore();
            }
            case 2: {
                return this.activity.getDefaultViewModelFactory();
            }
            case 3: {
                return this.activity.getViewModelStore();
            }
            case 4: {
                return this.activity.getDefaultViewModelFactory();
            }
            default: {
                return this.activity.getViewModelStore();
            }
        }
    }
}
