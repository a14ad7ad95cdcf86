/*
 * Receives the adapter position of a row swiped past the threshold.
 */
package com.braveria.zapp.auditorlegacy;

public interface SwipeListener {
    void onSwiped(int position);
}
