/*
 * Shows VPN servers in a RecyclerView, lets the user narrow them with a search string, and lets
 * the user pick one. The adapter keeps the full list it was given and a separate filtered copy,
 * and every count, bind and click reads the filtered copy. getFilter returns a CustomFilter over
 * the full list. Its results replace the filtered copy, refresh the list and tell the presenter
 * whether to show the empty view. A tap passes the server at the tapped position to the
 * presenter's onServerPicked.
 */
package com.dordezo.businessvpn.vpn.servers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.utils.Constants;
import com.dordezo.businessvpn.vpn.servers.serversBase.ServersBasePresenter;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ServersAdapter extends RecyclerView.Adapter<ServersAdapter.ViewHolder> implements Filterable {

    /**
     * Held by reference, not copied, so the filter sees any later change the caller makes to this
     * list.
     */
    private List<VPNUServer> mServers;
    private List<VPNUServer> mFilteredServers;
    private Context mContext;
    private ServersBasePresenter mPresenter;

    public ServersAdapter(Context context, List<VPNUServer> servers, ServersBasePresenter presenter) {
        mContext = context;
        mServers = servers;
        // Starts as a copy of every server, so the list is full before any filter runs. Filtering
        // only replaces its contents.
        mFilteredServers = new ArrayList<>();
        mFilteredServers.addAll(servers);
        mPresenter = presenter;
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new filter with its own result list. Whichever filter publishes last
        // sets what the adapter shows.
        return new CustomFilter(this, mServers);
    }

    @Override
    public int getItemCount() {
        return mFilteredServers.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VPNUServer server = mFilteredServers.get(position);
        String description = server.getDescriptionStr();
        holder.name.setText(description);
        // The second line joins the description and the server name with a comma and a space.
        holder.fullName.setText(description + ", " + server.getName());

        // Workload is truncated toward zero, so 69.9 shows "69%" in the normal color. Values of
        // WORKLOAD_BAD_THRESHOLD and above use the bad color.
        int workloadPercentage = (int) server.getNormalizedWorkload();
        holder.workload.setText(workloadPercentage + "%");
        if (workloadPercentage < Constants.WORKLOAD_BAD_THRESHOLD) {
            holder.workload.setTextColor(holder.normalColor);
        } else {
            holder.workload.setTextColor(holder.badColor);
        }

        // Both branches set visibility explicitly because holders are recycled. A holder last
        // bound to an optimal server would otherwise keep its workload hidden for a normal server.
        if (server.isOptimal()) {
            holder.workload.setVisibility(View.GONE);
            holder.workloadLable.setVisibility(View.GONE);
            // A flag load still pending from an earlier bind would replace this icon.
            Picasso.with(mContext).cancelRequest(holder.flagImg);
            holder.flagImg.setImageResource(R.drawable.ic_optimal);
        } else {
            holder.workload.setVisibility(View.VISIBLE);
            holder.workloadLable.setVisibility(View.VISIBLE);
            String flagUrl = server.getIconUrl();
            // NO_CACHE skips looking in Picasso's memory cache, so each bind loads the flag again.
            // fit and centerCrop scale the image to the ImageView's measured size.
            Picasso
                    .with(mContext)
                    .load(flagUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .fit()
                    .centerCrop()
                    .into(holder.flagImg);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.item_server, parent, false);
        return new ViewHolder(v);
    }

    public void showHideEmptyView(boolean show) {
        mPresenter.showHideEmptyView(show);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.flag_img)
        ImageView flagImg;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.full_name)
        TextView fullName;
        @BindView(R.id.workload)
        TextView workload;
        @BindView(R.id.workload_lable)
        TextView workloadLable;

        @BindColor(R.color.colorWorkloadNormal)
        int normalColor;
        @BindColor(R.color.colorWorkloadBad)
        int badColor;


        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor sets the fields before the first onBindViewHolder can use
            // them.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition indexes the filtered list, so the server picked matches the row as
            // it is laid out on screen.
            mPresenter.onServerPicked(mFilteredServers.get(getLayoutPosition()));
        }
    }

    private static class CustomFilter extends Filter {

        private ServersAdapter adapter;
        /**
         * originList is the adapter's full list. filterList is reused by this filter and cleared
         * at the start of each run.
         */
        private List<VPNUServer> originList;
        private List<VPNUServer> filterList;


        public CustomFilter(ServersAdapter adapter, List<VPNUServer> originList) {
            this.adapter = adapter;
            this.originList = originList;
            this.filterList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filterList.clear();
            final FilterResults results = new FilterResults();

            // An empty constraint restores the whole list. A non-empty one is lowercased and
            // trimmed, so " PAR " matches any server whose name or description contains "par". A
            // constraint of only spaces is not empty, but it trims to "", which every string
            // contains, so every server matches.
            if (constraint.length() == 0) {
                filterList.addAll(originList);
            } else {
                final String filterPattern = constraint.toString().toLowerCase().trim();
                for (final VPNUServer server : originList) {
                    String country = server.getName();
                    String city = server.getDescription();
                    // This is a substring match, not a prefix match: "an" matches both "France"
                    // and "Japan".
                    if (country.toLowerCase().contains(filterPattern) || city.toLowerCase().contains(filterPattern)) {
                        filterList.add(server);
                    }
                }
            }
            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            adapter.mFilteredServers.clear();
            // Copies the results into the adapter's own list instead of keeping results.values,
            // because the next performFiltering clears filterList.
            adapter.mFilteredServers.addAll((ArrayList<VPNUServer>) results.values);
            adapter.notifyDataSetChanged();

            // Zero matches shows the empty view, and any match hides it.
            adapter.showHideEmptyView(results.count == 0);
        }

    }
}
