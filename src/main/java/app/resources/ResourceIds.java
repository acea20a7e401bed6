/*
 * Defines int identifiers as public static fields of a class that can't be instantiated, for other
 * code to read by name. Most fields are compile-time constants, so javac copies their values into
 * each class that reads them; after one of these values changes, callers only see the new value
 * once they are recompiled. Four fields are blank finals set in the static initializer instead, so
 * reads of them happen at run time and first access runs this class's initialization. Every value
 * has the high half 0x7F0C and differs only in the low half.
 */
package app.resources;

/**
 * Resource identifier constants. Each constant is named after its own value.
 */
public final class ResourceIds {

    /**
     * Being private, this constructor can't be called from outside the class, and nothing inside
     * the class calls it, so the class only ever carries static state.
     */
    private ResourceIds() {
        // Constants only.
    }

    /**
     * First value in the run: 0x7F0C0000 is 2131492864 in decimal. Its top hex digit is 7, so the
     * sign bit is clear and this value and all later ones are positive ints.
     */
    public static final int RES_7F0C0000 = 0x7F0C0000;
    /**
     * Each following field adds one to the low half; for example, 0x7F0C0001 is 2131492865 in
     * decimal.
     */
    public static final int RES_7F0C0001 = 0x7F0C0001;
    public static final int RES_7F0C0002 = 0x7F0C0002;
    public static final int RES_7F0C0003 = 0x7F0C0003;
    /**
     * This is a blank final with no initializer here; it gets 0x7F0C0004 in the static block
     * below. That makes it a plain static field rather than a constant expression, so it can't be
     * used as a switch case label or an annotation element, and callers read it at run time
     * instead of having the value inlined.
     */
    public static final int RES_7F0C0004;
    /**
     * Fields are initialized in place again from here. A field like this one can be used as a
     * switch case label, unlike the field just above.
     */
    public static final int RES_7F0C0005 = 0x7F0C0005;
    public static final int RES_7F0C0006 = 0x7F0C0006;
    public static final int RES_7F0C0007 = 0x7F0C0007;
    public static final int RES_7F0C0008 = 0x7F0C0008;
    public static final int RES_7F0C0009 = 0x7F0C0009;
    /**
     * Hex letters in the low half appear in upper case in both name and value; 0x7F0C000A is
     * 2131492874 in decimal.
     */
    public static final int RES_7F0C000A = 0x7F0C000A;
    public static final int RES_7F0C000B = 0x7F0C000B;
    public static final int RES_7F0C000C = 0x7F0C000C;
    public static final int RES_7F0C000D = 0x7F0C000D;
    public static final int RES_7F0C000E = 0x7F0C000E;
    public static final int RES_7F0C000F = 0x7F0C000F;
    /**
     * The low half rolls over from F to 10 here, so the sixteen fields from 0x0000 to 0x000F come
     * before this one; 0x7F0C0010 is 2131492880 in decimal.
     */
    public static final int RES_7F0C0010 = 0x7F0C0010;
    public static final int RES_7F0C0011 = 0x7F0C0011;
    public static final int RES_7F0C0012 = 0x7F0C0012;
    public static final int RES_7F0C0013 = 0x7F0C0013;
    public static final int RES_7F0C0014 = 0x7F0C0014;
    public static final int RES_7F0C0015 = 0x7F0C0015;
    public static final int RES_7F0C0016 = 0x7F0C0016;
    public static final int RES_7F0C0017 = 0x7F0C0017;
    public static final int RES_7F0C0018 = 0x7F0C0018;
    public static final int RES_7F0C0019 = 0x7F0C0019;
    public static final int RES_7F0C001A = 0x7F0C001A;
    public static final int RES_7F0C001B = 0x7F0C001B;
    public static final int RES_7F0C001C = 0x7F0C001C;
    public static final int RES_7F0C001D = 0x7F0C001D;
    public static final int RES_7F0C001E = 0x7F0C001E;
    public static final int RES_7F0C001F = 0x7F0C001F;
    public static final int RES_7F0C0020 = 0x7F0C0020;
    public static final int RES_7F0C0021 = 0x7F0C0021;
    public static final int RES_7F0C0022 = 0x7F0C0022;
    public static final int RES_7F0C0023 = 0x7F0C0023;
    public static final int RES_7F0C0024 = 0x7F0C0024;
    public static final int RES_7F0C0025 = 0x7F0C0025;
    public static final int RES_7F0C0026 = 0x7F0C0026;
    public static final int RES_7F0C0027 = 0x7F0C0027;
    public static final int RES_7F0C0028 = 0x7F0C0028;
    public static final int RES_7F0C0029 = 0x7F0C0029;
    public static final int RES_7F0C002A = 0x7F0C002A;
    public static final int RES_7F0C002B = 0x7F0C002B;
    public static final int RES_7F0C002C = 0x7F0C002C;
    public static final int RES_7F0C002D = 0x7F0C002D;
    public static final int RES_7F0C002E = 0x7F0C002E;
    public static final int RES_7F0C002F = 0x7F0C002F;
    public static final int RES_7F0C0030 = 0x7F0C0030;
    public static final int RES_7F0C0031 = 0x7F0C0031;
    public static final int RES_7F0C0032 = 0x7F0C0032;
    public static final int RES_7F0C0033 = 0x7F0C0033;
    public static final int RES_7F0C0034 = 0x7F0C0034;
    public static final int RES_7F0C0035 = 0x7F0C0035;
    public static final int RES_7F0C0036 = 0x7F0C0036;
    public static final int RES_7F0C0037 = 0x7F0C0037;
    public static final int RES_7F0C0038 = 0x7F0C0038;
    public static final int RES_7F0C0039 = 0x7F0C0039;
    public static final int RES_7F0C003A = 0x7F0C003A;
    public static final int RES_7F0C003B = 0x7F0C003B;
    public static final int RES_7F0C003C = 0x7F0C003C;
    public static final int RES_7F0C003D = 0x7F0C003D;
    public static final int RES_7F0C003E = 0x7F0C003E;
    public static final int RES_7F0C003F = 0x7F0C003F;
    /**
     * 0x7F0C0040 is 2131492928 in decimal, 64 above the first value.
     */
    public static final int RES_7F0C0040 = 0x7F0C0040;
    public static final int RES_7F0C0041 = 0x7F0C0041;
    public static final int RES_7F0C0042 = 0x7F0C0042;
    public static final int RES_7F0C0043 = 0x7F0C0043;
    public static final int RES_7F0C0044 = 0x7F0C0044;
    public static final int RES_7F0C0045 = 0x7F0C0045;
    public static final int RES_7F0C0046 = 0x7F0C0046;
    public static final int RES_7F0C0047 = 0x7F0C0047;
    public static final int RES_7F0C0048 = 0x7F0C0048;
    public static final int RES_7F0C0049 = 0x7F0C0049;
    public static final int RES_7F0C004A = 0x7F0C004A;
    public static final int RES_7F0C004B = 0x7F0C004B;
    public static final int RES_7F0C004C = 0x7F0C004C;
    public static final int RES_7F0C004D = 0x7F0C004D;
    public static final int RES_7F0C004E = 0x7F0C004E;
    public static final int RES_7F0C004F = 0x7F0C004F;
    public static final int RES_7F0C0050 = 0x7F0C0050;
    public static final int RES_7F0C0051 = 0x7F0C0051;
    public static final int RES_7F0C0052 = 0x7F0C0052;
    public static final int RES_7F0C0053 = 0x7F0C0053;
    public static final int RES_7F0C0054 = 0x7F0C0054;
    public static final int RES_7F0C0055 = 0x7F0C0055;
    public static final int RES_7F0C0056 = 0x7F0C0056;
    public static final int RES_7F0C0057 = 0x7F0C0057;
    public static final int RES_7F0C0058 = 0x7F0C0058;
    public static final int RES_7F0C0059 = 0x7F0C0059;
    public static final int RES_7F0C005A = 0x7F0C005A;
    public static final int RES_7F0C005B = 0x7F0C005B;
    public static final int RES_7F0C005C = 0x7F0C005C;
    public static final int RES_7F0C005D = 0x7F0C005D;
    public static final int RES_7F0C005E = 0x7F0C005E;
    public static final int RES_7F0C005F = 0x7F0C005F;
    /**
     * 0x7F0C0060 is 2131492960 in decimal, 96 above the first value.
     */
    public static final int RES_7F0C0060 = 0x7F0C0060;
    public static final int RES_7F0C0061 = 0x7F0C0061;
    public static final int RES_7F0C0062 = 0x7F0C0062;
    public static final int RES_7F0C0063 = 0x7F0C0063;
    public static final int RES_7F0C0064 = 0x7F0C0064;
    public static final int RES_7F0C0065 = 0x7F0C0065;
    public static final int RES_7F0C0066 = 0x7F0C0066;
    public static final int RES_7F0C0067 = 0x7F0C0067;
    public static final int RES_7F0C0068 = 0x7F0C0068;
    public static final int RES_7F0C0069 = 0x7F0C0069;
    public static final int RES_7F0C006A = 0x7F0C006A;
    public static final int RES_7F0C006B = 0x7F0C006B;
    public static final int RES_7F0C006C = 0x7F0C006C;
    public static final int RES_7F0C006D = 0x7F0C006D;
    public static final int RES_7F0C006E = 0x7F0C006E;
    public static final int RES_7F0C006F = 0x7F0C006F;
    public static final int RES_7F0C0070 = 0x7F0C0070;
    public static final int RES_7F0C0071 = 0x7F0C0071;
    public static final int RES_7F0C0072 = 0x7F0C0072;
    public static final int RES_7F0C0073 = 0x7F0C0073;
    public static final int RES_7F0C0074 = 0x7F0C0074;
    public static final int RES_7F0C0075 = 0x7F0C0075;
    public static final int RES_7F0C0076 = 0x7F0C0076;
    public static final int RES_7F0C0077 = 0x7F0C0077;
    public static final int RES_7F0C0078 = 0x7F0C0078;
    public static final int RES_7F0C0079 = 0x7F0C0079;
    public static final int RES_7F0C007A = 0x7F0C007A;
    public static final int RES_7F0C007B = 0x7F0C007B;
    public static final int RES_7F0C007C = 0x7F0C007C;
    /**
     * This is the second blank final, assigned 0x7F0C007D in the static block. Reading it from
     * another class is a real field access, so it runs this class's initialization if that hasn't
     * happened yet.
     */
    public static final int RES_7F0C007D;
    public static final int RES_7F0C007E = 0x7F0C007E;
    public static final int RES_7F0C007F = 0x7F0C007F;
    /**
     * 0x7F0C0080 is 2131492992 in decimal, which is 2131492864 plus 128.
     */
    public static final int RES_7F0C0080 = 0x7F0C0080;
    public static final int RES_7F0C0081 = 0x7F0C0081;
    public static final int RES_7F0C0082 = 0x7F0C0082;
    public static final int RES_7F0C0083 = 0x7F0C0083;
    public static final int RES_7F0C0084 = 0x7F0C0084;
    public static final int RES_7F0C0085 = 0x7F0C0085;
    public static final int RES_7F0C0086 = 0x7F0C0086;
    public static final int RES_7F0C0087 = 0x7F0C0087;
    public static final int RES_7F0C0088 = 0x7F0C0088;
    public static final int RES_7F0C0089 = 0x7F0C0089;
    public static final int RES_7F0C008A = 0x7F0C008A;
    public static final int RES_7F0C008B = 0x7F0C008B;
    public static final int RES_7F0C008C = 0x7F0C008C;
    public static final int RES_7F0C008D = 0x7F0C008D;
    public static final int RES_7F0C008E = 0x7F0C008E;
    public static final int RES_7F0C008F = 0x7F0C008F;
    public static final int RES_7F0C0090 = 0x7F0C0090;
    public static final int RES_7F0C0091 = 0x7F0C0091;
    public static final int RES_7F0C0092 = 0x7F0C0092;
    public static final int RES_7F0C0093 = 0x7F0C0093;
    public static final int RES_7F0C0094 = 0x7F0C0094;
    public static final int RES_7F0C0095 = 0x7F0C0095;
    public static final int RES_7F0C0096 = 0x7F0C0096;
    public static final int RES_7F0C0097 = 0x7F0C0097;
    public static final int RES_7F0C0098 = 0x7F0C0098;
    public static final int RES_7F0C0099 = 0x7F0C0099;
    public static final int RES_7F0C009A = 0x7F0C009A;
    public static final int RES_7F0C009B = 0x7F0C009B;
    public static final int RES_7F0C009C = 0x7F0C009C;
    public static final int RES_7F0C009D = 0x7F0C009D;
    public static final int RES_7F0C009E = 0x7F0C009E;
    public static final int RES_7F0C009F = 0x7F0C009F;
    /**
     * 0x7F0C00A0 is 2131493024 in decimal, 160 above the first value.
     */
    public static final int RES_7F0C00A0 = 0x7F0C00A0;
    public static final int RES_7F0C00A1 = 0x7F0C00A1;
    public static final int RES_7F0C00A2 = 0x7F0C00A2;
    public static final int RES_7F0C00A3 = 0x7F0C00A3;
    public static final int RES_7F0C00A4 = 0x7F0C00A4;
    public static final int RES_7F0C00A5 = 0x7F0C00A5;
    public static final int RES_7F0C00A6 = 0x7F0C00A6;
    public static final int RES_7F0C00A7 = 0x7F0C00A7;
    public static final int RES_7F0C00A8 = 0x7F0C00A8;
    public static final int RES_7F0C00A9 = 0x7F0C00A9;
    public static final int RES_7F0C00AA = 0x7F0C00AA;
    public static final int RES_7F0C00AB = 0x7F0C00AB;
    public static final int RES_7F0C00AC = 0x7F0C00AC;
    public static final int RES_7F0C00AD = 0x7F0C00AD;
    public static final int RES_7F0C00AE = 0x7F0C00AE;
    public static final int RES_7F0C00AF = 0x7F0C00AF;
    public static final int RES_7F0C00B0 = 0x7F0C00B0;
    public static final int RES_7F0C00B1 = 0x7F0C00B1;
    public static final int RES_7F0C00B2 = 0x7F0C00B2;
    public static final int RES_7F0C00B3 = 0x7F0C00B3;
    public static final int RES_7F0C00B4 = 0x7F0C00B4;
    public static final int RES_7F0C00B5 = 0x7F0C00B5;
    public static final int RES_7F0C00B6 = 0x7F0C00B6;
    public static final int RES_7F0C00B7 = 0x7F0C00B7;
    public static final int RES_7F0C00B8 = 0x7F0C00B8;
    public static final int RES_7F0C00B9 = 0x7F0C00B9;
    public static final int RES_7F0C00BA = 0x7F0C00BA;
    public static final int RES_7F0C00BB = 0x7F0C00BB;
    public static final int RES_7F0C00BC = 0x7F0C00BC;
    public static final int RES_7F0C00BD = 0x7F0C00BD;
    public static final int RES_7F0C00BE = 0x7F0C00BE;
    public static final int RES_7F0C00BF = 0x7F0C00BF;
    /**
     * 0x7F0C00C0 is 2131493056 in decimal, 192 above the first value.
     */
    public static final int RES_7F0C00C0 = 0x7F0C00C0;
    public static final int RES_7F0C00C1 = 0x7F0C00C1;
    public static final int RES_7F0C00C2 = 0x7F0C00C2;
    public static final int RES_7F0C00C3 = 0x7F0C00C3;
    public static final int RES_7F0C00C4 = 0x7F0C00C4;
    public static final int RES_7F0C00C5 = 0x7F0C00C5;
    public static final int RES_7F0C00C6 = 0x7F0C00C6;
    public static final int RES_7F0C00C7 = 0x7F0C00C7;
    public static final int RES_7F0C00C8 = 0x7F0C00C8;
    public static final int RES_7F0C00C9 = 0x7F0C00C9;
    public static final int RES_7F0C00CA = 0x7F0C00CA;
    public static final int RES_7F0C00CB = 0x7F0C00CB;
    public static final int RES_7F0C00CC = 0x7F0C00CC;
    public static final int RES_7F0C00CD = 0x7F0C00CD;
    public static final int RES_7F0C00CE = 0x7F0C00CE;
    public static final int RES_7F0C00CF = 0x7F0C00CF;
    public static final int RES_7F0C00D0 = 0x7F0C00D0;
    public static final int RES_7F0C00D1 = 0x7F0C00D1;
    public static final int RES_7F0C00D2 = 0x7F0C00D2;
    public static final int RES_7F0C00D3 = 0x7F0C00D3;
    public static final int RES_7F0C00D4 = 0x7F0C00D4;
    public static final int RES_7F0C00D5 = 0x7F0C00D5;
    public static final int RES_7F0C00D6 = 0x7F0C00D6;
    public static final int RES_7F0C00D7 = 0x7F0C00D7;
    public static final int RES_7F0C00D8 = 0x7F0C00D8;
    public static final int RES_7F0C00D9 = 0x7F0C00D9;
    public static final int RES_7F0C00DA = 0x7F0C00DA;
    public static final int RES_7F0C00DB = 0x7F0C00DB;
    public static final int RES_7F0C00DC = 0x7F0C00DC;
    public static final int RES_7F0C00DD = 0x7F0C00DD;
    public static final int RES_7F0C00DE = 0x7F0C00DE;
    public static final int RES_7F0C00DF = 0x7F0C00DF;
    /**
     * 0x7F0C00E0 is 2131493088 in decimal, 224 above the first value.
     */
    public static final int RES_7F0C00E0 = 0x7F0C00E0;
    public static final int RES_7F0C00E1 = 0x7F0C00E1;
    public static final int RES_7F0C00E2 = 0x7F0C00E2;
    public static final int RES_7F0C00E3 = 0x7F0C00E3;
    public static final int RES_7F0C00E4 = 0x7F0C00E4;
    public static final int RES_7F0C00E5 = 0x7F0C00E5;
    public static final int RES_7F0C00E6 = 0x7F0C00E6;
    public static final int RES_7F0C00E7 = 0x7F0C00E7;
    public static final int RES_7F0C00E8 = 0x7F0C00E8;
    public static final int RES_7F0C00E9 = 0x7F0C00E9;
    public static final int RES_7F0C00EA = 0x7F0C00EA;
    public static final int RES_7F0C00EB = 0x7F0C00EB;
    public static final int RES_7F0C00EC = 0x7F0C00EC;
    public static final int RES_7F0C00ED = 0x7F0C00ED;
    public static final int RES_7F0C00EE = 0x7F0C00EE;
    public static final int RES_7F0C00EF = 0x7F0C00EF;
    public static final int RES_7F0C00F0 = 0x7F0C00F0;
    public static final int RES_7F0C00F1 = 0x7F0C00F1;
    public static final int RES_7F0C00F2 = 0x7F0C00F2;
    public static final int RES_7F0C00F3 = 0x7F0C00F3;
    /**
     * This is the third blank final, set to 0x7F0C00F4 by the first statement of the static block.
     * Like the other blank finals, it can't be a switch case label.
     */
    public static final int RES_7F0C00F4;
    public static final int RES_7F0C00F5 = 0x7F0C00F5;
    public static final int RES_7F0C00F6 = 0x7F0C00F6;
    public static final int RES_7F0C00F7 = 0x7F0C00F7;
    public static final int RES_7F0C00F8 = 0x7F0C00F8;
    public static final int RES_7F0C00F9 = 0x7F0C00F9;
    public static final int RES_7F0C00FA = 0x7F0C00FA;
    public static final int RES_7F0C00FB = 0x7F0C00FB;
    public static final int RES_7F0C00FC = 0x7F0C00FC;
    public static final int RES_7F0C00FD = 0x7F0C00FD;
    public static final int RES_7F0C00FE = 0x7F0C00FE;
    /**
     * Here the low half reaches 0xFF, which is 2131493119 in decimal; the next field needs three
     * hex digits in its low half.
     */
    public static final int RES_7F0C00FF = 0x7F0C00FF;
    /**
     * This is the fourth blank final: 0x7F0C0100, or 2131493120 in decimal, assigned in the static
     * block rather than here.
     */
    public static final int RES_7F0C0100;
    public static final int RES_7F0C0101 = 0x7F0C0101;
    public static final int RES_7F0C0102 = 0x7F0C0102;
    public static final int RES_7F0C0103 = 0x7F0C0103;
    public static final int RES_7F0C0104 = 0x7F0C0104;
    public static final int RES_7F0C0105 = 0x7F0C0105;
    public static final int RES_7F0C0106 = 0x7F0C0106;
    public static final int RES_7F0C0107 = 0x7F0C0107;
    public static final int RES_7F0C0108 = 0x7F0C0108;
    public static final int RES_7F0C0109 = 0x7F0C0109;
    public static final int RES_7F0C010A = 0x7F0C010A;
    public static final int RES_7F0C010B = 0x7F0C010B;
    public static final int RES_7F0C010C = 0x7F0C010C;
    public static final int RES_7F0C010D = 0x7F0C010D;
    public static final int RES_7F0C010E = 0x7F0C010E;
    public static final int RES_7F0C0110 = 0x7F0C0110;
    public static final int RES_7F0C0111 = 0x7F0C0111;
    public static final int RES_7F0C0112 = 0x7F0C0112;
    public static final int RES_7F0C0113 = 0x7F0C0113;
    public static final int RES_7F0C0114 = 0x7F0C0114;
    public static final int RES_7F0C0115 = 0x7F0C0115;
    public static final int RES_7F0C0116 = 0x7F0C0116;
    public static final int RES_7F0C0117 = 0x7F0C0117;
    public static final int RES_7F0C0118 = 0x7F0C0118;
    public static final int RES_7F0C0119 = 0x7F0C0119;
    public static final int RES_7F0C011A = 0x7F0C011A;
    public static final int RES_7F0C011B = 0x7F0C011B;
    public static final int RES_7F0C011C = 0x7F0C011C;
    public static final int RES_7F0C011D = 0x7F0C011D;
    public static final int RES_7F0C011E = 0x7F0C011E;
    public static final int RES_7F0C011F = 0x7F0C011F;
    /**
     * 0x7F0C0120 is 2131493152 in decimal, 288 above the first value.
     */
    public static final int RES_7F0C0120 = 0x7F0C0120;
    public static final int RES_7F0C0121 = 0x7F0C0121;
    public static final int RES_7F0C0122 = 0x7F0C0122;
    public static final int RES_7F0C0123 = 0x7F0C0123;
    public static final int RES_7F0C0124 = 0x7F0C0124;
    public static final int RES_7F0C0125 = 0x7F0C0125;
    public static final int RES_7F0C0126 = 0x7F0C0126;
    public static final int RES_7F0C0127 = 0x7F0C0127;
    public static final int RES_7F0C0128 = 0x7F0C0128;
    public static final int RES_7F0C0129 = 0x7F0C0129;
    public static final int RES_7F0C012A = 0x7F0C012A;
    public static final int RES_7F0C012B = 0x7F0C012B;
    public static final int RES_7F0C012C = 0x7F0C012C;
    public static final int RES_7F0C012D = 0x7F0C012D;
    public static final int RES_7F0C012E = 0x7F0C012E;
    public static final int RES_7F0C012F = 0x7F0C012F;
    public static final int RES_7F0C0130 = 0x7F0C0130;
    public static final int RES_7F0C0131 = 0x7F0C0131;
    public static final int RES_7F0C0132 = 0x7F0C0132;
    public static final int RES_7F0C0133 = 0x7F0C0133;
    public static final int RES_7F0C0134 = 0x7F0C0134;
    public static final int RES_7F0C0135 = 0x7F0C0135;
    public static final int RES_7F0C0136 = 0x7F0C0136;
    public static final int RES_7F0C0137 = 0x7F0C0137;
    public static final int RES_7F0C0138 = 0x7F0C0138;
    public static final int RES_7F0C0139 = 0x7F0C0139;
    public static final int RES_7F0C013A = 0x7F0C013A;
    public static final int RES_7F0C013B = 0x7F0C013B;
    public static final int RES_7F0C013C = 0x7F0C013C;
    public static final int RES_7F0C013D = 0x7F0C013D;
    public static final int RES_7F0C013E = 0x7F0C013E;
    public static final int RES_7F0C013F = 0x7F0C013F;
    /**
     * 0x7F0C0140 is 2131493184 in decimal, 320 above the first value.
     */
    public static final int RES_7F0C0140 = 0x7F0C0140;
    public static final int RES_7F0C0141 = 0x7F0C0141;
    public static final int RES_7F0C0142 = 0x7F0C0142;
    public static final int RES_7F0C0143 = 0x7F0C0143;
    public static final int RES_7F0C0144 = 0x7F0C0144;
    public static final int RES_7F0C0145 = 0x7F0C0145;
    public static final int RES_7F0C0146 = 0x7F0C0146;
    public static final int RES_7F0C0147 = 0x7F0C0147;
    public static final int RES_7F0C0148 = 0x7F0C0148;
    public static final int RES_7F0C0149 = 0x7F0C0149;
    public static final int RES_7F0C014A = 0x7F0C014A;
    public static final int RES_7F0C014B = 0x7F0C014B;
    public static final int RES_7F0C014C = 0x7F0C014C;
    public static final int RES_7F0C014D = 0x7F0C014D;
    public static final int RES_7F0C014E = 0x7F0C014E;
    public static final int RES_7F0C014F = 0x7F0C014F;
    public static final int RES_7F0C0150 = 0x7F0C0150;
    public static final int RES_7F0C0151 = 0x7F0C0151;
    public static final int RES_7F0C0152 = 0x7F0C0152;
    public static final int RES_7F0C0153 = 0x7F0C0153;
    public static final int RES_7F0C0154 = 0x7F0C0154;
    public static final int RES_7F0C0155 = 0x7F0C0155;
    public static final int RES_7F0C0156 = 0x7F0C0156;
    public static final int RES_7F0C0157 = 0x7F0C0157;
    public static final int RES_7F0C0158 = 0x7F0C0158;
    public static final int RES_7F0C0159 = 0x7F0C0159;
    /**
     * Last value: 0x7F0C015A is 2131493210 in decimal, which is 346 above the first value.
     */
    public static final int RES_7F0C015A = 0x7F0C015A;

    static {
        // Each blank final must be definitely assigned exactly once in this block, or the class
        // doesn't compile. None of these statements reads another field, so their order here,
        // which differs from the declaration order, doesn't change any result.
        RES_7F0C00F4 = 0x7F0C00F4;
        // 0x7F0C0100 is 2131493120 in decimal.
        RES_7F0C0100 = 0x7F0C0100;
        // 0x7F0C0004 is 2131492868 in decimal.
        RES_7F0C0004 = 0x7F0C0004;
        // 0x7F0C007D is 2131492989 in decimal, which is 2131492864 plus 125.
        RES_7F0C007D = 0x7F0C007D;
    }
}
