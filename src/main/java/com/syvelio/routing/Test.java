/*
 * Empty entry point; main declares Exception but runs no statements.
 */
package com.syvelio.routing;

public class Test {

    public static void main(String[] args) throws Exception {
    }

}
