/*
 * Static string helpers for display and parsing: grouping digits with commas, turning Persian
 * digits into ASCII digits, cutting at a decimal point, labelling a distance in metres or
 * kilometres, and slicing year, month and day out of a date string. They keep no state. The
 * list-based helpers copy characters into an ArrayList and then concatenate them back into a new
 * string.
 */
package teldavik.asia.co.utils;

import android.util.Log;

import java.util.ArrayList;

public class Number {


    /**
     * Inserts separators by matching the exact length. Lengths below 4 come back unchanged, and
     * for lengths 4 to 14 the leading group holds 1 to 3 characters, so "1234567" becomes
     * "1,234,567". From 15 characters on, only four commas are placed, after positions 3, 6, 9 and
     * 12, so "1234567890123456" becomes "123,456,789,012,3456". Input must be non-null, and a sign
     * or decimal point counts toward the length.
     */
    public static String divideNumbers(String number) {
        if (number.length() ==  4)
            number =  number.substring(0,1) + "," +
                    number.substring(1, number.length());
        else if (number.length() == 5)
            number = number.substring(0,2) + "," +
                    number.substring(2, number.length());
        else if (number.length() == 6)
            number = number.substring(0,3) + "," +
                    number.substring(3, number.length());
        else if (number.length() == 7)
            number = number.substring(0,1) + "," +
                    number.substring(1,4) + "," +
                    number.substring(4, number.length());
        else if (number.length() == 8)
            number = number.substring(0,2) + "," +
                    number.substring(2,5) + "," +
                    number.substring(5, number.length());
        else if (number.length() == 9)
            number = number.substring(0,3) + "," +
                    number.substring(3,6) + "," +
                    number.substring(6, number.length());
        else if (number.length() == 10)
            number = number.substring(0,1) + "," +
                    number.substring(1,4) + "," +
                    number.substring(4, 7) + "," +
                    number.substring(7, number.length());
        else if (number.length() == 11)
            number = number.substring(0,2) + "," +
                    number.substring(2,5) + "," +
                    number.substring(5, 8) + "," +
                    number.substring(8, number.length());
        else if (number.length() == 12)
            number = number.substring(0,3) + "," +
                    number.substring(3,6) + "," +
                    number.substring(6,9) + "," +
                    number.substring(9,number.length());
        else if (number.length() == 13)
            number = number.substring(0,1) + "," +
                    number.substring(1,4) + "," +
                    number.substring(4,7) + "," +
                    number.substring(7,10) + "," +
                    number.substring(10,number.length());
        else if (number.length() == 14)
            number = number.substring(0,2) + "," +
                    number.substring(2,5) + "," +
                    number.substring(5,8) + "," +
                    number.substring(8,11) + "," +
                    number.substring(11,number.length());
        else if (number.length() >= 15)
            number = number.substring(0,3) + "," +
                    number.substring(3,6) + "," +
                    number.substring(6,9) + "," +
                    number.substring(9,12) + "," +
                    number.substring(12,number.length());
        return number;
    }

    /**
     * Maps each Persian digit (U+06F0 to U+06F9) to its ASCII digit and copies every other
     * character unchanged; null input returns null.
     */
    public static String changeToLatinNumber(String number) {
        ArrayList arrayList = new ArrayList();
        String result = "";
        if(number==null)
            return null;
        for (int i = 0; i < number.length(); i++) {
            // Logs every input character at info level under the tag "vvv".
            Log.i("vvv", "3" + number.charAt(i));
            arrayList.add(number.charAt(i));
            // One character is added per iteration, so index i always points at the character just
            // added.
            if (arrayList.get(i).equals('۰'))
                arrayList.set(i, '0');
            else if (arrayList.get(i).equals('۱'))
                arrayList.set(i, '1');
            else if (arrayList.get(i).equals('۲'))
                arrayList.set(i, '2');
            else if (arrayList.get(i).equals('۳'))
                arrayList.set(i, '3');
            else if (arrayList.get(i).equals('۴'))
                arrayList.set(i, '4');
            else if (arrayList.get(i).equals('۵'))
                arrayList.set(i, '5');
            else if (arrayList.get(i).equals('۶'))
                arrayList.set(i, '6');
            else if (arrayList.get(i).equals('۷'))
                arrayList.set(i, '7');
            else if (arrayList.get(i).equals('۸'))
                arrayList.set(i, '8');
            else if (arrayList.get(i).equals('۹'))
                arrayList.set(i, '9');
        }
        for (int j = 0; j < arrayList.size(); j++) {
            result = result + arrayList.get(j);
        }
        return result;
    }

    /**
     * Copies characters up to the first '.', then removes that dot and stops. Everything after it
     * is lost, so "12.50" gives "12", and a string with no dot is returned whole.
     */
    public static String removeFloatPartOfNumber(String number) {
        ArrayList arrayList = new ArrayList();
        String result = "";
        // Concatenation turns a null argument into the text "null" instead of throwing.
        number = "" + number;
        for (int i = 0; i < number.length(); i++) {
            arrayList.add(number.charAt(i));
            if (arrayList.get(i).equals('.')){
                arrayList.remove(i);
                break;
            }
        }
        for (int j = 0; j < arrayList.size(); j++) {
            result = result + arrayList.get(j);
        }
        return result;
    }

    /**
     * Expects a whole number of metres, since parseInt throws NumberFormatException on anything
     * else. Values above 1000 are divided by 1000 with truncation and get the kilometre word, so
     * "2500" gives "2 کیلومتر", while "1000" keeps the metre word.
     */
    public static String convertDistace(String desc) {
        if (Integer.parseInt(desc) > 1000)
            desc = (Integer.parseInt(desc) / 1000) + " کیلومتر";
        else
            desc = desc + " متر";
        return desc;
    }

    /**
     * Reads the characters at indexes 8 and 9 of a string laid out as YYYY?MM?DD; a leading zero
     * is fine, so "07" parses to 7. A shorter string throws StringIndexOutOfBoundsException.
     */
    public static int getDay(String date) {
        String day = "";
        day = day + date.charAt(8) + date.charAt(9);
        int dayInt = Integer.parseInt(day);
        return dayInt;
    }

    /**
     * Uses the same layout: indexes 5 and 6 hold the month, and the separator characters at 4 and
     * 7 are never checked.
     */
    public static int getMonth(String date) {
        String month = "";
        month = month + date.charAt(5) + date.charAt(6);
        int monthInt = Integer.parseInt(month);
        return monthInt;
    }

    /**
     * The first four characters must all be digits, or parseInt throws.
     */
    public static int getYear(String date) {
        String year = "";
        year = year + date.charAt(0) + date.charAt(1) + date.charAt(2) + date.charAt(3);
        int yearInt = Integer.parseInt(year);
        return yearInt;
    }

    /**
     * Puts a comma between every pair of adjacent characters, so "123" becomes "1,2,3". Strings of
     * zero or one character are returned as they are, and null turns into "n,u,l,l".
     */
    public static String divideWithComma (String str) {
        ArrayList arrayList = new ArrayList();
        String result = "";
        str = "" + str;
        if (str.length() <= 1)
            return str;
        arrayList.add(str.charAt(0));
        for (int i = 1; i < str.length(); i++) {
            arrayList.add(',');
            arrayList.add(str.charAt(i));
        }
        for (int j = 0; j < arrayList.size(); j++) {
            result = result + arrayList.get(j);
        }
        return result;
    }
}
