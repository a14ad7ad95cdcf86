/*
 * Which footer row, if any, the adapter appends after the items.
 */
package com.braveria.zapp.showcase

enum class FooterState {
    NO_FOOTER,
    LOADING,
    LOADED,
    END_OF_RESULTS,
}
