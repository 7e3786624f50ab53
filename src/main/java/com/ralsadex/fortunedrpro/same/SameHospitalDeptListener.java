/*
 * Applies a page of results to SameFragment's hospitalDeptItems: old "more" row out, doctors in, a
 * type 1 more row only after a full page, then groups rebuilt. A failed request brings a null
 * array, so nothing is added.
 */
package com.ralsadex.fortunedrpro.same;

/**
 * 准备同院同科数据并呈现。
 */
class SameHospitalDeptListener implements SameApi.SimilarResultListener {
    final SameFragment fragment;

	SameHospitalDeptListener(SameFragment fragment) {
	    this.fragment = fragment;
	}

	@Override
	public void onSimilarResult(Integer resultCode, SameApi.DoctorInfo[] items) {
		fragment.dismissProgressDialog();
	
		// 删除加载项
		fragment.removeLoadMore(fragment.hospitalDeptItems);
		// 加入医生
		fragment.appendDoctors(fragment.hospitalDeptItems, items);
		// 加入分页数据 
		fragment.appendLoadMore(fragment.hospitalDeptItems, 1, items == null ? 0 : items.length);
		fragment.refreshGroups();
	}
}
