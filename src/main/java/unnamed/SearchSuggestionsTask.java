/*
 * Fetches search suggestions for one query in the background and hands them to the
 * SearchFragment's suggestion adapter. loadInBackground sets suggestions to the parsed list, to a
 * partly filled list when parsing fails midway, or to null when the request cannot be made.
 * onLoaded then assigns that value, null included, to the adapter's items and refreshes it.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;

import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;

public class SearchSuggestionsTask extends BackgroundUiThread {

    public final SearchFragment fragment;
    public final String query;
    public ArrayList<SuggestionItem> suggestions;

    public SearchSuggestionsTask(SearchFragment searchFragment, Activity activity, String query) {
        super(activity);
        this.suggestions = new ArrayList<>();
        this.fragment = searchFragment;
        this.query = query;
    }

    @Override
    public void loadInBackground() {
        ArrayList<SuggestionItem> suggestions = null;
        try {
            // The query is URL-encoded as UTF-8, so "a b" becomes "a+b"; the finished URL then
            // passes through MediaUtils.serverUrl.
            String url = String.format("http://suggestqueries.google.com/complete/search?hl=en&ds=yt&client=youtube&hjson=t&cp=1&q=%s&format=5&alt=json", URLEncoder.encode(query, "UTF-8"));
            OkHttpClient client = new OkHttpClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(MediaUtils.serverUrl(url));
            Call call = client.newCall(requestBuilder.build());
            try {
                String body = call.execute().body().string();
                // If execute or reading the body throws, this line is never reached and
                // suggestions stays null.
                suggestions = new ArrayList<>();
                // Element 1 of the reply must be an array of arrays whose first item is the
                // suggestion text, so [["abc",0],["abd",0]] yields "abc" and "abd"; Html.fromHtml
                // turns markup and entities into plain text.
                JSONArray suggestionArray =
                        new JSONArray(body).getJSONArray(1);
                for (int i = 0; i < suggestionArray.length(); i++) {
                    String text =
                            Html.fromHtml(suggestionArray.getJSONArray(i).getString(0)).toString();
                    SuggestionItem suggestion = new SuggestionItem();
                    suggestion.text = text;
                    suggestions.add(suggestion);
                }
            } catch (Exception e) {
                // keep whatever was parsed before the failure
            }
            this.suggestions = suggestions;
        } catch (Exception e) {
            this.suggestions = null;
        }
    }

    @Override
    public void onLoaded() {
        fragment.searchSuggestionAdapter.items = suggestions;
        fragment.searchSuggestionAdapter.notifyDataSetChanged();
    }
}
