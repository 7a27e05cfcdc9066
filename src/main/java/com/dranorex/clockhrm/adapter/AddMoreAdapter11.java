/*
 * Declares an empty class with no fields or methods.
 */
package com.dranorex.clockhrm.adapter;

public class AddMoreAdapter11  {
}
