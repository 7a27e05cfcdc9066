/*
 * Static helpers for the link layer: mapping a wire action byte to a UI action type, reading a
 * whole file into memory, turning an implicit service action into an explicit Intent, and wrapping
 * a packet body in a length-prefixed, checksummed frame. The methods share no state and can be
 * called in any order.
 */
package com.tortebex.easylink.protocol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.pax.gl.utils.impl.Convert;
import com.tortebex.easylink.model.UIRespInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class CommonUtils {

    /**
     * Codes 0x00 through 0x06 each map to one action type; any other value returns null, so
     * callers must handle null.
     */
    public static UIRespInfo.EUIActionType toActionType(byte actionType) {
        if (actionType == 0x04) {
            return UIRespInfo.EUIActionType.UI_ACTION_SIGNATURE;
        } else if (actionType == 0x05) {
            return UIRespInfo.EUIActionType.UI_ACTION_COMMENT_STAR;
        } else if (actionType == 0x00) {
            return UIRespInfo.EUIActionType.UI_ACTION_MESSAGE;
        } else if (actionType == 0x01) {
            return UIRespInfo.EUIActionType.UI_ACTION_INPUT;
        } else if (actionType == 0x02) {
            return UIRespInfo.EUIActionType.UI_ACTION_MENU;
        } else if (actionType == 0x03) {
            return UIRespInfo.EUIActionType.UI_ACTION_PICC_LIGHT;
        } else if (actionType == 0x06) {
            return UIRespInfo.EUIActionType.UI_ACTION_RFU;
        }
        return null;
    }
    /**
     * When the file cannot be opened or read, the error is logged and an empty array is returned;
     * the finally block closes the stream in either case.
     */
    public static byte[] readFileBytes(String fileName) {
        File file = new File(fileName);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int size = in.available();
            byte[] buffer = new byte[size];
            while (in.read(buffer) > 0) {
                ;
            }
            return buffer;
        } catch (IOException e) {
            Logger.error("", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.error("", e);
                }
            }
        }
        return new byte[0];
    }

    /**
     * An explicit Intent is returned only when exactly one service answers the action; no match
     * and several matches both log a warning and return null.
     */
    public static Intent resolveServiceIntent(Context context, String action) {
        Intent implicitIntent = new Intent(action);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (null == resolveInfoList || resolveInfoList.isEmpty()) {
            Logger.warn("No servers found.");
            return null;
        }
        if (resolveInfoList.size() == 1) {
            // Copying the implicit intent keeps its action, while the component pins it to the
            // single match.
            Intent explicitIntent = new Intent(implicitIntent);
            ServiceInfo serviceInfo = resolveInfoList.get(0).serviceInfo;
            ComponentName component = new ComponentName(serviceInfo.applicationInfo.packageName, serviceInfo.name);
            explicitIntent.setComponent(component);
            return explicitIntent;
        } else {
            Logger.warn("Multiple servers found.");
        }
        return null;
    }

    /**
     * Frame layout is two big-endian length bytes, then the body, then one XOR checksum byte taken
     * over the length bytes and the body. Example: body {0x01, 0x02} gives length 00 02, checksum
     * 0x00^0x02^0x01^0x02 = 0x01, and frame 00 02 01 02 01.
     */
    public static byte[] buildFrame(byte[] p_SendData) {
        byte[] l_Length = new byte[2];
        // The cast keeps only the low 16 bits, so the two length bytes hold the body length modulo
        // 65536.
        short l_LenInt = (short) p_SendData.length;
        Convert.shortToByteArray(l_LenInt, l_Length, 0, Convert.EEndian.BIG_ENDIAN);
        byte sum = (byte) (l_Length[0] ^ l_Length[1]);
        for (byte tmpByte : p_SendData) {
            sum ^= tmpByte;
        }
        byte[] fullData = new byte[2 + p_SendData.length + 1];
        fullData[0] = l_Length[0];
        fullData[1] = l_Length[1];
        System.arraycopy(p_SendData, 0, fullData, 2, p_SendData.length);
        fullData[2 + p_SendData.length] = sum;
        return fullData;
    }
}
