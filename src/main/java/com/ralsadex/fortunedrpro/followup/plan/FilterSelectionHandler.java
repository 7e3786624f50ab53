package com.ralsadex.fortunedrpro.followup.plan;

import com.ralsadex.fortunedrpro.followup.bean.OptionBean;

class FilterSelectionHandler implements FollowUpFilterFragment.FilterSelectedListener {
    final FilterOpenClickListener owner;

    FilterSelectionHandler(FilterOpenClickListener filteropenclicklistener) {
        owner = filteropenclicklistener;
    }

    @Override
    public void onSelected(OptionBean optionbean, OptionBean optionbean1) {
        if (optionbean != null && optionbean1 != null) {
            owner.activity.selectedTemplate = optionbean;
            owner.activity.parentTemplate = optionbean1;
            owner.activity.filterText.setText((new StringBuilder()).append(optionbean.name).append(">").append(optionbean1.name).toString());
            owner.activity.loadTemplateReports(optionbean1, 2);
        }
        if (optionbean == null && optionbean1 == null) {
            owner.activity.selectedTemplate = optionbean;
            owner.activity.parentTemplate = optionbean1;
            owner.activity.filterText.setText("");
            owner.activity.loadLibrary();
        }
        if (optionbean != null && optionbean1 == null) {
            owner.activity.selectedTemplate = optionbean;
            owner.activity.parentTemplate = optionbean1;
            owner.activity.filterText.setText((new StringBuilder()).append("").append(optionbean.name).toString());
            owner.activity.loadTemplateReports(optionbean, 1);
        }
    }
}
