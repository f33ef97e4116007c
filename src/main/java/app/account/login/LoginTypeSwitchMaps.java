/*
 * Each table is indexed by LoginType2 ordinal and gives a case number starting at 1; a type that
 * is not written stays 0, which matches no case.
 */
package app.account.login;

import api.callback.LoginType2;

// ordinal lookup tables for switches over LoginType2
public final class LoginTypeSwitchMaps {

    public static final int[] $EnumSwitchMapping$0 = new int[LoginType2.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[LoginType2.TYPE_FB.ordinal()] = 1;
        $EnumSwitchMapping$0[LoginType2.TYPE_GOOGLE.ordinal()] = 2;
        $EnumSwitchMapping$0[LoginType2.TYPE_PHONE.ordinal()] = 3;
        // The second table covers only phone and SMS, so TYPE_FB and TYPE_GOOGLE map to 0 here.
        $EnumSwitchMapping$1 = new int[LoginType2.values().length];
        $EnumSwitchMapping$1[LoginType2.TYPE_PHONE.ordinal()] = 1;
        $EnumSwitchMapping$1[LoginType2.TYPE_SMS.ordinal()] = 2;
        // The third table repeats the first three entries and adds TYPE_SMS as 4.
        $EnumSwitchMapping$2 = new int[LoginType2.values().length];
        $EnumSwitchMapping$2[LoginType2.TYPE_FB.ordinal()] = 1;
        $EnumSwitchMapping$2[LoginType2.TYPE_GOOGLE.ordinal()] = 2;
        $EnumSwitchMapping$2[LoginType2.TYPE_PHONE.ordinal()] = 3;
        $EnumSwitchMapping$2[LoginType2.TYPE_SMS.ordinal()] = 4;
    }
}
