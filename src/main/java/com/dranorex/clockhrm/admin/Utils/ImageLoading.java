// The image loader under the name that the admin screens import.
package com.dranorex.clockhrm.admin.Utils;

public class ImageLoading extends com.dranorex.clockhrm.utils.ImageLoading {
}
