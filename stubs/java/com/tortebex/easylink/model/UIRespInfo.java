// Stand-in for the EasyLink card-reader SDK's UIRespInfo: the kinds of screen the reader asks the app to show
package com.tortebex.easylink.model;

public class UIRespInfo {
    public enum EUIActionType {
        UI_ACTION_MESSAGE, UI_ACTION_INPUT, UI_ACTION_MENU, UI_ACTION_PICC_LIGHT, UI_ACTION_SIGNATURE, UI_ACTION_COMMENT_STAR, UI_ACTION_RFU
    }
}
