package com.dranorex.clockhrm.admin.Utils;

/**
 * Member-less marker annotation; default retention keeps it out of runtime reflection.
 */
@interface NonNull {
}
