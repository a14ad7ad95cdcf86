/*
 * One integer resource constant whose name is its own value written in hexadecimal.
 */
package app.res.ids;

public final class StringIds {
    public static final int RES_7F110003 = 2131820547;
}
