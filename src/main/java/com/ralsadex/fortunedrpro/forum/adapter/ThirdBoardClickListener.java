/*
 * Click handler for the third image of a topic row in MyTopicAdapter. It reads the row position
 * from the info text's tag and records that topic as the adapter's currentTopic. It then opens
 * image 2 through ForumNavigator, unless that slot is null or empty or the topic is marked
 * invisible.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.doctorforum.ForumNavigator;

//第三张图片
class ThirdBoardClickListener implements View.OnClickListener {
	final MyTopicAdapter adapter;
	final MyTopicAdapter.ViewHolder holder;

	ThirdBoardClickListener(MyTopicAdapter adapter, MyTopicAdapter.ViewHolder viewHolder) {
		this.adapter = adapter;
		this.holder = viewHolder;
	}

	public void onClick(View view) {
		int i = ((Integer) this.holder.infoText.getTag()).intValue();
		this.adapter.currentTopic = this.adapter.topics.get(i);
		if ((this.adapter.currentTopic.getImages()[2] == null) || (this.adapter.currentTopic.getImages()[2].equals("")) || (this.adapter.currentTopic.getInvisible() != 0))
			return;
		ForumNavigator.openImage(this.adapter.context, this.adapter.currentTopic.getImages()[2].imgPath);
	}
}
