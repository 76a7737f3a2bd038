/*
 * Loads the signed-in user's profile from a successful JSON response into repository.user and
 * reports that user to the callback. The premium fields are optional, while id and the nested user
 * object are required. A read or parse failure restores the earlier user before reporting the
 * error.
 */
package app.account;

import fr.tallatro.rdvsophro.model.UserSophro;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCallback implements Callback<ResponseBody> {

    public final SophroRepository repository;
    public final ResultCallback callback;

    public UserCallback(SophroRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.isSuccessful()){
            JSONObject j;
            UserSophro previous = repository.user;
            try {
                j = new JSONObject(response.body().string());

                // The user is replaced before parsing finishes; a missing key puts the previous
                // user back before onError is reported.
                repository.user = new UserSophro();
                repository.user.setId(j.getLong("id"));
                // premium defaults to false and the two dates default to empty strings when their
                // keys are absent. For example, a body with only id and user gives premium false
                // and both dates empty.
                repository.user.setPremium(j.has("premium") && j.getBoolean("premium"));
                repository.user.setStartPremium(j.has("startPremium") ? j.getString("startPremium") : "" );
                repository.user.setEndPremium(j.has("endPremium") ? j.getString("endPremium") : "" );
                // The nested object must hold firstname, lastname, gender and email. If it or any
                // of those keys is missing, the parse throws and the previous user comes back.
                JSONObject jUser = j.getJSONObject("user");
                repository.user.setFirstname(jUser.getString("firstname"));
                repository.user.setLastname(jUser.getString("lastname"));
                repository.user.setGender(jUser.getString("gender"));
                repository.user.setEmail(jUser.getString("email"));

                callback.onSuccess(repository.user);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                repository.user = previous;
                callback.onError("Information utilisateur indisponible");
            }

        }else {//error could be managed via error status
            // Unlike UpdateUserCallback, an HTTP error here is not passed through extractError, so
            // the message is fixed.
            callback.onError("Oops");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        callback.onError("Oops");
    }
}
