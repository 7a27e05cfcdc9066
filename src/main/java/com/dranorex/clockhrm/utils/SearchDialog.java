// A searchable pick list: shows itself at once; typing filters title and text, a tap hands on the row.
package com.dranorex.clockhrm.utils;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds the list, the filter and the tap handler in the constructor and shows itself before
 * returning, so setOnItemListner can only be called once the dialog is open; a row tapped while no
 * listener is set just closes the dialog.
 */
public class SearchDialog extends Dialog {

    public interface OnItemListner {
        void onItem(SearchModel searchModel);
    }

    /**
     * The rows now listed. The adapter is built over this same list, so filtering means clearing
     * and refilling it and then notifying the adapter. It starts empty and gets every row of list
     * just before show().
     */
    private final ArrayList<SearchModel> shown = new ArrayList<>();
    private OnItemListner onItemListner;

    public SearchDialog(Activity activity, ArrayList<SearchModel> list) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_dialog);
        // The base adapter fills text1 from toString(); getView then writes the title over text1
        // and the model's text into text2 of simple_list_item_2.
        ArrayAdapter<SearchModel> adapter = new ArrayAdapter<SearchModel>(activity, android.R.layout.simple_list_item_2, android.R.id.text1, shown) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                view = super.getView(position, view, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(shown.get(position).getTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(shown.get(position).getText());
                return view;
            }
        };
        ListView listView = findViewById(R.id.search_dialog_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog closes first. The listener then gets the row at that position of the
            // filtered list, not of the full list.
            dismiss();
            if (onItemListner != null) onItemListner.onItem(shown.get(position));
        });
        ((EditText) findViewById(R.id.search_dialog_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both sides are lower-cased in Locale.ROOT, so matching ignores case. An empty
                // query matches every row, because any string contains "".
                String query = s.toString().toLowerCase(Locale.ROOT);
                shown.clear();
                // Title and text are joined with a space, so "ab cd" matches a row with title "ab"
                // and text "cd". A null title or text becomes "null" in the joined string. Each
                // pass filters from list, not from shown, so deleting characters brings rows back.
                for (SearchModel model : list)
                    if ((model.getTitle() + " " + model.getText()).toLowerCase(Locale.ROOT).contains(query)) shown.add(model);
                adapter.notifyDataSetChanged();
            }
        });
        // Until the first edit, every row is shown in the order of list.
        shown.addAll(list);
        show();
    }

    public void setOnItemListner(OnItemListner onItemListner) {
        this.onItemListner = onItemListner;
    }

    public static class SearchModel {
        private String id, title, text, string;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getString() { return string; }
        public void setString(String string) { this.string = string; }
    }
}
