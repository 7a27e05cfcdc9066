/*
 * An empty class with no fields or methods, extending only Object.
 */
package com.dranorex.clockhrm.adapter;

public class SlidingImage_Adapter  {
}
