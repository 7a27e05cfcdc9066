// Data binding class of item_sample_view.xml (the app's generated code, written by hand)
package com.dranorex.clockhrm.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.R;
import com.dranorex.pojo.FormDetailsModel;

/**
 * Binds the form card's header: the title and the add-more link's visibility follow the
 * FormDetailsModel, while the field list and the submit text are exposed for the caller to fill
 * and wire.
 */
public class ItemSampleViewBinding extends ViewDataBinding {
    public final TextView tvTitle, tvAddMore, tvBtnSubmit;
    public final RecyclerView rvFieldList;
    private FormDetailsModel viewmodel;

    private ItemSampleViewBinding(View root) {
        super(root);
        tvTitle = root.findViewById(R.id.tv_title);
        tvAddMore = root.findViewById(R.id.tv_add_more);
        tvBtnSubmit = root.findViewById(R.id.tv_btn_submit);
        rvFieldList = root.findViewById(R.id.rv_field_list);
    }

    public static ItemSampleViewBinding bind(View root) {
        return new ItemSampleViewBinding(root);
    }

    public FormDetailsModel getViewmodel() {
        return viewmodel;
    }

    /**
     * Rebinds at once rather than deferring, so it must be called on the main thread like any
     * other view update.
     */
    public void setViewmodel(FormDetailsModel viewmodel) {
        this.viewmodel = viewmodel;
        executeBindings();
    }

    /** tv_title: @{viewmodel.headName}; tv_add_more shown when @{viewmodel.isAddMore}. */
    @Override
    protected void executeBindings() {
        tvTitle.setText(viewmodel == null ? null : viewmodel.getHeadName());
        // GONE rather than INVISIBLE, so a hidden add-more link takes no space; a null model hides
        // it too.
        tvAddMore.setVisibility(viewmodel != null && viewmodel.isAddMore() ? View.VISIBLE : View.GONE);
    }
}
