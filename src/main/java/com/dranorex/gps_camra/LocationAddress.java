// The reverse geocoder (service.LocationAddress) under the name that the LOS screens import.
package com.dranorex.gps_camra;

public class LocationAddress extends com.dranorex.clockhrm.service.LocationAddress {
}
