/*
 * Parses a single partner from a successful raw JSON response and passes it to the result
 * callback. Unlike PartnersCallback, it leaves the repository's cached partners untouched. HTTP
 * errors and transport failures report a fixed message.
 */
package app.account;

import fr.tallatro.rdvsophro.model.Partner;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerCallback implements Callback<ResponseBody> {

    public final ResultCallback callback;


    public PartnerCallback(SophroRepository repository, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.isSuccessful()){
            try {
                // The body can be read only once. id, name, path and weight are all required, and
                // any missing key throws JSONException.
                JSONObject j = new JSONObject(response.body().string());

                Partner partner = new Partner();
                partner.setId(j.getLong("id"));
                partner.setName(j.getString("name"));
                partner.setPath(j.getString("path"));
                partner.setWeight(j.getInt("weight"));

                callback.onSuccess(partner);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                callback.onError("Récupération d'un partenaire impossible pour le moment");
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
