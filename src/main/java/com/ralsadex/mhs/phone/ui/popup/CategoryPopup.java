/*
 * Two-column category picker shown in a popup. Clicking a main item marks it selected, redraws the
 * main list and gives the sub list a fresh adapter from createSubAdapter for that position;
 * clicking a sub item records it, reports both selected positions to the listener and dismisses.
 * Subclasses supply both adapters, which must be BaseCategoryAdapter since the click handler casts
 * to it. attachView inflates and binds the lists; the measure methods report the taller of the
 * two.
 */
package com.ralsadex.mhs.phone.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsadex.mhs.phone.ui.popup.adapter.BaseCategoryAdapter;
import com.ralsadex.mhs.phone.utilities.R;

public abstract class CategoryPopup extends PopupListBase implements AdapterView.OnItemClickListener {
    private OnSelectListener selectListener;
    private ListView mainList;
    private ListView subList;

    public CategoryPopup(Context context) {
        super(context);
    }

    @Override
    protected void attachView(ViewGroup parent) {
        // Inflated without a parent; the fill-parent layout params are given when it is added.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dlg_comm_category_popup, null);
        bindViews(contentView);
        parent.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void bindViews(View contentView) {
        mainList = (ListView) contentView.findViewById(R.id.vMainCategory);
        BaseCategoryAdapter mainAdapter = createMainAdapter();
        mainList.setAdapter(mainAdapter);
        mainList.setOnItemClickListener(this);

        subList = (ListView) contentView.findViewById(R.id.vSubCategory);
        // The sub list has no adapter until a main item is chosen.
        subList.setOnItemClickListener(this);
    }

    @Override
    protected int measureHeight() {
        int mainHeight = 0;
        int subHeight = 0;
        if (mainList != null) {
            // Width spec 0 is UNSPECIFIED; the height bound MAX_VALUE >> 2 fits MeasureSpec's
            // 30-bit size field and lets the list measure its full content height.
            mainList.measure(0, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
            mainHeight = mainList.getMeasuredHeight();
        }
        if (subList != null) {
            subList.measure(0, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
            subHeight = subList.getMeasuredHeight();
        }
        // For example main 300 px and sub 450 px gives 450.
        return mainHeight > subHeight ? mainHeight : subHeight;
    }

    @Override
    protected int measureMinHeight() {
        int mainHeight = 0;
        int subHeight = 0;
        if (mainList != null) {
            // Unlike measureHeight, the main list is measured UNSPECIFIED on both axes here, while
            // the sub list still uses the large AT_MOST bound.
            mainList.measure(0, 0);
            mainHeight = mainList.getMeasuredHeight();
        }
        if (subList != null) {
            subList.measure(0, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
            subHeight = subList.getMeasuredHeight();
        }
        return mainHeight > subHeight ? mainHeight : subHeight;
    }

    public interface OnSelectListener {
        public void onSelected(PopupListBase popup, int main, int sub);
    }

    public void setOnSelectListener(OnSelectListener l) {
        this.selectListener = l;
    }

    /**
     * Selects a main item by position.
     *
     * @param main the main position, and '-1' means don't change
     * @param sub  ignored
     */
    public void selectItem(int main, int sub) {
        // Simulates a main-item click, so mainList must already be bound by attachView. The sub
        // argument is not used, so no sub item becomes selected.
        if (main != -1) {
            // No row view is passed; the position doubles as the id.
            onItemClick(mainList, null, main, main);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mainList) {
            ((BaseCategoryAdapter) mainList.getAdapter()).setSelectedPosition(position);
            ((BaseCategoryAdapter) mainList.getAdapter()).notifyDataSetChanged();

            // A new sub adapter on each main click starts with no selection, so an earlier sub
            // choice is dropped.
            subList.setAdapter(createSubAdapter(position));
        } else if (parent == subList) {
            // The sub selection is recorded only when a listener is set; the popup is dismissed
            // either way.
            if (selectListener != null) {
                ((BaseCategoryAdapter) subList.getAdapter()).setSelectedPosition(position);
                selectListener.onSelected(this, ((BaseCategoryAdapter) mainList.getAdapter()).getSelectedPosition(),
                        ((BaseCategoryAdapter) subList.getAdapter()).getSelectedPosition());
            }
            dismiss();
        }
    }

    protected abstract BaseCategoryAdapter createMainAdapter();

    protected abstract BaseCategoryAdapter createSubAdapter(int position);

}
