/*
 * Holds one condition of a routing row, a value plus a one-character operator, and tests a
 * candidate string against it: '#' needs the whole candidate to match the value as a regex, '='
 * needs exact equality, '<' and '>' parse both as ints and compare candidate to value, and any
 * other first character gives false.
 */
package com.syvelio.routing;

public class ComplexValue {

    /**
     * RouteUtils tries these in this order, so in "a=b#c" '#' wins, giving key "a=b" and value
     * "c".
     */
    static char[] operators = new char[]{'#', '=', '>', '<'};
    private String value;
    private String operator;

    public ComplexValue(String value, String oprator) {
        super();
        this.value = value;
        this.operator = oprator;
    }

    public String getValue() {
        return value;
    }


    public void setValue(String val) {
        this.value = val;
    }


    public String getOprator() {
        return operator;
    }


    public void setOprator(String oprator) {
        this.operator = oprator;
    }

    public boolean match(String value) {
        switch (this.getOprator().toCharArray()[0]) {
            case '#':
                return value.matches(this.getValue());
            case '=':
                return this.getValue().equals(value);
            case '<':
                int myIntVal = Integer.parseInt(this.getValue());
                int intVal = Integer.parseInt(value);
                if (intVal < myIntVal)
                    return true;
                return false;
            case '>':
                myIntVal = Integer.parseInt(this.getValue());
                intVal = Integer.parseInt(value);
                if (intVal > myIntVal)
                    return true;
                return false;

            default:
                break;
        }
        return false;
    }

}
