/*
 * Sets the praise button from the server's status when the news page opens. Code 200 with result 0
 * shows the liked icon, and any other code or result shows the plain one.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.json.ForumService;

class PraiseStateCallback implements ForumService.SupportStatusListener
{
    final NewsDetailFragment fragment;

    PraiseStateCallback(NewsDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer code, int result)
    {
        if (code == 200 && result == 0)
        {
            fragment.praiseBtn.setBackgroundResource(R.drawable.icon_topic_like_a);
        }
        else
        {
            fragment.praiseBtn.setBackgroundResource(R.drawable.icon_topic_like);
        }

    }
}
