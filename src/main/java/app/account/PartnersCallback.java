/*
 * Rebuilds the repository's cached partner list from a successful JSON array response and reports
 * that same list object to the result callback, so the caller and the repository share it. HTTP
 * errors and transport failures report a fixed message, and read or parse errors report a
 * localized one.
 */
package app.account;

import fr.tallatro.rdvsophro.model.Partner;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnersCallback implements Callback<ResponseBody> {

    public final SophroRepository repository;
    public final ResultCallback callback;

    public PartnersCallback(SophroRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.isSuccessful()){
            // The cache is emptied before parsing, so a failure leaves only the entries added
            // before the failing one. For example, a bad third entry leaves two partners in the
            // cache.
            repository.partners.clear();
            try {
                JSONArray j = new JSONArray(response.body().string());

                for (int i = 0; i < j.length(); i++) {
                    JSONObject jsonPartner = j.getJSONObject(i);

                    Partner partner = new Partner();

                    // Each field is set only when its key exists, so a missing key keeps the
                    // Partner default instead of failing the whole list. A key that is present
                    // with an unusable type still throws.
                    if(jsonPartner.has("id"))
                        partner.setId(jsonPartner.getLong("id"));
                    if(jsonPartner.has("name"))
                        partner.setName(jsonPartner.getString("name"));
                    if(jsonPartner.has("path"))
                        partner.setPath(jsonPartner.getString("path"));
                    if(jsonPartner.has("pictoPath"))
                        partner.setPictoPath(jsonPartner.getString("pictoPath"));
                    if(jsonPartner.has("description"))
                        partner.setDescription(jsonPartner.getString("description"));
                    if(jsonPartner.has("link"))
                        partner.setLink(jsonPartner.getString("link"));
                    if(jsonPartner.has("weight"))
                        partner.setWeight(jsonPartner.getInt("weight"));

                    repository.partners.add(partner);
                }
                // Hands over the repository's own list, so a later refresh clears what the caller
                // holds.
                callback.onSuccess(repository.partners);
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
