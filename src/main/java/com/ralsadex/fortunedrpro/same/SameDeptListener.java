/*
 * Applies a page of same-department results to SameFragment's deptItems. It removes the old "more"
 * row and appends the doctors. It adds a new "more" row of list type 3 only after a full page,
 * then rebuilds the groups.
 */
package com.ralsadex.fortunedrpro.same;

class SameDeptListener implements SameApi.SimilarResultListener {
    final SameFragment fragment;

    SameDeptListener(SameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSimilarResult(Integer resultCode, SameApi.DoctorInfo[] items) {
        fragment.dismissProgressDialog();

        // 删除加载项
        fragment.removeLoadMore(fragment.deptItems);
        // 加入医生
        fragment.appendDoctors(fragment.deptItems, items);
        // 加入分页数据 
        fragment.appendLoadMore(fragment.deptItems, 3, items == null ? 0 : items.length);
        fragment.refreshGroups();
    }
}
