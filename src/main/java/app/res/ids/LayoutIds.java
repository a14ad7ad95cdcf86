/*
 * Two integer resource constants, each named after its own value written in hexadecimal.
 */
package app.res.ids;

public final class LayoutIds {
    public static final int RES_7F0B0002 = 2131427330;
    public static final int RES_7F0B001A = 2131427354;
}
