/*
 * Holds integer attribute identifiers grouped into arrays, together with plain int positions into
 * those arrays, so a slot can be named by a constant instead of a bare number. The position
 * constants are compile-time constants, so Java copies their values into every class that uses
 * them, and those classes must be recompiled after one changes. Four arrays get their contents in
 * their declarations and the rest are filled in the static block, which runs once when the class
 * is first initialised. Every array lists its values in ascending order.
 */
package app.res.ids;

/**
 * Styleable attribute arrays (ATTRS_nn) and the index of an attribute within its array (ATTRS_nn_index).
 */
public final class StyleableIds {
    /**
     * Position 6 of ATTRS_04 holds 2130969568. ATTRS_04 has nine entries, at positions 0 to 8, and
     * the neighbouring ATTRS_04_7 and ATTRS_04_8 point at 2130969571 and 2130969573.
     */
    public static final int ATTRS_04_6 = 6;
    /**
     * ATTRS_07 has 42 entries. Counting along its literal in the static block, position 28 lands
     * on 2130968774.
     */
    public static final int ATTRS_07_28 = 28;
    /**
     * This is the last slot of the 20-entry ATTRS_12: position 19 holds 2130969556, and a value
     * appended to that array would take position 20.
     */
    public static final int ATTRS_12_19 = 19;
    public static final int ATTRS_22_9 = 9;
    public static final int ATTRS_29_1 = 1;
    public static final int ATTRS_38_0 = 0;
    /**
     * Position 50 of ATTRS_39 holds 2130969304. That array has 65 entries, the widest range of
     * positions in this class, 0 to 64.
     */
    public static final int ATTRS_39_50 = 50;
    public static final int ATTRS_04_7 = 7;
    public static final int ATTRS_07_29 = 29;
    public static final int ATTRS_22_10 = 10;
    public static final int ATTRS_39_51 = 51;
    public static final int ATTRS_04_8 = 8;
    public static final int ATTRS_07_30 = 30;
    /**
     * ATTRS_13 holds two values, so its positions are only 0 and 1: here 0 selects 2130969099, and
     * ATTRS_13_1 selects 2130969100.
     */
    public static final int ATTRS_13_0 = 0;
    public static final int ATTRS_22_11 = 11;
    public static final int ATTRS_30_0 = 0;
    public static final int ATTRS_39_0 = 0;
    public static final int ATTRS_39_52 = 52;
    public static final int ATTRS_07_31 = 31;
    public static final int ATTRS_13_1 = 1;
    public static final int ATTRS_22_12 = 12;
    public static final int ATTRS_30_1 = 1;
    public static final int ATTRS_39_1 = 1;
    public static final int ATTRS_39_53 = 53;
    public static final int ATTRS_05_0 = 0;
    public static final int ATTRS_07_32 = 32;
    public static final int ATTRS_22_13 = 13;
    public static final int ATTRS_30_2 = 2;
    public static final int ATTRS_39_2 = 2;
    public static final int ATTRS_39_54 = 54;
    public static final int ATTRS_05_1 = 1;
    public static final int ATTRS_07_33 = 33;
    public static final int ATTRS_14_0 = 0;
    public static final int ATTRS_22_14 = 14;
    public static final int ATTRS_39_3 = 3;
    /**
     * Position 57 of ATTRS_39 holds 2130969427. Positions 55 and 56 of that array hold 2130969364
     * and 2130969367, values that also appear in several other arrays at other positions.
     */
    public static final int ATTRS_39_57 = 57;
    public static final int ATTRS_05_2 = 2;
    public static final int ATTRS_07_34 = 34;
    public static final int ATTRS_14_1 = 1;
    public static final int ATTRS_22_15 = 15;
    public static final int ATTRS_31_0 = 0;
    public static final int ATTRS_39_4 = 4;
    public static final int ATTRS_39_58 = 58;
    public static final int ATTRS_05_3 = 3;
    public static final int ATTRS_07_35 = 35;
    public static final int ATTRS_22_16 = 16;
    public static final int ATTRS_31_1 = 1;
    public static final int ATTRS_39_5 = 5;
    public static final int ATTRS_39_59 = 59;
    public static final int ATTRS_05_4 = 4;
    public static final int ATTRS_07_36 = 36;
    public static final int ATTRS_15_0 = 0;
    public static final int ATTRS_22_19 = 19;
    public static final int ATTRS_31_2 = 2;
    public static final int ATTRS_39_6 = 6;
    public static final int ATTRS_39_60 = 60;
    public static final int ATTRS_05_5 = 5;
    public static final int ATTRS_07_37 = 37;
    public static final int ATTRS_15_1 = 1;
    public static final int ATTRS_22_20 = 20;
    public static final int ATTRS_39_7 = 7;
    public static final int ATTRS_39_61 = 61;
    public static final int ATTRS_05_6 = 6;
    public static final int ATTRS_07_39 = 39;
    public static final int ATTRS_15_2 = 2;
    public static final int ATTRS_32_0 = 0;
    public static final int ATTRS_39_8 = 8;
    public static final int ATTRS_39_62 = 62;
    public static final int ATTRS_05_7 = 7;
    public static final int ATTRS_07_40 = 40;
    public static final int ATTRS_15_3 = 3;
    public static final int ATTRS_23_0 = 0;
    public static final int ATTRS_32_1 = 1;
    public static final int ATTRS_39_9 = 9;
    public static final int ATTRS_39_63 = 63;
    public static final int ATTRS_05_8 = 8;
    public static final int ATTRS_07_41 = 41;
    public static final int ATTRS_15_4 = 4;
    public static final int ATTRS_23_1 = 1;
    public static final int ATTRS_32_2 = 2;
    public static final int ATTRS_39_10 = 10;
    public static final int ATTRS_39_64 = 64;
    public static final int ATTRS_05_9 = 9;
    public static final int ATTRS_15_5 = 5;
    public static final int ATTRS_23_2 = 2;
    public static final int ATTRS_39_11 = 11;
    /**
     * ATTRS_40 is declared here without a value, like the other blank final arrays. Java requires
     * it to be assigned exactly once before class initialisation finishes, which the last line of
     * the static block does; deleting that line stops the class from compiling.
     */
    public static final int[] ATTRS_40;
    public static final int ATTRS_05_10 = 10;
    public static final int ATTRS_08_0 = 0;
    public static final int ATTRS_15_6 = 6;
    public static final int ATTRS_33_0 = 0;
    public static final int ATTRS_39_12 = 12;
    public static final int ATTRS_40_0 = 0;
    public static final int ATTRS_05_11 = 11;
    public static final int ATTRS_08_1 = 1;
    public static final int ATTRS_15_7 = 7;
    public static final int ATTRS_24_1 = 1;
    public static final int ATTRS_39_13 = 13;
    public static final int ATTRS_40_1 = 1;
    public static final int ATTRS_05_12 = 12;
    public static final int ATTRS_08_2 = 2;
    public static final int ATTRS_15_8 = 8;
    public static final int ATTRS_24_2 = 2;
    public static final int ATTRS_34_0 = 0;
    public static final int ATTRS_39_14 = 14;
    public static final int ATTRS_40_2 = 2;
    public static final int ATTRS_05_13 = 13;
    public static final int ATTRS_08_3 = 3;
    public static final int ATTRS_15_9 = 9;
    public static final int ATTRS_24_3 = 3;
    public static final int ATTRS_39_15 = 15;
    public static final int ATTRS_05_14 = 14;
    public static final int ATTRS_08_4 = 4;
    public static final int ATTRS_15_10 = 10;
    public static final int ATTRS_24_4 = 4;
    public static final int ATTRS_35_0 = 0;
    public static final int ATTRS_39_16 = 16;
    public static final int ATTRS_05_15 = 15;
    public static final int ATTRS_08_5 = 5;
    public static final int ATTRS_15_11 = 11;
    /**
     * Position 6 of the ten-entry ATTRS_24 holds 2130969329. Inserting a value anywhere before it
     * would move that entry to position 7, and this constant would then select a different value.
     */
    public static final int ATTRS_24_6 = 6;
    public static final int ATTRS_35_1 = 1;
    public static final int ATTRS_39_17 = 17;
    public static final int ATTRS_05_16 = 16;
    public static final int ATTRS_08_6 = 6;
    public static final int ATTRS_15_12 = 12;
    public static final int ATTRS_24_7 = 7;
    public static final int ATTRS_35_2 = 2;
    public static final int ATTRS_39_18 = 18;
    public static final int ATTRS_15_15 = 15;
    public static final int ATTRS_24_8 = 8;
    public static final int ATTRS_35_3 = 3;
    public static final int ATTRS_39_19 = 19;
    /**
     * ATTRS_06 has 13 entries, and position 3 holds its fourth value, 2130968725.
     */
    public static final int ATTRS_06_3 = 3;
    public static final int ATTRS_09_0 = 0;
    public static final int ATTRS_15_16 = 16;
    public static final int ATTRS_24_9 = 9;
    public static final int ATTRS_35_4 = 4;
    public static final int ATTRS_39_20 = 20;
    public static final int ATTRS_09_1 = 1;
    public static final int ATTRS_35_5 = 5;
    public static final int ATTRS_39_21 = 21;
    public static final int ATTRS_07_0 = 0;
    public static final int ATTRS_09_2 = 2;
    public static final int ATTRS_16_0 = 0;
    /**
     * Position 0 of ATTRS_25 holds 16843191, the same value that ATTRS_22 keeps at position 1. A
     * value's position must therefore be read from the constant for the array actually in use,
     * never carried over from another array.
     */
    public static final int ATTRS_25_0 = 0;
    public static final int ATTRS_35_6 = 6;
    public static final int ATTRS_39_22 = 22;
    public static final int ATTRS_07_1 = 1;
    public static final int ATTRS_25_1 = 1;
    public static final int ATTRS_35_7 = 7;
    public static final int ATTRS_39_23 = 23;
    public static final int ATTRS_07_2 = 2;
    public static final int ATTRS_10_0 = 0;
    public static final int ATTRS_17_0 = 0;
    public static final int ATTRS_25_2 = 2;
    public static final int ATTRS_35_8 = 8;
    public static final int ATTRS_39_24 = 24;
    public static final int ATTRS_01_0 = 0;
    public static final int ATTRS_07_3 = 3;
    public static final int ATTRS_10_1 = 1;
    public static final int ATTRS_17_1 = 1;
    public static final int ATTRS_25_3 = 3;
    public static final int ATTRS_35_9 = 9;
    public static final int ATTRS_39_25 = 25;
    public static final int ATTRS_01_1 = 1;
    public static final int ATTRS_07_4 = 4;
    public static final int ATTRS_25_4 = 4;
    public static final int ATTRS_39_26 = 26;
    public static final int ATTRS_01_2 = 2;
    public static final int ATTRS_07_5 = 5;
    public static final int ATTRS_11_0 = 0;
    public static final int ATTRS_18_0 = 0;
    public static final int ATTRS_25_5 = 5;
    public static final int ATTRS_36_0 = 0;
    public static final int ATTRS_39_27 = 27;
    public static final int ATTRS_01_3 = 3;
    public static final int ATTRS_07_6 = 6;
    public static final int ATTRS_11_1 = 1;
    public static final int ATTRS_18_1 = 1;
    public static final int ATTRS_25_6 = 6;
    public static final int ATTRS_36_1 = 1;
    public static final int ATTRS_39_28 = 28;
    public static final int ATTRS_01_4 = 4;
    public static final int ATTRS_07_7 = 7;
    public static final int ATTRS_11_2 = 2;
    public static final int ATTRS_18_2 = 2;
    public static final int ATTRS_25_7 = 7;
    public static final int ATTRS_36_2 = 2;
    public static final int ATTRS_39_29 = 29;
    public static final int ATTRS_01_5 = 5;
    public static final int ATTRS_07_8 = 8;
    public static final int ATTRS_25_8 = 8;
    public static final int ATTRS_36_3 = 3;
    public static final int ATTRS_39_30 = 30;
    public static final int ATTRS_01_6 = 6;
    public static final int ATTRS_07_9 = 9;
    public static final int ATTRS_12_0 = 0;
    public static final int ATTRS_19_0 = 0;
    public static final int ATTRS_25_9 = 9;
    public static final int ATTRS_36_4 = 4;
    public static final int ATTRS_39_31 = 31;
    public static final int ATTRS_01_7 = 7;
    public static final int ATTRS_07_10 = 10;
    public static final int ATTRS_12_1 = 1;
    public static final int ATTRS_19_1 = 1;
    public static final int ATTRS_36_5 = 5;
    public static final int ATTRS_39_32 = 32;
    /**
     * The static block fills this with two values, so positions 0 and 1 (ATTRS_02_0 and
     * ATTRS_02_1) are its only valid slots; reading position 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_02;
    public static final int ATTRS_07_11 = 11;
    public static final int ATTRS_12_2 = 2;
    public static final int ATTRS_26_0 = 0;
    public static final int ATTRS_36_6 = 6;
    public static final int ATTRS_39_33 = 33;
    public static final int ATTRS_02_0 = 0;
    public static final int ATTRS_07_12 = 12;
    public static final int ATTRS_12_3 = 3;
    public static final int ATTRS_20_0 = 0;
    public static final int ATTRS_26_1 = 1;
    public static final int ATTRS_36_7 = 7;
    public static final int ATTRS_39_34 = 34;
    public static final int ATTRS_02_1 = 1;
    public static final int ATTRS_07_13 = 13;
    public static final int ATTRS_12_4 = 4;
    public static final int ATTRS_20_1 = 1;
    public static final int ATTRS_26_2 = 2;
    public static final int ATTRS_39_35 = 35;
    public static final int ATTRS_07_14 = 14;
    public static final int ATTRS_12_5 = 5;
    public static final int ATTRS_20_2 = 2;
    public static final int ATTRS_26_3 = 3;
    public static final int ATTRS_37_0 = 0;
    public static final int ATTRS_39_36 = 36;
    public static final int ATTRS_03_0 = 0;
    public static final int ATTRS_07_15 = 15;
    public static final int ATTRS_12_6 = 6;
    public static final int ATTRS_20_3 = 3;
    public static final int ATTRS_26_4 = 4;
    public static final int ATTRS_37_1 = 1;
    public static final int ATTRS_39_37 = 37;
    public static final int ATTRS_03_1 = 1;
    public static final int ATTRS_07_16 = 16;
    public static final int ATTRS_12_7 = 7;
    public static final int ATTRS_26_5 = 5;
    public static final int ATTRS_37_2 = 2;
    public static final int ATTRS_39_38 = 38;
    public static final int ATTRS_03_2 = 2;
    public static final int ATTRS_07_17 = 17;
    public static final int ATTRS_12_8 = 8;
    public static final int ATTRS_21_0 = 0;
    public static final int ATTRS_26_6 = 6;
    public static final int ATTRS_37_3 = 3;
    public static final int ATTRS_39_39 = 39;
    public static final int ATTRS_03_3 = 3;
    public static final int ATTRS_07_18 = 18;
    public static final int ATTRS_12_9 = 9;
    public static final int ATTRS_26_10 = 10;
    public static final int ATTRS_37_4 = 4;
    public static final int ATTRS_39_40 = 40;
    public static final int ATTRS_03_4 = 4;
    public static final int ATTRS_07_19 = 19;
    public static final int ATTRS_12_10 = 10;
    public static final int ATTRS_22_0 = 0;
    public static final int ATTRS_26_11 = 11;
    public static final int ATTRS_37_5 = 5;
    public static final int ATTRS_39_41 = 41;
    public static final int ATTRS_03_5 = 5;
    public static final int ATTRS_07_20 = 20;
    public static final int ATTRS_12_11 = 11;
    public static final int ATTRS_22_1 = 1;
    public static final int ATTRS_37_6 = 6;
    public static final int ATTRS_39_42 = 42;
    public static final int ATTRS_03_6 = 6;
    public static final int ATTRS_07_21 = 21;
    public static final int ATTRS_12_12 = 12;
    public static final int ATTRS_22_2 = 2;
    public static final int ATTRS_27_0 = 0;
    public static final int ATTRS_37_7 = 7;
    public static final int ATTRS_39_43 = 43;
    /**
     * The static block assigns this nine values, and ATTRS_04_6 and the constants around it index
     * into it.
     */
    public static final int[] ATTRS_04;
    public static final int ATTRS_07_22 = 22;
    public static final int ATTRS_12_13 = 13;
    public static final int ATTRS_22_3 = 3;
    public static final int ATTRS_27_1 = 1;
    public static final int ATTRS_37_8 = 8;
    public static final int ATTRS_39_44 = 44;
    public static final int ATTRS_04_1 = 1;
    public static final int ATTRS_07_23 = 23;
    public static final int ATTRS_12_14 = 14;
    public static final int ATTRS_22_4 = 4;
    public static final int ATTRS_37_9 = 9;
    public static final int ATTRS_39_45 = 45;
    public static final int ATTRS_04_2 = 2;
    public static final int ATTRS_07_24 = 24;
    public static final int ATTRS_12_15 = 15;
    public static final int ATTRS_22_5 = 5;
    public static final int ATTRS_28_0 = 0;
    public static final int ATTRS_37_10 = 10;
    public static final int ATTRS_39_46 = 46;
    public static final int ATTRS_04_3 = 3;
    public static final int ATTRS_07_25 = 25;
    public static final int ATTRS_12_16 = 16;
    public static final int ATTRS_22_6 = 6;
    public static final int ATTRS_28_1 = 1;
    public static final int ATTRS_37_12 = 12;
    public static final int ATTRS_39_47 = 47;
    public static final int ATTRS_04_4 = 4;
    public static final int ATTRS_07_26 = 26;
    public static final int ATTRS_12_17 = 17;
    public static final int ATTRS_22_7 = 7;
    public static final int ATTRS_37_14 = 14;
    public static final int ATTRS_39_48 = 48;
    public static final int ATTRS_04_5 = 5;
    public static final int ATTRS_07_27 = 27;
    public static final int ATTRS_12_18 = 18;
    public static final int ATTRS_22_8 = 8;
    /**
     * ATTRS_29 is a two-entry array whose position 0 holds 2130969364. ATTRS_39 holds that same
     * value at position 55, and ATTRS_05 holds it at position 16.
     */
    public static final int ATTRS_29_0 = 0;
    public static final int ATTRS_39_49 = 49;

