/*
 * Declares an empty public class with no fields or methods.
 */
package com.braveria.zapp;

public class Placeholder {
}
