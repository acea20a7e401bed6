/*
 * Text helpers that group integer digits with commas, cutting the fraction to two digits or
 * dropping it. They also convert between HHMMSS strings and second counts, and decode a byte range
 * to a String. The numeric overloads and DoubleConvertOriginalString build a string first and hand
 * it to the String formatters, which all end in FormatComma.
 */
package axis.custom.chart;

import java.io.UnsupportedEncodingException;

public class Util {



    /**
     * Above 9999999 in magnitude, "" + double gives exponent form, so the integer digits are rebuilt one at a
     * time from d1 % 10. For example, 12345678.9 becomes "12345678", then "12,345,678". The
     * fraction is always dropped.
     */
    static String DoubleConvertOriginalString(double d1){
        String s="";
        if(9999999f < Math.abs(d1)){
            String minus = d1 < 0 ? "-" : "";
            d1 = Math.abs(d1);
            double temp = 1;
            int integercount=0;
            // temp grows by powers of ten until it exceeds d1, counting integer digits; for
            // 12345678.9 it stops at 100000000 after 8 steps.
            while(!(temp > d1)){
                temp*=10;
                integercount ++;
            }
            for(int i=0;i<integercount;i++){
                int s1 = (int)(d1%10);
                s=s1 + s;
                d1/=10;
            }
            return FormatCommaDotInt(minus + s);
        }
        else{
            return FormatCommaDotInt(d1+"");
        }
    }

    /**
     * Returns the input unchanged when it has at most three characters or contains a dot, and a
     * leading minus is stripped only after that length check.
     */
    public static String FormatComma(String str){
        if(str.length()<=3)
            return str;
        if(str.indexOf('.')!=-1)
            return str;

        String minus = "";
        if(str.charAt(0)=='-'){
            str = str.substring(1);
            minus = "-";
        }

        String listString = "";

        int firstgap = str.length()%3;

        for (int i = 0; i < str.length(); i++) {
            // firstgap is the size of the first group. For "1234567" it is 1, so commas follow
            // indexes 0 and 3, giving "1,234,567". For "123456" it is 0, so a comma follows index
            // 2, giving "123,456". No comma is added after the last digit.
            if((i+1)%3==firstgap && i != str.length()-1){
                listString += str.charAt(i);
                listString += ",";
            }
            else
                listString += str.charAt(i);

        }

        return minus + listString;


    }



    public static String FormatCommaDot(String str){
        int value = str.indexOf('.');

        if(value == -1){
            return FormatComma(str);
        }
        String s1 = str.substring(0,value);
        String s2 = str.substring(value);

        // s2 keeps the dot, so substring(0,3) truncates to two fraction digits without rounding:
        // "1234.5678" becomes "1,234.56".
        if(s2.length()>3){
            return FormatComma(s1) + s2.substring(0,3);
        }
        else
            return FormatComma(s1)+s2;
    }


    /**
     * Both branches drop the fraction, so "1234.5" becomes "1,234".
     */
    public static String FormatCommaDotInt(String str){
        int value = str.indexOf('.');
        if(value == -1){
            return FormatComma(str);
        }
        String s1 = str.substring(0,value);
        String s2 = str.substring(value);

        if(s2.length()>3){
            return FormatComma(s1);
        }
        else
            return FormatComma(s1);
    }


    public static String GetString(byte[] src, int startByte, int endByte, boolean bEuckr) throws UnsupportedEncodingException {

        // Copies the half-open range from startByte to endByte; endByte below startByte throws
        // NegativeArraySizeException.
        byte[] copy = new byte[endByte - startByte];

        for (int i = 0; i < copy.length; i++) {
            copy[i] = src[startByte + i];
        }

        // Decodes with the MS949 charset when asked, otherwise with the platform default charset.
        if (bEuckr)
            return new String(copy, "MS949");
        else
            return new String(copy);
    }

    public static String ToHourTime(int times) {

        int hour = times / 3600;
        int leftTimes = times - ( hour * 3600 );

        int min = leftTimes / 60;
        leftTimes = leftTimes - ( min * 60 );

        int sec = leftTimes;

        // Zero-padding comes from replacing the spaces that %2d leaves: 3725 seconds is 1, 2 and
        // 5, giving "010205".
        return String.format("%2d%2d%2d", hour, min, sec).replace(" ", "0");
    }

    public static int ToSecondTime(String time) {

        if (time == null || time.length() == 0)
            return 0;

        // Inverse of ToHourTime: "010205" parses to 10205, which splits into hour 1, min 2 and sec
        // 5 for 3725. Non-numeric text throws NumberFormatException.
        int time_val = Integer.parseInt(time);

        int hour = time_val / 10000;
        time_val = Integer.parseInt(time) % 10000;

        int min = time_val / 100;
        time_val = time_val % 100;

        int sec = time_val;

        return (hour * 3600) + (min * 60) + sec;
    }


    public static String FormatCommaDot(float fl){
        String s1 = "" + fl;
        return FormatCommaDot(s1);
    }


    public static String FormatComma(int d){
        String s1 = "" + d;
        return FormatComma(s1);
    }



}
