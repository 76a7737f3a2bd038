/*
 * Replaces the repository's theme cache with the themes from a successful JSON array response. It
 * sorts them by position and reports the cached list itself to the callback. HTTP errors and
 * transport failures report a fixed message, and read or parse errors report a localized one.
 */
package app.account;

import fr.tallatro.rdvsophro.model.Theme;

import java.io.IOException;

import okhttp3.ResponseBody;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemesCallback implements Callback<ResponseBody> {

    public final SophroRepository repository;
    public final ResultCallback callback;

    public ThemesCallback(SophroRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.isSuccessful()){
            // Cleared first, so a failure partway leaves only the themes parsed before it,
            // unsorted.
            repository.themes.clear();
            try {
                JSONArray j = new JSONArray(response.body().string());

                for (int i = 0; i < j.length(); i++) {
                    JSONObject jsonTheme = j.getJSONObject(i);

                    Theme theme = new Theme();

                    // All five keys are mandatory, so one missing key in any entry aborts the
                    // whole list.
                    theme.setId(jsonTheme.getLong("id"));
                    theme.setName(jsonTheme.getString("name"));
                    theme.setDescription(jsonTheme.getString("description"));
                    theme.setPath(jsonTheme.getString("path"));
                    theme.setPosition(jsonTheme.getInt("position"));

                    repository.themes.add(theme);
                }
                Collections.sort(repository.themes, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        // Ascending by position: positions 3 and 1 give 2, so position 1 sorts
                        // first. Collections.sort is stable, so equal positions keep their
                        // response order.
                        return ( (Theme)(o1)).getPosition() - ((Theme)(o2)).getPosition();
                    }
                });

                callback.onSuccess(repository.themes);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                callback.onError("Récupération des partenaires impossible pour le moment");
            }

        }else {//error could be managed via error status
            callback.onError("Oops");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        callback.onError("Oops");
    }
}
