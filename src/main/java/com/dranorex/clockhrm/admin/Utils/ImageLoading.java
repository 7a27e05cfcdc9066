package com.dranorex.clockhrm.admin.Utils;

/**
 * The app's image loader under the admin package's name.
 */
public class ImageLoading extends com.dranorex.clockhrm.utils.ImageLoading {
}
