/*
 * Retrofit callback for JSON-object responses that ignores the body. A 2xx response reports
 * success with null data, and both an HTTP error and a transport failure report the same fixed
 * message.
 */
package app.account;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class NullResultCallback implements Callback<JSONObject> {

    public final ResultCallback callback;

    public NullResultCallback(SophroRepository repository, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        if (response.isSuccessful()) {
            callback.onSuccess(null);
        }else{
            callback.onError("Oops");
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        callback.onError("Oops");
    }
}
