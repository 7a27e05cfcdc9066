/*
 * Callbacks for a Bluetooth device search: one call per found device, then one when the search
 * ends.
 */
package com.nortenia.matmsdk.Interface.Bluetooth;

import com.tortebex.easylink.device.DeviceInfo;

public interface IObservable{
    void update(DeviceInfo deviceInfo);
    void onSearchFinish();
}
