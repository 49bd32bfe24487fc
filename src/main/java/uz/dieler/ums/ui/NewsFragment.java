/*
 * Downloads an RSS feed in the device language on a background task, parses its items into
 * NewsItem objects and shows them through RssAdapter. Pull-to-refresh starts a new load.
 * NewsLoadTask shows the spinner and builds the URL on the main thread, then fetches the feed and
 * calls parseFeed in the background. Back on the main thread it either installs the list or shows
 * a toast. parseFeed may also write newsTitle, newsLink and newsDescription, which the task clears
 * before each run, and the newsItems field carries the result from doInBackground to
 * onPostExecute.
 */
package uz.dieler.ums.ui;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import uz.dieler.ums.NewsItem;
import uz.dieler.ums.RssAdapter;
import uz.mobiuz.R;

/**
 * Новости вашего оператора здесь.
 */
public class NewsFragment extends Fragment {
    private String firstArg;
    private String secondArg;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Written by doInBackground and read in onPostExecute. Each successful load replaces the list;
     * it does not merge into it.
     */
    private List<NewsItem> newsItems;
    private String newsTitle, newsLink, newsDescription;
    private RecyclerView.LayoutManager layoutManager;

    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        rootView.setTag(ContentValues.TAG);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // A load starts when the view is built and again each time refreshLayout calls its listener's
        // onRefresh(). Each call creates a new task.
        new NewsLoadTask().execute((Void) null);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new NewsLoadTask().execute((Void) null);
            }
        });

        // Inflate the layout for this fragment
        return rootView;
    }
    /**
     * Walks the stream with a pull parser and adds one NewsItem each time title, link and
     * description have all been read inside an item. For
     * <item><title>A</title><link>L</link><description>D</description></item>, the description
     * completes the set and NewsItem(A, L, D) is added. A channel <title> before any <item> is
     * read but not stored, because isItem is false at that point. The stream is closed on every
     * exit, including a thrown exception.
     */
    public List<NewsItem> parseFeed(InputStream inputStream) throws IOException, XmlPullParserException {
        String title = null;
        String link = null;
        String description = null;
        boolean isItem = false;
        List<NewsItem> items = new ArrayList<>();

        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // With namespaces off, a prefixed name such as a:title arrives whole and does not
            // match "title".
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(inputStream, null);

            // Moves past leading whitespace to the root start tag, so the loop begins at the event
            // after the root.
            xmlPullParser.nextTag();
            while (xmlPullParser.next() != XmlPullParser.END_DOCUMENT) {
                int eventType = xmlPullParser.getEventType();

                String name = xmlPullParser.getName();
                // Text events have no name, so they are skipped here.
                if(name == null)
                    continue;

                // Every end tag is skipped after this check, and only </item> changes state.
                // Fields still missing at that point are not reset, so the ones already read carry
                // over into the next item.
                if(eventType == XmlPullParser.END_TAG) {
                    if(name.equalsIgnoreCase("item")) {
                        isItem = false;
                    }
                    continue;
                }

                if (eventType == XmlPullParser.START_TAG) {
                    if(name.equalsIgnoreCase("item")) {
                        isItem = true;
                        continue;
                    }
                }

                Log.d("MainActivity", "Parsing name ==> " + name);
                String result = "";
                // On TEXT it keeps the text, and nextTag moves to the closing tag, which the
                // loop's next() then passes. Otherwise result stays "" and the event just read is
                // not looked at again by the loop.
                if (xmlPullParser.next() == XmlPullParser.TEXT) {
                    result = xmlPullParser.getText();
                    xmlPullParser.nextTag();
                }

                if (isItem) {
                    if (name.equalsIgnoreCase("title")) {
                        title = result;
                    } else if (name.equalsIgnoreCase("link")) {
                        link = result;
                    } else if (name.equalsIgnoreCase("description")) {
                        description = result;
                    }
                }

                // Checked after every element. Resetting all three fields and isItem means that
                // later elements of the same item are ignored until the next <item> starts.
                if (title != null && link != null && description != null) {
                    if(isItem) {
                        NewsItem item = new NewsItem(title, link, description);
                        items.add(item);
                    }
                    else {
                        newsTitle = title;
                        newsLink = link;
                        newsDescription = description;
                    }

                    title = null;
                    link = null;
                    description = null;
                    isItem = false;
                }
            }

            return items;
        } finally {
            inputStream.close();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }
    private class NewsLoadTask extends AsyncTask<Void, Void, Boolean> {
        private String rssUrl;

        @Override
        protected void onPreExecute() {
            refreshLayout.setRefreshing(true);
            newsTitle = null;
            newsLink = null;
            newsDescription = null;

            // Builds the feed address from the device language code, so "en" puts /en/news/rss/
            // after the host. getContext() must be non-null here, so the task has to start while
            // the fragment is attached.
            rssUrl = "https://operator.example/"+ getContext().getResources().getConfiguration().locale.getLanguage() +"/news/rss/";
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (TextUtils.isEmpty(rssUrl)) {
                return false;
            }

            try {
                // Without a scheme, new URL would throw MalformedURLException, which is an
                // IOException and is caught below.
                if (!rssUrl.startsWith("http://") && !rssUrl.startsWith("https://"))
                    rssUrl = "http://" + rssUrl;

                URL url = new URL(rssUrl);
                InputStream inputStream = url.openConnection().getInputStream();
                // parseFeed closes the stream itself. A network or parse failure is logged, and
                // the method then returns false.
                newsItems = parseFeed(inputStream);
                return true;
            } catch (IOException e) {
                Log.e(ContentValues.TAG, "Error", e);
            } catch (XmlPullParserException e) {
                Log.e(ContentValues.TAG, "Error", e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The spinner is stopped before the activity check, so it stops on every path.
            refreshLayout.setRefreshing(false);
            // A fragment left before its load ended has no activity; coming back loads again.
            if (getActivity() == null)
                return;
            if (success) {
                recyclerView.setAdapter(new RssAdapter(newsItems,getActivity()));
            } else {
                Toast.makeText(getActivity(),
                        "Нет доступа к интернету или новостному ресурсу",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
