/*
 * Shows a list of SettingList entries in a RecyclerView, one row per entry, each row inflated from
 * the setting_list layout and filled with that entry's title and icon. The adapter holds the
 * caller's list and reads it by position on every bind and count.
 */
package com.nortenia.matmsdk.Adapters.Settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortenia.matmsdk.Model.SettingList;

import isumatm.androidsdk.equitas.R;

import java.util.List;

public class SettingRecyclerAdapter extends RecyclerView.Adapter<SettingRecyclerAdapter.MyViewHolder> {


    /**
     * Only the reference is kept, so the caller's list is what gets shown. It must not be null,
     * because getItemCount calls size on it.
     */
    private final List<SettingList> settingList;


    /**
     * Looks up the title and icon views once per inflated row, so binding a reused row only sets
     * values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.settingName);
            icon = view.findViewById(R.id.settingIcon);
        }
    }


    public SettingRecyclerAdapter(List<SettingList> settingList) {
        this.settingList = settingList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.setting_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SettingList sp = settingList.get(position);
        holder.title.setText(sp.getTitle());
        // getImageId must return a drawable resource id, since it is passed straight to
        // setImageResource.
        holder.icon.setImageResource(sp.getImageId());
    }

    @Override
    public int getItemCount() {
        return settingList.size();
    }
}
