/*
 * Feeds a ListView with agent rows. Each row inflates item_agent_list once, keeps its
 * BuildAgentItem in a holder stored as the view's tag, and on every getView hands that item the
 * agent at the position together with the display settings fixed at construction. The list is held
 * by reference, and the position doubles as the item id.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.AgentListEntityWrapper;

import java.util.List;

public class AgentListAdapter extends BaseAdapter {

    private List<AgentListEntityWrapper.AgentListEntity.ListBean> agents;
    private String buildTypeId;
    private boolean showDetail;
    private boolean showPrice;
    private int pageType;
    private String fromTag;
    private String fromPage;

    public AgentListAdapter(List<AgentListEntityWrapper.AgentListEntity.ListBean> agents, String buildTypeId, boolean showDetail, boolean showPrice, int pageType, String fromTag, String fromPage) {
        this.agents = agents;
        this.buildTypeId = buildTypeId;
        this.showDetail = showDetail;
        this.showPrice = showPrice;
        this.pageType = pageType;
        this.fromTag = fromTag;
        this.fromPage = fromPage;
    }

    @Override
    public int getCount() {
        // Read straight from the list given to the constructor, so a null list throws
        // NullPointerException here on the first layout pass.
        return agents.size();
    }

    @Override
    public Object getItem(int position) {
        return getAgent(position);
    }

    public AgentListEntityWrapper.AgentListEntity.ListBean getAgent(int position) {
        return agents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int btnPosition, View convertView, ViewGroup parent) {
        View view = convertView;
        AgentViewHolder holder;
        // A null convertView means there is no row to recycle, so a row is inflated and given a
        // holder; otherwise the holder is taken back from the tag.
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_agent_list, null);
            holder = new AgentViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (AgentViewHolder) view.getTag();
        }
        // These calls run on every bind, so a recycled BuildAgentItem always takes the current
        // row's agent and this adapter's settings instead of keeping the previous row's.
        holder.agentItem.setBuildTypeId(this.buildTypeId);
        holder.agentItem.setFromeListAct(true);
        holder.agentItem.bind(getAgent(btnPosition), buildTypeId, showDetail, showPrice, pageType, fromTag, fromPage);
        return view;
    }

    private class AgentViewHolder {
        BuildAgentItem agentItem;

        AgentViewHolder(View view) {
            agentItem = (BuildAgentItem) view.findViewById(R.id.buildAgentItem);
        }
    }

}
