/*
 * Declares an empty public class with no fields or methods.
 */
package main.java.com.imagefunction;

public class TSPInterfaceFunction {
}
