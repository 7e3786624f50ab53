/*
 * Applies a page of results to SameFragment's hospitalItems. It removes the previous "more" row
 * and appends the doctors. It adds a type 2 more row only when the page was full, then rebuilds
 * the groups.
 */
package com.ralsadex.fortunedrpro.same;

class SameHospitalListener implements SameApi.SimilarResultListener {
    final SameFragment fragment;

    SameHospitalListener(SameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSimilarResult(Integer resultCode, SameApi.DoctorInfo[] items) {
        fragment.dismissProgressDialog();

        // 删除加载项
        fragment.removeLoadMore(fragment.hospitalItems);
        // 加入医生
        fragment.appendDoctors(fragment.hospitalItems, items);
        // 加入分页数据 
        fragment.appendLoadMore(fragment.hospitalItems, 2, items == null ? 0 : items.length);
        fragment.refreshGroups();
    }
}