    /**
     * These four arrays are assigned in their declarations, which Java runs in text order before
     * the static block below. ATTRS_01 has eight entries, so ATTRS_01_7 is its last valid position
     * and selects 2130969439.
     */
    public static final int[] ATTRS_01 = {16842964, 16843919, 16844096, 2130968912, 2130968935, 2130969157, 2130969158, 2130969439};
    public static final int[] ATTRS_18 = {16843017, 16843264, 2130968996};
    public static final int[] ATTRS_32 = {2130969260, 2130969446, 2130969544};
    /**
     * With ten entries, ATTRS_35_0 through ATTRS_35_9 cover every position. ATTRS_35_5 selects
     * 2130968844, the first value after the run 2130968838 to 2130968842.
     */
    public static final int[] ATTRS_35 = {2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848};

    /**
     * Only the reference in each array field is final. The fields are public, so any caller can
     * overwrite an element in place, and every later reader of the same array sees the change.
     */
    public static final int[] ATTRS_03;
    public static final int[] ATTRS_05;
    public static final int[] ATTRS_06;
    public static final int[] ATTRS_07;
    public static final int[] ATTRS_08;
    public static final int[] ATTRS_09;
    public static final int[] ATTRS_10;
    public static final int[] ATTRS_11;
    public static final int[] ATTRS_12;
    public static final int[] ATTRS_13;
    public static final int[] ATTRS_14;
    public static final int[] ATTRS_15;
    public static final int[] ATTRS_16;
    public static final int[] ATTRS_17;
    public static final int[] ATTRS_19;
    public static final int[] ATTRS_20;
    public static final int[] ATTRS_21;
    public static final int[] ATTRS_22;
    public static final int[] ATTRS_23;
    public static final int[] ATTRS_24;
    public static final int[] ATTRS_25;
    public static final int[] ATTRS_26;
    public static final int[] ATTRS_27;
    public static final int[] ATTRS_28;
    public static final int[] ATTRS_29;
    public static final int[] ATTRS_30;
    public static final int[] ATTRS_31;
    public static final int[] ATTRS_33;
    public static final int[] ATTRS_34;
    public static final int[] ATTRS_36;
    public static final int[] ATTRS_37;
    public static final int[] ATTRS_38;
    public static final int[] ATTRS_39;

