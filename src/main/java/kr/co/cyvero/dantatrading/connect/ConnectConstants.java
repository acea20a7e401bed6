/*
 * Declares an empty class with no fields or methods.
 */
package kr.co.cyvero.dantatrading.connect;

public class ConnectConstants
{
}
