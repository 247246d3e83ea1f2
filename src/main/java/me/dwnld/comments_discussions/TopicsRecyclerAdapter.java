/*
 * Lists topics in a RecyclerView. The adapter keeps its own copy of the topics, inflates
 * topic_recycler_item for each row, and binds it through TopicsViewHolder.update together with the
 * click callback. resetTopics and clear replace the contents and refresh the whole list.
 */
package me.dwnld.comments_discussions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.R;
import me.dwnld.core.models.parse.Topic;

class TopicsRecyclerAdapter extends RecyclerView.Adapter<TopicsViewHolder> {

    interface TopicsRecyclerItemClickCallback
    {
        void onTopicClicked(Topic topic, boolean isTopicCreatedByAdmin);
    }

    /**
     * addAll copies the elements into this list, so later changes to the caller's list are not
     * seen here.
     */
    final List<Topic> mTopics = new ArrayList<>();

    private TopicsRecyclerItemClickCallback mTopicsRecyclerItemClickCallback;

    TopicsRecyclerAdapter( List<Topic> topics, TopicsRecyclerItemClickCallback topicsRecyclerItemClickCallback )
    {
        mTopics.addAll(topics);

        mTopicsRecyclerItemClickCallback = topicsRecyclerItemClickCallback;
    }

    @Override
    public TopicsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View recyclerItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_recycler_item, parent, false);
        return new TopicsViewHolder(recyclerItemView);
    }

    @Override
    public void onBindViewHolder(TopicsViewHolder topicsViewHolder, int position) {
        Topic currentTopic = mTopics.get(position);
        topicsViewHolder.update(currentTopic, mTopicsRecyclerItemClickCallback );
    }

    @Override
    public int getItemCount()
    {
        return mTopics.size();
    }

    /**
     * Replaces every topic and rebinds all rows; passing an empty list leaves the adapter with no
     * items.
     */
    void resetTopics( List<Topic> newTopics )
    {
        mTopics.clear();
        mTopics.addAll(newTopics);
        notifyDataSetChanged();
    }

    void clear()
    {
        mTopics.clear();
        notifyDataSetChanged();
    }
}
