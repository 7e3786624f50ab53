/*
 * Ends a save started by saveArticle. It first dismisses the progress dialog in every case. On
 * status 200 it shows a success toast and closes the activity; otherwise it shows a failure toast
 * and keeps the form open.
 */
package com.ralsadex.fortunedrpro.contacts.article;

class SaveResultHandler implements ArticleApi.CreateArticleCallback {
    final NewArticleFragment fragment;

    SaveResultHandler(NewArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer result) {
        fragment.dismissProgressDialog();
        if (result == 200) {
            fragment.showToast("保存成功");
            fragment.getActivity().finish();
        } else {
            fragment.showToast("保存失败");
        }
    }
}
