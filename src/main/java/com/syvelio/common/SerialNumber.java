/*
 * Produces the next serial code, either by adding step to the decimal string last or by drawing a
 * random decimal string, and fits it to length characters. getNext chooses the mode: only the
 * exact type "Serial" increments, and anything else, null included, is random. setLength trims or
 * pads last in place before either mode uses it.
 */
package com.syvelio.common;

public class SerialNumber {

    private String last;
    private String serialNo;
    private String blank = "";
    private String type;

    private Integer length;
    private Integer step;
    private static String SerialNoType_Random = "Random";
    private static String SerialNoType_Serial = "Serial";

    public SerialNumber(Integer length) {
        this.length = length;
    }

    public SerialNumber(Integer length, String blank) {
        this.length = length;
        this.blank = blank;
    }

    public SerialNumber(String last, Integer step) {
        this.last = last;
        this.step = step;
    }

    public SerialNumber(String last, String blank, Integer length, Integer step) {
        this.last = last;
        this.blank = blank;
        this.length = length;
        this.step = step;
    }


    public SerialNumber(String last, String blank, Integer length, Integer step, String type) {
        this.last = last;
        this.blank = blank;
        this.length = length;
        this.step = step;
        this.type = type;
    }


    public String getNext() {
        if (type != null && type.equals(SerialNoType_Serial)) return incrementByStep();
        else
            return getRandom();
    }

    private void setLength() {
        // Keeps the first length characters.
        if (last.length() >= length) last = last.substring(0, length);
        else {
            // With an empty blank, a short value stays short.
            if (blank != null && !blank.equals("")) {
                int i;
                // One whole blank is prepended per missing character; blank "0", last "42", length
                // 5 gives "00042".
                for (i = length - last.length(); i > 0; i = i - 1) {
                    last = blank + last;
                }
            }
        }
    }

    private String incrementByStep() {
        if (length != null) setLength();
        // toNext starts as the whole step and then carries, so steps above 9 work: "010" plus 25
        // gives "035".
        int toNext = step, dig;
        char temp;
        String result = "";
        for (int i = last.length() - 1; i >= 0; i--) {
            temp = last.charAt(i);
            // Any non-digit character makes the result null.
            if (temp < '0' || temp > '9') return null;
            dig = Integer.parseInt(temp + "");
            dig += toNext;
            toNext = dig / 10;
            result = (dig % 10) + result;
        }
        // A carry left over means the value outgrew its width, e.g. "999" plus 1.
        if (toNext > 0) {
            return null;
        }
        // Only serialNo changes; last keeps its old value.
        serialNo = result;
        return serialNo;
    }

    public String getRandom() {
        // Returns at most length decimal digits; setLength then pads a shorter result with blank.
        last = NewUUID.randomUUID(length);
        setLength();
        return last;
    }

    public static void main(String[] args) {
        SerialNumber sn = new SerialNumber("000000", 1);
        System.out.print(sn.incrementByStep());
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }


    public String getLast() {
        return last;
    }

    public String getBlank() {
        return blank;
    }

    public Integer getLength() {
        return length;
    }

    public Integer getStep() {
        return step;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public void setBlank(String blank) {
        this.blank = blank;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public void setStep(Integer step) {
        this.step = step;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
