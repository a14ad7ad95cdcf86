/*
 * Callback that takes four results at once and may throw any exception.
 */
package com.braveria.zapp.utils;

public interface AuditCallback<A, B, C, D> {
    void onResult(A a, B b, C c, D d) throws Exception;
}
