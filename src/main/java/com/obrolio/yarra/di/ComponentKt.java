/*
 * Shortcut to the installed AppComponent; it throws if none has been set yet.
 */
package com.obrolio.yarra.di;

public final class ComponentKt {
    public static final AppComponent getComponent() {
        return AppComponent.HOLDER.getInstance();
    }
}
