/*
 * Formats amount strings with the US currency grouping, and spells whole numbers as
 * words taken from a resource bundle. convertNumberToChar narrows its input to an Integer and
 * hands it to convert2. convert2 recursively splits off the milliard, million and thousand groups
 * and passes each group below a thousand to convert3r. convert3r maps hundreds, tens and units
 * through the key arrays s1 to s4, joining the parts with the bundle's "and" text.
 */
package com.syvelio.common;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class NumberUtil {
    public static final String BUNDLE_PATH = "com.syvelio.common.UtilMessageBundle_fa";
    /**
     * Loaded once at class initialisation; a key missing from it makes getObject throw
     * MissingResourceException.
     */
    public static final ResourceBundle res = ResourceBundle.getBundle(BUNDLE_PATH);

    public static String showUsualAmountWithoutComma(String amount) {
        return amount.replaceAll(",", "");
    }

    public static String showAmountTrueFormat(String amount) {

        if (amount.length() <= 0) {
            amount = "0";
        }

        // Fractional digits are cut, not rounded; ".5" becomes "0".
        if (amount.indexOf(".") >= 0) {
            amount = amount.substring(0, amount.indexOf("."));
            if (amount.length() <= 0) {
                amount = "0";
            }
        }

        boolean minusFlag = false;
        // The first character is dropped as the sign, which is later put back as a trailing "-".
        if (amount.contains("-")) {
            amount = amount.substring(1, amount.length());
            minusFlag = true;
        }

        // US format whatever the default locale, so digits are Latin and the symbol leads: 15601
        // formats as "$15,601.00".
        Locale currentLocale = Locale.US;
        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(currentLocale);
        String amountS = currencyFormatter.format(Long.valueOf(amount));

        // Leading non-digits such as the currency symbol are stripped one by one. Then the last
        // three characters (separator and two decimals) are cut, so "-15601.0" gives "15,601-".
        while (true) {
            if (amountS.charAt(0) >= '0' && amountS.charAt(0) <= '9') {
                if (minusFlag) return amountS.substring(0, amountS.length() - 3) + "-";
                return amountS.substring(0, amountS.length() - 3);
            } else {
                amountS = amountS.substring(1);
            }
        }
    }

    /**
     * Each array is indexed by one digit and yields a bundle key, not display text.
     */
    static String s1[] = {"", "one", "two", "three", "four", "five", "six", "seven", "eight",
            "nine"};

    static String s2[] = {"ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen",
            "seventeen", "eighteen", "nineteen"};

    static String s3[] = {"", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty",
            "nighty"};

    static String s4[] = {"", "hundred", "two_hundred", "three_hundred", "four_hundred", "five_hundred",
            "six_hundred", "seven_hundred",
            "eight_hundred", "nine_hundred"};

    public static String convertNumberToChar(Object no) {
        String result = "";
        try {

            Integer number;
            if (no instanceof BigDecimal) {
                // intValue drops any fraction of the BigDecimal.
                number = ((BigDecimal) no).intValue();
            }
            else if (no instanceof Integer) {
                number = (Integer) no;
            } else {
                // Any other type, a String included, yields null.
                return null;
            }

            if (number == 0) {
                result = (String) res.getObject("zero");
            } else {
                if (number < 0) {
                    // The sign is discarded, so -5 and 5 give the same words.
                    number = Math.abs(number);
                }
                result = convert2(number, result);
            }

            // The identity test matches because convert2 assigns this same literal.
            if (result == "Error") {
                System.out.println("----Error----");
                return null;
            }

        } catch (Exception ex) {
            // After an exception the text built so far, possibly empty, is returned.
            ex.printStackTrace();
        }
        return result;
    }

    static String convert3r(Integer x, String result) {
        // For 215, bgh is 15 and sad is 2, giving the two_hundred text, "and", then s2[5].
        Integer bgh = x % 100;
        Integer temp = (x - bgh);
        Integer sad = temp / 100;
        if (bgh == 0) {
            result = result + res.getObject(s4[sad]);
        } else {
            // Exactly 100 takes the bgh == 0 branch, so this adds the hundreds word only for 101
            // to 999.
            if (x > 100) {
                result = result + res.getObject(s4[sad]) + " " + res.getObject("and") + " ";
            }
            if (bgh < 10) {
                result = (result + res.getObject(s1[bgh]));
            } else if (bgh < 20) {
                Integer bgh2 = bgh % 10;
                result = (result + res.getObject(s2[bgh2]));
            } else {
                Integer bgh2 = bgh % 10;
                temp = (bgh - bgh2);
                Integer dah = temp / 10;
                // For 47, dah is 4 and bgh2 is 7, giving forty, "and", seven; 40 gives only forty.
                if (bgh2 == 0) {
                    result = (result + res.getObject(s3[dah]));
                } else {
                    result = (result + res.getObject(s3[dah]) + " " + res.getObject("and") + " " + res.getObject(s1[bgh2]));
                }
            }
        }
        return result;
    }

    static String convert2(Integer y, String result) {
        // Values above 1999999999 fall through to "Error".
        if (y > 999999999 && y <= 1999999999) {
            Integer bghb = y % 1000000000;
            Integer temp = (y - bghb);
            Integer bil = temp / 1000000000;
            result = convert3r(bil, result);
            result = result + " " + res.getObject("milliard");
            // For 2000005 the million branch writes two million, then "and", and recurses on 5; a
            // zero remainder adds nothing.
            if (bghb != 0) {
                result = result + " " + res.getObject("and") + " ";
                result = convert2(bghb, result);
            }
        } else if (y > 999999 && y <= 999999999) {
            Integer bghm = y % 1000000;
            Integer temp = (y - bghm);
            Integer mil = temp / 1000000;
            result = convert3r(mil, result);
            result = result + " " + res.getObject("million");
            if (bghm != 0) {
                result = result + " " + res.getObject("and") + " ";
                result = convert2(bghm, result);
            }
        } else if (y > 999 && y <= 999999) {
            Integer bghh = y % 1000;
            Integer temp = (y - bghh);
            Integer hez = temp / 1000;
            result = convert3r(hez, result);
            result = result + " " + res.getObject("thousand");
            if (bghh != 0) {
                result = result + " " + res.getObject("and") + " ";
                result = convert2(bghh, result);
            }
        } else if (y <= 999) {
            result = convert3r(y, result);
        } else {
            result = "Error";
        }
        return result;
    }

    public static void main(String args[]) {

        // The String passed below makes convertNumberToChar return null; both results are
        // discarded.
        ResourceBundle res = ResourceBundle.getBundle(BUNDLE_PATH);
        String labelOK = (String) res.getObject("zero");
        System.out.println(labelOK);
        String amount = "-15601.0";
        showAmountTrueFormat(amount);
        Object obj = new String("-500000.00");
        convertNumberToChar(obj);
    }
}