    static {
        // Assigns each remaining blank final array exactly once. Each literal keeps its values in
        // ascending order, and adding a value in the middle shifts every later position, so the
        // matching index constants must be renumbered with it.
        ATTRS_02 = new int[]{2130969155, 2130969156};
        ATTRS_03 = new int[]{2130968654, 2130968664, 2130968666, 2130969029, 2130969214, 2130969268, 2130969603};
        ATTRS_04 = new int[]{16843065, 2130969017, 2130969046, 2130969225, 2130969390, 2130969392, 2130969568, 2130969571, 2130969573};
        ATTRS_05 = new int[]{16843039, 16843840, 2130968662, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968681, 2130968682, 2130968683, 2130969006, 2130969279, 2130969281, 2130969282, 2130969285, 2130969364, 2130969367};
        ATTRS_06 = new int[]{16843071, 16843072, 2130968724, 2130968725, 2130968726, 2130968728, 2130968729, 2130968730, 2130968826, 2130968827, 2130968829, 2130968830, 2130968832};
        // 42 values at positions 0 to 41; ATTRS_07_41 selects the last one, 2130969521.
        ATTRS_07 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968736, 2130968737, 2130968740, 2130968741, 2130968743, 2130968744, 2130968745, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968758, 2130968759, 2130968760, 2130968762, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968924, 2130969018, 2130969032, 2130969036, 2130969342, 2130969364, 2130969367, 2130969394, 2130969517, 2130969521};
        ATTRS_08 = new int[]{2130968735, 2130968754, 2130968755, 2130968756, 2130969362, 2130969410, 2130969411};
        ATTRS_09 = new int[]{2130969047, 2130969049, 2130969050};
        ATTRS_10 = new int[]{2130968767, 2130968770};
        ATTRS_11 = new int[]{2130968768, 2130969206, 2130969363};
        ATTRS_12 = new int[]{2130968782, 2130968783, 2130968833, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968946, 2130968995, 2130969217, 2130969347, 2130969349, 2130969440, 2130969543, 2130969545, 2130969546, 2130969556};
        ATTRS_13 = new int[]{2130969099, 2130969100};
        ATTRS_14 = new int[]{2130968673, 2130968674};
        ATTRS_15 = new int[]{16842766, 2130968662, 2130968663, 2130968684, 2130968912, 2130968924, 2130968952, 2130968953, 2130969018, 2130969030, 2130969216, 2130969322, 2130969342, 2130969364, 2130969367, 2130969394, 2130969596};
        ATTRS_16 = new int[]{2130968673};
        ATTRS_17 = new int[]{2130969072, 2130969161};
        ATTRS_19 = new int[]{2130969044, 2130969048};
        ATTRS_20 = new int[]{2130968655, 2130968656, 2130968657, 2130968658};
        ATTRS_21 = new int[]{16843296};
        // 21 values at positions 0 to 20; ATTRS_22_20 selects the last entry, 2130969442.
        ATTRS_22 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662, 2130968663, 2130968843, 2130968912, 2130969031, 2130969033, 2130969034, 2130969035, 2130969037, 2130969038, 2130969342, 2130969364, 2130969367, 2130969441, 2130969442};
        ATTRS_23 = new int[]{2130968734, 2130969362, 2130969411};
        ATTRS_24 = new int[]{16843277, 2130968869, 2130968870, 2130968871, 2130968872, 2130969266, 2130969329, 2130969623, 2130969624, 2130969625};
        ATTRS_25 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969056, 2130969065, 2130969066, 2130969073, 2130969074, 2130969078};
        ATTRS_26 = new int[]{16843237, 2130968727, 2130968736, 2130968738, 2130968739, 2130968740, 2130969342, 2130969364, 2130969367, 2130969435, 2130969441, 2130969442};
        // ATTRS_27 and ATTRS_28 hold the same two values but are separate array objects. Comparing
        // them with == gives false while Arrays.equals gives true, and changing an element of one
        // leaves the other as it was.
        ATTRS_27 = new int[]{2130968715, 2130969597};
        ATTRS_28 = new int[]{2130968715, 2130969597};
        ATTRS_29 = new int[]{2130969364, 2130969367};
        ATTRS_30 = new int[]{16843958, 16844159, 2130969160};
        // ATTRS_30 and ATTRS_31 differ only at position 0 (16843958 versus 16842804); positions 1
        // and 2 hold the same values in both.
        ATTRS_31 = new int[]{16842804, 16844159, 2130969160};
        ATTRS_33 = new int[]{2130969206};
        ATTRS_34 = new int[]{2130968680};
        ATTRS_36 = new int[]{16843039, 2130968612, 2130968634, 2130968659, 2130968662, 2130968663, 2130968912, 2130969212};
        // Sixteen values: ATTRS_37_14 selects 2130969492 at position 14, and position 15 holds
        // 2130969520.
        ATTRS_37 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968984, 2130968993, 2130969492, 2130969520};
        ATTRS_38 = new int[]{2130969518};
        // 65 values, the longest array in this class; ATTRS_39_64 selects its last entry,
        // 2130969452.
        ATTRS_39 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968936, 2130969013, 2130969014, 2130969015, 2130969016, 2130969023, 2130969024, 2130969025, 2130969026, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969303, 2130969304, 2130969305, 2130969318, 2130969319, 2130969320, 2130969364, 2130969367, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969450, 2130969451, 2130969452};
        // Runs last in the static block. With three values, ATTRS_40_0 to ATTRS_40_2 cover every
        // position.
        ATTRS_40 = new int[]{16842804, 2130968922, 2130968923};
    }
}
