/*
 * Callback that takes three results at once and throws no checked exceptions.
 */
package com.braveria.zapp.utils;

public interface ResponseCallback<A, B, C> {
    void onResult(A a, B b, C c);
}
