/*
 * Reports the outcome of a delete. Status 200 shows a success toast and reloads the list; any
 * other status shows a failure toast and leaves the list as it is.
 */
package com.ralsadex.fortunedrpro.contacts.article;

class DeleteResultHandler implements ArticleApi.CancelFavoriteCallback {
    final DeleteConfirmListener parent;

    DeleteResultHandler(DeleteConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Integer result) {
        if (result == 200) {
            parent.parentListener.fragment.showToast("删除成功");
            // Fetching the list again is what makes the removed article disappear from the
            // adapter.
            parent.parentListener.fragment.loadArticles();
        } else {
            parent.parentListener.fragment.showToast("删除失败");
        }
    }
}
