/*
 * Callback interface that receives a non-null result through onNext or a Throwable through
 * onError.
 */
package com.d.lib.taskscheduler.callback;

import android.support.annotation.NonNull;

public interface Observer<T> {

    void onNext(@NonNull T t);

    void onError(Throwable t);
}
