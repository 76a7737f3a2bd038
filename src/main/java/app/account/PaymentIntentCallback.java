/*
 * Extracts the clientSecret string from a successful JSON response and delivers it as the success
 * data. An absent key or unreadable body reports a localized error, and an HTTP error or transport
 * failure reports a fixed message.
 */
package app.account;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentIntentCallback implements Callback<ResponseBody> {

    public final ResultCallback callback;


    public PaymentIntentCallback(SophroRepository repository, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.isSuccessful()){
            try {
                JSONObject j = new JSONObject(response.body().string());

                // getString throws when clientSecret is absent or null, which lands in the catch
                // below.
                String clientSecret = j.getString("clientSecret");
                callback.onSuccess(clientSecret);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                callback.onError("Récupération d'une intention de paiement impossible pour le moment");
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
