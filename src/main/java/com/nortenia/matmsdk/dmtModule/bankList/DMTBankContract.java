/*
 * Defines the bank picker's contract: loadBankNamesList starts loading, and View receives the bank
 * list, the display request and the loader state.
 */
package com.nortenia.matmsdk.dmtModule.bankList;

import android.content.Context;

import java.util.ArrayList;

public class DMTBankContract {

    interface UserActionsListener {
        void loadBankNamesList(Context activity);
    }

    public interface View {
        void bankNameListReady(ArrayList<DMTBankModel> bankNameModelList);

        void emptyBanks();

        void showBankNames();

        void showLoader();

        void hideLoader();
    }
}
