/*
 * Sets up a toolbar, a three-tab ViewPager of lead fragments, a search box and two share buttons,
 * and sends every action to the fragment of the current tab through the pages array. urls and page
 * are the hooks a subclass overrides to change each tab's endpoint and fragment. search and share
 * must be overridden with them, so their casts match the fragments built. pages starts with new
 * fragments, but instantiateItem overwrites each slot with the fragment the pager really uses,
 * which after recreation can be one restored by the fragment manager.
 */
package com.dranorex.leads;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranorex.clockhrm.R;

/**
 * Hosts three lead lists in tabs: the leads of the "urlType" extra, the leads shared by the user,
 * and those of the "url_not_shared_url" extra. Search reloads the shown list; the share icons
 * share its checked rows as text or to employees.
 */
public class ActivityContactPage extends AppCompatActivity {
    /**
     * Tab titles by position. It has the same length as pages, which getCount returns.
     */
    static final String[] TITLES = {"Leads", "Shared", "Not Shared"};
    final Fragment[] pages = new Fragment[3];
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("name") == null ? "Leads" : getIntent().getStringExtra("name"));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        String[] urls = urls(getIntent());
        for (int i = 0; i < pages.length; i++) pages[i] = page(urls[i]);
        pager = findViewById(R.id.viewPager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the visible tab's fragment to the
        // resumed state.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // super can return a fragment the fragment manager already holds instead of
                // calling getItem. Storing it keeps search and share aimed at the fragment on
                // screen.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                pages[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        EditText search = findViewById(R.id.search);
        search.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action runs a search. Other actions return false, so
            // their default handling goes on.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(pager.getCurrentItem(), search.getText().toString());
            return true;
        });
        // Type 1 (share) and type 2 (internalshare) are passed to multishare of the current tab's
        // fragment.
        findViewById(R.id.share).setOnClickListener(v -> share(pager.getCurrentItem(), 1));
        findViewById(R.id.internalshare).setOnClickListener(v -> share(pager.getCurrentItem(), 2));
    }

    String[] urls(Intent intent) {
        // The middle tab's endpoint is fixed. The other two come from extras and are null when an
        // extra is missing.
        return new String[]{intent.getStringExtra("urlType"), "shared_lead_by_emp", intent.getStringExtra("url_not_shared_url")};
    }

    Fragment page(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        Fragment fragment = new LeadsFrag();
        fragment.setArguments(args);
        return fragment;
    }

    void search(int position, String value) {
        ((LeadsFrag) pages[position]).search(position, value);
    }

    void share(int position, int type) {
        ((LeadsFrag) pages[position]).multishare(type);
    }
}
