package app.attrs;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.ApiServiceProvider;
import app.config.AutocompleteResponse;
import app.network.ApiService;
import com.app.App;
import com.app.Logger;
import retrofit2.Response;

/**
 * The drop-down of the search field: for the typed text it asks the server's autocomplete for
 * the queries it suggests. While the search screen is not shown the adapter is inactive and
 * suggests nothing.
 */
public class AutocompleteAdapter extends ArrayAdapter<String> {

    private final List<String> suggestions = new ArrayList<>();
    private volatile boolean active = false;
    private ApiService apiService;

    /**
     * @param resource a layout whose root is a TextView
     */
    public AutocompleteAdapter(Context context, int resource) {
        super(context, resource);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread, so the request is made synchronously.
                FilterResults results = new FilterResults();
                List<String> found = Collections.emptyList();
                if (active && constraint != null && constraint.toString().trim().length() > 0) {
                    found = requestSuggestions(constraint.toString().trim());
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                suggestions.clear();
                if (results != null && results.values != null) {
                    suggestions.addAll((List<String>) results.values);
                }
                if (suggestions.isEmpty()) {
                    notifyDataSetInvalidated();
                } else {
                    notifyDataSetChanged();
                }
            }
        };
    }

    private List<String> requestSuggestions(String query) {
        try {
            // The service takes the query already encoded.
            String encoded = URLEncoder.encode(query, "UTF-8");
            Response<AutocompleteResponse> response = getApiService().autocomplete(encoded).execute();
            AutocompleteResponse body = response.body();
            if (response.isSuccessful() && body != null) {
                return new ArrayList<>(body.getSuggestList());
            }
        } catch (UnsupportedEncodingException e) {
            Logger.e(this, e);
        } catch (IOException e) {
            Logger.e(this, e);
        }
        return Collections.emptyList();
    }

    private synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = ApiServiceProvider.createApiService(App.getInstance());
        }
        return apiService;
    }
}
