/*
 * Holds the preference key string "distance" as an interface constant.
 */
package com.dranorex.clockhrm.admin.Utils;

public interface IPreferenceConstants {

	 static final String PREF_DISTANCE = "distance";

}
