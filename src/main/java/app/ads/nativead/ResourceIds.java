/*
 * Holds nine public static int arrays of fixed constants and has no methods; the class only makes
 * the groups reachable by name.
 */
package app.ads.nativead;

public final class ResourceIds {

    /**
     * Each field is a final reference to one shared array, so every reader of a group sees the
     * same array object.
     */
    public static final int[] attrGroup1 = {
            2130969152,
            2130969544
    };

    /**
     * Eighteen consecutive ascending values. Group lengths run from one (attrGroup7, attrGroup9)
     * to eighteen here, so any index into a group must stay within that group's own length.
     */
    public static final int[] attrGroup2 = {
            2130968860,
            2130968861,
            2130968862,
            2130968863,
            2130968864,
            2130968865,
            2130968866,
            2130968867,
            2130968868,
            2130968869,
            2130968870,
            2130968871,
            2130968872,
            2130968873,
            2130968874,
            2130968875,
            2130968876,
            2130968877
    };

    public static final int[] attrGroup3 = {
            2130968741,
            2130968742,
            2130968743,
            2130968744
    };

    public static final int[] attrGroup4 = {
            2130968940,
            2130968941,
            2130968942
    };

    public static final int[] attrGroup5 = {
            2130968935,
            2130968936,
            2130968937
    };

    public static final int[] attrGroup6 = {
            2130969367,
            2130969368,
            2130969369,
            2130969370,
            2130969371,
            2130969372
    };

    public static final int[] attrGroup7 = {
            2130969032
    };

    /**
     * Unlike groups 2 through 6, these values are not contiguous: they jump from 2130969029 to
     * 2130969033.
     */
    public static final int[] attrGroup8 = {
            2130969028,
            2130969029,
            2130969033
    };

    public static final int[] attrGroup9 = {
            2130969327
    };
}
