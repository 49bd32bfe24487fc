/*
 * Shows news items in a RecyclerView, each card with a title and an HTML description whose tap
 * opens the item's link in a browser. onCreateViewHolder inflates item_rss_feed through
 * createHolder, and bindHolder looks the text views up in the stored root view on each bind.
 */
package uz.dieler.ums;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import uz.mobiuz.R;

public class RssAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keeps only the card's root view; its child views are found again on every bind.
     */
    public static class RssViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public RssViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }

    private List<NewsItem> items;
    private Context context;

    public RssAdapter(List<NewsItem> itemlist, Context context) {
        items = itemlist;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public RssViewHolder createHolder(ViewGroup viewGroup, int i) {
        View mview = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_rss_feed, viewGroup, false);
        return new RssViewHolder(mview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((RssViewHolder) viewHolder, i);
    }

    public void bindHolder(final RssViewHolder holder, int i) {
        final NewsItem item = items.get(i);
        ((TextView) holder.rootView.findViewById(R.id.titleText)).setText(item.title);
        ((TextView) holder.rootView.findViewById(R.id.descriptionText)).setLinksClickable(true);
        ((TextView) holder.rootView.findViewById(R.id.descriptionText)).setAutoLinkMask(Linkify.ALL);
        ((TextView) holder.rootView.findViewById(R.id.descriptionText)).setText(Html.fromHtml(item.description));

        ((TextView) holder.rootView.findViewById(R.id.descriptionText)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any "ru//ru" in the link collapses to "ru" before parsing, so
                        // ".../ru//ru/news" becomes ".../ru/news"; the context then starts the
                        // viewing activity.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.link.replace("ru//ru", "ru")));
                        context.startActivity(browserIntent);
                    }
                }
        );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
