/*
 * Declares no methods, so implementing it only tags a type; LoadReport2 is one such type.
 */
package com.braveria.zapp.audit.load;

public interface Marker2 {
}
