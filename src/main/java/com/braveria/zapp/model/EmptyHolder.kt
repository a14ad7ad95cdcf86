/*
 * Singleton object with no members, so its single instance carries no data.
 */
package com.braveria.zapp.model

object EmptyHolder
