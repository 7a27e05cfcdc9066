package com.dranorex.leads;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The lead lists of one report row ("name" extra): the "url1", "url2" (shared) and "url3"
 * endpoints, each filtered by the "act_type_id" and "close_id" extras.
 */
public class ActivityContactPage2 extends ActivityContactPage {

    @Override
    String[] urls(Intent intent) {
        return new String[]{intent.getStringExtra("url1"), intent.getStringExtra("url2"), intent.getStringExtra("url3")};
    }

    @Override
    Fragment page(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("act_name", getIntent().getStringExtra("name"));
        args.putString("close_id", getIntent().getStringExtra("close_id"));
        args.putString("act_type_id", getIntent().getStringExtra("act_type_id"));
        Fragment fragment = new LeadsFrag2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void search(int position, String value) {
        ((LeadsFrag2) pages[position]).search(position, value);
    }

    @Override
    void share(int position, int type) {
        ((LeadsFrag2) pages[position]).multishare(type);
    }
}
