/*
 * Public class with no fields or methods; its instances carry no state at all.
 */
package app.validation;

public class ValueHolder {

}
