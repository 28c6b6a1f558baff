/*
 * Lets a component expose a PermissionRequester; ActivityComponent implements it.
 */
package com.obrolio.yarra.di;

import com.obrolio.yarra.core.PermissionRequester;

public interface PermissionRequesterHolder {

    public PermissionRequester getPermissionRequester();
}
