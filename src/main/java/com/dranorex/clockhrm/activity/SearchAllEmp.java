/*
 * Shows a searchable list of employees with checkboxes. empList holds the rows last passed to
 * show(), shown holds the ones matching the search text, and the adapter draws only shown. Ticks
 * are written straight into each Employee's checked flag, so they survive refiltering and are read
 * by whoever owns the list. Subclasses change the behaviour by overriding list() for the rows,
 * many() for checkboxes, picked() for taps and done() for the result.
 */
package com.dranorex.clockhrm.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.model.Employee;

import java.util.ArrayList;

// SendMessage's recipient picker: ticks Employee.checked on SendMessage.empList and returns RESULT_OK.
public class SearchAllEmp extends AppCompatActivity {
    /**
     * The full row list; show() replaces it, so rows a subclass loads later become the base for
     * searching.
     */
    ArrayList<Employee> empList = new ArrayList<>();
    /**
     * The filtered subset the adapter reads, rebuilt on each show().
     */
    ArrayList<Employee> shown = new ArrayList<>();
    EditText search;
    EmpAdapter adapter = new EmpAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_emp_lead);
        search = findViewById(R.id.search);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.done).setOnClickListener(v -> done());
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refilters the last full list, not the current subset, so deleting characters
                // brings rows back.
                show(empList);
            }
        });
        show(list());
    }

    ArrayList<Employee> list() {
        return SendMessage.empList;
    }

    /** Shows the rows of list whose name, number or department holds the search text. */
    void show(ArrayList<Employee> list) {
        empList = list;
        String query = search.getText().toString().toLowerCase();
        shown = new ArrayList<>();
        for (Employee e : list) {
            // Matches a case-insensitive substring of name, number and department joined by
            // spaces; e.g. query acc matches a department Accounts. An empty query matches every
            // row, and a null field joins as the text null.
            if ((e.getName() + " " + e.getEmpNo() + " " + e.getDept()).toLowerCase().contains(query)) {
                shown.add(e);
            }
        }
        adapter.notifyDataSetChanged();
    }

    void done() {
        setResult(RESULT_OK);
        finish();
    }

    /** A row tap; a picker of one returns the row here. */
    void picked(Employee employee) {
    }

    boolean many() {
        return true;
    }

    class EmpAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int i) {
            return shown.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            view = getLayoutInflater().inflate(R.layout.search_emplist, parent, false);
            Employee employee = shown.get(i);
            ((TextView) view.findViewById(R.id.name)).setText(employee.getName());
            ((TextView) view.findViewById(R.id.dept)).setText(employee.getDept());
            ((TextView) view.findViewById(R.id.mobile)).setText(employee.getEmpNo());
            CheckBox checkbox = view.findViewById(R.id.checkbox);
            checkbox.setVisibility(many() ? View.VISIBLE : View.GONE);
            // Checked state is set before the listener is attached, so restoring it does not fire
            // the listener.
            checkbox.setChecked(employee.getChecked());
            checkbox.setOnCheckedChangeListener((b, checked) -> employee.setChecked(checked));
            view.setOnClickListener(v -> picked(employee));
            return view;
        }
    }
}
