/*
 * Retrofit callback that turns a JSON array response into Resource objects, replaces the
 * repository's shared resources list with them and reports the result through a ResultCallback.
 * The repository list is both where the results are stored and the value handed to onSuccess, so
 * callers get the same list object the repository holds.
 */
package app.account;

import fr.tallatro.rdvsophro.model.Resource;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceListCallback implements Callback<ResponseBody> {

  public final SophroRepository repository;
  public final ResultCallback callback;

  public ResourceListCallback(SophroRepository repository,ResultCallback callback) {
    this.repository = repository;
    this.callback = callback;
  }

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    if (response.isSuccessful()) {

      // The list is emptied before parsing, so if an entry fails partway through, it keeps only
      // the resources built before that entry, and onError is reported.
      repository.resources.clear();

      try {
        // Each element must carry every key read below; a missing key or a wrong type throws
        // JSONException, which ends the loop.
        JSONArray apiResources = new JSONArray(response.body().string());
        for(int i=0;i<apiResources.length();i++){
          JSONObject apiResource = apiResources.getJSONObject(i);
          Resource resource = new Resource();
          resource.setId(apiResource.getLong("id"));
          resource.setName(apiResource.getString("name"));
          resource.setPath(apiResource.getString("path"));
          resource.setDescription(apiResource.getString("description"));
          resource.setPictoPath(apiResource.getString("pictoPath"));
          resource.setPosition(apiResource.getInt("position"));
          resource.setPremium(apiResource.getBoolean("premium"));
          resource.setType(apiResource.getString("type"));
          repository.resources.add(resource);
        }

        this.callback.onSuccess(repository.resources);
      } catch (JSONException | IOException e) {
        e.printStackTrace();
        this.callback.onError("Récupération d'un partenaire impossible pour le moment");
      }
    } else {
      this.callback.onError("Oops");
    }
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    this.callback.onError("Oops");
  }
}
