/*
 * An empty class with no fields or methods, only the implicit no-argument constructor.
 */
package com.braveria.zapp.model;

public class Placeholder {
}
