/*
 * Builds the intents that open article screens from a Fragment: openArticle starts ArticleWebView
 * with a mode and optional id and title extras, and the other two methods open fragment classes
 * through WrapperActivity.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import android.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;

import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;

public class ArticleNavigator
{
    /**
     * The fragment class is passed as a Serializable extra under ParamKeys.CLASS_KEY.
     */
    private static void launchWrapper(Fragment from, Class<?> clazz)
    {
        Intent intent = new Intent(from.getActivity(), WrapperActivity.class);
        intent.putExtra(ParamKeys.CLASS_KEY, clazz);
        from.startActivity(intent);
    }
    
    /**
     * 打开文章
     * 
     * @param reqCode 请求码，仅在 mode 为 1 时使用
     */
    public static void openArticle(Fragment from, int mode, Long id, String title, int reqCode)
    {
        Intent intent = new Intent(from.getActivity(), ArticleWebView.class);
        intent.putExtra("mode", mode);
        
        // A null id or empty title adds no extra; ArticleWebView then reads id 0 and a null title.
        if(id != null)
        {
            intent.putExtra("id", id);
        }
        
        if(!TextUtils.isEmpty(title))
        {
            intent.putExtra("title", title);
        }
        
        if (mode == 1)
        {//以结果方式打开，用于选择文章
            from.startActivityForResult(intent, reqCode);
        }
        else
        {
            from.startActivity(intent);
        }
    }
    
    public static void openArticleCenter(Fragment from)
    {
        launchWrapper(from, NewArticleFragment.class);
    }
    
    public static void openArticleSearch(Fragment from)
    {
        launchWrapper(from, PcNewArticleFragment.class);
    }
}
