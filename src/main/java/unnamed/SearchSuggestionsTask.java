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

    public final SearchFragment adapterHolder;
    public final String query;
    public ArrayList<SuggestionItem> suggestions;

    public SearchSuggestionsTask(SearchFragment searchFragment, Activity activity, String query) {
        super(activity);
        this.suggestions = new ArrayList<>();
        this.adapterHolder = searchFragment;
        this.query = query;
    }

    @Override
    public void loadInBackground() {
        String key = query;
        ArrayList<SuggestionItem> suggestions = null;
        try {
            // The query is URL-encoded as UTF-8. Element 1 of the reply array holds the
            // suggestions, and element 0 of each entry is its text.
            String url = String.format("http://suggestqueries.google.com/complete/search?hl=en&ds=yt&client=youtube&hjson=t&cp=1&q=%s&format=5&alt=json", URLEncoder.encode(key, "UTF-8"));
            OkHttpClient client = new OkHttpClient();
            Request.Builder herhb = new Request.Builder();
            herhb.url(MediaUtils.serverUrl(url));
            Call response = client.newCall(herhb.build());
            try {
                String sug = response.execute().body().string();
                suggestions = new ArrayList<>();
                JSONArray sugArray =
                        new JSONArray(sug).getJSONArray(1);
                for (int i = 0; i < sugArray.length(); i++) {
                    key =
                            Html.fromHtml(sugArray.getJSONArray(i).getString(0)).toString();
                    SuggestionItem suggestion = new SuggestionItem();
                    suggestion.text = key;
                    suggestions.add(suggestion);
                }
            } catch (Exception e) {
                // keep whatever was parsed before the failure
            }
            // If the request fails before the list is created, this stays null. A parse failure
            // midway keeps the items already added.
            this.suggestions = suggestions;
        } catch (Exception e) {
            this.suggestions = null;
        }
    }

    @Override
    public void onLoaded() {
        // items may be null or a partial list.
        adapterHolder.searchSuggestionAdapter.items = suggestions;
        adapterHolder.searchSuggestionAdapter.notifyDataSetChanged();
    }
}
