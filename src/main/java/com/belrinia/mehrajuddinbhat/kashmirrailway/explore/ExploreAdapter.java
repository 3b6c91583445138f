/*
 * Binds each Service to a row that shows its name and an image Picasso loads from its imageUrl,
 * and forwards row taps to the owning Explore activity's viewService. The list passed in is used
 * as is, so the item count and rows follow that list.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.explore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrinia.mehrajuddinbhat.kashmirrailway.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExploreAdapter extends RecyclerView.Adapter<ExploreAdapter.ViewHolder> {
    List<Service> myServiceList;
    Context mcontext;
    Explore mview;

    public ExploreAdapter(List<Service> myList, Context context, Explore exp) {
        this.myServiceList = myList;
        this.mcontext=context;
        mview=exp;
    }

    @Override
    public ExploreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_single_item, parent, false);
        return new ExploreAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExploreAdapter.ViewHolder holder,final int position) {
        holder.desc.setText(myServiceList.get(position).serviceName);
                // Picasso fetches the image off the main thread and sets it into the thumbnail
                // when ready.
                Picasso.with(mcontext).load(myServiceList.get(position).imageUrl).into(holder.thumbnail);
    holder.root.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the position captured when the row was bound to pick the entry handed to
            // viewService.
            mview.viewService(myServiceList.get(position));
        }
    });
    }

    @Override
    public int getItemCount() {
        return myServiceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView playButton;
        TextView title;
        TextView desc;
        View root;

        /**
         * Looks up the image, the name text and the clickable root from explore_single_item;
         * thumbnail, desc and root must exist in that layout.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.videoIMG);
            desc = itemView.findViewById(R.id.videoDes);
            root=itemView.findViewById(R.id.root);
        }
    }
}
