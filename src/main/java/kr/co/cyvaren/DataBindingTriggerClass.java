/*
 * An empty public class with no declared fields, methods or constructors.
 */
package kr.co.cyvaren;

public class DataBindingTriggerClass {
}
