/*
 * Bank picker screen. onCreate sets up the toolbar and list, then creates DMTBankPresenter and
 * asks it to load banks. The DMTBankContract.View methods below take the list and the loader
 * state. bankNameListReady stores a non-empty list, and showBankNames builds the adapter from it,
 * so nothing appears unless the first runs before the second. The search box feeds the adapter's
 * filter once the adapter exists. Choosing a bank writes the choice into SdkConstants static
 * fields and closes the screen without setting an activity result.
 */
package com.nortenia.matmsdk.dmtModule.bankList;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.nortenia.matmsdk.Utils.SdkConstants;

import isumatm.androidsdk.equitas.R;

import java.util.ArrayList;
import java.util.List;

public class DMTBankNameActivity extends AppCompatActivity implements DMTBankContract.View {

    /**
     * Starts empty, so showBankNames builds nothing until bankNameListReady has supplied a
     * non-empty list.
     */
    private List<DMTBankModel> bankNameModelList = new ArrayList<>();
    private DMTBankPresenter bankNameListPresenter;
    private DMTBankAdapter bankNameListAdapter;
    private RecyclerView bankNameRecyclerView;
    ShimmerFrameLayout bankNameShimmer;
    EditText searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmt_activity_bank_name_list);
        bankNameShimmer = findViewById(R.id.bankNameShimmerLayoout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        changeStatusBar(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toolbar back navigation is ignored while the loading shimmer runs.
                if (!bankNameShimmer.isShimmerStarted()) {
                    onBackPressed();
                }
            }
        });

        bankNameRecyclerView = findViewById(R.id.bankNameRecyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        bankNameRecyclerView.setLayoutManager(llm);
        bankNameRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The presenter receives this activity as its view, and again as the Context to load with.
        bankNameListPresenter = new DMTBankPresenter(this);
        bankNameListPresenter.loadBankNamesList(this);
        searchView = findViewById(R.id.searchView);
        searchView.setFocusable(true);
        searchView.clearFocus();
        searchView.requestFocusFromTouch();
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Every change, including clearing the text, triggers filtering.
                if (editable != null) {
                    // The adapter is null until showBankNames creates it, so typing before the
                    // banks arrive filters nothing.
                    if (bankNameListAdapter != null) {
                        bankNameListAdapter.getFilter().filter(editable);
                    }
                }
            }
        });
    }

    @Override
    public void bankNameListReady(ArrayList<DMTBankModel> bankNameModelList) {
        // Null or empty results are ignored, which leaves the previous list in place.
        if (bankNameModelList != null && bankNameModelList.size() > 0) {
            this.bankNameModelList = bankNameModelList;

        }
    }

    @Override
    public void emptyBanks() {

    }

    @Override
    public void showBankNames() {
        if (bankNameModelList != null && bankNameModelList.size() > 0) {
            // Each call builds a new adapter that starts unfiltered with no row checked, even if
            // the search box still holds text.
            bankNameListAdapter = new DMTBankAdapter(bankNameModelList, new DMTBankAdapter.RecyclerViewClickListener() {
                @Override
                public void recyclerViewListClicked(View view, int position) {
                    // The position indexes the adapter's filtered list, so it is resolved through
                    // getItem; flag_list still receives the full unfiltered list.
                    SdkConstants.BANK_FLAG = bankNameListAdapter.getItem(position);
                    SdkConstants.selectBank = bankNameListAdapter.getItem(position).getBankName();
                    SdkConstants.flag_list = bankNameModelList;
                    finish();
                }
            });
            bankNameRecyclerView.setAdapter(bankNameListAdapter);
        }
    }

    @Override
    public void showLoader() {
        // The guard stops a second startShimmer when showLoader is called twice.
        if (!bankNameShimmer.isShimmerStarted()) {
            bankNameShimmer.startShimmer();
            bankNameShimmer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoader() {
        if (bankNameShimmer.isShimmerStarted()) {
            bankNameShimmer.stopShimmer();
        }
        // Hidden even when the shimmer was never started.
        bankNameShimmer.setVisibility(View.GONE);
    }

    @Override
    public ActionBar getSupportActionBar() {
        return super.getSupportActionBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so key presses skip the activity's default key
        // handling.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void changeStatusBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from Lollipop onward, hence the version check.
            getWindow().setStatusBarColor(
                    ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }
    }
}
