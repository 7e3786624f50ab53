/*
 * Reports the result of a praise request. Code 200 with result 1 shows a success toast and the
 * liked icon; every other outcome, including a failed request, shows the duplicate-praise toast.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.circle.json.ForumService;

class PraiseCallback implements ForumService.SupportListener
{
    final NewsDetailFragment fragment;

    PraiseCallback(NewsDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer code, int result)
    {
        if (code == 200 && result == 1)
        {
            Toast.makeText(fragment.getActivity(), "点赞成功", Toast.LENGTH_SHORT).show();
            fragment.praiseBtn.setBackgroundResource(R.drawable.icon_topic_like_a);
        }
        else
        {
            Toast.makeText(fragment.getActivity(), "重复点赞", Toast.LENGTH_SHORT).show();
        }
    }
}
