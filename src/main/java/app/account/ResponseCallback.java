/*
 * Turns a raw-body Retrofit outcome into a ResultCallback call. Success carries no data, an HTTP
 * error is mapped to a localized message through the repository, and a transport failure gives a
 * fixed text.
 */
package app.account;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseCallback implements Callback<ResponseBody> {

    public final SophroRepository repository;
    public final ResultCallback callback;

    public ResponseCallback(SophroRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.isSuccessful()){
            callback.onSuccess(null);
        }else {//error could be managed via error status
            // The error body's detail key selects a string resource, or the generic error text if
            // none matches.
            callback.onError(repository.extractError(response));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        callback.onError("Oops");
    }
}
