/*
 * Captures List<Category> as a Gson type so NewsCategoryWorker can parse the category JSON array
 * into a typed list.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.article.Category;

import java.util.List;

class CategoryListType extends TypeToken<List<Category>> {
    final NewsService2.NewsCategoryWorker worker;

    CategoryListType(NewsService2.NewsCategoryWorker worker) {
        this.worker = worker;
    }
}
